// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad is fetched, it only lets the app run.
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * Width and height are dropped in this stub; the SDK's AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
