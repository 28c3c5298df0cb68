/*
 * Runs AppInitializer once per process start, before any activity is created.
 */
package daily.apps.aadharcardscanner;

import android.app.Application;

import unnamed.AppInitializer;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.with(this).init();
    }
}
