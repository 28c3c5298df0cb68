package unnamed;

import android.app.Activity;

/**
 * Runtime permission requests from an Activity. API 23 and up: callers check the version first.
 */
public class ActivityPermissions {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
