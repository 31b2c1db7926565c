/*
 * Reports whether a non-blank string contains at least one character from a fixed set of ASCII and
 * full-width punctuation; blank or null input gives false.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public abstract class SpecialCharUtils {

    public static boolean containsSpecialChar(String str) {
        if (StringUtils.isNotBlank(str)) {
            // 特殊字符的正则表达式
            String regEx = "[`~!@#$%^&*+=|':;'\\[\\]<>/?~！@#¥%……&*（）——+|{}【】‘；：”“’。，,、？]";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(str);
            return matcher.find();
        }
        return false;
    }
}
