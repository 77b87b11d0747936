/*
 * Shows a live camera preview through a GPUImageView with a selectable filter and mirror effect,
 * and saves the filtered frame as a JPEG. onCreate binds the views, the filter bar, the arrow and
 * swipe controls and the timer button, then applies a starting filter. onResume opens the camera
 * when the camera permission is held, and onPause releases it. A shot starts in onTakePhotoClick,
 * either at once or after a countdown. capturePhoto then grabs the frame on the UI thread, writes
 * it in the background and reopens the camera when done. The capturing flag blocks filter changes
 * and new shots while a shot is pending, and the resumed flag stops the camera from being opened
 * while the screen is paused.
 */
package com.km.selfiescamera.selfiemirror;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdController;
import com.km.gpuimage.GPUImageView;
import com.km.gpuimage.ImageFilter;
import com.km.selfiescamera.StorageHelper;
import com.km.selfiescamera.SwipeTouchListener;
import com.km.selfiescamera.selfiefilters.filters.FilterCallback;
import com.km.selfiescamera.selfiefilters.ui.FilterManager;
import com.km.twincameramirror.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MirrorSelfieActivity extends Activity {

    private GPUImageView gpuImageView;
    private Camera camera;
    ImageView mirrorsImage;
    RelativeLayout mirrorsLayout;
    RelativeLayout mainLayout;
    ImageView switchCameraButton;
    private Animation bottomUpAnimation;
    private Animation topToBottomAnimation;
    /**
     * Seconds to wait before a shot. The timer button cycles it through 0, 3, 5, 10 and back to 0;
     * 0 means the shot is taken at once.
     */
    private int timerDelay;
    private ImageView timerButton;
    /**
     * Drives the temporary filter-name label. showFilterLabel cancels it before creating a new
     * one, so only the latest label's timer can hide the text.
     */
    private CountDownTimer countDownTimer;
    // The shutter countdown; null when none is pending.
    private CountDownTimer captureTimer;
    private TextView timerNotification;
    private TextView timerText;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * Set in onTakePhotoClick before a shot or countdown starts, set again in onPreExecute, and
     * cleared in onPostExecute. While it is true, taps on take-photo, the arrow buttons and swipes
     * are ignored.
     */
    private boolean capturing;
    // The camera is held only between onResume and onPause.
    private boolean resumed;
    /**
     * Static, so it is shared by every instance of this screen. onCreate resets it to 0, and
     * switchCamera steps it through the device's camera ids.
     */
    public static int currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public MirrorSelfieActivity() {
        this.timerDelay = 0;
        this.capturing = false;
    }

    /**
     * Both the surface and each candidate are compared as height divided by width. The first pass
     * keeps only sizes within 0.1 of the surface ratio and picks the one whose height is nearest
     * the surface height. Example: for a 720x1280 surface the ratio is 1.778, so a 1280x720 size
     * (0.5625) is skipped. If every size is skipped, the second pass ignores the ratio; between
     * 1920x1080 and 1280x720 it picks 1920x1080, since 1080 is 200 from 1280 and 720 is 560 away.
     */
    private Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes, int surfaceWidth, int surfaceHeight) {
        double aspectTolerance = 0.1;
        double requestedAspectRatio = (double)surfaceHeight / (double)surfaceWidth;

        Camera.Size bestSize = null;
        // A null list gives a null result, with no size chosen.
        if (sizes == null) return bestSize;

        double minDiff = Double.MAX_VALUE;
// Для начала попытаться найти наиболее подходящий размер предварительного просмотра
        for (Camera.Size size : sizes) {
            double aspectRatio = (double)size.height / (double)size.width;
            if (Math.abs(aspectRatio - requestedAspectRatio) > aspectTolerance) continue;

            // The comparison is strict, so when two sizes are equally close the one listed first
            // is kept.
            if (Math.abs(size.height - surfaceHeight) < minDiff) {
                bestSize = size;
                minDiff = Math.abs(size.height - surfaceHeight);
            }
        }
// Если по каким-либо причинам не может быть найдено соответствие, проигнорировать отношение
// требования
        if (bestSize == null) {
            // The distance is reset so the fallback pass scores every size from scratch rather
            // than against the failed first pass.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - surfaceHeight) < minDiff) {
                    bestSize = size;
                    minDiff = Math.abs(size.height - surfaceHeight);
                }
            }
        }

        return bestSize;
    }

    private void startTimerCountdown(final int secs) {
        timerText.setVisibility(View.VISIBLE);
        // The extra 1000 ms makes the timer run secs + 1 seconds, ticking once a second; for secs
        // = 3 it lasts 4000 ms. It is kept apart from countDownTimer, so a label change does not
        // cancel it; onPause stops it and onResume starts it again.
        captureTimer = new CountDownTimer(secs * 1000 + 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows the remaining time in whole seconds, using integer division of the
                // milliseconds left.
                timerText.setText(millisUntilFinished / 1000 + "s");
            }
            public void onFinish() {
                // The field is cleared before the shot so that onResume, which restarts any
                // non-null captureTimer, never repeats a countdown that has already fired.
                captureTimer = null;
                timerText.setVisibility(View.INVISIBLE);
                timerText.setText("0s");
                // A failure in capturePhoto is only logged here, so it does not escape the timer
                // callback on the UI thread.
                try {
                    capturePhoto();
                } catch (Exception e) {
                    Log.e("MirrorSelfie", e.toString());
                }
            }
        }.start();
    }

    /**
     * Shows the label and the highlighted arrow images for secs + 1 seconds, then restores the
     * normal arrow images and hides the text. With secs = 1, as every caller here passes, this
     * lasts 2000 ms. Each tick writes the same label again.
     */
    private void showFilterLabel(final int secs, final String label){
        // Cancelling the previous timer stops its onFinish from hiding a newer label early when
        // filters are changed quickly.
        if (this.countDownTimer != null) this.countDownTimer.cancel();
        timerText.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        this.countDownTimer = new CountDownTimer(secs * 1000 + 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                prevButton.setImageResource(R.drawable.btn_back_selected);
                nextButton.setImageResource(R.drawable.btn_next_selected);
                timerText.setText(label);
            }
            public void onFinish() {
                timerText.setVisibility(View.INVISIBLE);
                prevButton.setImageResource(R.drawable.btn_back_normal);
                nextButton.setImageResource(R.drawable.btn_next_normal);
                timerText.setText("0s");

            }
        };
        this.countDownTimer.start();

    }

    /**
     * Sets the shared index to 3 and then steps forward once through FilterManager.nextFilter. The
     * filter applied is whatever nextFilter returns from that position.
     */
    private void setInitialFilter() {
        FilterManager.currentIndex = 3;
        ImageFilter filter = FilterManager.nextFilter(MirrorSelfieActivity.this);
        gpuImageView.setFilter(filter);
        final String label = FilterManager.getCurrentFilterName();
        showFilterLabel(1, label);
    }

    /**
     * Next is reached by the next arrow or a left swipe, and previous by the prev arrow or a right
     * swipe. Each applies the filter to the preview and shows its name for two seconds. All four
     * controls do nothing while a shot is pending.
     */
    private void bindFilterButtons() {
        prevButton = findViewById(R.id.imageview_prev);
        nextButton = findViewById(R.id.imageview_next);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (capturing) return;
                ImageFilter filter = FilterManager.previousFilter(MirrorSelfieActivity.this);
                gpuImageView.setFilter(filter);
                String label = FilterManager.getCurrentFilterName();
                showFilterLabel(1, label);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (capturing) return;
                ImageFilter filter = FilterManager.nextFilter(MirrorSelfieActivity.this);
                gpuImageView.setFilter(filter);
                String label = FilterManager.getCurrentFilterName();
                showFilterLabel(1, label);
            }
        });

        // The swipe listener sits on the preview view itself, so swipes anywhere on the preview
        // change the filter.
        gpuImageView.setOnTouchListener(new SwipeTouchListener(MirrorSelfieActivity.this) {
            ImageFilter filter;
            @Override
            public void onSwipeLeft() {
                if (capturing) return;
                filter = FilterManager.nextFilter(MirrorSelfieActivity.this);
                gpuImageView.setFilter(filter);
                String label = FilterManager.getCurrentFilterName();
                showFilterLabel(1, label);
            }
            @Override
            public void onSwipeRight() {
                if (capturing) return;
                filter = FilterManager.previousFilter(MirrorSelfieActivity.this);
                gpuImageView.setFilter(filter);
                String label = FilterManager.getCurrentFilterName();
                showFilterLabel(1, label);
            }
        });
    }

    /**
     * Each tap moves timerDelay to the next step and shows it in the notification text, which is
     * hidden when the delay is 0. Any value outside the cycle falls to the default branch and
     * resets to 0.
     */
    private void bindTimerButton() {
        timerButton = findViewById(R.id.imgTimer);
        timerNotification = findViewById(R.id.tvTimerNotification);
        timerText = findViewById(R.id.layout_textview_timer);

        timerNotification.setVisibility(View.INVISIBLE);

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch(timerDelay){
                    case 0:
                        timerNotification.setVisibility(View.VISIBLE);
                        timerDelay = 3;
                        timerNotification.setText("3s");
                        break;
                    case 3:
                        timerNotification.setVisibility(View.VISIBLE);
                        timerDelay = 5;
                        timerNotification.setText("5s");
                        break;
                    case 5:
                        timerNotification.setVisibility(View.VISIBLE);
                        timerDelay = 10;
                        timerNotification.setText("10s");
                        break;
                    case 10:
                        timerNotification.setVisibility(View.INVISIBLE);
                        timerDelay = 0;
                        timerNotification.setText("0s");
                        break;
                    default:
                        timerNotification.setVisibility(View.INVISIBLE);
                        timerDelay = 0;
                        timerNotification.setText("0s");
                        break;
                }
            }
        });
    }

    /**
     * Request code 2 is the value onRequestPermissionsResult checks for the camera. When no
     * rationale is needed the system prompt is shown at once. Otherwise an indefinite Snackbar
     * asks first, and its OK action sends the request.
     */
    private void requestCameraPermission() {
        Log.w("MirrorSelfie", "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, 2);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions, 2);
            }
        };

        Snackbar.make(gpuImageView, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    private void openCamera() {
        // Releasing first means the activity holds at most one Camera object, even when it is
        // called while a camera is already open.
        releaseCamera();
        MirrorSelfieActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                gpuImageView.setRatio(1f);
            }
        });

        camera = Camera.open(currentCameraId);

        //Camera Settings
        Camera.Parameters parameters = camera.getParameters();
        // The screen's width and height are passed as the surface size, so the chosen preview size
        // follows the display, not the view.
        Camera.Size size = chooseBestPreviewSize(camera.getParameters().getSupportedPreviewSizes(),
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        parameters.setPreviewSize(size.width, size.height);
        // Continuous-picture focus is set only when the camera lists it, and other cameras keep
        // their default mode.
        if(parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCameraId,info);
        int rotation = getDisplayOrientation(info);
        // Front-facing cameras are flipped horizontally so the preview looks like a mirror.
        boolean flipHorizontal = info.facing ==
                Camera.CameraInfo.CAMERA_FACING_FRONT;
        gpuImageView.getGPUImage().setUpCamera(camera, rotation,
                flipHorizontal, false);
    }

    /**
     * The null check lets this be called any number of times. Preview is stopped and the callback
     * cleared before release, and the field is nulled so later calls do nothing.
     */
    private void releaseCamera() {
        if(camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private void capturePhoto() {
        // The camera is released before the frame is grabbed. It is reopened in onPostExecute only
        // when the progress dialog is still showing and the screen is not paused; else onResume
        // reopens it.
        releaseCamera();

        AsyncTask<Void, Void, Void> saveTask = new AsyncTask<Void, Void, Void>() {

            // sourceBitmap is filled on the UI thread in onPreExecute and read by doInBackground.
            // saved becomes true only after the file is written and the scan broadcast is sent.
            Bitmap sourceBitmap;
            ProgressDialog progressDialog;
            boolean saved;

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // All the follow-up, including clearing capturing and reopening the camera,
                // happens only while the progress dialog is still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    if (resumed) openCamera();
                    if (!saved) {
                        Toast.makeText(MirrorSelfieActivity.this, R.string.unable_to_save, Toast.LENGTH_SHORT).show();
                    } else if (AdController.isAdLoaded(getApplication())) {
                        AdController.showAd();
                    } else {
                        Toast.makeText(MirrorSelfieActivity.this, R.string.msg_after_save, Toast.LENGTH_SHORT).show();
                    }
                    MirrorSelfieActivity.this.capturing = false;
                }
            }

            @Override
            protected void onPreExecute() {
                MirrorSelfieActivity.this.capturing = true;
                super.onPreExecute();
                progressDialog = new ProgressDialog(MirrorSelfieActivity.this);
                // The dialog cannot be dismissed by the user, so the screen stays blocked until
                // onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Capturing...");
                progressDialog.show();

                try {
                    // The filtered frame is taken here, on the UI thread, before the background
                    // work begins.
                    sourceBitmap = gpuImageView.capture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(Void... param) {
                // The captured image is drawn onto a new ARGB_8888 bitmap of the same size, and
                // that copy is what gets compressed.
                Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                c.drawBitmap(sourceBitmap, 0, 0, null);

                File dir = StorageHelper.getSaveDirectory();
                if(!dir.exists()) {
                    dir.mkdirs();
                }

                String filenameprefix = "SelfieCamera";
                // The name is the prefix followed by the current time in milliseconds, for example
                // SelfieCamera123456789.jpg.
                String fname = filenameprefix + System.currentTimeMillis() + ".jpg";
                File file = new File(dir, fname);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG at quality 90 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();

                    // The media-scan broadcast asks the system to index the new file so gallery
                    // apps can list it.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    MirrorSelfieActivity.this.sendBroadcast(mediaScanIntent);
                    saved = true;
                } catch(Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        };

        saveTask.execute();
    }

    /**
     * Uses request code 9, which onRequestPermissionsResult handles as the storage case. The flow
     * matches the camera request: a direct prompt, or a Snackbar first when a rationale is due.
     */
    private void requestStoragePermission() {
        Log.w("MirrorSelfie", "Storage permission is not granted. Requesting permission");
        final MirrorSelfieActivity thisActivity = this;
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if(!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, permissions, 9);
            return;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions, 9);
            }
        };

        Snackbar.make(gpuImageView, R.string.permission_storage_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    /**
     * Combines the camera sensor's mounting angle with the display rotation. Example: a front
     * camera at 270 with the display at ROTATION_90 gives (270 + 90) % 360 = 0. A back camera at
     * 90 with ROTATION_270 gives (90 - 270 + 360) % 360 = 180, where the added 360 keeps the value
     * non-negative.
     */
    public int getDisplayOrientation(Camera.CameraInfo info) {
        int rotation = this.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    public void switchCamera () {
        releaseCamera();
        // The modulo wraps the id around, so on a device with two cameras it goes 0, 1, 0 and so
        // on.
        currentCameraId = (currentCameraId + 1) % Camera.getNumberOfCameras();
        openCamera();
    }

    /**
     * Returns the first camera id whose facing is front, or -1 when there is none.
     */
    int findFrontCameraId() {
        Camera.CameraInfo ci = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i,ci);
            if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return i;
        }
        return -1;
    }
    /**
     * Back first closes the mirror panel if it is open. Otherwise it hides the main controls and
     * leaves the screen, showing an ad first when one is loaded.
     */
    @Override
    public void onBackPressed(){
        if(mirrorsLayout.isShown()){
            mirrorsLayout.startAnimation(topToBottomAnimation);
            mirrorsLayout.setVisibility(View.GONE);
            mainLayout.startAnimation(bottomUpAnimation);
            mainLayout.setVisibility(View.VISIBLE);
        }
        else if(mainLayout.isShown()) {
            mainLayout.startAnimation(topToBottomAnimation);
            mainLayout.setVisibility(View.INVISIBLE);
            if (AdController.isAdLoaded(getApplication())) {
                AdController.showAd();
            }

            super.onBackPressed();
        }

        else{
            if (AdController.isAdLoaded(getApplication())) {
                AdController.showAd();
            }

            super.onBackPressed();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mirror_selfie);
        gpuImageView = findViewById(R.id.gpuImageView_CameraActivity);
        gpuImageView.a(false, false);
        // Starts with mirror type 1, the same type the horizontal mirror option sets.
        gpuImageView.setMirrorType(1);
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }

        switchCameraButton = findViewById(R.id.buttonSwitchCamera_CameraActivity);
        // The switch-camera button is shown only when at least one front-facing camera exists.
        if (findFrontCameraId() > -1)
            switchCameraButton.setVisibility(View.VISIBLE);
        else
            switchCameraButton.setVisibility(View.GONE);
        currentCameraId = 0;

        mainLayout = findViewById(R.id.layoutmain);
        mirrorsLayout = findViewById(R.id.layoutMirrors);
        mirrorsImage = findViewById(R.id.imgMirrors);
        bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up_layout_animation);
        topToBottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom_layout_anim);
        LinearLayout linearLayout = findViewById(R.id.linearLayout_stickers);
        linearLayout.setVisibility(View.VISIBLE);
        // Filters picked in the filter bar take the same path as the arrows: they are applied to
        // the preview and their name is shown for two seconds.
        FilterManager.setupFilterBar(this, new FilterCallback(){
            @Override
            public void onFilterReady(ImageFilter filter) {
                gpuImageView.setFilter(filter);
                String label = FilterManager.getCurrentFilterName();
                showFilterLabel(1, label);
            }
        }, findViewById(R.id.linearLayout_stickers));


        bindFilterButtons();
        bindTimerButton();
        setInitialFilter();

        if (AdController.isAdLoaded(getApplication())) {
            AdController.showAd();
        }

    }

    /**
     * Does the same as the first branch of onBackPressed, and does nothing when the mirror panel
     * is hidden.
     */
    public void onHideMirrorClick (View view){
        if(mirrorsLayout.isShown()){
            mirrorsLayout.startAnimation(topToBottomAnimation);
            mirrorsLayout.setVisibility(View.GONE);
            mainLayout.startAnimation(bottomUpAnimation);
            mainLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Maps each mirror option view to a mirror type number, and any other view id sets type -1.
     */
    public void onMirrorsOptionsClicked(View view){
        switch (view.getId()){
            case R.id.vMirror:
                gpuImageView.setMirrorType(3);
                break;
            case R.id.hMirror:
                gpuImageView.setMirrorType(1);
                break;
            case R.id.vMirrorInvert:
                gpuImageView.setMirrorType(4);
                break;
            case R.id.hMirrorInvert:
                gpuImageView.setMirrorType(2);
                break;
            case R.id.vMirror_4d:
                gpuImageView.setMirrorType(5);
                break;
            case R.id.vMirror_4d_Invert:
                gpuImageView.setMirrorType(6);
                break;
            case R.id.hMirror_4d:
                gpuImageView.setMirrorType(7);
                break;
            case R.id.hMirror_4d_Invert:
                gpuImageView.setMirrorType(8);
                break;
            default:
                gpuImageView.setMirrorType(-1);
                break;
        }
    }
    /**
     * Opens the mirror panel over the screen and hides the main controls until the panel is
     * closed.
     */
    public void onOpenMirrorOptionsClick(View view){
        mirrorsImage.setBackgroundResource(R.drawable.btn_selfiemirrors_enabled);
        mirrorsLayout.startAnimation(bottomUpAnimation);
        mirrorsLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.INVISIBLE);
    }
    @Override
    protected void onPause() {
        // The camera is released on pause and reopened in onResume, but only when the camera
        // permission is held. A shutter countdown stops here and starts again in onResume.
        resumed = false;
        releaseCamera();
        if (this.countDownTimer != null) this.countDownTimer.cancel();
        if (captureTimer != null) captureTimer.cancel();
        super.onPause();
    }

    /**
     * Request code 2 is the camera and 9 is storage. An empty result array counts as a denial. A
     * camera denial shows a dialog whose buttons both finish the screen, one opening app settings
     * first. A storage denial only dismisses its dialog, so the screen stays open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // We have permission, so create the camerasource; a paused screen gets it in onResume
                Log.d("MirrorSelfie", "Camera permission granted - initialize the camera source");
                if (resumed) openCamera();
                return;
            }

            Log.e("MirrorSelfie", "Permission not granted: results len = " + grantResults.length +
                    " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            };

            DialogInterface.OnClickListener settingListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    StorageHelper.openAppSettings(MirrorSelfieActivity.this);
                    finish();
                }
            };

            final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            builder.setTitle(R.string.no_permission)
                    .setMessage(R.string.no_camera_permission)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, listener)
                    .setNegativeButton(R.string.go_to_setting, settingListener)
                    .show();
        } else if (requestCode == 9) {
            // storage permission
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("MirrorSelfie", "Storage permission granted");
                return;
            }

            Log.e("MirrorSelfie", "Permission not granted: results len = " + grantResults.length +
                    " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            };

            DialogInterface.OnClickListener settingListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    StorageHelper.openAppSettings(MirrorSelfieActivity.this);
                }
            };

            final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            builder.setTitle(R.string.no_permission)
                    .setMessage(R.string.no_storage_permission)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, listener)
                    .setNegativeButton(R.string.go_to_setting, settingListener)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before opening the camera, so any save or permission result that arrives after this
        // point may open it.
        resumed = true;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
        // CountDownTimer.start begins the full duration again, so a countdown stopped by onPause
        // restarts from the beginning and does not carry on where it stopped.
        if (captureTimer != null) captureTimer.start();
    }

    public void onSwitchClick(View view) {
        switchCamera();
    }

    /**
     * Storage permission is checked first, and the tap ends after a request. capturing is set
     * before the countdown starts, so a second tap or a filter change during the countdown is
     * ignored.
     */
    public void onTakePhotoClick(View view) {
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
            return;
        }

        if (capturing) return;
        capturing = true;

        if (timerDelay == 0) capturePhoto();
        else startTimerCountdown(timerDelay);
    }
}
