/*
 * Stand-in for the crazy mirror (cut collage) library's ReplicateMirrorActivity (the library is
 * not rebuilt here): a plain screen saying what it stands in for.
 */
package com.km.draw.magic.cutcollage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ReplicateMirrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Crazy mirror: a stand-in screen; the crazy mirror is not part of this build.");
        text.setPadding(24, 24, 24, 24);
        setContentView(text);
    }
}
