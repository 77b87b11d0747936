/*
 * Stand-in for the text art library's TextArtLibActivity (the library is not rebuilt here): a
 * text field, a size bar and a tick. The tick draws the text into a PNG in the files folder and
 * returns its path as "textimgurl". It has no fonts, tabs or back/done bar, so only the input
 * field, seek bar, size row and tick drawables are used.
 */
package com.km.textartlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextArtLibActivity extends Activity {

    // the bar runs from MIN_SIZE sp up to MIN_SIZE + 90 sp
    private static final int MIN_SIZE = 10;

    private EditText input;
    private SeekBar sizeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        input = new EditText(this);
        input.setSingleLine(true);
        input.setHint("Type your text");
        input.setBackgroundResource(intent.getIntExtra(TextArtExtras.EXTRA_INPUT_FIELD, 0));

        sizeBar = new SeekBar(this);
        sizeBar.setMax(90);
        sizeBar.setProgress(30);
        int thumb = intent.getIntExtra(TextArtExtras.EXTRA_SEEKBAR_THUMB, 0);
        if (thumb != 0) {
            sizeBar.setThumb(getDrawable(thumb));
        }
        int track = intent.getIntExtra(TextArtExtras.EXTRA_SEEKBAR_BACKGROUND, 0);
        if (track != 0) {
            sizeBar.setProgressDrawable(getDrawable(track));
        }
        LinearLayout sizeRow = new LinearLayout(this);
        sizeRow.setBackgroundResource(intent.getIntExtra(TextArtExtras.EXTRA_FONT_SIZE_BACKGROUND, 0));
        TextView sizeLabel = new TextView(this);
        sizeLabel.setText("Size");
        sizeLabel.setTextColor(Color.WHITE);
        sizeRow.addView(sizeLabel);
        sizeRow.addView(sizeBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        Button tick = new Button(this);
        tick.setText("Done");
        tick.setCompoundDrawablesWithIntrinsicBounds(intent.getIntExtra(TextArtExtras.EXTRA_TICK_ICON, 0), 0, 0, 0);
        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTick();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(input);
        root.addView(sizeRow);
        root.addView(tick);
        setContentView(root);
    }

    private void onTick() {
        String text = input.getText().toString();
        if (text.trim().isEmpty()) {
            Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(input.getCurrentTextColor());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                MIN_SIZE + sizeBar.getProgress(), getResources().getDisplayMetrics()));
        // the image is exactly as large as the measured text line
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int width = (int) Math.ceil(paint.measureText(text));
        Bitmap image = Bitmap.createBitmap(Math.max(width, 1),
                Math.max(metrics.descent - metrics.ascent, 1), Bitmap.Config.ARGB_8888);
        new Canvas(image).drawText(text, 0, -metrics.ascent, paint);

        File file = new File(getFilesDir(), "textart" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to save the text", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("textimgurl", file.getPath()));
        finish();
    }
}
