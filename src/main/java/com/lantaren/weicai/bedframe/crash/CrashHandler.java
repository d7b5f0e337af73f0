/*
 * Installs itself as the default uncaught-exception handler and handles a crash in three steps: it
 * writes the throwable to the configured log file, runs the callback on a single background thread
 * while the crashing thread waits, and then passes the exception to the handler that was the
 * default when the class loaded. init must be called first to set the file and the callback.
 */
package com.lantaren.weicai.bedframe.crash;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = null;
    /**
     * This is read once at class load, before init replaces the default, so it holds the handler
     * that was in place earlier.
     */
    private static final Thread.UncaughtExceptionHandler defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private File logFile;
    private Future<?> future;
    private CrashCallback callback;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        CrashLogger.writeLog(logFile, "CrashHandler", e.getMessage(), e);
        future = executor.submit(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCrash(logFile);
                }
            }
        });
        // Wait for the callback to finish before handing off to the previous handler
        if (!future.isDone()) {
            try {
                // The crashing thread blocks here until the callback returns. An exception thrown
                // by the callback arrives here wrapped and is only printed.
                future.get();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        defaultHandler.uncaughtException(t, e);
    }

    public void init(File logFile, CrashCallback callback) {
        this.logFile = logFile;
        this.callback = callback;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
