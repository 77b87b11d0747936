/*
 * Stand-in for the ad client library's AppPromotion (promotions are ads, not rebuilt here): the
 * promotion row is left empty.
 */
package com.dexati.adclient;

import android.app.Application;
import android.widget.LinearLayout;

public class AppPromotion {

    public static void show(Application application, LinearLayout container, int count,
                            String[] keys, String[] titles, String[] packages, Integer[] icons) {
        // promotes nothing
    }
}
