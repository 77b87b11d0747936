package com.km.twincameramirror.camera.photomirror;

/**
 * An item laid on the mirror: it has a place in view coordinates, can be hit and moved, and
 * draws itself over the composed picture.
 */
public abstract class LayerItem {

    protected float x, y;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public boolean contains(float px, float py) {
        return px >= x && py >= y && px < x + getWidth() && py < y + getHeight();
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws over a w x h picture whose top-left corner lies at (left, top) in the view.
     */
    public abstract void draw(int[] pixels, int w, int h, int left, int top);
}
