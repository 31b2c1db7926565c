package com.brivaro.garvetia.jni;

public class Global {
    
    private static final Object lock = new Object();
    private static int ref = 0;
    
    private static native int init();
    private static native void fini();

	/**
	 * Reference-counted: only the first caller runs native init, and every call must be paired
	 * with one finiGlobal.
	 */
	public static void initGlobal() {
		synchronized (lock) {
			if (ref == 0)
				Global.init();

			++ref;
		}
	}
    
	/**
	 * Native fini runs only when the last holder releases; an extra call drives ref below zero and
	 * fini never runs again.
	 */
	public static void finiGlobal() {
		synchronized (lock) {
			if (--ref == 0) {
				Global.fini();
			}
		}
	}
    
    static {
        // ykiot is loaded before garvetia, so keep this order if garvetia links against it.
        System.loadLibrary("ykiot");
        System.loadLibrary("garvetia");
    }
}
