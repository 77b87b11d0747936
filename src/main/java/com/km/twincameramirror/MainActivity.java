/*
 * Start screen that sends each button to a feature screen and shows ad and promotion content. Both
 * mirror buttons open the gallery picker under request code 1, and the path it returns is opened
 * in the crop screen as a square crop. A result for request code 2 opens PhotoMirrorMainScreen
 * with the returned path. onCreate sets up the ad client and fills the bottom container with
 * promotions built from four parallel arrays, and the back key shows an ad when one is ready.
 */
package com.km.twincameramirror;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dexati.adclient.AdClient;
import com.dexati.adclient.AppPromotion;
import com.km.draw.magic.cutcollage.ReplicateMirrorActivity;
import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.selfiescamera.selfiemirror.MirrorSelfieActivity;
import com.km.twincameramirror.crop.CropImage;
import com.km.twincameramirror.util.freecollage.common.MirrorSettings;

public class MainActivity extends Activity {

    long lastTime = 0;
    public static int launchCount = 0;

    /**
     * Both mirror buttons open the same gallery with request code 1. They differ only in the
     * static MirrorSettings.isTwoDMirror value, set before launch.
     */
    public void on2DMirrorClick(View v){
        MirrorSettings.isTwoDMirror = true;
        Intent intent = new Intent(this, GalleryTabActivity.class);
        intent.putExtra(GalleryConstants.PARAM_ACTION_BAR_TEXT, getString(R.string.select_image));
        intent.putExtra(GalleryConstants.PARAM_IS_CHECK_BOX_ENABLE, false);
        intent.putExtra(GalleryConstants.PARAM_ACTION_BAR_CONTINUE_BUTTON_DRAWABLE, R.drawable.btn_tab_selected);
        intent.putExtra(GalleryConstants.PARAM_PREMIUM_USER, false);

        startActivityForResult(intent,1);
    }
    public void on3DMirrorClick(View v){

        MirrorSettings.isTwoDMirror = false;
        Intent intent = new Intent(this, GalleryTabActivity.class);
        intent.putExtra(GalleryConstants.PARAM_ACTION_BAR_TEXT, getString(R.string.select_image));
        intent.putExtra(GalleryConstants.PARAM_IS_CHECK_BOX_ENABLE, false);
        intent.putExtra(GalleryConstants.PARAM_ACTION_BAR_CONTINUE_BUTTON_DRAWABLE, R.drawable.btn_tab_selected);
        intent.putExtra(GalleryConstants.PARAM_PREMIUM_USER, false);

        startActivityForResult(intent,1);
    }

    /**
     * Cancelled results and results without an Intent are ignored. For request 1, the crop screen
     * starts only when a "path" extra came back; for request 2, the next screen starts even
     * without one, just without output_image_path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //photo picked
        if (resultCode == Activity.RESULT_OK && data != null) {

            if (requestCode == 1) {

                String sourcePath = data.getStringExtra("path");

                if (sourcePath != null) {

                    // A failure to start the crop screen is printed and swallowed, so the user
                    // stays on this screen instead of seeing a crash.
                    try {
                        Intent i = new Intent(MainActivity.this, CropImage.class);
                        if (sourcePath != null) {
                            i.putExtra("image-path", sourcePath);
                        }
                        i.putExtra("squareCrop", "squareCrop");
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 2) {
                String sourcePath = data.getStringExtra("path");
                Intent intent = new Intent(MainActivity.this, PhotoMirrorMainScreen.class);
                if (sourcePath != null) {
                    intent.putExtra("output_image_path", sourcePath);
                }
                startActivity(intent);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While an ad is available, back shows it and does not call the default handler, so this
        // activity stays open; without an ad, back behaves normally.
        if (AdClient.isAdAvailable(getApplication())) {
            AdClient.showAd(this);
        } else {
            super.onBackPressed();
        }
    }

    static int counter = 0;
    /**
     * featureKeys, featureTitles, featurePackages and the icon array in onCreate are parallel:
     * entry i of each describes the same promoted app, so all four must keep the same order and
     * the same length of 11.
     */
    private static String[] featureKeys = {
            "broken",
            "faceswap",
            "snapit",
            "cutpaste",
            "makeup",
            "quotes",

            "waterfalls",
            "mixer",
            "gridbuilder",
            "multiphoto",
            "ghostcamera",
    };

    private static String[] featureTitles = {
            "Broken Screen Prank",
            "Face Swap",
            "Snap Stickers",
            "Cut Paste Photos",
            "Makeup Editor",
            "Picture Quotes",

            "Waterfall Frames",
            "Photo Mixer",
            "Picture Grids",
            "Multi Photo Camera",
            "Ghost Camera",
    };

    private static String[] featurePackages = {
            "com.prankdesk.brokenscreenprank",
            "com.km.faceswap",
            "com.km.snappyphotostickers",
            "com.km.cutpaste.util",
            "com.km.facemakeup",
            "com.km.picturequotes",

            "com.km.waterfallframes",
            "com.km.photo.mixer",
            "com.km.photogridbuilder",
            "com.km.multiphoto.camera",
            "com.km.ghostcamera",
    };

    /**
     * These three buttons start their screens directly and expect no result back.
     */
    public void onMirrorSelfie(View v) {
        startActivity(new Intent(MainActivity.this, MirrorSelfieActivity.class));
    }

    public void onClickCrazyMirror(View v) {
        startActivity(new Intent(this, ReplicateMirrorActivity.class));
    }

    public void onTwinCamera(View v) {
        startActivity(new Intent(MainActivity.this, PanoramaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before any content is set, because requesting a window feature after
        // setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_screen);

        // The ad client is set up here, before onBackPressed can ask it whether an ad is
        // available.
        AdClient.initialize(getApplication());

        //Promotion of other apps in the bottom ad container
        LinearLayout adViewBottom = findViewById(R.id.adViewBottom);
        Integer[] featureIcons = {
                R.drawable.broken,
                R.drawable.faceswap,
                R.drawable.snapit,
                R.drawable.cutpaste,
                R.drawable.makeup,
                R.drawable.quotes,

                R.drawable.waterfalls,
                R.drawable.mixer,
                R.drawable.gridbuilder,
                R.drawable.multiphoto,
                R.drawable.ghostcamera,
        };
        AppPromotion.show(getApplication(), adViewBottom, 6, featureKeys, featureTitles, featurePackages, featureIcons);
    }

}
