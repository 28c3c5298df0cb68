package unnamed;

import android.content.Context;

/**
 * Runtime permission checks on a Context. API 23 and up: callers check the version first.
 */
public class ContextPermissions {
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
