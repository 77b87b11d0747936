package com.km.twincameramirror;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.km.twincameramirror.camera.photomirror.PhotoMirrorEffectScreen;

/**
 * Opens the photo at "output_image_path" in the mirror editor. Without a readable photo the
 * editor starts anyway and reports that it cannot load one.
 */
public class PhotoMirrorMainScreen extends Activity {

    /**
     * Null for a missing path or a file that does not decode.
     */
    public static Bitmap decodePhoto(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * The editor reads its photo from a static field, so it is set before the editor starts.
     */
    public static void openEditor(Activity activity, Bitmap photo) {
        PhotoMirrorEffectScreen.sourceBitmap = photo;
        activity.startActivity(new Intent(activity, PhotoMirrorEffectScreen.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openEditor(this, decodePhoto(getIntent().getStringExtra("output_image_path")));
    }
}
