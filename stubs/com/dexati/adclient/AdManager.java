/*
 * Stand-in for the ad client library's AdManager (ads are not rebuilt here): no ad is ever
 * available and none is shown.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdManager {

    public static boolean isAdAvailable(Application application) {
        return false;
    }

    public static void showAd() {
        // no ad to show
    }
}
