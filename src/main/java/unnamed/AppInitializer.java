/*
 * Runs the ads SDK's initialisation at most once per application context: with wraps a context,
 * and init skips the call when the static field already holds that same context.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * The app-wide setup: initialises the ads SDK once for the application.
 */
public class AppInitializer {
    /** The application context the setup last ran for: a process has only one. */
    private static Context initializedContext;
    private final Context context;

    private AppInitializer(Context context) {
        this.context = context;
    }

    public static AppInitializer with(Context context) {
        return new AppInitializer(context);
    }

    public void init() {
        // The contexts are compared by identity, so a different Context object, even for the same
        // app, runs the initialisation again.
        if (initializedContext == context) {
            return;
        }
        initializedContext = context;
        MobileAds.initialize(context);
    }
}
