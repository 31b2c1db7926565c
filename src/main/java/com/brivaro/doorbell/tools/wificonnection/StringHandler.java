/*
 * Small string helpers: split cuts a string on a literal separator, and append concatenates its
 * arguments while skipping nulls.
 */
package com.brivaro.doorbell.tools.wificonnection;

import java.util.ArrayList;

public class StringHandler {
    /**
     * Returns null for a null or empty string or a null separator; otherwise empty pieces are
     * kept, e.g. "a,,b" split on "," gives ["a","","b"] and "a," gives ["a",""].
     */
    public static String[] split(String str, String separator) {
        if(str != null && !str.equals("") && separator != null) {
            ArrayList<String> list = new ArrayList<String>();

            while(true) {
                int index = str.indexOf(separator);
                if(index == -1) {
                    list.add(str);
                    return list.toArray(new String[list.size()]);
                }

                list.add(str.substring(0, index));
                str = str.substring(separator.length() + index);
            }
        } else {
            return null;
        }
    }
    /**
     * With no arguments, or only nulls, the result is the empty string.
     */
    public static String append(String... str) {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < str.length; ++i) {
            if(str[i] != null) {
                sb.append(str[i]);
            }
        }
        return sb.toString();
    }
}
