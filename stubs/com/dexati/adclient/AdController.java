/*
 * Stand-in for the ad client library's AdController (ads are not rebuilt here): no ad is ever
 * loaded and none is shown.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdController {

    public static boolean isAdLoaded(Application application) {
        return false;
    }

    public static void showAd() {
        // no ad to show
    }
}
