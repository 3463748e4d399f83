// Stand-in for GraphView 3.x: a line chart; its background colour is the View's own.
package com.jjoe64.graphview;

import android.content.Context;

public class LineGraphView extends GraphView {
    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    public void setDataPointsRadius(float radius) {}

    public void setDrawBackground(boolean drawBackground) {}
}
