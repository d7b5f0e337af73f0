// Stand-in for a class of the NetEase NELivePlayer SDK (not served by any registry): the logger the
// SDK's util classes (DeviceInfo, GslbFetcher, TacticsFetcher and their callbacks) write to through
// their public `logger` field, when one is set.
package com.netease.neliveplayer;

public interface PlayerLogger {

    /**
     * @param level   an android.util.Log level (Log.DEBUG, Log.ERROR, ...)
     * @param message the text
     * @param tag     the level's name ("debug", "error")
     */
    void log(int level, String message, String tag);
}
