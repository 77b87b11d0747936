/*
 * Robolectric tests of PanoramaActivity. They cover the camera permission request, the capture
 * intent, and a synthetic photo handed back as the camera result. The photo and its flip are then
 * checked in the left and bottom reflection views, along with the switch, help, save and drag
 * controls. The photo and its flip live in the static ImageLoader.mainBitmap and mirrorBitmap,
 * which assertions read directly and which are cleared after every test. takePhoto must run before
 * the helpers that use the activity and view fields.
 */
package com.km.twincameramirror;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.km.selfiescamera.StorageHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TwinCameraTest {

    /**
     * Set by takePhoto, or directly by a test; left and bottom are that activity's two reflection
     * views.
     */
    private PanoramaActivity activity;
    private View left;
    private View bottom;

    @After
    public void resetBitmaps() {
        // The bitmaps are statics, so they are cleared here so that one test's photo never reaches
        // the next test's assertions.
        ImageLoader.mainBitmap = null;
        ImageLoader.mirrorBitmap = null;
    }

    /**
     * The permission is granted before setup, so the activity goes straight to the capture request
     * instead of asking for it.
     */
    private static PanoramaActivity openWithCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.setupActivity(PanoramaActivity.class);
    }

    // the camera app returns a 60x40 photo: red, blue / green, black quarters
    private void takePhoto() {
        // With the permission already granted, the first activity started for a result must be the
        // camera capture.
        activity = openWithCamera();
        left = activity.findViewById(R.id.leftReflectionView);
        bottom = activity.findViewById(R.id.bottomReflectionView);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // With filtering off, the 2x2 source scales by nearest neighbour, so each quarter is a
        // solid 30x20 block with hard edges.
        Bitmap photo = Bitmap.createScaledBitmap(Bitmap.createBitmap(new int[]{Color.RED,
                Color.BLUE, Color.GREEN, Color.BLACK}, 2, 2, Bitmap.Config.ARGB_8888), 60, 40, false);
        // The bitmap goes under the "data" extra, where an ACTION_IMAGE_CAPTURE result without
        // EXTRA_OUTPUT carries its thumbnail.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        // Runs the work posted to the main looper, so the view shows the photo before anything is
        // asserted.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Idles after the click, so the layout change the click causes is finished before the test
     * reads sizes or bitmaps.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    // the photo fitted to the view's width at 3:2, and its exact flip
    private static void assertFlip(View v, boolean horizontal) {
        // Every pixel is compared. With horizontal set, column x of the mirror must equal column w
        // - 1 - x of the photo; otherwise row y must equal row h - 1 - y.
        Bitmap main = ImageLoader.mainBitmap;
        int w = v.getWidth();
        // Integer division truncates: a 320 px wide view expects a 213 px tall photo.
        int h = w * 2 / 3;
        assertEquals(w + "x" + h, main.getWidth() + "x" + main.getHeight());
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                assertEquals(main.getPixel(horizontal ? w - 1 - x : x, horizontal ? y : h - 1 - y),
                        ImageLoader.mirrorBitmap.getPixel(x, y));
            }
        }
    }

    @Test
    public void photoShowsBesideItsFlipThenUnderItAndHelpOpens() {
        takePhoto();
        assertEquals(View.VISIBLE, left.getVisibility());
        assertFlip(left, true);
        // the photo's right edge on the midline, its flip beyond
        Bitmap shown = Bitmap.createBitmap(left.getWidth(), left.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view into an off-screen bitmap to compare what it draws with the two source
        // bitmaps.
        left.draw(new Canvas(shown));
        int w = left.getWidth();
        for (int x = 0; x < w; x++) {
            // Along row 9, the left half shows the photo shifted by half the view. With w = 320, x
            // = 0 reads the photo at column 160, and x = 160 reads the mirror at column 0.
            assertEquals(x < w / 2 ? ImageLoader.mainBitmap.getPixel(x + w / 2, 9)
                    : ImageLoader.mirrorBitmap.getPixel(x - w / 2, 9), shown.getPixel(x, 9));
        }

        // Switching must rebuild both bitmaps for the bottom view; the second switch back must
        // give the left view's size and flip again.
        click(R.id.buttonSwitch);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertFlip(bottom, false);
        // back to a view that keeps its size
        click(R.id.buttonSwitch);
        assertFlip(left, true);

        click(R.id.buttonHelp);
        // Help is opened with startActivity, not for a result, so it is read from the plain
        // started-activity queue.
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // saves the shown view and returns the one file written, taken out of the folder
    private static Bitmap save(Activity activity) {
        // The save runs as an AsyncTask. Its background part is held on this executor until
        // runAll, and the idle then delivers its main-thread completion.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        activity.findViewById(R.id.buttonSave).performClick();
        executor.runAll();
        shadowOf(getMainLooper()).idle();
        File[] files = StorageHelper.getSaveDirectory().listFiles();
        // Exactly one file must exist. Deleting it after decoding means a second save in the same
        // test again finds only its own file.
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertTrue(files[0].delete());
        return saved;
    }

    @Test
    public void saveWritesShownImage() {
        takePhoto();
        // the photo's blue top right beside its flip; white below the photo, as on the screen
        Bitmap saved = save(activity);
        // A quarter of the width lies in the left half, which shows the photo's right half, so row
        // 9 there is the blue top-right quarter.
        int photo = saved.getPixel(saved.getWidth() / 4, 9);
        // The row 20 px below the photo's height is past the drawn image, where the screen shows
        // white.
        int below = saved.getPixel(0, ImageLoader.mainBitmap.getHeight() + 20);
        // Ranges rather than exact colours allow for any colour change made by encoding the saved
        // file.
        assertTrue(Color.blue(photo) > 200 && Color.red(photo) < 50 && Color.green(photo) < 50);
        assertTrue(Color.red(below) > 240 && Color.green(below) > 240 && Color.blue(below) > 240);

        click(R.id.buttonSwitch);
        saved = save(activity);
        // the mirror's top is the photo's green bottom; the photo starts red at the midline
        int top = saved.getPixel(0, 0);
        int middle = saved.getPixel(0, bottom.getHeight() / 2);
        // Relative channel checks stand in for exact values. Green outweighs red at the mirror's
        // top-left, and red outweighs green at the midline.
        assertTrue(Color.green(top) > Color.red(top) && Color.red(middle) > Color.green(middle));
    }

    @Test
    public void cameraPermissionComesBeforeCapture() {
        // No permission is granted here, so the activity must ask for CAMERA before any capture.
        activity = Robolectric.setupActivity(PanoramaActivity.class);
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // the permission request is the only screen started
        shadowOf(activity).getNextStartedActivityForResult();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Grant result 0 is PackageManager.PERMISSION_GRANTED; only after it does the capture
        // intent appear.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        activity = Robolectric.setupActivity(PanoramaActivity.class);
        // -1 is PERMISSION_DENIED, and a refusal must close the screen.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledCaptureOrNoCameraAppEndsScreen() {
        activity = openWithCamera();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        // checkActivities(true) makes starting an intent that no activity resolves throw
        // ActivityNotFoundException, which stands for a device with no camera app; the activity
        // must then finish.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(openWithCamera().isFinishing());
    }

    // a move per pixel; returns the offset reached
    private int drag(View v, String offset, int from, int to) {
        // The left view is dragged along x and the bottom view along y; the other coordinate stays
        // at 5.
        boolean x = v == left;
        for (int p = from; ; p += from < to ? 1 : -1) {
            // Action 0 is ACTION_DOWN for the first point and 2 is ACTION_MOVE after it, one event
            // per pixel up to and including to. No ACTION_UP is sent.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, p == from ? 0 : 2, x ? p : 5, x ? 5 : p, 0));
            if (p == to) {
                // Reads the view's private offset field by reflection once the last point is
                // reached. When from equals to, only the down event is sent.
                return ReflectionHelpers.<Integer>getField(v, offset);
            }
        }
    }

    // the photo's edge starts on the midline and cannot part from it; 4 px steps move the line
    // across the photo while under midline - photo width / 5 (width in both views)
    private void assertDragLimits(View v, String offset, int mid, int photoSize) {
        // start puts the photo's far edge exactly on the midline; for example mid 160 and a 320 px
        // photo give -160.
        int start = mid - photoSize;
        int limit = mid - ImageLoader.mainBitmap.getWidth() / 5;
        // Dragging back toward the view's edge must leave the offset at start.
        assertEquals(start, drag(v, offset, mid - 1, 1));
        // (limit - start + 3) / 4 * 4 rounds the travel up to a whole 4 px step. A gap of 254
        // gives 257 / 4 * 4 = 256, the first multiple of 4 not below the gap.
        assertEquals(start + (limit - start + 3) / 4 * 4, drag(v, offset, 1, mid - 1));
        // A drag that begins past the midline and moves further away must not move the offset.
        assertEquals(start, drag(v, offset, mid + 1, 2 * mid - 1));
    }

    @Test
    public void dragBeforeAnyPhotoIsIgnored() {
        // The views are built directly and never given a photo. With no assertion, the test passes
        // as long as dispatching down and move events throws nothing.
        for (View v : new View[]{new LeftReflectionView(RuntimeEnvironment.getApplication()),
                new BottomReflectionView(RuntimeEnvironment.getApplication())}) {
            for (int p = 1; p <= 3; p++) {
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, p == 1 ? 0 : 2, p, p, 0));
            }
        }
    }

    @Test
    public void dragsStopAtViewsSlideLimits() {
        takePhoto();
        // Each view's limit uses the photo's length along its drag axis: width for the left view,
        // height for the bottom view.
        assertDragLimits(left, "leftOffset", left.getWidth() / 2, ImageLoader.mainBitmap.getWidth());
        click(R.id.buttonSwitch);
        assertDragLimits(bottom, "topOffset", bottom.getHeight() / 2, ImageLoader.mainBitmap.getHeight());
    }
}
