// Stand-in for the Umeng Share SDK (not served by any registry): the app registers its WeChat and
// QQ keys here at start-up. No platform is ever contacted, so the keys are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
