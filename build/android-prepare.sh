#!/usr/bin/env bash
# Android resource + AAR step of the Maven build (exec-maven-plugin, phase generate-sources).
# Runs after maven-dependency-plugin:copy-dependencies has put the AAR files into
# target/aar/main (compile+runtime scope) and target/aar/test (test-only scope).
#
#  1. explodes every AAR into target/aar/<scope>/<name>/ and unzips its classes.jar (jetified where the
#     library is built on the support library: build/Jetify.java)
#     (+ libs/*.jar) into target/classes (main) or target/test-classes (test), so that
#     kotlinc, javac, surefire and exec all see the library classes
#  2. rewrites the library res/ dirs where aapt2-only syntax trips the old aapt (AarResCompat.java)
#  3. builds a small extra "android" package holding the public framework resources of the
#     runtime SDK that Debian's API 29 framework-res.apk lacks (FrameworkExt.java)
#  4. runs aapt over app res + all library res: R.java for the app package and every library
#     package (--extra-packages), and target/resources.ap_ (arsc + binary manifest + res/)
#     which Robolectric loads through com/android/tools/test_config.properties
#
#  0. builds the stand-in native libraries of stubs/native into target/native (java.library.path)
#
# Usage: android-prepare.sh <basedir> <android-all jar> <min-sdk> <target-sdk> <asm jars, :-separated>
set -euo pipefail
BASE="$1"; ANDROID_ALL="$2"; MIN_SDK="$3"; TARGET_SDK="$4"; ASM_CP="$5"
OUT="$BASE/target"
GEN="$OUT/generated-sources/r"
EXT="$OUT/android-ext"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }

# the staged sources are copied anew after this script (maven-resources-plugin, same phase)
rm -rf "$OUT/staged-java"

# ---- 0. native stand-ins (stubs/native): the device libraries the app loads with System.loadLibrary
if [ -f "$BASE/stubs/native/build.sh" ]; then bash "$BASE/stubs/native/build.sh" "$OUT/native"; fi

# ---- 1. AAR classes
explode() {  # explode <dir with .aar files> <classes output dir>
  local dir="$1" classes="$2" aar name jar
  mkdir -p "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    rm -rf "${dir:?}/$name"; mkdir -p "$dir/$name"
    unzip -qo "$aar" -d "$dir/$name"
    # material-calendarview 1.4.3 (the last one served) is built on the support library: map it to AndroidX, as Jetifier does
    case "$name" in material-calendarview*)
      java -cp "$ASM_CP" "$BASE/build/Jetify.java" "$dir/$name/classes.jar" "$dir/$name/classes-jetified.jar"
      mv "$dir/$name/classes-jetified.jar" "$dir/$name/classes.jar";; esac
    for jar in "$dir/$name"/classes.jar "$dir/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
  done
}
explode "$OUT/aar/main" "$OUT/classes"
explode "$OUT/aar/test" "$OUT/test-classes"

# ---- 2. library res dirs, library R packages
res_dirs=()
pkgs=()
for d in "$OUT"/aar/main/*/; do
  d="${d%/}"
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_dirs+=("$d/res"); fi
  # a library with a non-empty R.txt has code that may read <its package>.R
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
java "$BASE/build/AarResCompat.java" "${res_dirs[@]}"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
res_args=(-S "$BASE/src/main/res")        # first -S wins: app resources override library ones
for d in "${res_dirs[@]}"; do res_args+=(-S "$d"); done
# the app's bundled data files (src/main/assets) go into the package as its assets
if [ -d "$BASE/src/main/assets" ]; then res_args+=(-A "$BASE/src/main/assets"); fi

# ---- 3. framework resources newer than API 29, with the runtime SDK's ids
rm -rf "$EXT"; mkdir -p "$EXT"
aapt dump resources "$FRAMEWORK" > "$EXT/framework-res.dump" 2>/dev/null
java -cp "$ANDROID_ALL" "$BASE/build/FrameworkExt.java" "$EXT/framework-res.dump" "$EXT"
aapt package -f -x -M "$EXT/AndroidManifest.xml" -S "$EXT/res" -F "$EXT/android-ext.apk"

# ---- 4. aapt: R.java + resources.ap_
rm -rf "$GEN"; mkdir -p "$GEN"
cmd=(aapt package -f -m --auto-add-overlay
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK"
  -M "$BASE/src/main/AndroidManifest.xml"
  "${res_args[@]}"
  -I "$FRAMEWORK" -I "$EXT/android-ext.apk"
  -J "$GEN"
  --extra-packages "$extra"
  -F "$OUT/resources.ap_")
echo "${cmd[@]}" > "$OUT/aapt-command.txt"
# aapt warns (harmlessly) about the second 'android' package; keep real errors visible
"${cmd[@]}" 2> >(grep -v -e 'ResTable_typeSpec entry count inconsistent' -e 'is beyond type entryCount' \
                        -e 'is larger than entry count' -e 'Package not found for resource #0101' >&2)
echo "aapt: R.java for com.brivaro.doorbell + $(echo "$extra" | tr ':' '\n' | wc -l) library packages, $(unzip -l "$OUT/resources.ap_" | tail -1 | awk '{print $2}') files in target/resources.ap_"
