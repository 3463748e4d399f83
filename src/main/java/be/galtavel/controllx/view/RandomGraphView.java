/*
 * Plots random values in [0, 1) as a scrolling line or bar graph. setup() builds the graph with
 * 100 seeded points and calls setSpeed, which starts an RxJava interval whose ticks are mapped
 * through randomFunc and delivered to this view's onNext on the main thread. onNext appends each
 * value after the seeded points and reports progress to an optional GraphCallback. Unless infinite
 * is set, it stops the stream and signals complete once pointIndex reaches analyzationTime.
 */
package be.galtavel.controllx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;

import java.util.concurrent.TimeUnit;

import be.galtavel.controllx.R;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RandomGraphView extends LinearLayout implements Observer<Double> {
    private int analyzationTime = 0;
    private boolean infinite = false;
    private boolean lineChart = false;
    /**
     * Ignores its argument, which only satisfies the Func1 signature; results fall in [0, 1), the
     * range pinned by the y bounds in setup().
     */
    private Func1<Double, Double> randomFunc = new Func1<Double, Double>() {
        @Override
        public Double call(Double tick) {
            return Math.random();
        }
    };

    GraphViewSeries seriesRnd;
    private Subscription mRandomDataSubscription;
    private Observable<Double> randomData;

    GraphView graphView;

    private GraphCallback graphCallback;

    /**
     * Number of points appended by onNext; it doubles as the x offset past the 100 seeded points
     * and is not reset by setup().
     */
    int pointIndex = 0;

    private int graphColor;
    private int graphBgColor;

    public RandomGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index in styleable order: lineChart (default true), infinite,
        // line color, background color and analyzationTime (default 100).
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RandomGraphView);

        lineChart = a.getBoolean(0, true);
        infinite = a.getBoolean(1, false);

        graphColor = a.getColor(2, getResources().getColor(android.R.color.black));
        graphBgColor = a.getColor(3, getResources().getColor(android.R.color.transparent));

        analyzationTime = a.getInt(4, 100);

        setup();
    }

    /**
     * Uses the XML defaults: a black line on a transparent background, 100 points.
     */
    public RandomGraphView(Context context, boolean lineChart) {
        super(context);

        this.lineChart = lineChart;
        graphColor = getResources().getColor(android.R.color.black);
        analyzationTime = 100;
        setup();
    }

    /**
     * Builds the graph in place of any earlier one, seeds 100 random points at x 0 to 99, then
     * starts ticking every 50 ms.
     */
    public void setup(){
        // Removing the previous graph lets setup() be called again, for example after
        // setLineChart, without stacking two graphs in the layout.
        removeView(this.graphView);
        if (lineChart){
            this.graphView = new LineGraphView(getContext(), "");
        } else {
            this.graphView = new BarGraphView(getContext(), "");
        }

        GraphView.GraphViewData[] data = new GraphView.GraphViewData[100];
        for (int i = 0; i < 100; i++) {
            data[i] = new GraphView.GraphViewData(i, randomFunc.call(new Double(i)));
        }

        this.seriesRnd = new GraphViewSeries("",
                new GraphViewSeries.GraphViewSeriesStyle(graphColor, getResources().getInteger(R.integer.graph_stroke)),
                data);

        this.graphView.addSeries(this.seriesRnd);
        this.graphView.setShowHorizontalLabels(false);
        this.graphView.setShowVerticalLabels(false);
        this.graphView.setShowLegend(false);
        this.graphView.setScalable(false);

        // Fixed bounds of 0 and 1 keep the scale steady as the random values change.
        this.graphView.setManualYMaxBound(1.0d);
        this.graphView.setManualYMinBound(0.0d);

        this.graphView.getGraphViewStyle().setNumVerticalLabels(100);
        this.graphView.getGraphViewStyle().setGridStyle(GraphViewStyle.GridStyle.NONE);

        if (lineChart){
            ((LineGraphView) this.graphView).setBackgroundColor(graphBgColor);
            ((LineGraphView) this.graphView).setDataPointsRadius(2f);
            ((LineGraphView) this.graphView).setDrawBackground(true);
        } else {
            this.graphView.setShowVerticalLabels(false);
        }

        this.addView(this.graphView);

        setSpeed(50);
    }

    /**
     * Replaces any running stream, so calling this again changes the tick interval without
     * doubling the updates.
     */
    public void setSpeed(int pMillis){
        if (mRandomDataSubscription != null) {
            mRandomDataSubscription.unsubscribe();
        }

        randomData = Observable.interval(pMillis, TimeUnit.MILLISECONDS).map(new Func1<Long, Double>() {
            float offset = 0;
            int frequency = 1;

            @Override
            public Double call(Long tick) {
                return randomFunc.call(new Double(tick));
            }
        });

        // Ticks are produced on a new thread but observed on the main thread, so onNext may touch
        // the views.
        mRandomDataSubscription = randomData.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(this);
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Stops ticking when the view leaves the window, so the stream no longer feeds a detached
        // graph.
        mRandomDataSubscription.unsubscribe();
    }

    @Override
    public void onCompleted(){

    }

    /**
     * Errors from the stream are ignored, and onCompleted likewise does nothing.
     */
    @Override
    public void onError(Throwable error){

    }

    public void setInfinite(boolean isInfinite){
        this.infinite = isInfinite;
    }

    public void setCallback(GraphCallback pCallback){
        this.graphCallback = pCallback;
    }

    /**
     * Only read by setup(), so a change shows after the next setup() call; setInfinite, by
     * contrast, is checked on every tick.
     */
    public void setLineChart(boolean lineChartMode){
        this.lineChart = lineChartMode;
    }

    @Override
    public void onNext(final Double value) {
        // Unless infinite, the view stops once pointIndex reaches analyzationTime (100 by default).
        if (!infinite && pointIndex >= this.analyzationTime){
            this.mRandomDataSubscription.unsubscribe();

            if (graphCallback != null){
                graphCallback.complete();
            }
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // new points follow the 100 initial ones
                    seriesRnd.appendData(new GraphView.GraphViewData(pointIndex++ + 100, value), false, 100);
                    graphView.redrawAll();

                    if (graphCallback != null){
                        // Called for each appended point, so a listener counting these calls
                        // reaches analyzationTime just before complete is signalled.
                        graphCallback.addProgress();
                    }
                }
            });
        }
    }

    public static interface GraphCallback{
        public void addProgress();
        public void complete();
    }
}
