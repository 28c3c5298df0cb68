// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad is fetched, it only lets the app run.
// A banner: loadAd fills it at once with a blank ad, and destroy takes the ad away.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads at once in this stub: it adds a blank child and calls onAdLoaded before returning,
     * whereas the SDK fetches the ad asynchronously.
     */
    public void loadAd(AdRequest request) {
        removeAllViews();
        addView(new View(getContext()));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
