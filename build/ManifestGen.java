/*
 * Generates the app manifest by inspecting the build. It learns the app's own packages from the
 * package lines under src/main/java, then loads each compiled class of those packages without
 * initializing it and keeps the concrete public activities, services and receivers. Intent actions
 * and permissions come from the staged sources given as the second argument, plus the action list
 * given as the third; the pom supplies the version. Components are written in class-name order
 * from a TreeMap, so the output stays stable between runs. src/main/java and pom.xml are relative
 * paths, so it must run from the project root.
 */
import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Writes src/main/AndroidManifest.xml from what is in the build: every concrete activity, service and
 * top-level receiver among the compiled classes, each activity with an intent-filter for each action
 * string of the sources ("com.brivaro.doorbell.X" or the full class name) that names it, and for the
 * actions of build/actions.txt (action, class: a first-commit class that does that place's job).
 * Usage: java -cp CLASSPATH build/ManifestGen.java target/classes target/staged-java build/actions.txt src/main/AndroidManifest.xml
 */
public class ManifestGen {
    static final String PKG = "com.brivaro.doorbell";
    static final String APP = PKG + ".ui.activity.base.DoorBellApplication";
    static final String LAUNCHER = PKG + ".ui.activity.SplashActivity";

    /**
     * Walks the superclass chain comparing names rather than Class objects, so the named class
     * need not be loadable; interfaces are not checked.
     */
    static boolean isA(Class<?> c, String name) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) if (k.getName().equals(name)) return true;
        return false;
    }

    public static void main(String[] a) throws Exception {
        Path classes = Path.of(a[0]);
        // Parent-first delegation means the android.* classes are taken from the -cp classpath
        // when they are present there; the app's classes come from the classes directory.
        ClassLoader cl = new URLClassLoader(new URL[]{classes.toUri().toURL()}, ManifestGen.class.getClassLoader());
        Class<?> activity = cl.loadClass("android.app.Activity"), service = cl.loadClass("android.app.Service"),
                receiver = cl.loadClass("android.content.BroadcastReceiver");
        // the packages of the app's own sources (the unpacked libraries and stubs/ share target/classes)
        Set<String> ownPackages = new HashSet<>();
        try (Stream<Path> s = Files.walk(Path.of("src/main/java"))) {
            for (Path p : (Iterable<Path>) s::iterator) {
                String f = p.toString();
                if (!f.endsWith(".java") && !f.endsWith(".kt")) continue;
                // Only the first package declaration counts; a file without one adds the empty
                // string, which matches classes whose names have no dot.
                Matcher m = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE).matcher(Files.readString(p));
                ownPackages.add(m.find() ? m.group(1) : "");
            }
        }
        TreeMap<String, Class<?>> found = new TreeMap<>();
        boolean app = false;
        try (Stream<Path> s = Files.walk(classes)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                String rel = classes.relativize(p).toString();
                if (!rel.endsWith(".class")) continue;
                // A relative path such as ui/Foo$Bar.class becomes ui.Foo$Bar; nested classes keep
                // their $.
                String name = rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.');
                // Checked before the package filter, so the application class is found wherever it
                // was compiled from.
                if (name.equals(APP)) app = true;
                int dot = name.lastIndexOf('.');
                if (!ownPackages.contains(dot < 0 ? "" : name.substring(0, dot))) continue;
                Class<?> c;
                // initialize=false keeps static initializers from running; a class that fails to
                // load or link is skipped and does not end the run.
                try { c = Class.forName(name, false, cl); } catch (Throwable t) { continue; }
                int m = c.getModifiers();
                // Skips abstract classes, non-public classes and inner (non-static member)
                // classes.
                if (Modifier.isAbstract(m) || !Modifier.isPublic(m) || c.isMemberClass() && !Modifier.isStatic(m)) continue;
                // && binds tighter than ||, so only receivers must be top-level; static nested
                // activities and services still pass.
                if (activity.isAssignableFrom(c) || service.isAssignableFrom(c) || receiver.isAssignableFrom(c) && !c.isMemberClass())
                    found.put(name.replace('$', '.').equals(name) ? name : name, c);
            }
        }
        // action strings of the sources: com.brivaro.doorbell.X where X is a class's simple or full name
        Map<String, Set<String>> actions = new HashMap<>();
        // Matches a double-quoted literal made of PKG, a dot and letters, digits, underscores or
        // dots, and captures it without the quotes.
        Pattern q = Pattern.compile("\"(" + Pattern.quote(PKG) + "\\.[A-Za-z0-9_.]+)\"");
        Map<String, String> bySimple = new HashMap<>();
        // Maps each simple name to its full name; a simple name shared by two classes becomes "?",
        // so an ambiguous action never picks either class.
        for (String n : found.keySet()) bySimple.merge(n.substring(n.lastIndexOf('.') + 1), n, (x, y) -> "?");
        try (Stream<Path> s = Files.walk(Path.of(a[1]))) {
            for (Path p : (Iterable<Path>) s::iterator) {
                String f = p.toString();
                if (!f.endsWith(".java") && !f.endsWith(".kt")) continue;
                Matcher m = q.matcher(Files.readString(p));
                while (m.find()) {
                    // An action equal to a found class name targets that class; otherwise its last
                    // dot segment is looked up as a simple name, so PKG + ".SplashActivity"
                    // reaches LAUNCHER.
                    String act = m.group(1), target = found.containsKey(act) ? act : bySimple.get(act.substring(act.lastIndexOf('.') + 1));
                    // Only activities receive actions; strings that name services, receivers,
                    // unknown names or ambiguous names are dropped.
                    if (target != null && !target.equals("?") && activity.isAssignableFrom(found.get(target)))
                        actions.computeIfAbsent(target, k -> new TreeSet<>()).add(act);
                }
            }
        }
        // the permissions the code asks for (Manifest.permission.X, "android.permission.X")
        Set<String> permissions = new TreeSet<>(List.of("INTERNET", "ACCESS_NETWORK_STATE"));
        // Captures the constant name from either Manifest.permission.X or a quoted
        // "android.permission.X"; the TreeSet sorts the names and removes duplicates.
        Pattern perm = Pattern.compile("(?:Manifest\\.permission\\.|\"android\\.permission\\.)([A-Z_]+)");
        try (Stream<Path> s = Files.walk(Path.of(a[1]))) {
            for (Path p : (Iterable<Path>) s::iterator) {
                // Unlike the action scan, this reads every regular file, not only .java and .kt
                // files.
                if (!Files.isRegularFile(p)) continue;
                Matcher m = perm.matcher(Files.readString(p));
                while (m.find()) permissions.add(m.group(1));
            }
        }
        for (String line : Files.readAllLines(Path.of(a[2]))) {
            // Each line is "action class", split on whitespace after trimming; blank lines, lines
            // starting with # and lines naming a class that was not found are ignored.
            String[] kv = line.trim().split("\\s+");
            if (kv.length == 2 && !line.startsWith("#") && found.containsKey(kv[1]))
                actions.computeIfAbsent(kv[1], k -> new TreeSet<>()).add(kv[0]);
        }
        // the app's version: the pom's project version as its name; as its code MAJOR*10000 + MINOR*100 + PATCH
        Matcher v = Pattern.compile("<artifactId>doorbell</artifactId>\\s*<version>([^<]+)</version>").matcher(Files.readString(Path.of("pom.xml")));
        String versionName = v.find() ? v.group(1) : "";
        String[] parts = versionName.split("\\D+");
        int versionCode = 0;
        // Packs the first three numeric runs into two decimal digits each: 1.2.3-SNAPSHOT splits
        // into 1, 2 and 3 and gives 10203; 1.4 gives 10400, since missing parts count as 0. With
        // no version found the name stays empty and the code is 0.
        for (int i = 0; i < 3; i++) versionCode = versionCode * 100 + (i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0);
        StringBuilder b = new StringBuilder();
        b.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
         .append("<!-- Made by build/ManifestGen.java from the classes in the build; run it again when the build list changes. -->\n")
         .append("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + PKG + "\"\n"
                 + "    android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionName + "\">\n")
         .append(permissions.stream().map(x -> "    <uses-permission android:name=\"android.permission." + x + "\" />\n").reduce("", String::concat))
         .append("    <application android:label=\"@string/app_name\" android:theme=\"@style/AppTheme\"")
         .append(app ? "\n        android:name=\"" + APP + "\"" : "").append(">\n");
        for (Map.Entry<String, Class<?>> e : found.entrySet()) {
            String n = e.getKey(); Class<?> c = e.getValue();
            String jn = c.getName();
            if (activity.isAssignableFrom(c)) {
                Set<String> acts = actions.getOrDefault(n, Set.of());
                // exported is "true" only for the launcher; every other activity is written as not
                // exported, even one that has intent filters.
                boolean launcher = n.equals(LAUNCHER);
                b.append("        <activity android:name=\"" + jn + "\" android:exported=\"" + launcher + "\"");
                // Activities with no filter are closed in one tag and skip the rest.
                if (acts.isEmpty() && !launcher) { b.append(" />\n"); continue; }
                b.append(">\n");
                if (launcher) b.append("            <intent-filter>\n                <action android:name=\"android.intent.action.MAIN\" />\n"
                        + "                <category android:name=\"android.intent.category.LAUNCHER\" />\n            </intent-filter>\n");
                if (!acts.isEmpty()) {
                    b.append("            <intent-filter>\n");
                    for (String act : acts) b.append("                <action android:name=\"" + act + "\" />\n");
                    // All of an activity's actions share one filter with the DEFAULT category.
                    b.append("                <category android:name=\"android.intent.category.DEFAULT\" />\n            </intent-filter>\n");
                }
                b.append("        </activity>\n");
            } else if (service.isAssignableFrom(c)) {
                b.append("        <service android:name=\"" + jn + "\" android:exported=\"false\" />\n");
            } else if (isA(c, "cn.jpush.android.service.JPushMessageReceiver")) {
                // the push SDK answers the app through this broadcast
                b.append("        <receiver android:name=\"" + jn + "\" android:exported=\"false\">\n"
                        + "            <intent-filter><action android:name=\"cn.jpush.android.intent.RECEIVER_MESSAGE\" /></intent-filter>\n"
                        + "        </receiver>\n");
            } else {
                b.append("        <receiver android:name=\"" + jn + "\" android:exported=\"false\" />\n");
            }
        }
        // the file provider the code shares pictures through (authority <package>.fileprovider)
        b.append("        <provider android:name=\"androidx.core.content.FileProvider\" android:authorities=\"" + PKG + ".fileprovider\"\n"
                + "            android:exported=\"false\" android:grantUriPermissions=\"true\">\n"
                + "            <meta-data android:name=\"android.support.FILE_PROVIDER_PATHS\" android:resource=\"@xml/provider_paths\" />\n"
                + "        </provider>\n");
        b.append("    </application>\n</manifest>\n");
        // Overwrites the output file; the summary counts every component kept, whatever its kind.
        Files.writeString(Path.of(a[3]), b.toString());
        System.out.println("manifest: " + found.size() + " components, application " + (app ? APP : "(none)"));
    }
}
