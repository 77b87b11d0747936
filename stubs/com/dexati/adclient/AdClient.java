/*
 * Stand-in for the ad client library's AdClient (ads are not rebuilt here): it never has an ad
 * and shows none.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class AdClient {

    public static void initialize(Application application) {
        // nothing to load: this stand-in serves no ads
    }

    public static boolean isAdAvailable(Application application) {
        return false;
    }

    public static void showAd(Activity activity) {
        // no ad to show
    }
}
