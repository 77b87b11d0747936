package com.km.twincameramirror;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

    private PanoramaActivity activity;
    private View left;
    private View bottom;

    @After
    public void resetBitmaps() {
        ImageLoader.mainBitmap = null;
        ImageLoader.mirrorBitmap = null;
    }

    // the camera app returns red, blue / green, black
    private void takePhoto() {
        activity = Robolectric.setupActivity(PanoramaActivity.class);
        left = activity.findViewById(R.id.leftReflectionView);
        bottom = activity.findViewById(R.id.bottomReflectionView);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE, Color.GREEN,
                Color.BLACK}, 2, 2, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertFlip(int w, int h, boolean horizontal) {
        Bitmap main = ImageLoader.mainBitmap;
        assertEquals(w + "x" + h, main.getWidth() + "x" + main.getHeight());
        int x = horizontal ? w - 1 : 0;
        int y = horizontal ? 0 : h - 1;
        assertEquals(main.getPixel(x, y), ImageLoader.mirrorBitmap.getPixel(0, 0));
        assertEquals(main.getPixel(0, 0), ImageLoader.mirrorBitmap.getPixel(x, y));
    }

    @Test
    public void photoShowsBesideItsFlipThenUnderItAndHelpOpens() {
        takePhoto();
        assertEquals(View.VISIBLE, left.getVisibility());
        assertFlip(left.getWidth() / 2, left.getHeight(), true);

        click(R.id.buttonSwitch);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertFlip(bottom.getWidth(), bottom.getHeight() / 2, false);
        // back to a view that keeps its size
        click(R.id.buttonSwitch);
        assertFlip(left.getWidth() / 2, left.getHeight(), true);

        click(R.id.buttonHelp);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWritesShownImage() {
        takePhoto();
        click(R.id.buttonSwitch);
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        click(R.id.buttonSave);
        executor.runAll();
        shadowOf(getMainLooper()).idle();

        File[] files = StorageHelper.getSaveDirectory().listFiles();
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // the mirror's top is the photo's green bottom; the photo starts red at the midline
        int top = saved.getPixel(0, 0);
        int middle = saved.getPixel(0, bottom.getHeight() / 2);
        assertTrue(Color.green(top) > Color.red(top) && Color.red(middle) > Color.green(middle));
    }

    @Test
    public void cancelledCaptureOrNoCameraAppEndsScreen() {
        activity = Robolectric.setupActivity(PanoramaActivity.class);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(Robolectric.setupActivity(PanoramaActivity.class).isFinishing());
    }

    // a move per pixel; returns the offset reached
    private int drag(View v, String offset, int from, int to) {
        boolean x = v == left;
        for (int p = from; ; p += from < to ? 1 : -1) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, p == from ? 0 : 2, x ? p : 5, x ? 5 : p, 0));
            if (p == to) {
                return ReflectionHelpers.<Integer>getField(v, offset);
            }
        }
    }

    @Test
    public void dragsStopAtViewsSlideLimits() {
        takePhoto();
        int mid = left.getWidth() / 2;
        // the halves start at the midline and cannot part further
        assertEquals(0, drag(left, "leftOffset", mid - 1, 1));
        // 4 px steps while under midline - photo width / 5 (width in both views)
        assertEquals((mid - mid / 5 + 3) / 4 * 4, drag(left, "leftOffset", 1, mid - 1));
        assertEquals(0, drag(left, "leftOffset", mid + 1, 2 * mid - 1));

        click(R.id.buttonSwitch);
        mid = bottom.getHeight() / 2;
        assertEquals(0, drag(bottom, "topOffset", mid - 1, 1));
        assertEquals((mid - bottom.getWidth() / 5 + 3) / 4 * 4, drag(bottom, "topOffset", 1, mid - 1));
        assertEquals(0, drag(bottom, "topOffset", mid + 1, 2 * mid - 1));
    }
}
