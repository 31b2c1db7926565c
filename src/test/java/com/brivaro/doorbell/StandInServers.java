/*
 * Starts CloudServer, synchronized on the class so concurrent callers run start one at a time.
 */
package com.brivaro.doorbell;

/** Starts the stand-ins of stubs/ that the app talks to (the maker's server) for the start command and tests. */
public final class StandInServers {
    private StandInServers() { }

    public static synchronized void start() throws java.io.IOException {
        cloud.standin.CloudServer.start();
    }
}
