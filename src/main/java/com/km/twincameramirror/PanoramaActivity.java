package com.km.twincameramirror;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.km.twincameramirror.util.SaveImageTask;

/**
 * Twin camera: a photo from the camera app beside its reflection (LeftReflectionView) or above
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
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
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
     * Called by the shown reflection view before it reads the bitmaps: the photo fills one half
     * of the view, so the reflection meets it at the midline.
     */
    @Override
    public void onSizeSet(int w, int h) {
        boolean left = leftView.getVisibility() == View.VISIBLE;
        int bw = left ? w / 2 : w;
        int bh = left ? h : h / 2;
        ImageLoader.mainBitmap = Bitmap.createScaledBitmap(photo, bw, bh, true);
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
