/*
 * Drives the app through Robolectric the way the launcher would. start builds and sets up
 * whichever activity an intent names, launch gives it the package's launch intent, and next gives
 * it the intent a screen last started. home chains these to reach HomeActivity.
 */
package daily.apps.aadharcardscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as Android does: the manifest's launcher activity first, then each screen that
 * another one starts.
 */
final class AppRun {
    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The class comes from the intent's component name, so an intent without an explicit
        // component fails here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views can be clicked at once.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The screen that the given one started last. */
    static ActivityController<? extends Activity> next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** HomeActivity, reached from the launcher through Splash's skip. */
    static HomeActivity home() throws Exception {
        Activity splash = launch().get();
        splash.findViewById(R.id.skip).performClick();
        return (HomeActivity) next(splash).get();
    }
}
