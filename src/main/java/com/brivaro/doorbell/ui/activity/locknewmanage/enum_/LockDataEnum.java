/*
 * Names two lock data kinds, WEEKS and USERLIST. getEntries returns a Kotlin EnumEntries list
 * built once from values().
 */
package com.brivaro.doorbell.ui.activity.locknewmanage.enum_;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LockDataEnum {
    WEEKS, USERLIST;

    private static final EnumEntries<LockDataEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LockDataEnum> getEntries() {
        return $ENTRIES;
    }
}
