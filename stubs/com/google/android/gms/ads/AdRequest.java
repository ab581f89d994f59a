// Stand-in for the ad service's AdRequest: the ad service is not rebuilt here.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code of a request that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
