// Stands in for the drawing library's saved brush settings.
package com.km.drawonphotolib.settings;

public class BrushSettings {

    private int color, alpha, size, style, type;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getSize() {
        return size;
    }
}
