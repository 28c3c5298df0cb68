// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad is fetched, it only lets the app run.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The device id is ignored in this stub; the SDK's builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
