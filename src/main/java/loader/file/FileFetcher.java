package loader.file;

import java.io.File;

import resource.CallTimerThread;

/**
 * The constructor passes the file straight to CallTimerThread.
 */
public class FileFetcher extends CallTimerThread {

    public FileFetcher(File loadToFile) {
        super(loadToFile);
    }
}
