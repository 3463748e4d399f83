/*
 * Drives RandomGraphView under Robolectric and checks it only through its package-visible
 * graphView and seriesRnd fields. Each view is built from an attribute set or from the
 * two-argument constructor, and watch hooks a callback that counts addProgress and complete calls
 * into shared fields. tick then idles the main looper in real time so that posted ticks run. The
 * assertions cover chart type, colours, point count, x values, and whether ticking stops or goes
 * on.
 */
package be.galtavel.controllx.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.LineGraphView;

import java.util.function.BooleanSupplier;

import be.galtavel.controllx.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RandomGraphViewTest {
    /**
     * Filled by the callback from watch; JUnit makes a new test instance for each test, so each
     * test starts both counters at zero.
     */
    int progress, complete;

    /**
     * Takes alternating attribute ids and string values, so attrs must have an even length; an odd
     * count reads past the end and throws. With no arguments the view gets an empty attribute set.
     */
    RandomGraphView view(Object... attrs) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < attrs.length; i += 2) {
            builder.addAttribute((Integer) attrs[i], (String) attrs[i + 1]);
        }
        return watch(new RandomGraphView(RuntimeEnvironment.getApplication(), builder.build()));
    }

    RandomGraphView watch(RandomGraphView view) {
        view.setCallback(new RandomGraphView.GraphCallback() {
            public void addProgress() { progress++; }
            public void complete() { complete++; }
        });
        return view;
    }

    /** Idles the main looper often until done holds or millis pass. */
    void tick(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The sleep lets wall-clock time pass so that delayed posts come due. The loop ends early
        // once done holds; when done is always false, it runs to the deadline, which is how the
        // tests wait a fixed time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
    }

    /**
     * Reads the x of point i in the view's series.
     */
    double x(RandomGraphView view, int i) {
        return view.seriesRnd.values.get(i).x;
    }

    @Test
    public void attributesChooseChartAndColours() {
        RandomGraphView view = view(R.attr.lineChart, "false", R.attr.graphColor, "#ff0000ff");
        assertTrue(view.graphView instanceof BarGraphView);
        assertEquals(0xff0000ff, view.seriesRnd.style.color);

        view = view(R.attr.graphBgColor, "#ff00ff00");
        assertTrue(view.graphView instanceof LineGraphView);
        assertEquals(0xff00ff00, ((ColorDrawable) view.graphView.getBackground()).getColor());
        assertEquals(0xff000000, view.seriesRnd.style.color);
        assertEquals(100, view.seriesRnd.values.size());
        assertEquals(99, x(view, 99), 0);
        assertEquals(0, view.graphView.manualYMinBound, 0);
        assertEquals(1, view.graphView.manualYMaxBound, 0);
    }

    @Test
    public void ticksAppendUntilAnalyzationTime() throws Exception {
        RandomGraphView view = view(R.attr.analyzationTime, "5");
        tick(5000, () -> complete > 0);
        // The extra 200 ms checks that no more ticks or completes arrive after the first complete.
        tick(200, () -> false);
        assertEquals(1, complete);
        assertEquals(5, progress);
        assertEquals(100, view.seriesRnd.values.size());
        // The series stays at 100 points, so the five appended points shift the window from x
        // 0..99 to x 5..104.
        assertEquals(5, x(view, 0), 0);
        assertEquals(104, x(view, 99), 0);
    }

    @Test
    public void infiniteKeepsTicking() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RandomGraphView view = view(R.attr.infinite, "true", R.attr.analyzationTime, "2");
        activity.setContentView(view);
        // With infinite set, the test expects progress to pass the analyzationTime of 2 and reach
        // at least six without any complete.
        tick(5000, () -> progress >= 6);
        assertTrue(progress >= 6);
        assertEquals(0, complete);
        // Replacing the content view detaches the watched view; the two waits that follow check
        // that its progress count no longer rises.
        activity.setContentView(new RandomGraphView(activity, true));
        tick(100, () -> false);
        int seen = progress;
        tick(300, () -> false);
        assertEquals(seen, progress);
    }

    @Test
    public void setSpeedReplacesTheTicker() throws Exception {
        RandomGraphView view = watch(new RandomGraphView(RuntimeEnvironment.getApplication(), true));
        assertEquals(0xff000000, view.seriesRnd.style.color);
        view.setSpeed(20);
        // A second setSpeed must replace the first ticker rather than add another, which would
        // roughly double the progress count.
        view.setSpeed(20);
        long start = System.currentTimeMillis();
        tick(600, () -> false);
        // At one tick per 20 ms, 600 ms gives about 30. The assertion accepts from half of that up
        // to two over, to leave room for looper timing.
        long expected = (System.currentTimeMillis() - start) / 20;
        assertEquals(0, complete);
        assertTrue(progress + " points in " + expected + " ticks", progress > expected / 2 && progress <= expected + 2);
    }

    @Test
    public void setupBuildsTheOtherChartInPlace() {
        RandomGraphView view = view();
        // setup after setLineChart(false) must swap in a bar chart as the only child, not add a
        // second one.
        view.setLineChart(false);
        view.setup();
        assertTrue(view.graphView instanceof BarGraphView);
        assertEquals(1, view.getChildCount());
        assertSame(view.graphView, view.getChildAt(0));
    }
}
