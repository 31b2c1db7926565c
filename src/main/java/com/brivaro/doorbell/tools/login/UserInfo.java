/*
 * Holds the user's gender values, nested in an otherwise empty class.
 */
package com.brivaro.doorbell.tools.login;

public class UserInfo {

    /**
     * 性别
     *
     */
    public enum Gender {
        /**
         * 男生
         */
        MALE,
        /**
         * 女生
         */
        FEMALE
    }

}
