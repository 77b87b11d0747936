/*
 * Help screen that plays a raw GIF resource scaled with FIT_CENTER in a GifPlayerView and closes
 * when its close button is clicked.
 */
package com.km.twincameramirror;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class HelpActivity extends Activity implements View.OnClickListener {

    private GifPlayerView gifPlayer;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Only the close button's id is handled; other clicks fall through and do nothing.
            case R.id.imageButtonClose:
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        gifPlayer = findViewById(R.id.gifview);
        gifPlayer.loadGif(R.raw.rhino_animatiom_1, GifPlayerView.ScaleMode.FIT_CENTER);
    }
}
