// Stand-in for easypermissions (served only as an AndroidX build, which cannot sit beside support
// 28): sends the user to this app's page in the system settings to grant a permission that was
// denied for good. show() opens that page at once, for result; nothing is asked first.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    /** The request code the settings screen is started with; the app's own codes are 0, 1, 1111. */
    private static final int SETTINGS_REQUEST_CODE = 2000;

    private final Activity activity;

    private AppSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    /** Opens Settings.ACTION_APPLICATION_DETAILS_SETTINGS for this app. */
    public void show() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    public static class Builder {

        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }
}
