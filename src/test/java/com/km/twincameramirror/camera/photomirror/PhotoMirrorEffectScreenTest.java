/*
 * Robolectric tests of PhotoMirrorEffectScreen. Each test starts the screen over a fixed quartered
 * photo placed in the static sourceBitmap, then reads MirrorView.getFinalBitmap after picks from
 * its menus. The tests cover templates, 3D masks, ratios, frames, filters, text and sticker
 * results, drawing, saving and back navigation. AsyncTask work goes to a paused executor that
 * drain runs together with the main looper. tearDown resets the statics each test may change:
 * sourceBitmap, MirrorSettings.isTwoDMirror and MirrorTemplates.templateBitmap.
 */
package com.km.twincameramirror.camera.photomirror;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.selfiescamera.StorageHelper;
import com.km.textartlib.TextArtLibActivity;
import com.km.twincameramirror.R;
import com.km.twincameramirror.camera.StickerImageLoader;
import com.km.twincameramirror.filters.Filters;
import com.km.twincameramirror.util.freecollage.common.MirrorSettings;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoMirrorEffectScreenTest {

    /**
     * R_ keeps red clear of the imported resource class R.
     */
    private static final int R_ = Color.RED, G = Color.GREEN, B = Color.BLUE, Y = Color.YELLOW;
    /**
     * Holds AsyncTask background work until runAll, so each test chooses when queued tasks run.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();
    private PhotoMirrorEffectScreen screen;
    private MirrorView mirror;

    @Before
    public void setUp() {
        // Set before the screen is built, so the tasks it starts land on this executor.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // quarters red, green / blue, yellow; the top-left quarter's own corner is white
        Bitmap photo = fill(40, 40, R_);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                int c = y < 20 ? (x < 20 ? R_ : G) : (x < 20 ? B : Y);
                photo.setPixel(x, y, x < 6 && y < 6 ? Color.WHITE : c);
            }
        }
        PhotoMirrorEffectScreen.sourceBitmap = photo;
    }

    @After
    public void tearDown() {
        // Runs whatever the test left queued before the executor is shut down and the statics are
        // reset.
        drain();
        tasks.shutdown();
        PhotoMirrorEffectScreen.sourceBitmap = null;
        MirrorSettings.isTwoDMirror = true;
        MirrorTemplates.templateBitmap = null;
    }

    static Bitmap fill(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Three rounds of background tasks and then main-looper work let a step finished on one side
     * queue more work that the next round still runs.
     */
    private void drain() {
        for (int i = 0; i < 3; i++) {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void start(boolean twoD) {
        // Set before the activity is built, because each test creates the screen in the mode
        // chosen here.
        MirrorSettings.isTwoDMirror = twoD;
        screen = Robolectric.buildActivity(PhotoMirrorEffectScreen.class).setup().get();
        drain();
        mirror = screen.findViewById(R.id.mirrorView);
    }

    /**
     * textureLayout holds whichever list is open (templates, ratios or frames), so index means an
     * entry of that list.
     */
    private void pick(int index) {
        ((LinearLayout) screen.findViewById(R.id.textureLayout)).getChildAt(index).performClick();
        drain();
    }

    /**
     * Fractions pick a point independent of size: fx .3 on a 320 px wide bitmap reads column 96.
     */
    private static int at(Bitmap b, double fx, double fy) {
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    /** Colours at the four quarters' bodies, then near the corner and near the centre. */
    private int[] look() {
        Bitmap b = mirror.getFinalBitmap();
        return new int[]{at(b, .3, .3), at(b, .7, .3), at(b, .3, .7), at(b, .7, .7),
                at(b, .05, .05), at(b, .45, .45)};
    }

    @Test
    public void plainTemplatesGiveTheirReflections() {
        start(true);
        int W = Color.WHITE;
        // Rows follow the six plain templates in order. They are the left half mirrored with its
        // white corner, the right half, the bottom half, the top half, then the top-left quarter
        // four ways with white at the outer corners, and with white at the centre.
        int[][] expected = {{R_, R_, B, B, W, R_}, {G, G, Y, Y, G, G}, {B, Y, B, Y, B, B},
                {R_, G, R_, G, W, R_}, {R_, R_, R_, R_, W, R_}, {R_, R_, R_, R_, R_, W}};
        assertEquals(6, ((LinearLayout) screen.findViewById(R.id.textureLayout)).getChildCount());
        assertArrayEquals(expected[0], look());
        for (int i = 0; i < 6; i++) {
            pick(i);
            assertArrayEquals("template " + i, expected[i], look());
        }
        // The reset must bring back the first template's result, the same one shown before any
        // pick.
        screen.applyDefaultReflection(null);
        assertArrayEquals(expected[0], look());
    }

    @Test
    public void threeDMasksShowTheMirrorOnlyInside_templateOutside() {
        // In 3D mode the final image is square, and the first 3D mask is the one applied at start.
        start(false);
        Bitmap b = mirror.getFinalBitmap();
        assertEquals(b.getWidth(), b.getHeight());
        assertMasked(R.drawable.mirror_3d_1, b);
        pick(2);
        assertMasked(R.drawable.mirror_3d_3, mirror.getFinalBitmap());
        // onClickRatio swaps the list to ratios; picking one in 3D only shows the
        // ratio_not_applicable toast.
        screen.onClickRatio(null);
        pick(1);
        assertEquals(screen.getString(R.string.ratio_not_applicable), ShadowToast.getTextOfLatestToast());
        // After a reset in 3D, the top-left corner is white.
        screen.applyDefaultReflection(null);
        assertEquals(Color.WHITE, mirror.getFinalBitmap().getPixel(0, 0));
        // a template left for the editor: outside the circle its left side, the mirror's right
        MirrorTemplates.templateBitmap = fill(4, 4, Color.BLACK);
        // The screen is built again so it starts with the template left in MirrorTemplates.
        start(false);
        b = mirror.getFinalBitmap();
        assertEquals(Color.rgb(51, 0, 0), at(b, 0, .3));
        assertEquals(R_, at(b, .99, .3));
    }

    /**
     * The mask is scaled to the final image's square size, and a 5 px grid is checked. Fully
     * opaque mask pixels must show the plain left mirror, and fully clear ones a transparent
     * result. Partly clear edge pixels are skipped, since filtered scaling blends them.
     */
    private void assertMasked(int resId, Bitmap b) {
        int w = b.getWidth();
        Bitmap mask = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(screen.getResources(), resId), w, w, true);
        // The plain mirror is read at the final image's coordinates, so the check expects the 3D
        // result at the source's own size.
        Bitmap plain = TwoMirrorEffect.apply(PhotoMirrorEffectScreen.sourceBitmap,
                TwoMirrorEffect.MirrorType.LEFT_MIRROR);
        for (int y = 0; y < w; y += 5) {
            for (int x = 0; x < w; x += 5) {
                int a = Color.alpha(mask.getPixel(x, y));
                if (a == 255) {
                    assertEquals(plain.getPixel(x, y), b.getPixel(x, y));
                } else if (a == 0) {
                    assertEquals(0, Color.alpha(b.getPixel(x, y)));
                }
            }
        }
    }

    @Test
    public void ratioPicksShapeTheFinalImage() {
        start(true);
        // Opens the ratio list, so the picks below choose shapes rather than templates.
        screen.findViewById(R.id.layout_ratio).performClick();
        // the largest rectangle of each ratio in the 320 x 358 view
        int[][] sizes = {{320, 320}, {320, 240}, {268, 358}, {320, 180}, {201, 358}};
        for (int i = 0; i < 5; i++) {
            pick(i);
            Bitmap b = mirror.getFinalBitmap();
            assertArrayEquals(sizes[i], new int[]{b.getWidth(), b.getHeight()});
        }
    }

    @Test
    public void frameLiesOverTheMirror() {
        start(true);
        // Opens the frame list; the first frame's colour must cover the left edge while the mirror
        // still shows inside it.
        screen.onClickFrames(null);
        pick(0);
        Bitmap b = mirror.getFinalBitmap();
        assertEquals(Color.parseColor("#d32f2f"), at(b, .02, .5));
        assertEquals(R_, at(b, .3, .3));
        // in 3D a second tap closes the frames too; the 3D button then lists its own templates
        start(false);
        View menu = screen.findViewById(R.id.mirrorEffectMenuLayout);
        // Two taps open and close the frames, hiding the menu; the third reopens it before 3D is
        // chosen.
        screen.onClickFrames(null);
        screen.onClickFrames(null);
        assertFalse(menu.isShown());
        screen.onClickFrames(null);
        screen.onClick3DMirrors(null);
        assertTrue(menu.isShown());
        assertEquals(MirrorTemplates.threeDTemplates.length,
                ((ViewGroup) screen.findViewById(R.id.textureLayout)).getChildCount());
    }

    @Test
    public void filterPicksApplyToTheUnfilteredPhoto() {
        start(true);
        screen.onClickFilters(null);
        // The filter strip is the first child of scrlView, with one item per name; each item's
        // second child is its label.
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrlView)).getChildAt(0);
        assertEquals(Filters.filterNames.length, row.getChildCount());
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView name = (TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(1);
            assertEquals(Filters.filterNames[i], name.getText().toString());
        }
        // The item is found by its index in filterTypes, so this relies on filterTypes and
        // filterNames sharing an order.
        row.getChildAt(Arrays.asList(Filters.filterTypes).indexOf(Filters.FilterType.MONO)).performClick();
        drain();
        // look()[0] samples the red top-left quarter after filtering.
        assertEquals(Color.rgb(76, 76, 76), look()[0]);
        row.getChildAt(Arrays.asList(Filters.filterTypes).indexOf(Filters.FilterType.SEPIA)).performClick();
        drain();
        assertEquals(Color.rgb(100, 88, 69), look()[0]);
        // Done must hide the filter panel.
        screen.onClickEffectDone(null);
        assertEquals(View.GONE, screen.findViewById(R.id.view_filter).getVisibility());
    }

    /**
     * Writes a solid square PNG to a temp file, whose path stands in for a result from the text or
     * sticker screens. PNG is lossless, so the quality of 100 has no effect.
     */
    private File png(int size, int color) throws Exception {
        File file = File.createTempFile("img", ".png");
        FileOutputStream out = new FileOutputStream(file);
        fill(size, size, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The final image's colour at a point of the view. */
    private int shown(int x, int y) {
        // The final image is centred in the view, so half the spare space is taken off each axis.
        // A 320x320 image in a 320x358 view is offset by 19 rows, so view row 100 reads image row
        // 81.
        Bitmap b = mirror.getFinalBitmap();
        return b.getPixel(x - (mirror.getWidth() - b.getWidth()) / 2,
                y - (mirror.getHeight() - b.getHeight()) / 2);
    }

    private Intent started(Class<?> type) {
        // Takes the next plain started activity and checks its class before its intent is used as
        // a result key.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void textResultIsAddedAsSticker() throws Exception {
        start(true);
        screen.onClickText(null);
        Intent text = started(TextArtLibActivity.class);
        // The text screen hands back the rendered text as an image path under "textimgurl".
        shadowOf(screen).receiveResult(text, Activity.RESULT_OK,
                new Intent().putExtra("textimgurl", png(30, Color.MAGENTA).getPath()));
        // placed centred across, a third of the way down
        int x = mirror.getWidth() / 2 - 15, y = mirror.getHeight() / 3 - 10;
        // x and y estimate the 30 px square's top-left; the two probes sit just inside opposite
        // corners.
        assertEquals(Color.MAGENTA, shown(x + 1, y + 1));
        assertEquals(Color.MAGENTA, shown(x + 28, y + 28));
    }

    private void touch(int action, float x, float y) {
        mirror.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void stickersAreAddedDraggedAndDeleted() throws Exception {
        // The sticker loader is a singleton, so it is set up here and destroyed in finally so that
        // later tests find it uninitialised.
        StickerImageLoader.getInstance().init(
                new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        try {
            start(true);
            screen.onClickStickers(null);
            Intent stickers = started(StickerCategoryActivity.class);
            // A 60 px cyan square and a 30 px magenta square are added in that order, so the
            // magenta one is drawn over the cyan one.
            ArrayList<String> paths = new ArrayList<>(Arrays.asList(png(60, Color.CYAN).getPath(),
                    png(30, Color.MAGENTA).getPath()));
            shadowOf(screen).receiveResult(stickers, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("StickerpathList", paths));
            // decoded in the background, added to the view on the main thread
            tasks.runAll();
            // After only the background run, nothing has been added; the sticker list fills when
            // the main thread runs.
            assertEquals(0, ReflectionHelpers.<List<?>>getField(mirror, "items").size());
            drain();
            int x = mirror.getWidth() / 2, y = mirror.getHeight() / 3;
            // Both squares are centred on (x, y). Column x - 25 lies inside the cyan square but
            // outside the magenta square's 15 px half-width.
            assertEquals(Color.CYAN, shown(x - 25, y));
            assertEquals(Color.MAGENTA, shown(x, y));
            // The drag starts on the magenta square, the topmost one, and moves only it by (50,
            // 80), uncovering cyan at the centre.
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_MOVE, x + 50, y + 80);
            touch(MotionEvent.ACTION_UP, x + 50, y + 80);
            assertEquals(Color.CYAN, shown(x, y));
            assertEquals(Color.MAGENTA, shown(x + 50, y + 80));
            // A tap without movement on a sticker opens the options dialog instead of moving it.
            touch(MotionEvent.ACTION_DOWN, x + 50, y + 80);
            touch(MotionEvent.ACTION_UP, x + 50, y + 80);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getString(R.string.choose_option), shadowOf(dialog).getTitle());
            // The first option removes the sticker, leaving the mirrored photo's blue at that
            // point.
            shadowOf(dialog).clickOnItem(0);
            assertEquals(B, shown(x + 50, y + 80));
        } finally {
            StickerImageLoader.getInstance().destroy();
        }
    }

    /**
     * A horizontal stroke across most of the view at the given row.
     */
    private void stroke(int y) {
        touch(MotionEvent.ACTION_DOWN, 20, y);
        touch(MotionEvent.ACTION_MOVE, 300, y);
        touch(MotionEvent.ACTION_UP, 300, y);
    }

    /**
     * The picker's first child is a row of choices; index selects one of them.
     */
    private void pickColour(int index) {
        RelativeLayout colours = screen.findViewById(R.id.colorRelative);
        ((ViewGroup) colours.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void drawingStrokesColoursSizesUndoRedo() {
        start(true);
        screen.onClickDraw(null);
        // Drawing mode opens the picker, and choice 6 draws magenta.
        pickColour(6);
        stroke(100);
        assertEquals(Color.MAGENTA, shown(150, 100));
        // The colour button reopens the picker for choice 7, cyan, and the brush is then widened
        // with the seek bar.
        screen.findViewById(R.id.imageViewColorbtn).performClick();
        pickColour(7);
        ((SeekBar) screen.findViewById(R.id.seekbar_brushsize)).setProgress(4);
        stroke(200);
        assertEquals(Color.MAGENTA, shown(150, 100));
        assertEquals(Color.CYAN, shown(150, 204));
        // The wider brush covers row 204 but not row 207, and the first magenta stroke stays
        // untouched.
        assertEquals(B, shown(150, 207));
        // Undo removes only the latest stroke, and redo brings it back.
        screen.findViewById(R.id.imageViewUndoClick).performClick();
        assertEquals(B, shown(150, 200));
        screen.findViewById(R.id.imageViewRedoClick).performClick();
        assertEquals(Color.CYAN, shown(150, 200));
        // one picker at a time, all of it on the 320 dp screen: Colour twice, or Colour then
        // Back, leaves none
        View colour = screen.findViewById(R.id.imageViewColorbtn);
        RelativeLayout colours = screen.findViewById(R.id.colorRelative);
        // This click opens the picker again, which relies on the earlier pick having closed it.
        colour.performClick();
        // Idling lets layout run, so the widths read below are measured.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) colours.getChildAt(0);
        // The row spans the whole decor view, and each choice has a width and ends within it.
        assertEquals(screen.getWindow().getDecorView().getWidth(), row.getWidth());
        for (int i = 0; i < row.getChildCount(); i++) {
            View part = row.getChildAt(i);
            assertTrue(part.getWidth() > 0 && part.getRight() <= row.getWidth());
        }
        colour.performClick();
        assertEquals(0, colours.getChildCount());
        // Done ends drawing: the bottom bar returns and the freehand top bar is gone.
        screen.findViewById(R.id.imageViewDoneClick).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layouttopBarFreeHand).getVisibility());
        // Back during drawing must also remove the picker.
        screen.onClickDraw(null);
        screen.onBackPressed();
        assertEquals(0, colours.getChildCount());
    }

    @Test
    public void saveWritesTheFinalImage() {
        start(true);
        // Save runs through the task queue, and drain finishes the write and the toast.
        screen.findViewById(R.id.imageview_photomirrorsave).performClick();
        drain();
        // Exactly one file, as wide as the final image; the toast must name its absolute path.
        File[] saved = StorageHelper.getSaveDirectory().listFiles();
        assertEquals(1, saved.length);
        Bitmap b = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(mirror.getFinalBitmap().getWidth(), b.getWidth());
        assertEquals(screen.getString(R.string.image_saved_at, saved[0].getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesMenuDrawingBarFilterPanelThenScreen() {
        start(true);
        View menu = screen.findViewById(R.id.mirrorEffectMenuLayout);
        assertTrue(menu.isShown());
        // The back icon hides the menu without leaving the screen.
        screen.findViewById(R.id.imageview_back).performClick();
        assertFalse(menu.isShown());
        // Back first closes the drawing bar, then the filter panel; only a back with nothing open
        // finishes the screen.
        screen.onClickDraw(null);
        screen.onBackPressed();
        assertFalse(screen.findViewById(R.id.layouttopBarFreeHand).isShown());
        assertTrue(screen.findViewById(R.id.layout_bottom).isShown());
        screen.onClickFilters(null);
        screen.onBackPressed();
        assertFalse(screen.findViewById(R.id.view_filter).isShown());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingPhotoEndsTheScreen() {
        // With no source photo, the screen shows unable_to_load_photo and finishes.
        PhotoMirrorEffectScreen.sourceBitmap = null;
        start(true);
        assertEquals(screen.getString(R.string.unable_to_load_photo), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
