// Stands in for the drawing library's brush description: colour, opacity, size, style and type.
package com.km.drawonphotolib.drawing;

public abstract class DrawingObject {

    protected int color;
    protected int alpha = 255;
    protected float size;
    protected int style;

    public int getColor() {
        return color;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    public abstract int getType();
}
