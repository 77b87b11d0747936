/*
 * Stand-in for the gallery library's GalleryTabActivity (the library is not rebuilt here): lists
 * the images under the public Pictures and DCIM folders, newest first, titled by
 * PARAM_ACTION_BAR_TEXT; a tap returns RESULT_OK with the file under "path". Single pick only,
 * so the check box, continue button and premium extras are not read.
 */
package com.km.gallerywithstickerlibrary.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GalleryTabActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> images = listImages(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(line(this, getIntent().getStringExtra(GalleryConstants.PARAM_ACTION_BAR_TEXT)));
        if (images.isEmpty()) {
            root.addView(line(this, "No images in Pictures or DCIM"));
        } else {
            GridView grid = imageGrid(this, images);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setResult(RESULT_OK, new Intent().putExtra("path", images.get(position).getPath()));
                    finish();
                }
            });
            root.addView(grid);
        }
        setContentView(root);
    }

    public static TextView line(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(18);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    /**
     * Every image file below the folders, newest first.
     */
    public static List<File> listImages(File... folders) {
        List<File> images = new ArrayList<File>();
        for (File folder : folders) {
            collect(folder, images);
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return images;
    }

    private static void collect(File folder, List<File> images) {
        File[] files = folder.listFiles();
        if (files == null) {
            return; // missing or unreadable folder
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, images);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".+\\.(jpe?g|png|webp|gif)")) {
                images.add(file);
            }
        }
    }

    /**
     * Three columns of square thumbnails loaded through UIL. A cell the grid marks activated (a
     * tick on the sticker screen) shows a blue frame.
     */
    public static GridView imageGrid(Context context, final List<File> images) {
        final int size = context.getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = (ImageView) convertView;
                if (cell == null) {
                    cell = new ImageView(parent.getContext());
                    cell.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, size));
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.setPadding(8, 8, 8, 8);
                    StateListDrawable frame = new StateListDrawable();
                    frame.addState(new int[]{android.R.attr.state_activated},
                            new ColorDrawable(0xFF3366CC));
                    cell.setBackground(frame);
                }
                ImageLoader.getInstance().displayImage(
                        ImageDownloader.Scheme.FILE.wrap(images.get(position).getPath()), cell);
                return cell;
            }
        });
        return grid;
    }
}
