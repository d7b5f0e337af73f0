/*
 * Singleton crash callback: each crash report file passed to onCrash goes straight on to
 * WeiCaiApplication.handleFile, and initLogFile registers this instance with CrashHandler.
 */
package com.lantaren.weicai.bedframe;

import com.lantaren.weicai.bedframe.crash.CrashCallback;

import java.io.File;

final class DefaultLogCallback implements CrashCallback {

    private final static DefaultLogCallback INSTANCE = new DefaultLogCallback();

    private DefaultLogCallback() {
        super();
    }

    public static CrashCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCrash(File file) {
        WeiCaiApplication.handleFile(file);
    }
}
