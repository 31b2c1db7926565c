/*
 * Runs AppLauncher through JUnit from a plain main method and prints each failure's header and
 * stack trace to standard error. It exits 0 only if every test passed, otherwise 1.
 */
package com.brivaro.doorbell;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app in Robolectric outside the test suite: mvn -q test-compile exec:exec@run-app */
public final class RunApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader());
            f.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
