package com.km.twincameramirror;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.km.drawonphotolib.brushstyles.BitmapScaler;
import com.km.twincameramirror.util.SaveImageTask;

/**
 * Twin camera: a photo from the camera app beside its reflection (LeftReflectionView) or below
 * it (BottomReflectionView).
 */
public class PanoramaActivity extends Activity implements SizeListener {

    private static final int REQUEST_CAPTURE = 1;

    private View leftView;
    private View bottomView;
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panorama);
        leftView = findViewById(R.id.leftReflectionView);
        bottomView = findViewById(R.id.bottomReflectionView);
        // The camera app may only be opened once CAMERA, which the manifest declares, is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAPTURE);
        }
    }

    private void takePhoto() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        photo = resultCode == RESULT_OK && data != null
                ? (Bitmap) data.getParcelableExtra("data") : null;
        if (photo == null) {
            finish();
            return;
        }
        // The views set themselves up only when they get a size, so they stay gone until now.
        leftView.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the shown reflection view before it reads the bitmaps: the photo is fitted inside
     * the view, keeping its proportions, and the view puts its edge on the midline, where the
     * reflection meets it.
     */
    @Override
    public void onSizeSet(int w, int h) {
        boolean left = leftView.getVisibility() == View.VISIBLE;
        ImageLoader.mainBitmap = BitmapScaler.scale(photo, w, h, BitmapScaler.ScaleType.FIT);
        int bw = ImageLoader.mainBitmap.getWidth();
        int bh = ImageLoader.mainBitmap.getHeight();
        int[] px = new int[bw * bh];
        int[] flipped = new int[bw * bh];
        ImageLoader.mainBitmap.getPixels(px, 0, bw, 0, 0, bw, bh);
        for (int y = 0; y < bh; y++) {
            for (int x = 0; x < bw; x++) {
                flipped[y * bw + x] = left ? px[y * bw + bw - 1 - x] : px[(bh - 1 - y) * bw + x];
            }
        }
        ImageLoader.mirrorBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        ImageLoader.mirrorBitmap.setPixels(flipped, 0, bw, 0, 0, bw, bh);
    }

    public void onSwitchView(View v) {
        boolean left = leftView.getVisibility() != View.VISIBLE;
        View shown = left ? leftView : bottomView;
        leftView.setVisibility(left ? View.VISIBLE : View.GONE);
        bottomView.setVisibility(left ? View.GONE : View.VISIBLE);
        // A view shown before keeps its size and so does not ask again; a new one asks on layout.
        if (shown.getWidth() > 0) {
            onSizeSet(shown.getWidth(), shown.getHeight());
        }
    }

    public void onSave(View v) {
        View shown = leftView.getVisibility() == View.VISIBLE ? leftView : bottomView;
        Bitmap image = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(),
                Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(image));
        new SaveImageTask(this, image).execute();
    }

    public void onHelp(View v) {
        startActivity(new Intent(this, HelpActivity.class));
    }
}
