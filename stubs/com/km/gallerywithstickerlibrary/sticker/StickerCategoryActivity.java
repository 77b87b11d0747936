/*
 * Stand-in for the sticker library's StickerCategoryActivity (the library and its sticker
 * download are not rebuilt here): shows the images already in the sticker cache folder; taps
 * tick them, Done returns the ticked paths as "StickerpathList". The bar uses the back_button,
 * done_button and top_bar drawables handed in.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerCategoryActivity extends Activity {

    private List<File> stickers;
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        stickers = GalleryTabActivity.listImages(
                StorageUtils.getOwnCacheDirectory(this, "/dexati/stickers/cache"));

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundResource(intent.getIntExtra("top_bar", 0));
        bar.addView(button("Back", intent.getIntExtra("back_button", 0), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        bar.addView(button("Done", intent.getIntExtra("done_button", 0), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        }));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        if (stickers.isEmpty()) {
            root.addView(GalleryTabActivity.line(this, "No stickers in the sticker folder"));
        } else {
            grid = GalleryTabActivity.imageGrid(this, stickers);
            // the grid itself toggles a tapped cell's tick
            grid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
            root.addView(grid);
        }
        setContentView(root);
    }

    private Button button(String word, int drawable, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(word);
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        button.setOnClickListener(listener);
        return button;
    }

    private void onDone() {
        ArrayList<String> paths = new ArrayList<String>();
        if (grid != null) {
            SparseBooleanArray ticked = grid.getCheckedItemPositions();
            for (int i = 0; i < stickers.size(); i++) {
                if (ticked.get(i)) {
                    paths.add(stickers.get(i).getPath());
                }
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", paths));
        finish();
    }
}
