/*
 * Launches the package's launcher activity under Robolectric and prints the visible text on its
 * screen. The launch intent comes from the package manager, and its component's class name is
 * loaded by reflection. The activity is driven through setup, and print then walks the decor
 * view's tree depth-first.
 */
package com.km.twincameramirror;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: the launcher activity, found through the launcher intent, run
 * under Robolectric, printing what its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest declares no launcher activity, this intent is null and the next line
        // throws NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist and are attached before they are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + " ("
                + context.getString(R.string.app_name) + "); the screen shows:");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Prints each TextView whose whole ancestor chain is visible; Buttons are TextViews too, so
     * their labels print. Other groups are searched depth-first in child order. A hidden group is
     * still searched, but its children fail isShown and print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
