// Stand-in for GraphView 3.x: the graph's settings, kept by nothing since the stand-in draws nothing.
package com.jjoe64.graphview;

public class GraphViewStyle {
    public void setNumVerticalLabels(int count) {}

    public void setGridStyle(GridStyle gridStyle) {}

    public enum GridStyle { NONE }
}
