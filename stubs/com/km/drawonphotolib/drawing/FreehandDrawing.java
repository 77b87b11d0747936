// Stands in for the drawing library's free-hand brush.
package com.km.drawonphotolib.drawing;

public class FreehandDrawing extends DrawingObject {

    public static final int TYPE_FREEHAND = 1;

    private float strokeWidth;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBrushSize(float size) {
        this.size = size;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setBrushStyle(int style) {
        this.style = style;
    }

    @Override
    public int getType() {
        return TYPE_FREEHAND;
    }
}
