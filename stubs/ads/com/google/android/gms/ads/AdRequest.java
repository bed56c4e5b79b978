// Stand-in for the ad service's AdRequest (not served by any reachable registry): it carries no
// data, since the stand-in AdView fetches nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
