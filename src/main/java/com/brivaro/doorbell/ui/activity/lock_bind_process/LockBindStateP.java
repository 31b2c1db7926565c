/*
 * Declares LockBindStateP as an empty abstract class with no members.
 */
package com.brivaro.doorbell.ui.activity.lock_bind_process;

public abstract class LockBindStateP {
}
