// Stand-in for the Umeng Share SDK (not served by any registry): the app-wide share entry point.
// The activities hand it their onActivityResult so a platform app's answer could complete a share;
// this stand-in never starts a platform app, so there is never an answer to deliver.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    /** One instance for the whole process, whatever context asks for it. */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
