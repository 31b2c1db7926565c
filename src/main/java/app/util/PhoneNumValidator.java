/*
 * Validates a whole string against a precompiled pattern; null is invalid.
 */
package app.util;

import java.util.regex.Pattern;

/**
 * Tells whether a text is a mainland mobile phone number: 11 digits starting with 1 and a second
 * digit from 3 to 9.
 */
public abstract class PhoneNumValidator {
    /**
     * Anchored at both ends, so a twelfth digit or a second digit of 2 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
