// Stand-in for the ad service's AdListener (not served by any reachable registry): AdView calls
// onAdLoaded once its stand-in ad has loaded.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
