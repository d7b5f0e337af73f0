/*
 * Writes one error entry to a log file and replaces whatever the file held before. The entry is a
 * timestamped line with the tag and message, followed by the stack trace. The method is
 * synchronized on the class, so the shared date format is used by one thread at a time. It also
 * locks on the File object passed in.
 */
package com.lantaren.weicai.bedframe.crash;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CrashLogger {
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public static synchronized void writeLog(File logFile, String tag, String logMessage,
                                             Throwable tr) {
        File logDir = logFile.getParentFile();
        logDir.mkdirs();
        // Deleting the file first means it keeps only the latest entry, even though it is opened
        // in append mode below.
        if (logFile.exists() && logFile.isFile()) {
            logFile.delete();
        }
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter writer = null;
        PrintWriter printWriter = null;
        FileWriter fileWriter;
        Calendar cal = Calendar.getInstance();
        String dateStr = dateFormat.format(cal.getTime());
        synchronized (logFile) {
            try {
                fileWriter = new FileWriter(logFile, true);
            } catch (IOException e) {
                // If the file cannot be opened, the entry is dropped with no output.
                return;
            }
            writer = new BufferedWriter(fileWriter);
            // Both writers wrap the same fileWriter. Flushing the buffered writer before the trace
            // is printed keeps the message line ahead of the trace.
            printWriter = new PrintWriter(fileWriter);
            try {
                // For example, tag CrashHandler and message "boom" give "<date> E/CrashHandler
                // boom", then the trace lines.
                writer.append(dateStr)
                        .append(" ")
                        .append("E")
                        .append('/')
                        .append(tag)
                        .append(" ")
                        .append(logMessage)
                        .append('\n');
                writer.flush();
                tr.printStackTrace(printWriter);
                printWriter.flush();
                fileWriter.flush();
            } catch (IOException e) {
                // Ignored; what was written stays in the file
            } finally {
                closeQuietly(fileWriter);
                closeQuietly(writer);
                closeQuietly(printWriter);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Ignored
            }
        }
    }
}
