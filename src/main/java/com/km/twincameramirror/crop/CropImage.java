package com.km.twincameramirror.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.km.twincameramirror.PhotoMirrorMainScreen;
import com.km.twincameramirror.R;

/**
 * Crops the picked photo at "image-path" and hands it to the mirror editor. With "squareCrop" the
 * largest centred square is kept, since the mirrors start from a square photo.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap photo = PhotoMirrorMainScreen.decodePhoto(getIntent().getStringExtra("image-path"));
        if (photo == null) {
            Toast.makeText(this, R.string.unable_to_load_photo, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (getIntent().getStringExtra("squareCrop") != null) {
            int side = Math.min(photo.getWidth(), photo.getHeight());
            photo = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2,
                    (photo.getHeight() - side) / 2, side, side);
        }
        PhotoMirrorMainScreen.openEditor(this, photo);
    }
}
