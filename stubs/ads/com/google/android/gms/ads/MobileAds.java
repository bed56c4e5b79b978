// Stand-in for the ad service's MobileAds (not served by any reachable registry): there is no
// service to set up, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
