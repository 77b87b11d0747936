package com.km.twincameramirror.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.km.selfiescamera.StorageHelper;
import com.km.twincameramirror.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a finished image as a JPEG into the save folder, has the media scanner index it and
 * tells the user where it went.
 */
public class SaveImageTask extends AsyncTask<Void, Void, File> {

    private final Activity activity;
    private final Bitmap bitmap;

    public SaveImageTask(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    protected File doInBackground(Void... params) {
        File dir = StorageHelper.getSaveDirectory();
        dir.mkdirs();
        File file = new File(dir, "TwinMirror" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        } catch (Exception e) {
            // a missing bitmap or an unwritable folder both end as "not saved"
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(activity, R.string.unable_to_save, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(activity, activity.getString(R.string.image_saved_at, file.getAbsolutePath()),
                Toast.LENGTH_LONG).show();
    }
}
