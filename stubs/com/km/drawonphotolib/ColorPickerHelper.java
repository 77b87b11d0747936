// Stands in for the drawing library's colour picker: a row of colour swatches and a cancel
// button, built in code. A pick hands a new free-hand brush of that colour to the listener. One
// picker shows at a time: isShowing() and dismiss() of any helper act on the one on screen.
package com.km.drawonphotolib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.drawonphotolib.brushstyles.DrawingObjectListener;
import com.km.drawonphotolib.drawing.FreehandDrawing;
import com.km.drawonphotolib.settings.BrushSettings;

public class ColorPickerHelper {

    public interface OnColorPickListener {
        void onColorPicked(ColorPickerHelper helper, int color);

        void onCancel(ColorPickerHelper helper);
    }

    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.MAGENTA, Color.CYAN};

    private static ColorPickerHelper shown;

    private final LinearLayout view;

    public ColorPickerHelper(Context context, int color, boolean showOpacity,
                             final OnColorPickListener listener,
                             final DrawingObjectListener drawingListener,
                             final BrushSettings settings) {
        view = new LinearLayout(context);
        view.setBackgroundColor(Color.GRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int side = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (final int swatch : COLORS) {
            View button = new View(context);
            button.setBackgroundColor(swatch);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onColorPicked(ColorPickerHelper.this, swatch);
                    // without saved settings the brush is the editor's first one: 15 wide, opaque
                    FreehandDrawing brush = new FreehandDrawing();
                    brush.setColor(swatch);
                    brush.setBrushSize(settings != null ? settings.getSize() : 15);
                    brush.setAlpha(settings != null ? settings.getAlpha() : 255);
                    brush.setBrushStyle(BrushStyles.DEFAULT_STYLE);
                    drawingListener.onDrawingObjectChanged(brush);
                }
            });
            // the swatches share what Cancel leaves of the row's width
            view.addView(button, new LinearLayout.LayoutParams(0, side, 1));
        }
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel(ColorPickerHelper.this);
            }
        });
        view.addView(cancel);
    }

    public View getView() {
        return view;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        shown = this;
    }

    public void hide() {
        view.setVisibility(View.GONE);
        if (shown == this) {
            shown = null;
        }
    }

    public void dismiss() {
        ColorPickerHelper picker = isShowing() ? shown : this;
        picker.hide();
        if (picker.view.getParent() != null) {
            ((ViewGroup) picker.view.getParent()).removeView(picker.view);
        }
    }

    /** True while a picker of this helper's screen is on screen. */
    public boolean isShowing() {
        return shown != null && shown.view.getContext() == view.getContext();
    }
}
