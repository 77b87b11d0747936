// Stands in for the drawing library's brush style constants.
package com.km.drawonphotolib.brushstyles;

public class BrushStyles {
    public static final int DEFAULT_STYLE = 0;
}
