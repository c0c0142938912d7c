/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): an ad service is not
 * rebuilt, so this lets the app's code run and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty here, whereas the SDK's initialize starts the ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
