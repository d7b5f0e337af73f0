/*
 * Receives the written crash log file once a crash is logged.
 */
package com.lantaren.weicai.bedframe.crash;

import java.io.File;

public interface CrashCallback {
    void onCrash(File logFile);
}
