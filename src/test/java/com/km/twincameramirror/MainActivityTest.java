/*
 * Drives the start screen under Robolectric. Buttons are found by their text, the gallery and crop
 * screens are fed results by hand, and each screen's next started intent builds the one after it,
 * down to the mirror editor. AsyncTasks run on a paused executor that drain() empties before
 * idling the main looper, so background work finishes at a point the test chooses. tearDown
 * drains, clears the static source bitmap and 2D flag, and destroys both image loader singletons,
 * which would otherwise carry from one test into the next.
 */
package com.km.twincameramirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.km.draw.magic.cutcollage.ReplicateMirrorActivity;
import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.selfiescamera.selfiemirror.MirrorSelfieActivity;
import com.km.twincameramirror.camera.StickerImageLoader;
import com.km.twincameramirror.camera.photomirror.PhotoMirrorEffectScreen;
import com.km.twincameramirror.crop.CropImage;
import com.km.twincameramirror.util.freecollage.common.MirrorSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PausedExecutorService tasks = new PausedExecutorService();
    private MainActivity main;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued before shutdown, so no task from this test is left
        // unfinished.
        drain();
        tasks.shutdown();
        PhotoMirrorEffectScreen.sourceBitmap = null;
        MirrorSettings.isTwoDMirror = true;
        ImageLoader.getInstance().destroy();
        StickerImageLoader.getInstance().destroy();
    }

    private void drain() {
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button button(int textId) {
        // The buttons sit beside the bottom ad view in one parent. A missing text fails with its
        // name.
        ViewGroup buttons = (ViewGroup) main.findViewById(R.id.adViewBottom).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().equals(main.getString(textId))) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + main.getString(textId));
    }

    private String startedClass(Activity activity) {
        // Takes the next intent from the activity's started queue, so each call consumes one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** A 300x200 PNG: blue left 50 columns, green right 50, red between. */
    private String photo() throws Exception {
        int[] pixels = new int[300 * 200];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 300;
            // x < 50 is blue, x >= 250 is green, and the 200 columns between are red.
            pixels[i] = x < 50 ? Color.BLUE : x >= 250 ? Color.GREEN : Color.RED;
        }
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 300, 0, 0, 300, 200);
        File file = folder.newFile("photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** Picks the photo in the gallery the button opened and follows it through the crop. */
    private PhotoMirrorEffectScreen pickAndOpenEditor(int buttonText) throws Exception {
        button(buttonText).performClick();
        // The gallery is started for a result, with request code 1 and a "Select Image" title.
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GalleryTabActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(1, gallery.requestCode);
        assertEquals("Select Image", gallery.intent.getStringExtra(GalleryConstants.PARAM_ACTION_BAR_TEXT));
        // The test hands the photo back under the "path" extra.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo()));

        // The crop screen is built from the intent the start screen sent next. It crops, passes
        // the photo on and is already finishing after setup.
        CropImage crop = Robolectric.buildActivity(CropImage.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(crop.isFinishing());
        // the largest centred square: only the red middle remains
        Bitmap square = PhotoMirrorEffectScreen.sourceBitmap;
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertEquals(Color.RED, square.getPixel(0, 0));
        assertEquals(Color.RED, square.getPixel(199, 199));

        PhotoMirrorEffectScreen editor = Robolectric.buildActivity(PhotoMirrorEffectScreen.class,
                shadowOf(crop).getNextStartedActivity()).setup().get();
        // Lets the editor's queued background work and posted callbacks finish before it is
        // checked.
        drain();
        assertFalse(editor.isFinishing());
        return editor;
    }

    @Test
    public void startScreenShowsItsButtonsAndTheAppSetsUpBothImageLoaders() {
        for (int text : new int[]{R.string.start_2d_mirror, R.string.start_3d_mirror,
                R.string.start_mirror_selfie, R.string.start_crazy_mirror, R.string.start_twin_camera}) {
            assertTrue(button(text).isShown());
        }
        // Both image loaders are set up by the time the start screen is ready.
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(StickerImageLoader.getInstance().isInited());
    }

    @Test
    public void twoDMirrorTakesThePickedPhotoSquareIntoThe2DEditor() throws Exception {
        PhotoMirrorEffectScreen editor = pickAndOpenEditor(R.string.start_2d_mirror);
        // The 2D button leaves the flag true, and the editor shows the 2D panel.
        assertTrue(MirrorSettings.isTwoDMirror);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_twodmirrors).getVisibility());
    }

    @Test
    public void threeDMirrorTakesThePickedPhotoIntoThe3DEditor() throws Exception {
        PhotoMirrorEffectScreen editor = pickAndOpenEditor(R.string.start_3d_mirror);
        // The 3D button clears the flag. The editor then shows the 3D panel and hides the ratio
        // row.
        assertFalse(MirrorSettings.isTwoDMirror);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_threedmirrors).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layout_ratio).getVisibility());
    }

    @Test
    public void aPickWithoutPathOrACancelStartsNothing() {
        button(R.string.start_2d_mirror).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        // An OK result without a path and a cancel with no data both start nothing.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        shadowOf(main).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anUnreadablePhotoEndsTheCropWithItsToast() {
        // as on a device: a missing file decodes to null, not to a made-up bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // With decoding failing, CropImage takes its null branch: a toast, finish, and no editor
        // started.
        CropImage crop = Robolectric.buildActivity(CropImage.class, new Intent()
                .putExtra("image-path", folder.getRoot() + "/missing.jpg")
                .putExtra("squareCrop", "squareCrop")).setup().get();
        drain();
        assertTrue(crop.isFinishing());
        assertEquals(crop.getString(R.string.unable_to_load_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void requestCode2OpensTheEditorWithThePhotoAtItsPath() throws Exception {
        // Request code 2 skips the crop. The path goes to PhotoMirrorMainScreen, which passes on
        // the full 300-pixel-wide photo and finishes.
        main.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("path", photo()));
        PhotoMirrorMainScreen screen = Robolectric.buildActivity(PhotoMirrorMainScreen.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(300, PhotoMirrorEffectScreen.sourceBitmap.getWidth());
        assertEquals(PhotoMirrorEffectScreen.class.getName(), startedClass(screen));
    }

    @Test
    public void requestCode2WithoutPathLetsTheEditorEndWithItsToast() {
        // Without a path the screen still starts the editor, and it is the editor that finishes
        // with the load error.
        main.onActivityResult(2, Activity.RESULT_OK, new Intent());
        PhotoMirrorMainScreen screen = Robolectric.buildActivity(PhotoMirrorMainScreen.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PhotoMirrorEffectScreen editor = Robolectric.buildActivity(PhotoMirrorEffectScreen.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        drain();
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.unable_to_load_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void featureButtonsOpenTheirScreensAndBackEndsTheApp() {
        // Each feature button starts its own screen directly, with no photo pick.
        button(R.string.start_mirror_selfie).performClick();
        assertEquals(MirrorSelfieActivity.class.getName(), startedClass(main));
        button(R.string.start_crazy_mirror).performClick();
        assertEquals(ReplicateMirrorActivity.class.getName(), startedClass(main));
        button(R.string.start_twin_camera).performClick();
        assertEquals(PanoramaActivity.class.getName(), startedClass(main));

        // Back on the start screen finishes it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
