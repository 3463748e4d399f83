// Stand-in for GraphView 3.x: a series holds its points and its style.
package com.jjoe64.graphview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphViewSeries {
    public final GraphViewSeriesStyle style;
    public final List<GraphView.GraphViewData> values;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
        this.style = style;
        this.values = new ArrayList<>(Arrays.asList(values));
    }

    /** Appends a point and keeps the newest maxDataCount. */
    public void appendData(GraphView.GraphViewData value, boolean scrollToEnd, int maxDataCount) {
        values.add(value);
        while (values.size() > maxDataCount) {
            values.remove(0);
        }
    }

    public static class GraphViewSeriesStyle {
        public final int color, thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }
}
