/*
 * String helpers: replacing %s markers in order, concatenating while skipping nulls, and
 * recursively counting non-overlapping occurrences of a substring, which format uses to check its
 * argument count.
 */
package app.log;

import java.util.regex.Matcher;

public abstract class StringFormat {
    public static String format(String str, String... params) {
        if (params == null) return str;
        int placeholderCount = countOccurrences(str, "%s");
        // A mismatch yields null rather than a partial result.
        if (placeholderCount != params.length) return null;
        for (String value : params) {
            // quoteReplacement keeps $ and \ literal, but a value containing %s is matched by the
            // next param: format("%s-%s", "%s", "x") gives "x-%s".
            str = str.replaceFirst("%s", Matcher.quoteReplacement(value));
        }
        return str;
    }
    /**
     * 拼接多个字符串
     *
     * @param parms 多个字符串
     * @return 拼接的字符串
     */
    public static String concat(String... parms){
        StringBuffer buff = new StringBuffer();
        for(String parm: parms){
            if(parm != null){
                buff.append(parm);
            }
        }
        return buff.toString();
    }
    public static int countOccurrences(String str, String subStr) {
        if (str.indexOf(subStr) == -1) {
            return 0;
        } else if (str.indexOf(subStr) != -1) {
            // Each match is skipped past entirely, so "aaaa" counting "aa" gives 2.
            return countOccurrences(str.substring(str.indexOf(subStr)+ subStr.length()), subStr)  + 1;
        } else {
            return 0;
        }
    }
}
