// Stand-in for GraphView 3.x, a chart renderer that no registry here serves: it keeps what it is
// given and draws nothing.
package com.jjoe64.graphview;

import android.content.Context;
import android.view.View;

public class GraphView extends View {
    private final GraphViewStyle graphViewStyle = new GraphViewStyle();
    public double manualYMinBound, manualYMaxBound;

    public GraphView(Context context, String title) {
        super(context);
    }

    /**
     * Drops the series, unlike GraphView, which keeps it and draws it.
     */
    public void addSeries(GraphViewSeries series) {}

    public void setShowHorizontalLabels(boolean show) {}

    public void setShowVerticalLabels(boolean show) {}

    public void setShowLegend(boolean show) {}

    public void setScalable(boolean scalable) {}

    public void setManualYMaxBound(double max) {
        manualYMaxBound = max;
    }

    public void setManualYMinBound(double min) {
        manualYMinBound = min;
    }

    public GraphViewStyle getGraphViewStyle() {
        return graphViewStyle;
    }

    public void redrawAll() {}

    public static class GraphViewData {
        public final double x, y;

        public GraphViewData(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
