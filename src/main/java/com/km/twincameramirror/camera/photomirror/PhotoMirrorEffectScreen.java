/*
 * Runs a photo mirror editor. A static source bitmap is scaled to the screen once the MirrorView
 * is laid out, then shown reflected in two-way or four-way layouts, optionally masked by a 3D
 * template, and can take filters, frames, aspect ratios, free-hand drawing, stickers and text
 * images. The toolbar click handlers set the is3DMode, ratioMode and frameMode flags and fill a
 * shared template strip; onTemplateSelected reads those flags to decide whether a tapped id is a
 * mirror, a ratio or a frame. Mirror changes go through TemplateApplyTask and filters through an
 * inline AsyncTask. Stickers and text come back from other screens through onActivityResult with
 * request codes 1 and 0, and back presses close open panels in order before recycling the source
 * bitmap.
 */
package com.km.twincameramirror.camera.photomirror;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.km.drawonphotolib.ColorPickerHelper;
import com.km.drawonphotolib.brushstyles.BitmapScaler;
import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.drawonphotolib.brushstyles.DrawingObjectListener;
import com.km.drawonphotolib.drawing.DrawingObject;
import com.km.drawonphotolib.drawing.FreehandDrawing;
import com.km.drawonphotolib.settings.BrushSettings;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;
import com.km.twincameramirror.R;
import com.km.twincameramirror.camera.BitmapLoader;
import com.km.twincameramirror.filters.FilterRenderer;
import com.km.twincameramirror.filters.Filters;
import com.km.twincameramirror.filters.HomeFeatureLayout;
import com.km.twincameramirror.util.SaveImageTask;
import com.km.twincameramirror.util.freecollage.common.FontUtils;
import com.km.twincameramirror.util.freecollage.common.MirrorSettings;
import com.km.twincameramirror.util.freecollage.common.OnTemplateSelectedListener;
import com.km.twincameramirror.util.freecollage.util.TextureListHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Screen to create mirror effects to photos
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class PhotoMirrorEffectScreen extends Activity implements
        DrawingObjectListener, MirrorView.OnTapListener,
        HomeFeatureLayout.OnItemLockedListener, OnTemplateSelectedListener {

    /**
     * The color picker currently shown or last shown. Each showColorPicker call replaces it with a
     * new helper, and onBackPressed dismisses or hides it.
     */
    public ColorPickerHelper colorPicker;
    /**
     * Photo being edited, shared statically and expected to be set before this screen starts.
     * initViews replaces it with the result of scaling it to fit the screen, filters always read
     * from it, and the final back press recycles it and sets it to null.
     */
    public static Bitmap sourceBitmap = null;
    private MirrorView mirrorView;
    private DrawingObject drawingObject;
    private BrushSettings brushSettings;

    private RelativeLayout parentLayout;
    private ImageView plainMirrorButton, threeDMirrorButton;
    private ImageView ratioButton;
    private ImageView textButton, frameButton, stickersButton, filterButton;
    private LinearLayout twoDLayout, threeDLayout, ratioLayout;
    private LinearLayout textureLayout;
    private RelativeLayout colorLayout;
    private SeekBar brushSizeSeekBar;
    /**
     * Mask decoded from the chosen 3D template in TemplateApplyTask.onPostExecute; it is null
     * whenever plain-mirror mode is applied.
     */
    private Bitmap maskBitmap;
    /**
     * Display size in pixels from getScreenSize, set in onCreate and read by showFilters for the
     * full-size filter renderer and the filter list.
     */
    private Point screenSize;
    private View topBar;
    private LinearLayout bottomLayout;
    private LinearLayout seekbarLayout;
    /**
     * These three flags decide how onTemplateSelected reads a tapped template id: ratioMode for
     * aspect ratios, frameMode for frames, and otherwise a mirror template whose meaning depends
     * on is3DMode. onClickRatio clears frameMode and onClickFrames clears ratioMode, so those two
     * are never both true.
     */
    private boolean ratioMode = false;
    private boolean frameMode = false;
    private boolean is3DMode;
    private View menuLayout, filterPanel;
    private ProgressDialog savingDialog;
    private String[] fontNameArray, fontPathArray;

    /**
     * Resource id of the last tapped template. TemplateApplyTask may rewrite it from a 3D
     * thumbnail id to that template's mask drawable, and onPostExecute decodes it as the mask in
     * 3D mode.
     */
    private int selectedResId;

    /**
     * Screen size with width and height matched to the current orientation; the source bitmap is
     * scaled to fit inside these.
     */
    private int screenWidth, screenHeight;
    private HashMap<String, String> fontMap;
    private ArrayList<String> fontNames;
    private int brushColor, brushSize, brushAlpha, brushStyle, brushType;
    private View colorPickerView;
    /**
     * Current reflection layout. After any plain-mirror template exactly one of these two is
     * non-null, starting with a left two-way mirror, and the 3D thumbnail branches reapply
     * whichever one is set.
     */
    TwoMirrorEffect.MirrorType twoMirrorType = TwoMirrorEffect.MirrorType.LEFT_MIRROR;
    FourMirrorEffect.MirrorType fourMirrorType = null;
    /**
     * Raw 3D thumbnail id last tapped in 3D mode, restored by onClick3DMirrors; 0 means none has
     * been chosen yet, which falls back to the first 3D mask.
     */
    private int savedMirrorResId;
    /**
     * Loop counter for StickerLoaderTask, kept as a field and advanced on the background thread.
     */
    int stickerIndex;
    /**
     * Sticker file paths returned by the sticker screen under request code 1.
     */
    ArrayList<String> stickerPaths;

    private HomeFeatureLayout filterList;
    private FilterRenderer filterRenderer, thumbnailRenderer;
    /**
     * Filter chosen in the list, read by applyFilterAsync on its background thread.
     */
    private Filters.FilterType selectedFilter;
    /**
     * 100 by 100 pixel preview of the source photo, used to render each filter's thumbnail.
     */
    private Bitmap thumbnailBitmap;

    /**
     * An AsyncTask which applies the selected mirror template and its mask
     */
    public class TemplateApplyTask extends AsyncTask<Bitmap, Void, Bitmap> {

        /**
         * The dialog is built in the constructor, so the task must be created with a context that
         * can show dialogs. It is shown before the work starts and dismissed once the mask is
         * applied.
         */
        private ProgressDialog progressDialog;

        public TemplateApplyTask(Context context) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {

            // All template logic is posted to the main thread because it changes the MirrorView.
            // It is queued before doInBackground returns, so it runs ahead of onPostExecute, which
            // depends on the selectedResId this block may rewrite.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Application logic for all the templates goes here
                    if (selectedResId == R.drawable.m1) {

                        mirrorView.setTwoMirrorType(TwoMirrorEffect.MirrorType.LEFT_MIRROR);
                        twoMirrorType = TwoMirrorEffect.MirrorType.LEFT_MIRROR;
                        fourMirrorType = null;

                    } else if (selectedResId == R.drawable.m2) {

                        mirrorView.setTwoMirrorType(TwoMirrorEffect.MirrorType.RIGHT_MIRROR);
                        twoMirrorType = TwoMirrorEffect.MirrorType.RIGHT_MIRROR;
                        fourMirrorType = null;

                    } else if (selectedResId == R.drawable.m3) {

                        mirrorView.setTwoMirrorType(TwoMirrorEffect.MirrorType.BOTTOM_MIRROR);
                        twoMirrorType = TwoMirrorEffect.MirrorType.BOTTOM_MIRROR;
                        fourMirrorType = null;

                    } else if (selectedResId == R.drawable.m4) {

                        mirrorView.setTwoMirrorType(TwoMirrorEffect.MirrorType.TOP_MIRROR);
                        twoMirrorType = TwoMirrorEffect.MirrorType.TOP_MIRROR;
                        fourMirrorType = null;

                    } else if (selectedResId == R.drawable.m5) {

                        mirrorView
                                .setFourMirrorType(FourMirrorEffect.MirrorType.FOUR_MIRROR_DEFAULT);
                        fourMirrorType = FourMirrorEffect.MirrorType.FOUR_MIRROR_DEFAULT;
                        twoMirrorType = null;

                    } else if (selectedResId == R.drawable.m8) {

                        mirrorView
                                .setFourMirrorType(FourMirrorEffect.MirrorType.FOUR_MIRROR_INVERTED);
                        fourMirrorType = FourMirrorEffect.MirrorType.FOUR_MIRROR_INVERTED;
                        twoMirrorType = null;

                    } else if (selectedResId == R.drawable.thumb_m1_normal) {
                        selectedResId = R.drawable.mirror_3d_1;
                        if (twoMirrorType != null) {

                            mirrorView.setTwoMirrorType(twoMirrorType);
                        } else {
                            mirrorView.setFourMirrorType(fourMirrorType);
                        }

                    } else if (selectedResId == R.drawable.thumb_m2_normal) {
                        selectedResId = R.drawable.mirror_3d_2;
                        if (twoMirrorType != null) {

                            mirrorView.setTwoMirrorType(twoMirrorType);
                        } else {
                            mirrorView.setFourMirrorType(fourMirrorType);
                        }

                    } else if (selectedResId == R.drawable.thumb_m3_normal) {
                        selectedResId = R.drawable.mirror_3d_3;
                        if (twoMirrorType != null) {

                            mirrorView.setTwoMirrorType(twoMirrorType);
                        } else {
                            mirrorView.setFourMirrorType(fourMirrorType);
                        }
                    } else if (selectedResId == R.drawable.thumb_m4_normal) {
                        selectedResId = R.drawable.mirror_3d_4;
                        if (twoMirrorType != null) {

                            mirrorView.setTwoMirrorType(twoMirrorType);
                        } else {
                            mirrorView.setFourMirrorType(fourMirrorType);
                        }
                    } else if (selectedResId == R.drawable.thumb_m5_normal) {
                        selectedResId = R.drawable.mirror_3d_5;
                        if (twoMirrorType != null) {

                            mirrorView.setTwoMirrorType(twoMirrorType);
                        } else {
                            mirrorView.setFourMirrorType(fourMirrorType);
                        }
                    } else if (selectedResId == R.drawable.thumb_m6_normal) {
                        selectedResId = R.drawable.mirror_3d_6;
                        if (twoMirrorType != null) {

                            mirrorView.setTwoMirrorType(twoMirrorType);
                        } else {
                            mirrorView.setFourMirrorType(fourMirrorType);
                        }
                    } else if (selectedResId == R.drawable.thumb_m7_normal) {
                        selectedResId = R.drawable.mirror_3d_7;
                        if (twoMirrorType != null) {
                            mirrorView.setTwoMirrorType(twoMirrorType);
                        } else {
                            mirrorView.setFourMirrorType(fourMirrorType);
                        }
                    } else if (selectedResId == R.drawable.thumb_m8_normal) {
                        selectedResId = R.drawable.mirror_3d_8;
                        if (twoMirrorType != null) {
                            mirrorView.setTwoMirrorType(twoMirrorType);
                        } else {
                            mirrorView.setFourMirrorType(fourMirrorType);
                        }
                    } else if (selectedResId == R.drawable.thumb_m9_normal) {
                        selectedResId = R.drawable.mirror_3d_9;
                        if (twoMirrorType != null) {

                            mirrorView.setTwoMirrorType(twoMirrorType);
                        } else {
                            mirrorView.setFourMirrorType(fourMirrorType);
                        }
                    } else if (selectedResId == R.drawable.thumb_m10_normal) {
                        selectedResId = R.drawable.mirror_3d_10;
                        if (twoMirrorType != null) {

                            mirrorView.setTwoMirrorType(twoMirrorType);
                        } else {
                            mirrorView.setFourMirrorType(fourMirrorType);
                        }
                    }

                }
            });

            // No bitmap is produced here; the mask is decoded on the main thread in onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // In 3D mode the mask comes from selectedResId, already remapped by the posted
            // runnable. Otherwise both texture and mask are cleared, so returning to plain mirrors
            // drops any 3D mask.
            if (is3DMode) {
                maskBitmap = BitmapFactory.decodeResource(
                        getResources(),
                        selectedResId);

                mirrorView.setMaskBitmap(maskBitmap);
            } else {
                maskBitmap = null;
                mirrorView.setTexture(null);
                mirrorView.setMaskBitmap(maskBitmap);
            }

            // Redraw only after both the mirror type and the mask are set, then close the dialog.
            mirrorView.invalidate();
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Decodes a drawable in the 16-bit RGB_565 format with dithering, which has no alpha channel.
     * With isDownSample the decoder may scale the image to the screen density; otherwise it keeps
     * the raw pixel size. Any exception is swallowed and null is returned.
     */
    private Bitmap loadBitmap(int resId, boolean isDownSample) {
        Bitmap result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (isDownSample) {
                options.inScaled = true;
            } else {
                options.inScaled = false;
            }
            result = BitmapFactory.decodeResource(getResources(), resId,
                    options);

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Raw display width and height in pixels as reported for the current orientation.
     */
    private Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * An AsyncTask which will decode and load bitmaps from provided path
     */

    class StickerLoaderTask extends AsyncTask<Void, Void, Void> {

        /**
         * The dialog is created in onPreExecute rather than in a constructor, so it exists only
         * once the task has been executed.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PhotoMirrorEffectScreen.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The loop counter is a field, so the posted runnables must not read it; each one
            // captures its own final bitmap instead. Paths that fail to decode are skipped.
            for (stickerIndex = 0; stickerIndex < stickerPaths.size(); stickerIndex++) {
                Log.e("PhotoMirror", "Path" + stickerPaths.get(stickerIndex));
                final Bitmap bm = BitmapLoader.getInstance()
                        .loadBitmap(stickerPaths.get(stickerIndex));

                if (bm != null) {
                    // The sticker is added on the UI thread, which draws the view; these run
                    // ahead of onPostExecute, which redraws it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each sticker is placed centred horizontally and a third of the way
                            // down. For a 1080 by 1500 view and a 300 by 300 bitmap, x is 540 -
                            // 150 = 390 and y is 500 - 100 = 400.
                            StickerImage drawableSticker = new StickerImage(bm,
                                    getResources());

                            mirrorView.addSticker(drawableSticker);
                            int[] stickerCoords = {
                                    (mirrorView.getWidth() / 2)
                                            - (bm.getWidth() / 2),
                                    (mirrorView.getHeight() / 3)
                                            - (bm.getHeight() / 3)};
                            mirrorView.loadImages(
                                    PhotoMirrorEffectScreen.this, true, stickerCoords);
                        }
                    });
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed only if it is showing. The final invalidate redraws after
            // the queued sticker additions.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            mirrorView.invalidate();
            super.onPostExecute(result);
        }

    }

    /**
     * In landscape, width takes the larger side and height the smaller; in portrait it is the
     * reverse. A 1080 by 1920 display therefore gives 1080 by 1920 in portrait and 1920 by 1080 in
     * landscape, whichever order the metrics report.
     */
    private void computeScreenDimensions(Resources resources) {

        DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
                .max(metrics.widthPixels, metrics.heightPixels) : Math.min(
                metrics.widthPixels, metrics.heightPixels);
        screenHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
                .min(metrics.widthPixels, metrics.heightPixels) : Math.max(
                metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Decodes a text image returned by the text screen and adds it as a sticker at the same
     * centred, one-third-down position used by StickerLoaderTask. Drawing and mirror modes are
     * turned off even when decoding fails and nothing is added.
     */
    private void addImageFromPath(String originalPath) {
        mirrorView.setFreHandDrawMode(false);
        mirrorView.setMirrorMode(false);

        Bitmap bm = BitmapFactory.decodeFile(originalPath);
        if (bm != null) {
            StickerImage drawableSticker = new StickerImage(bm,
                    getResources());
            mirrorView.addSticker(drawableSticker);
            int[] stickerCoords = {
                    (mirrorView.getWidth() / 2)
                            - (bm.getWidth() / 2),
                    (mirrorView.getHeight() / 3)
                            - (bm.getHeight() / 3)};
            mirrorView.loadImages(PhotoMirrorEffectScreen.this,
                    true, stickerCoords);
            mirrorView.invalidate();
        }
    }

    /**
     * Requires setContentView to have run, since every view here is looked up by id. It also fixes
     * the startup mode from MirrorSettings.isTwoDMirror and defers bitmap work until layout.
     */
    private void initViews() {

        parentLayout = findViewById(R.id.parent_drawing_screen);
        plainMirrorButton = findViewById(R.id.imagrView_PlainMirror);
        ratioButton = findViewById(R.id.imageView_Ratio);
        threeDMirrorButton = findViewById(R.id.imagrView_3DMirror);
        frameButton = findViewById(R.id.imagrView_Frame);
        textButton = findViewById(R.id.imagrView_Text);
        stickersButton = findViewById(R.id.imagrView_Stickers);
        filterButton = findViewById(R.id.imageView_Filter);
        twoDLayout = findViewById(R.id.layout_twodmirrors);
        threeDLayout = findViewById(R.id.layout_threedmirrors);
        ratioLayout = findViewById(R.id.layout_ratio);
        filterPanel = findViewById(R.id.view_filter);

        // This dialog is reused as the progress dialog while filters are applied.
        savingDialog = new ProgressDialog(PhotoMirrorEffectScreen.this);
        savingDialog.setMessage(getString(R.string.saving_image));
        savingDialog.setCancelable(false);

        computeScreenDimensions(getResources());
        menuLayout = findViewById(R.id.mirrorEffectMenuLayout);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        PreferenceUtil.saveBrushSetting(getBaseContext(),
                String.valueOf(80));

        mirrorView = findViewById(R.id.mirrorView);
        // Initialise the default free-hand brush, fully opaque
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the default brush is set up
                // only once, after the parent has been laid out.
                parentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                FreehandDrawing drawing = new FreehandDrawing();
                drawing.setColor(PreferenceUtil.getBrushColor(PhotoMirrorEffectScreen.this));
                drawing.setStrokeWidth(15.0f);
                drawing.setBrushSize(15.0f);
                drawing.setBrushStyle(BrushStyles.DEFAULT_STYLE);
                // Alpha is given as a 0 to 100 percentage scaled to 0 to 255, so 100 gives 255,
                // which is full opacity.
                drawing.setAlpha((int) ((100 / 100.0f) * 255));
                mirrorView.setDrawingObject(drawing);
                mirrorView.invalidate();
            }
        });

        mirrorView.setOnTapListener(PhotoMirrorEffectScreen.this);
        bottomLayout = findViewById(R.id.layout_bottom);
        topBar = findViewById(R.id.layouttopBarFreeHand);
        textureLayout = findViewById(R.id.textureLayout);
        mirrorView.setFreHandDrawMode(false);
        mirrorView.setMirrorMode(true);

        // Source scaling waits until mirrorView has been laid out. The listener removes itself, so
        // it runs once even though later layouts fire again.
        mirrorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Log.e("Inside", "View Tree Observer");
                        mirrorView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);

                        // The bitmap is scaled to fit inside the orientation-aware size from
                        // computeScreenDimensions, and the result replaces the shared static
                        // bitmap.
                        sourceBitmap = BitmapScaler.scale(sourceBitmap, screenWidth, screenHeight,
                                BitmapScaler.ScaleType.FIT);

                        // A null result means the photo could not be used, so the screen shows a
                        // message and closes. Otherwise the view starts with a left two-way
                        // mirror.
                        if (sourceBitmap != null) {

                            mirrorView.setSourceBitmap(sourceBitmap);

                            mirrorView.setTwoMirrorType(TwoMirrorEffect.MirrorType.LEFT_MIRROR);

                            // The template applier runs only when MirrorTemplates already holds a
                            // template bitmap; onDestroy recycles that bitmap and clears it.
                            if (MirrorTemplates.templateBitmap != null) {

                                TemplateApplier templateApplier = new TemplateApplier(
                                        mirrorView, PhotoMirrorEffectScreen.this,
                                        MirrorSide.LEFT, 204,
                                        BlendMode.NORMAL);
                                templateApplier.execute("");
                            }

                        } else {

                            Toast.makeText(
                                    PhotoMirrorEffectScreen.this,
                                    getString(R.string.unable_to_load_photo),
                                    Toast.LENGTH_SHORT).show();
                            PhotoMirrorEffectScreen.this.finish();
                        }

                    }
                });

        brushSizeSeekBar = findViewById(R.id.seekbar_brushsize);
        // The range is 0 to 50, with a floor of 10 applied in onProgressChanged. Sliding to 4
        // gives brush size 10, while 35 passes through unchanged.
        brushSizeSeekBar.setMax(50);
        brushSizeSeekBar.setProgress(10);

        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private int progressChanged;

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                progressChanged = progress < 10 ? 10 : progress;
                mirrorView.setBrushSize(progressChanged);

            }
        });
        // The startup mode comes from the shared MirrorSettings flag. In 2D mode the plain mirror
        // templates and ratios are shown and m1 is the current template. In 3D mode ratios are
        // hidden, the first 3D mask is applied at once and the view is locked to a square.
        if (MirrorSettings.isTwoDMirror) {
            is3DMode = false;
            TextureListHelper.loadTextures(PhotoMirrorEffectScreen.this, textureLayout,
                    PhotoMirrorEffectScreen.this, MirrorTemplates.twoDTemplates);
            twoDLayout.setVisibility(View.VISIBLE);
            ratioLayout.setVisibility(View.VISIBLE);
            selectedResId = R.drawable.m1;
        } else {
            is3DMode = true;
            TextureListHelper.loadTextures(PhotoMirrorEffectScreen.this, textureLayout,
                    PhotoMirrorEffectScreen.this, MirrorTemplates.threeDTemplates);
            threeDLayout.setVisibility(View.VISIBLE);
            ratioLayout.setVisibility(View.GONE);
            selectedResId = R.drawable.mirror_3d_1;
            new TemplateApplyTask(this).execute();
            mirrorView.setAspectRatio(1, 1);
        }

        loadFonts();

    }

    /**
     * Builds a sorted list of font names. Bundled names and paths from resources are put into the
     * map from FontUtils, so a bundled entry replaces one with the same name. Only names with a
     * non-empty path are kept.
     */
    private void loadFonts() {

        fontNames = new ArrayList<>();
        fontMap = FontUtils.getFontMap();

        // Get font names from R.array
        fontNameArray = getResources().getStringArray(R.array.font_names);

        fontPathArray = getResources().getStringArray(R.array.font_path);

        // Add the bundled fonts to the map
        for (int i = 0; i < fontNameArray.length; i++) {

            // The two resource arrays are read in parallel by index, so they must be in the same
            // order and the path array must have at least as many entries.
            fontMap.put(fontNameArray[i], fontPathArray[i]);
        }

        // Create a font list
        for (String key : fontMap.keySet()) {
            if (!TextUtils.isEmpty(fontMap.get(key))) {

                fontNames.add(key);
            }
        }

        // Sort in ascending order
        Collections.sort(fontNames);
    }

    /**
     * Hides the template menu and shows the filter panel. Both renderers are recreated on every
     * call: the full one is sized to the display from screenSize, and the thumbnail one is 100 by
     * 100.
     */
    private void showFilters() {

        menuLayout.setVisibility(View.GONE);
        filterPanel.setVisibility(View.VISIBLE);
        filterList = findViewById(R.id.scrlView);
        filterList.setOnItemLockedListener(PhotoMirrorEffectScreen.this);
        filterRenderer = new FilterRenderer(getApplicationContext(), 0, screenSize.x, screenSize.y);
        thumbnailRenderer = new FilterRenderer(getApplicationContext(), 0, 100, 100);
        applyFilterThumbnails();

    }

    /**
     * Fills the filter list. The source photo is centre-cropped to a 100 by 100 thumbnail that
     * thumbnailRenderer uses for each filter preview, and a transparent background bitmap is
     * passed alongside. The names come from Filters.filterNames and the types from
     * Filters.filterTypes, and onFilterSelected maps a list position back through filterTypes.
     */
    private void applyFilterThumbnails() {
        thumbnailRenderer.reset();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < Filters.filterNames.length; i++)
            names.add(Filters.filterNames[i]);
        thumbnailBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, 100, 100);
        thumbnailRenderer.setBitmap(thumbnailBitmap);
        Bitmap empty = loadBitmap(R.drawable.bg_transparent, false);
        filterList.setupFilters(getApplicationContext(), thumbnailRenderer, thumbnailBitmap, empty, names,
                screenSize, Filters.filterTypes);
    }

    /**
     * Renders selectedFilter over the full-size source off the main thread. The filter always
     * starts from the static sourceBitmap, which is never reassigned here, so picking a second
     * filter replaces the first rather than stacking on it.
     */
    private void applyFilterAsync() {

        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {

                savingDialog.show();
            }

            @Override
            protected Bitmap doInBackground(Void... params) {

                Bitmap filteredBitmap = null;
                if (sourceBitmap != null) {
                    filterRenderer.setBitmap(sourceBitmap);
                    filteredBitmap = filterRenderer
                            .applyFilter(selectedFilter);
                }

                return filteredBitmap;
            }

            protected void onPostExecute(Bitmap result) {
                savingDialog.dismiss();
                // A filtered bitmap becomes the view's new source and the mirror is rebuilt from
                // it. A null result, including a missing source, shows a message and closes the
                // screen.
                if (result != null) {
                    mirrorView.setSourceBitmap(result);
                    mirrorView.updateMirror();
                    System.gc();
                } else {

                    Toast.makeText(PhotoMirrorEffectScreen.this,
                            R.string.effect_return_no_result,
                            Toast.LENGTH_SHORT).show();
                    PhotoMirrorEffectScreen.this.finish();
                }
            }
        }.execute();

    }

    // Color Picker
    public void showColorPicker() {

        // Builds a new picker seeded with the saved brush color and the current brushSettings. A
        // picked color is saved to preferences rather than applied here, and both pick and cancel
        // make the host layout stop taking clicks.
        colorPicker = new ColorPickerHelper(
                PhotoMirrorEffectScreen.this,
                PreferenceUtil.getBrushColor(PhotoMirrorEffectScreen.this),
                true, new ColorPickerHelper.OnColorPickListener() {

            @Override
            public void onColorPicked(
                    ColorPickerHelper colorPickerHelper,
                    int color) {
                PreferenceUtil
                        .saveBrushColor(
                                PhotoMirrorEffectScreen.this,
                                color);
                colorLayout.setClickable(false);
            }

            @Override
            public void onCancel(
                    ColorPickerHelper colorPickerHelper) {
                colorLayout.setClickable(false);
            }
        }, PhotoMirrorEffectScreen.this,
                brushSettings);
        // This is a toggle. If the picker reports it is showing, it is dismissed; otherwise its
        // view is added to the colorRelative container, which stays clickable while the picker is
        // open.
        if (colorPicker.isShowing()) {
            colorLayout.removeView(mirrorView);
            colorPicker.dismiss();
        } else {
            colorPickerView = colorPicker
                    .getView();
            colorLayout = findViewById(R.id.colorRelative);
            colorLayout.setClickable(true);
            colorLayout.addView(colorPickerView);
            colorPicker.show();
        }
    }

    /**
     * Interprets a tapped strip item according to the current mode. In mirror mode the id goes to
     * TemplateApplyTask, and in 3D mode it is also saved so onClick3DMirrors can restore it. In 2D
     * ratio mode ratio1 to ratio5 map to 1:1, 4:3, 3:4, 16:9 and 9:16, and any other id only
     * redraws. In 3D ratio mode the view is kept square and a message is shown. In frame mode the
     * id is passed on as the frame.
     */
    @Override
    public void onTemplateSelected(int resId) {

        selectedResId = resId;
        if (!ratioMode && !frameMode) {
            if (is3DMode) {
                savedMirrorResId = selectedResId;
            }
            new TemplateApplyTask(this).execute();

        } else if (ratioMode && !is3DMode) {
            if (selectedResId == R.drawable.ratio1) {

                mirrorView.setAspectRatio(1, 1);
            } else if (selectedResId == R.drawable.ratio2) {
                mirrorView.setAspectRatio(4, 3);
            } else if (selectedResId == R.drawable.ratio3) {
                mirrorView.setAspectRatio(3, 4);
            } else if (selectedResId == R.drawable.ratio4) {
                mirrorView.setAspectRatio(16, 9);
            } else if (selectedResId == R.drawable.ratio5) {
                mirrorView.setAspectRatio(9, 16);
            }

            mirrorView.invalidate();
        } else if (ratioMode && is3DMode) {

            mirrorView.setAspectRatio(1, 1);
            Toast.makeText(PhotoMirrorEffectScreen.this,
                    R.string.ratio_not_applicable, Toast.LENGTH_SHORT).show();

        } else if (frameMode) {

            mirrorView.setFrame(selectedResId);
        }
    }

    /**
     * Receives brush changes from the drawing library. The object becomes the view's brush, and
     * its color, alpha, size, style and type are copied into a new BrushSettings, which the next
     * showColorPicker call passes on. A null object only makes the color layout unclickable.
     */
    @Override
    public void onDrawingObjectChanged(Object drawingObject) {

        if (drawingObject != null) {
            mirrorView.setDrawingObject(drawingObject);

            this.drawingObject = (DrawingObject) drawingObject;
            brushColor = this.drawingObject.getColor();
            brushAlpha = this.drawingObject.getAlpha();
            brushSize = (int) this.drawingObject.getSize();
            brushStyle = this.drawingObject.getStyle();
            brushType = this.drawingObject.getType();
            brushSettings = new BrushSettings();
            brushSettings
                    .setColor(brushColor);
            brushSettings
                    .setAlpha(brushAlpha);
            brushSettings.setSize(brushSize);
            brushSettings.setStyle(brushStyle);
            brushSettings.setType(brushType);
        }
        colorLayout.setClickable(false);
    }

    /**
     * Called through MirrorView's tap listener with the tapped item. Stickers and layer items get
     * a dialog built from the same option array, whose first option removes the item from the
     * view. Other choices and other item types do nothing, and a null item shows no dialog.
     */
    @Override
    public void showItemOptions(final Object item,
                                TouchTracker.TouchPoint point) {
        if (item != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.choose_option);
            if (item instanceof StickerImage) {
                builder.setItems(
                        getResources().getStringArray(R.array.Options1),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                switch (which) {
                                    case 0:
                                        mirrorView.removeItem(item);
                                        if (item instanceof ImageItem) {
                                            mirrorView.invalidate();
                                        }
                                        break;
                                }
                            }
                        }

                );
            } else if (item instanceof LayerItem) {
                builder.setItems(
                        getResources().getStringArray(R.array.Options1),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                switch (which) {
                                    case 0:
                                        mirrorView.removeItem(item);
                                        if (item instanceof LayerItem) {
                                            mirrorView.invalidate();
                                        }
                                        break;
                                }
                            }
                        }

                );
            }
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Resets to the default plain reflection: the mask is removed and a left two-way mirror is
     * set. twoMirrorType and the mode flags are left unchanged.
     */
    public void applyDefaultReflection(View view) {

        mirrorView.setMaskBitmap(null);
        mirrorView.setTwoMirrorType(TwoMirrorEffect.MirrorType.LEFT_MIRROR);
    }

    /**
     * The position indexes Filters.filterTypes, the same array that was given to the filter list.
     */
    @Override
    public void onFilterSelected(int position) {

        selectedFilter = Filters.filterTypes[position];
        applyFilterAsync();
    }

    /**
     * Request code 0 is the text screen started by onClickText, which returns one image path under
     * "textimgurl". Code 1 is the sticker screen started by onClickStickers, which returns a path
     * list under "StickerpathList". A cancelled result, a missing intent or a missing extra is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        String imagePath = data
                                .getStringExtra("textimgurl");
                        if (imagePath != null) {
                            addImageFromPath(imagePath);
                        }
                    }
                    break;
                case 1:
                    // Load stickers from list of paths
                    stickerPaths = data
                            .getStringArrayListExtra("StickerpathList");

                    if (stickerPaths != null) {
                        new StickerLoaderTask().execute();
                    }
                    break;
            }
        }
    }

    /**
     * Each press closes one layer in order: template menu, drawing top bar, then filter panel.
     * Only when none is shown does it recycle the shared source bitmap, show an ad if one is
     * available and leave. The color picker check runs independently first, so a single press can
     * close the picker and a panel together.
     */
    @Override
    public void onBackPressed() {
        if (colorPicker != null && colorPicker.isShowing()) {
            colorLayout.setClickable(false);
            colorLayout.removeView(mirrorView);
            colorPicker.dismiss();
        } else if (colorPicker != null) {
            colorPicker.hide();
        }
        if (menuLayout.isShown()) {
            menuLayout.setVisibility(View.GONE);
            plainMirrorButton
                    .setImageResource(R.drawable.btn_plainmirrors_normal);
            threeDMirrorButton
                    .setImageResource(R.drawable.btn_threedmioors_normal);
            findViewById(R.id.imageview_photomirrorsave).setVisibility(
                    View.VISIBLE);

        } else if (topBar.isShown()) {
            topBar.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            mirrorView.setFreHandDrawMode(false);
        } else if (filterPanel.isShown()) {
            filterPanel.setVisibility(View.GONE);
        } else {

            // Recycling here means the static bitmap has to be set afresh before this screen is
            // opened again. The null and recycled checks keep a second recycle from happening.
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }

            if (AdManager.isAdAvailable(getApplication())) {
                AdManager.showAd();
            }

            super.onBackPressed();
        }
    }

    /**
     * Shared click handler for toolbar buttons; ids not listed are ignored. Brush size, color,
     * undo and redo all switch the view into free-hand drawing first. Done restores the bottom
     * bar, hides the slider and leaves drawing mode.
     */
    public void onClick(View v) {
        // Handle onClick event for various buttons on toolbar
        switch (v.getId()) {
            case R.id.imageview_back:
                onBackPressed();
                break;
            case R.id.imageview_photomirrorsave:

                // Save the final image
                Bitmap bitmapForSaving = mirrorView.getFinalBitmap();
                // The final composed bitmap from the view is handed to SaveImageTask, which starts
                // on execute.
                SaveImageTask saver = new SaveImageTask(this,
                        bitmapForSaving);
                saver.execute();
                break;
            case R.id.imageViewBrushSize:
                mirrorView.setFreHandDrawMode(true);
                // Toggles the slider between visible and invisible; INVISIBLE keeps its space in
                // the layout, unlike GONE.
                if (seekbarLayout.isShown()) {
                    seekbarLayout.setVisibility(LinearLayout.INVISIBLE);
                } else
                    seekbarLayout.setVisibility(LinearLayout.VISIBLE);
                break;
            case R.id.imageViewColorbtn:
                mirrorView.setFreHandDrawMode(true);
                seekbarLayout.setVisibility(LinearLayout.INVISIBLE);
                showColorPicker();
                break;
            case R.id.imageViewUndoClick:
                // undo drawing
                mirrorView.setFreHandDrawMode(true);
                mirrorView.undo();
                seekbarLayout.setVisibility(LinearLayout.INVISIBLE);
                break;
            case R.id.imageViewRedoClick:
                // redo drawing
                mirrorView.setFreHandDrawMode(true);
                mirrorView.redo();
                seekbarLayout.setVisibility(LinearLayout.INVISIBLE);
                break;

            case R.id.imageViewDoneClick:
                bottomLayout.setVisibility(LinearLayout.VISIBLE);
                mirrorView.setFreHandDrawMode(false);
                seekbarLayout.setVisibility(LinearLayout.GONE);
                if (topBar.isShown()) {
                    topBar.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Switches the toolbar to 3D mirrors, resetting every other button and leaving drawing mode.
     * The branch below decides whether this tap closes the 3D menu or enters 3D mode.
     */
    public void onClick3DMirrors(View view) {

        filterPanel.setVisibility(View.GONE);
        textButton.setImageResource(R.drawable.btn_text_3d_normal);

        plainMirrorButton.setImageResource(R.drawable.btn_plainmirrors_normal);

        stickersButton.setImageResource(R.drawable.btn_stickers_normal);
        ratioButton.setImageResource(R.drawable.btn_ratio_normal);
        filterButton.setImageResource(R.drawable.btn_effects_normal_mirror);
        frameButton.setImageResource(R.drawable.btn_frames_normal);
        findViewById(R.id.imageview_photomirrorsave).setVisibility(View.VISIBLE);
        mirrorView.setFreHandDrawMode(false);
        mirrorView.setMirrorMode(true);
        // The menu closes only when it is open in plain 3D mode. Tapping this button while the
        // ratio or frame menu is open switches to the 3D strip instead, reapplies the saved or
        // first 3D template and locks the view to a square.
        if (menuLayout.isShown() && is3DMode && !ratioMode && !frameMode) {
            menuLayout.setVisibility(View.GONE);
            threeDMirrorButton
                    .setImageResource(R.drawable.btn_threedmioors_normal);
            is3DMode = false;
            ratioMode = false;
            frameMode = false;
        } else {

            threeDMirrorButton
                    .setImageResource(R.drawable.btn_threedmioors_selected);
            is3DMode = true;
            ratioMode = false;
            frameMode = false;
            menuLayout.setVisibility(View.GONE);
            textureLayout = findViewById(R.id.textureLayout);
            menuLayout.setVisibility(View.VISIBLE);

            TextureListHelper.loadTextures(PhotoMirrorEffectScreen.this,
                    textureLayout, PhotoMirrorEffectScreen.this,
                    MirrorTemplates.threeDTemplates);
            // savedMirrorResId holds a thumbnail id, which TemplateApplyTask remaps to its mask.
            // mirror_3d_1 is already a mask id and passes through that task unchanged.
            if (savedMirrorResId == 0) {
                selectedResId = R.drawable.mirror_3d_1;
            } else {
                selectedResId = savedMirrorResId;
            }
            new TemplateApplyTask(this).execute();
            mirrorView.setAspectRatio(1, 1);
        }

    }

    /**
     * Enters free-hand drawing. All toolbar buttons are reset, menus are hidden, the bottom bar is
     * swapped for the animated drawing top bar and the color picker opens at once.
     */
    public void onClickDraw(View view) {

        filterPanel.setVisibility(View.GONE);
        threeDMirrorButton.setImageResource(R.drawable.btn_threedmioors_normal);
        plainMirrorButton.setImageResource(R.drawable.btn_plainmirrors_normal);
        textButton.setImageResource(R.drawable.btn_text_3d_normal);
        stickersButton.setImageResource(R.drawable.btn_stickers_normal);
        ratioButton.setImageResource(R.drawable.btn_ratio_normal);
        filterButton.setImageResource(R.drawable.btn_effects_normal_mirror);
        frameButton.setImageResource(R.drawable.btn_frames_normal);
        menuLayout.setVisibility(View.GONE);

        mirrorView.setFreHandDrawMode(true);
        mirrorView.setMirrorMode(false);
        bottomLayout.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        topBar.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.bottom_to_up_anim));
        showColorPicker();
    }

    /**
     * Closes the filter panel; the filter already applied to the view stays.
     */
    public void onClickEffectDone(View view) {

        filterButton.setImageResource(R.drawable.btn_effects_normal_mirror);
        filterPanel.setVisibility(View.GONE);
    }

    /**
     * Marks the filter button selected and opens the filter panel; the mirror mode flags are left
     * as they are.
     */
    public void onClickFilters(View view) {

        textButton.setImageResource(R.drawable.btn_text_3d_normal);

        plainMirrorButton.setImageResource(R.drawable.btn_plainmirrors_normal);
        stickersButton.setImageResource(R.drawable.btn_stickers_normal);
        ratioButton.setImageResource(R.drawable.btn_ratio_normal);
        frameButton.setImageResource(R.drawable.btn_frames_normal);
        threeDMirrorButton.setImageResource(R.drawable.btn_threedmioors_normal);
        menuLayout.setVisibility(View.GONE);
        filterButton.setImageResource(R.drawable.btn_effects_selected_mirror);

        showFilters();
    }

    /**
     * Frame toggle. A second tap while frames are open closes the menu; otherwise the frame strip
     * is loaded and frameMode is set so that taps become frames. is3DMode is not changed.
     */
    public void onClickFrames(View view) {
        filterPanel.setVisibility(View.GONE);
        textButton.setImageResource(R.drawable.btn_text_3d_normal);

        plainMirrorButton.setImageResource(R.drawable.btn_plainmirrors_normal);
        stickersButton.setImageResource(R.drawable.btn_stickers_normal);
        ratioButton.setImageResource(R.drawable.btn_ratio_normal);
        filterButton.setImageResource(R.drawable.btn_effects_normal_mirror);
        threeDMirrorButton.setImageResource(R.drawable.btn_threedmioors_normal);
        findViewById(R.id.imageview_photomirrorsave).setVisibility(View.VISIBLE);
        mirrorView.setFreHandDrawMode(false);
        mirrorView.setMirrorMode(true);
        if (menuLayout.isShown() && !ratioMode && frameMode) {
            menuLayout.setVisibility(View.GONE);
            frameButton.setImageResource(R.drawable.btn_frames_normal);
            ratioMode = false;
            frameMode = false;
        } else {
            frameButton.setImageResource(R.drawable.btn_frames_selected);

            frameMode = true;
            ratioMode = false;
            menuLayout.setVisibility(View.GONE);
            textureLayout = findViewById(R.id.textureLayout);

            menuLayout.setVisibility(View.VISIBLE);

            TextureListHelper.loadTextures(PhotoMirrorEffectScreen.this,
                    textureLayout, PhotoMirrorEffectScreen.this,
                    MirrorTemplates.frameTemplates);
        }
    }

    /**
     * Plain-mirror toggle. Entering reloads the 2D strip and reruns TemplateApplyTask with the
     * current selectedResId. With is3DMode now false, the task clears any mask. If that id is a 3D
     * mask, it matches no branch, so the current two-way or four-way reflection stays.
     */
    public void onClickMirrors(View view) {

        textButton.setImageResource(R.drawable.btn_text_3d_normal);

        threeDMirrorButton.setImageResource(R.drawable.btn_threedmioors_normal);
        stickersButton.setImageResource(R.drawable.btn_stickers_normal);

        ratioButton.setImageResource(R.drawable.btn_ratio_normal);
        filterButton.setImageResource(R.drawable.btn_effects_normal_mirror);

        filterPanel.setVisibility(View.GONE);
        frameButton.setImageResource(R.drawable.btn_frames_normal);
        mirrorView.setFreHandDrawMode(false);
        mirrorView.setMirrorMode(true);
        if (menuLayout.isShown() && !is3DMode && !ratioMode && !frameMode) {
            menuLayout.setVisibility(View.GONE);
            plainMirrorButton
                    .setImageResource(R.drawable.btn_plainmirrors_normal);

            is3DMode = false;
            ratioMode = false;
            frameMode = false;
        } else {

            plainMirrorButton
                    .setImageResource(R.drawable.btn_plainmirrors_selected);
            is3DMode = false;
            ratioMode = false;
            frameMode = false;
            menuLayout.setVisibility(View.GONE);
            textureLayout = findViewById(R.id.textureLayout);

            menuLayout.setVisibility(View.VISIBLE);

            TextureListHelper.loadTextures(PhotoMirrorEffectScreen.this,
                    textureLayout, PhotoMirrorEffectScreen.this,
                    MirrorTemplates.twoDTemplates);
            new TemplateApplyTask(this).execute();

        }

    }

    /**
     * Ratio toggle. It leaves is3DMode as it is, which is how onTemplateSelected knows to refuse
     * ratios in 3D mode.
     */
    public void onClickRatio(View view) {
        mirrorView.setFreHandDrawMode(false);
        mirrorView.setMirrorMode(true);
        filterPanel.setVisibility(View.GONE);
        textButton.setImageResource(R.drawable.btn_text_3d_normal);
        threeDMirrorButton.setImageResource(R.drawable.btn_threedmioors_normal);
        stickersButton.setImageResource(R.drawable.btn_stickers_normal);
        plainMirrorButton.setImageResource(R.drawable.btn_plainmirrors_normal);
        frameButton.setImageResource(R.drawable.btn_frames_normal);
        filterButton.setImageResource(R.drawable.btn_effects_normal_mirror);

        // The menu closes only if it is already open in ratio mode; from any other open menu this
        // tap loads the ratio strip instead.
        if (menuLayout.isShown() && ratioMode) {
            menuLayout.setVisibility(View.GONE);
            ratioButton.setImageResource(R.drawable.btn_ratio_normal);

            ratioMode = false;
            frameMode = false;
        } else {

            ratioButton.setImageResource(R.drawable.btn_ratio_selected);

            ratioMode = true;
            frameMode = false;
            menuLayout.setVisibility(View.GONE);
            textureLayout = findViewById(R.id.textureLayout);

            menuLayout.setVisibility(View.VISIBLE);

            TextureListHelper.loadTextures(PhotoMirrorEffectScreen.this,
                    textureLayout, PhotoMirrorEffectScreen.this,
                    MirrorTemplates.ratioTemplates);
        }

    }

    /**
     * Opens the sticker picker with this screen's back, done and top bar drawables. Results come
     * back under request code 1 and are loaded by StickerLoaderTask.
     */
    public void onClickStickers(View view) {

        filterPanel.setVisibility(View.GONE);
        threeDMirrorButton.setImageResource(R.drawable.btn_threedmioors_normal);
        plainMirrorButton.setImageResource(R.drawable.btn_plainmirrors_normal);
        textButton.setImageResource(R.drawable.btn_text_3d_normal);
        stickersButton.setImageResource(R.drawable.btn_stickers_selected);
        ratioButton.setImageResource(R.drawable.btn_ratio_normal);
        frameButton.setImageResource(R.drawable.btn_frames_normal);
        filterButton.setImageResource(R.drawable.btn_effects_normal_mirror);

        menuLayout.setVisibility(View.GONE);
        mirrorView.setFreHandDrawMode(false);
        mirrorView.setMirrorMode(false);

        // Start sticker collection screen with custom drawables
        Intent stickerCollectionIntent = new Intent(this,
                StickerCategoryActivity.class);
        // Replace back button drawable
        stickerCollectionIntent.putExtra("back_button",
                R.drawable.selector_back);
        stickerCollectionIntent.putExtra("done_button",
                R.drawable.selector_done_mirror);
        stickerCollectionIntent.putExtra("top_bar",
                R.drawable.bg_searchbar);
        startActivityForResult(stickerCollectionIntent, 1);

    }

    /**
     * Opens the text art screen with the font bar disabled and this screen's drawables for its
     * buttons, tabs, sliders and input field. The rendered text returns as an image path under
     * request code 0.
     */
    public void onClickText(View view) {

        mirrorView.setFreHandDrawMode(false);
        mirrorView.setMirrorMode(false);

        filterPanel.setVisibility(View.GONE);
        threeDMirrorButton.setImageResource(R.drawable.btn_threedmioors_normal);
        plainMirrorButton.setImageResource(R.drawable.btn_plainmirrors_normal);
        textButton.setImageResource(R.drawable.btn_text_3d_selected);
        stickersButton.setImageResource(R.drawable.btn_stickers_normal);
        ratioButton.setImageResource(R.drawable.btn_ratio_normal);
        filterButton.setImageResource(R.drawable.btn_effects_normal_mirror);
        frameButton.setImageResource(R.drawable.btn_frames_normal);

        menuLayout.setVisibility(View.GONE);
        Intent textArtIntent = new Intent(PhotoMirrorEffectScreen.this,
                TextArtLibActivity.class);

        textArtIntent.putExtra(TextArtExtras.EXTRA_FONT_BAR, false);

        // Customize back & done buttons
        textArtIntent
                .putExtra(TextArtExtras.EXTRA_BACK_BUTTON, R.drawable.selector_back);
        textArtIntent.putExtra(TextArtExtras.EXTRA_DONE_BUTTON,
                R.drawable.selector_done_mirror);

        // Customize tab image
        textArtIntent.putExtra(TextArtExtras.EXTRA_TAB_NORMAL,
                R.drawable.btn_tab_selected);
        textArtIntent.putExtra(TextArtExtras.EXTRA_TAB_SELECTED,
                R.drawable.btn_tab_selected);

        // Seek bar thumb and background
        textArtIntent
                .putExtra(TextArtExtras.EXTRA_SEEKBAR_THUMB,
                        R.drawable.thumb_txtart);
        textArtIntent.putExtra(TextArtExtras.EXTRA_SEEKBAR_BACKGROUND,
                R.drawable.bg_seekbar1);

        // Text size seeker background
        textArtIntent.putExtra(TextArtExtras.EXTRA_FONT_SIZE_BACKGROUND,
                R.drawable.bg_fontsize_txtart);
        // Text input field customisation
        textArtIntent.putExtra(TextArtExtras.EXTRA_INPUT_FIELD,
                R.drawable.inputtextfield);
        textArtIntent.putExtra(TextArtExtras.EXTRA_TICK_ICON,
                R.drawable.ic_tickmark);

        startActivityForResult(textArtIntent, 0);

    }

    /**
     * The layout must be set before initViews looks up views. screenSize is set here before
     * initViews and is later needed by showFilters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editeffect_screen);

        screenSize = getScreenSize(this);
        initViews();

        // Show an ad when the ad client allows it
        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }

    }

    /**
     * Recycles the shared template bitmap and clears it, so a later screen's initViews check skips
     * TemplateApplier instead of receiving a recycled bitmap.
     */
    @Override
    protected void onDestroy() {
        /* trash old bitmap */

        if (MirrorTemplates.templateBitmap != null) {
            MirrorTemplates.templateBitmap.recycle();
            MirrorTemplates.templateBitmap = null;
        }

        super.onDestroy();
    }
}
