// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad is fetched, it only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    /**
     * Only logs in this stub; the SDK starts its own initialisation.
     */
    public static void initialize(Context context) {
        Log.i("MobileAds", "initialised for " + context.getPackageName());
    }
}
