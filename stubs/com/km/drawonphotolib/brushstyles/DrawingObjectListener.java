// Stands in for the drawing library's listener told of a new brush (a DrawingObject).
package com.km.drawonphotolib.brushstyles;

public interface DrawingObjectListener {
    void onDrawingObjectChanged(Object drawingObject);
}
