/*
 * Drives MirrorSelfieActivity under Robolectric through its buttons, touch events and permission
 * callbacks, and reads the activity's camera field and the preview's fields by reflection. setUp
 * registers a back camera as id 0 and a front camera as id 1. It also routes every AsyncTask
 * through a paused executor, so a save runs only when a test calls tasks.runAll(), and its result
 * reaches the screen only after the main looper is idled. tearDown restores the static filter and
 * camera state that outlives each activity.
 */
package com.km.selfiescamera.selfiemirror;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.gpuimage.GPUImageView;
import com.km.gpuimage.effects.ValenciaFilter;
import com.km.selfiescamera.StorageHelper;
import com.km.selfiescamera.selfiefilters.ui.FilterBottomBar;
import com.km.selfiescamera.selfiefilters.ui.FilterManager;
import com.km.twincameramirror.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MirrorSelfieActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Queued tasks wait here until runAll, so a test can check the moment before a save runs.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowCamera.addCameraInfo(0, info(CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, info(CAMERA_FACING_FRONT, 270));
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void tearDown() {
        // These statics outlive the activity. Without the reset, one test's filter index, filter
        // views or camera choice would carry into the next.
        FilterManager.currentIndex = 0;
        FilterBottomBar.filterViews.clear();
        MirrorSelfieActivity.currentCameraId = CAMERA_FACING_FRONT;
    }

    @Test
    public void opensOnInitialFilterThenControlsChangeIt() {
        MirrorSelfieActivity a = start(CAMERA);
        assertTrue(shadowOf(camera(a)).isPreviewing());
        // The screen opens on filter 4.
        assertLabel(a, "Inkwell", 4);
        View next = a.findViewById(R.id.imageview_next);
        // Five steps forward from 4 reach 9, the last filter, and one more wraps round to 0.
        for (int i = 0; i < 5; i++) next.performClick();
        assertLabel(a, "Xproll", 9);
        next.performClick();
        assertLabel(a, "No filter", 0);
        // Going back from 0 does not wrap: the label stays on the first filter.
        a.findViewById(R.id.imageview_prev).performClick();
        assertLabel(a, "No filter", 0);
        // A finger moving left by 200 px steps to the next filter, and moving right steps back.
        swipe(a, -200);
        assertLabel(a, "1977", 1);
        swipe(a, 200);
        assertLabel(a, "No filter", 0);
        // Tapping a bottom-bar view jumps straight to its index and also swaps the preview's
        // filter object.
        FilterBottomBar.filterViews.get(7).performClick();
        assertLabel(a, "Valencia", 7);
        assertTrue(ReflectionHelpers.getField(preview(a), "filter") instanceof ValenciaFilter);
    }

    @Test
    public void mirrorOptionsSetTheirTypes() {
        MirrorSelfieActivity a = start(CAMERA);
        // The mirrors button shows the option panel. Each option then stores a type number, 8 for
        // the first id listed down to 1 for hMirror.
        a.findViewById(R.id.imgMirrors).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutMirrors).getVisibility());
        int[] ids = {R.id.hMirror_4d_Invert, R.id.hMirror_4d, R.id.vMirror_4d_Invert, R.id.vMirror_4d,
                R.id.vMirrorInvert, R.id.vMirror, R.id.hMirrorInvert, R.id.hMirror};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(8 - i, (int) ReflectionHelpers.getField(preview(a), "mirrorType"));
        }
    }

    @Test
    public void takePhotoSavesLastFrameAndReopensCamera() {
        MirrorSelfieActivity a = start(CAMERA, WRITE_EXTERNAL_STORAGE);
        // A uniform frame with luma 200 is fed as the last preview frame before the shot.
        shadowOf(camera(a)).invokePreviewCallback(frame(200, 200));
        a.onTakePhotoClick(null);
        // The save runs only here, and its onPostExecute waits for the main looper idle on the
        // next line.
        tasks.runAll();
        shadowOf(getMainLooper()).idle();
        File[] saved = StorageHelper.getSaveDirectory().listFiles();
        assertEquals(1, saved.length);
        // The name must be SelfieCamera followed only by digits and .jpg.
        assertTrue(saved[0].getName().matches("SelfieCamera\\d+\\.jpg"));
        // JPEG is lossy, so the grey level at the centre of the 640 x 480 frame may drift up to 8
        // from 200.
        assertEquals(200, Color.green(BitmapFactory.decodeFile(saved[0].getPath()).getPixel(320, 240)), 8);
        // The first broadcast asks the media scanner to index exactly the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
        // After saving, the preview is running again.
        assertTrue(shadowOf(camera(a)).isPreviewing());
        assertEquals(a.getString(R.string.msg_after_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timerCyclesThenDelaysCapture() {
        MirrorSelfieActivity a = start(CAMERA, WRITE_EXTERNAL_STORAGE);
        View timer = a.findViewById(R.id.imgTimer);
        TextView note = a.findViewById(R.id.tvTimerNotification);
        // Each tap advances the timer: 3, 5, then 10 seconds, shown in the note.
        for (String secs : new String[]{"3s", "5s", "10s"}) {
            timer.performClick();
            assertEquals(secs, note.getText().toString());
        }
        // A fourth tap switches the timer off and hides the note. The fifth sets a delay again,
        // one longer than two seconds, since nothing is saved by then.
        timer.performClick();
        assertEquals(View.INVISIBLE, note.getVisibility());
        timer.performClick();
        shadowOf(camera(a)).invokePreviewCallback(frame(200, 200));
        a.onTakePhotoClick(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A second tap during the countdown adds no second file: exactly one exists once seven
        // seconds have passed in all.
        a.onTakePhotoClick(null);
        tasks.runAll();
        // The folder does not exist yet, so nothing was written before the countdown ended.
        assertFalse(StorageHelper.getSaveDirectory().exists());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        tasks.runAll();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, StorageHelper.getSaveDirectory().listFiles().length);
    }

    @Test
    public void switchOpensNextCameraMirroringTheFront() throws Exception {
        MirrorSelfieActivity a = start(CAMERA);
        View button = a.findViewById(R.id.buttonSwitchCamera_CameraActivity);
        // The first switch opens camera id 1, the front one.
        button.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Bright left half, dark right half.
        shadowOf(camera(a)).invokePreviewCallback(frame(250, 20));
        Bitmap shot = preview(a).capture();
        // In the captured preview the bright half shows on the right and the dark half on the
        // left, so the front image is flipped side to side.
        assertTrue(Color.green(shot.getPixel(630, 240)) > 200);
        assertTrue(Color.green(shot.getPixel(10, 240)) < 40);
        // A second switch goes back to camera 0.
        button.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void cameraDeniedDialogAndRationale() {
        // With no permission granted, the screen asks for the camera with request code 2.
        MirrorSelfieActivity a = start();
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        // A result of -1 is a denial, and the dialog's positive button closes the screen.
        a.onRequestPermissionsResult(2, new String[]{CAMERA}, new int[]{-1});
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        MirrorSelfieActivity b = start();
        // An empty results array counts as a denial too. The negative button opens this app's
        // details page in Settings and also closes the screen.
        b.onRequestPermissionsResult(2, new String[]{CAMERA}, new int[0]);
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        Intent settings = shadowOf(b).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(b.isFinishing());
        // When a rationale is due, the screen does not ask at start. Instead it offers a snackbar
        // whose action asks with code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        MirrorSelfieActivity c = start();
        assertNull(shadowOf(c).getLastRequestedPermission());
        c.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(2, shadowOf(c).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantThenResumeLeavesOneCameraOpen() {
        // setup() runs the screen up to resumed, then pause() leaves it paused before the grant
        // arrives.
        ActivityController<MirrorSelfieActivity> screen =
                Robolectric.buildActivity(MirrorSelfieActivity.class).setup().pause();
        shadowOf(app).grantPermissions(CAMERA);
        screen.get().onRequestPermissionsResult(2, new String[]{CAMERA}, new int[]{0});
        // a paused screen holds no camera; the return opens it
        assertNull(camera(screen.get()));
        // Resuming opens the camera that the grant alone did not.
        screen.resume();
        assertTrue(shadowOf(camera(screen.get())).isPreviewing());
    }

    @Test
    public void leavingHoldsTimedShotAndCameraUntilReturn() {
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        ActivityController<MirrorSelfieActivity> screen =
                Robolectric.buildActivity(MirrorSelfieActivity.class).setup();
        MirrorSelfieActivity a = screen.get();
        // One tap sets the shortest timer, and the shot starts its countdown.
        a.findViewById(R.id.imgTimer).performClick();
        a.onTakePhotoClick(null);
        screen.pause();
        // Nothing is saved while the screen is paused, even after five seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        tasks.runAll();
        assertFalse(StorageHelper.getSaveDirectory().exists());
        // the countdown starts again on return; a save that ends while away leaves the camera shut
        screen.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Pausing before the task runs means the save finishes while the screen is away.
        screen.pause();
        tasks.runAll();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, StorageHelper.getSaveDirectory().listFiles().length);
        // The camera field stays null until the screen resumes.
        assertNull(camera(a));
        screen.resume();
        assertTrue(shadowOf(camera(a)).isPreviewing());
    }

    @Test
    public void storageDenialKeepsScreen() {
        MirrorSelfieActivity a = start(CAMERA);
        a.onTakePhotoClick(null);
        // With only the camera granted, a shot first asks for storage.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 9 answers the storage request. After its denial dialog the screen stays
        // open, unlike after a camera denial.
        a.onRequestPermissionsResult(9, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.isFinishing());
    }

    @Test
    public void previewSizeChoice() {
        // The qualifiers set a portrait screen here and a landscape one below. Each start builds a
        // new activity that chooses its preview size again.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        ShadowCamera.ShadowParameters sizes = shadowOf(Camera.open(0).getParameters());
        // Two 16:9 sizes are added to camera 0's supported preview sizes before any screen opens
        // it.
        sizes.addSupportedPreviewSize(960, 540);
        sizes.addSupportedPreviewSize(1280, 720);
        // none has the portrait shape: nearest height
        assertEquals(720, camera(start(CAMERA)).getParameters().getPreviewSize().height);
        RuntimeEnvironment.setQualifiers("w640dp-h360dp");
        // nearest height among the landscape-shaped
        assertEquals(540, camera(start(CAMERA)).getParameters().getPreviewSize().height);
    }

    @Test
    public void displayOrientation() {
        MirrorSelfieActivity a = start(CAMERA);
        // With the display turned 90 degrees, both cameras are expected to need no extra rotation:
        // 270 + 90 and 90 - 90 both come to 0 modulo 360.
        shadowOf(a.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(0, a.getDisplayOrientation(info(CAMERA_FACING_FRONT, 270)));
        assertEquals(0, a.getDisplayOrientation(info(CAMERA_FACING_BACK, 90)));
    }

    /**
     * Grants the given permissions first, so the activity sees them while it is created, resumed
     * and made visible.
     */
    private MirrorSelfieActivity start(String... granted) {
        shadowOf(app).grantPermissions(granted);
        return Robolectric.buildActivity(MirrorSelfieActivity.class).setup().get();
    }

    /**
     * Builds the camera info that the shadow reports and that getDisplayOrientation is handed
     * directly.
     */
    private static Camera.CameraInfo info(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /**
     * Reads the activity's camera field, which is null while the camera is closed.
     */
    private static Camera camera(Activity a) {
        return ReflectionHelpers.getField(a, "camera");
    }

    private static GPUImageView preview(Activity a) {
        return a.findViewById(R.id.gpuImageView_CameraActivity);
    }

    /**
     * Idles first, so any work the last action posted has run before the label and selection are
     * read.
     */
    private static void assertLabel(Activity a, String name, int index) {
        shadowOf(getMainLooper()).idle();
        assertEquals(name, ((TextView) a.findViewById(R.id.layout_textview_timer)).getText().toString());
        // Filter view ids equal their positions, so exactly the view at index must be selected.
        for (ImageView view : FilterBottomBar.filterViews) assertEquals(view.getId() == index, view.isSelected());
    }

    /**
     * Clicks a button of the newest alert dialog, then lets the work it posts run.
     */
    private static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sends down, move and up at x = 160 - dx/2, 160 and 160 + dx/2, 10 ms apart at y = 150. With
     * dx = -200 the finger moves from 260 to 60.
     */
    private static void swipe(Activity a, float dx) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, actions[i], 160 + dx * (i - 1) / 2, 150, 0));
        }
    }

    /** A grey 640 x 480 NV21 frame: luma left, then right. */
    private static byte[] frame(int left, int right) {
        // NV21 size: 640 x 480 luma bytes plus half as many interleaved chroma bytes, 460800 in
        // all.
        byte[] data = new byte[640 * 480 * 3 / 2];
        // Chroma 128 is neutral, so the frame is grey. Luma columns below 320 take left, and the
        // rest take right.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i >= 640 * 480 ? 128 : i % 640 < 320 ? left : right);
        return data;
    }
}
