// Stand-in for the Umeng Analytics SDK (not served by any registry): the app only starts it and
// tells it the process is ending. Nothing is recorded or sent anywhere, so no call keeps state.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** The kind of app being measured; the app only ever passes E_UM_NORMAL. */
    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** Start-up settings handed to startWithConfigure. */
    public static class UMAnalyticsConfig {

        /**
         * Takes the app key, the distribution channel, the scenario and whether crashes are to
         * be reported. No report is ever made, so none of them is kept.
         */
        public UMAnalyticsConfig(Context context, String appKey, String channelId,
                                 EScenarioType scenarioType, boolean crashEnable) {
        }
    }

    private MobclickAgent() {
    }

    public static void setScenarioType(Context context, EScenarioType scenarioType) {
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    /** Called right before the app kills its own process; there is nothing buffered to flush. */
    public static void onKillProcess(Context context) {
    }
}
