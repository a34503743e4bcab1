// Small replacement for com.github.mikephil.charting (MPAndroidChart: CombinedChart), not the library itself.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A chart View that keeps the axes, limit lines and data sets it is given and draws them plainly:
 * line sets as polylines, scatter sets as circles over them, axis labels at round steps.
 * There is no zooming or panning: the whole axis range is always shown.
 */
public class CombinedChart extends View {
    /**
     * This one colour is used for every limit line, at 2 dp. The library instead draws each
     * LimitLine in its own line colour and width, and this colour is only their default.
     */
    private static final int LIMIT_LINE_COLOR = Color.rgb(237, 91, 91);
    private static final int GRID_BACKGROUND_COLOR = Color.rgb(240, 240, 240);
    /** Values are written only while fewer entries than this are drawn. */
    private static final int MAX_VALUE_COUNT = 100;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    /**
     * The description is kept and returned but never drawn in this stub, while the library draws
     * an enabled description's text in a corner of the chart.
     */
    private Description description = new Description();
    private CombinedData data;
    private String noDataText = "No chart data available.";
    private boolean drawBorders;
    private boolean drawGridBackground;
    private float phaseX = 1f;
    private OnChartValueSelectedListener selectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /** Plot area and axis ranges of the last drawing, for mapping touches. */
    private final RectF content = new RectF();
    private float xMin, xMax, yMin, yMax;

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public CombinedData getData() {
        return data;
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    /** Reveals the entries from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // ValueAnimator's default interpolator speeds up and then slows down. The library's
        // animateX without an easing argument reveals the entries linearly.
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Back to showing the whole range; as this chart never zooms, that is just a redraw. */
    public void fitScreen() {
        invalidate();
    }

    /** Line sets first, then scatter sets, so the scatter shapes are drawn on top. */
    private List<IDataSet> dataSets() {
        List<IDataSet> sets = new ArrayList<>();
        if (data != null && data.getLineData() != null) {
            sets.addAll(data.getLineData().getDataSets());
        }
        if (data != null && data.getScatterData() != null) {
            sets.addAll(data.getScatterData().getDataSets());
        }
        return sets;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private float dp(float v) {
        return v * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<IDataSet> sets = dataSets();
        int entryCount = 0;
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE, dataYMin = Float.MAX_VALUE, dataYMax = -Float.MAX_VALUE;
        for (IDataSet set : sets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
                entryCount++;
            }
        }
        if (entryCount == 0) {
            content.set(0, 0, getWidth(), getHeight());
            drawFrame(canvas);
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextSize(dp(12));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        xMin = Float.isNaN(xAxis.getAxisMinimum()) ? dataXMin : xAxis.getAxisMinimum();
        xMax = Float.isNaN(xAxis.getAxisMaximum()) ? dataXMax : xAxis.getAxisMaximum();
        // The y range comes from the left axis alone, with no extra space at either end. The
        // library pads an automatic y range by 10% at top and bottom by default, and gives the
        // right axis its own range, which this stub never reads.
        yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? dataYMin : axisLeft.getAxisMinimum();
        yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? dataYMax : axisLeft.getAxisMaximum();
        if (xMax == xMin) {
            xMax = xMin + 1;
        }
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
        float xStep = step(xMin, xMax, xAxis);
        float yStep = step(yMin, yMax, axisLeft);

        // room for the labels around the plot area
        float left = dp(8), right = dp(8), top = dp(8), bottom = dp(8);
        if (axisLeft.isEnabled()) {
            left += labelWidth(yMin, yMax, yStep, axisLeft) + dp(4);
        }
        if (axisRight.isEnabled()) {
            right += labelWidth(yMin, yMax, yStep, axisRight) + dp(4);
        }
        float xLabelExtent = 0;
        if (xAxis.isEnabled()) {
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            xLabelExtent = (float) (Math.abs(labelWidth(xMin, xMax, xStep, xAxis) * Math.sin(angle))
                    + Math.abs(textHeight(xAxis.getTextSize()) * Math.cos(angle))) + dp(4);
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += xLabelExtent;
            } else {
                bottom += xLabelExtent;
            }
        }
        float legendHeight = legendHeight(sets);
        bottom += legendHeight;
        content.set(left, top, getWidth() - right, getHeight() - bottom);
        drawFrame(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled()) {
            for (float v : ticks(xMin, xMax, xStep)) {
                if (xAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
                }
                drawXLabel(canvas, format(v, xStep), px(v), xLabelExtent);
            }
            float axisY = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top : content.bottom;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }
        drawYAxis(canvas, axisLeft, yStep, true);
        drawYAxis(canvas, axisRight, yStep, false);

        canvas.save();
        canvas.clipRect(content);
        for (IDataSet set : sets) {
            drawDataSet(canvas, set, entryCount < MAX_VALUE_COUNT);
        }
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setColor(LIMIT_LINE_COLOR);
        for (LimitLine line : xAxis.getLimitLines()) {
            float x = px(line.getLimit());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            drawLimitLabel(canvas, line.getLabel(), x + dp(4), content.top + textHeight(xAxis.getTextSize()));
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = py(line.getLimit());
            canvas.drawLine(content.left, y, content.right, y, paint);
            drawLimitLabel(canvas, line.getLabel(), content.right - dp(4) - measure(line.getLabel(), axisLeft.getTextSize()), y - dp(4));
        }
        drawLegend(canvas, sets, legendHeight);
    }

    private void drawFrame(Canvas canvas) {
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(GRID_BACKGROUND_COLOR);
            canvas.drawRect(content, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
    }

    private void drawDataSet(Canvas canvas, IDataSet set, boolean valuesAllowed) {
        int visible = (int) Math.ceil(set.getEntryCount() * phaseX);
        paint.setColor(set.getColor());
        if (set instanceof LineDataSet) {
            LineDataSet line = (LineDataSet) set;
            Path path = new Path();
            for (int i = 0; i < visible; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    path.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(line.getLineWidth()));
            canvas.drawPath(path, paint);
            // Circles here have a fixed 4 dp radius and no hole. The library uses the set's circle
            // radius and by default draws a hole in each circle.
            if (line.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < visible; i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawCircle(px(e.getX()), py(e.getY()), dp(4), paint);
                }
            }
        } else if (set instanceof IScatterDataSet) {
            // CIRCLE is the one shape there is
            float radius = dp(((IScatterDataSet) set).getScatterShapeSize()) / 2;
            // Every scatter set is drawn as filled circles, whatever shape it was given, while the
            // library's default scatter shape is a square.
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < visible; i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(px(e.getX()), py(e.getY()), radius, paint);
            }
        }
        if (valuesAllowed && set.isDrawValuesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(9));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < visible; i++) {
                Entry e = set.getEntryForIndex(i);
                // Values are always black, 9 dp and formatted with one decimal here. The library
                // uses the set's own value colour, text size and value formatter.
                canvas.drawText(String.format(Locale.US, "%.1f", e.getY()), px(e.getX()), py(e.getY()) - dp(6), paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float step, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        float axisX = leftSide ? content.left : content.right;
        for (float v : ticks(yMin, yMax, step)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.GRAY);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, py(v), content.right, py(v), paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(axis.getTextSize()));
            paint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(format(v, step), leftSide ? axisX - dp(4) : axisX + dp(4), py(v) + textHeight(axis.getTextSize()) / 3, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawLine(axisX, content.top, axisX, content.bottom, paint);
    }

    /** Draws one x label turned by the axis' rotation angle, centred in the label band at x. */
    private void drawXLabel(Canvas canvas, String text, float x, float extent) {
        float centerY = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top - extent / 2 : content.bottom + extent / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        canvas.rotate(xAxis.getLabelRotationAngle(), x, centerY);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, x, centerY - (fm.ascent + fm.descent) / 2, paint);
        canvas.restore();
    }

    private void drawLimitLabel(Canvas canvas, String label, float x, float y) {
        if (label == null || label.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(axisLeft.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(label, x, y, paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    private float legendHeight(List<IDataSet> sets) {
        if (!legend.isEnabled()) {
            return 0;
        }
        float height = 0;
        for (IDataSet set : sets) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                height = Math.max(height, Math.max(dp(set.getFormSize()), textHeight(legend.getTextSize())) + dp(6));
            }
        }
        return height;
    }

    private void drawLegend(Canvas canvas, List<IDataSet> sets, float height) {
        if (height == 0) {
            return;
        }
        float x = content.left;
        float centerY = getHeight() - height / 2;
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (IDataSet set : sets) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            float form = dp(set.getFormSize());
            paint.setColor(set.getColor());
            canvas.drawRect(x, centerY - form / 2, x + form, centerY + form / 2, paint);
            x += form + dp(4);
            paint.setColor(Color.BLACK);
            canvas.drawText(set.getLabel(), x, centerY + textHeight(legend.getTextSize()) / 3, paint);
            x += paint.measureText(set.getLabel()) + dp(10);
        }
    }

    /** A label step for about labelCount labels: range/labelCount to one significant digit (1..5, else 10) times a power of ten, at least the granularity. */
    private static float step(float min, float max, AxisBase axis) {
        double raw = Math.abs(max - min) / axis.getLabelCount();
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        long digit = Math.round(raw / magnitude);
        double step = (digit > 5 ? 10 : digit) * magnitude;
        // The granularity is always applied as a floor in this stub, while the library applies it
        // only when granularity is enabled on the axis.
        return (float) Math.max(step, axis.getGranularity());
    }

    private static List<Float> ticks(float min, float max, float step) {
        float lo = Math.min(min, max);
        float hi = Math.max(min, max);
        List<Float> ticks = new ArrayList<>();
        for (double v = Math.ceil(lo / step) * step; v <= hi + step * 1e-4; v += step) {
            ticks.add((float) v);
        }
        return ticks;
    }

    private static String format(float value, float step) {
        int decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    private float labelWidth(float min, float max, float step, AxisBase axis) {
        float width = 0;
        for (float v : ticks(min, max, step)) {
            width = Math.max(width, measure(format(v, step), axis.getTextSize()));
        }
        return width;
    }

    private float measure(String text, float textSizeDp) {
        paint.setTextSize(dp(textSizeDp));
        return paint.measureText(text == null ? "" : text);
    }

    private float textHeight(float textSizeDp) {
        paint.setTextSize(dp(textSizeDp));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** A tap selects the drawn entry nearest to it and tells the listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectedListener == null || content.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Only the ACTION_UP of a touch selects, and every other event is consumed. Unlike the
        // library, no highlight indicator is drawn at the selected entry.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<IDataSet> sets = dataSets();
            Entry nearest = null;
            int nearestSet = -1;
            double nearestDistance = Double.MAX_VALUE;
            for (int s = 0; s < sets.size(); s++) {
                IDataSet set = sets.get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    double d = Math.hypot(px(e.getX()) - event.getX(), py(e.getY()) - event.getY());
                    if (d < nearestDistance) {
                        nearestDistance = d;
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
            if (nearest != null && content.contains(event.getX(), event.getY())) {
                // The set index counts line sets first and then scatter sets in one list. The
                // library's combined-chart highlight gives the index within its own data object,
                // along with a separate data index.
                selectedListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
            } else {
                selectedListener.onNothingSelected();
            }
            performClick();
        }
        return true;
    }
}
