// Stand-in for MPAndroidChart 2.x (not served here): keeps its bar data, axes and settings and draws plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Bars in slots, one slot per x value (or per x index, if entries go further). With several data
 * sets each slot holds one bar per set, side by side. Bar j of a set is drawn with the set's
 * getColor(j). The y range comes from the left axis settings and always includes 0; only the left
 * axis and the x labels below the bars are drawn (the right axis is kept only). Limit lines outside
 * the range are not drawn.
 *
 * <p>A tap anywhere in a slot's column inside the content area selects that slot's bar (of the
 * set whose part of the slot was hit), if the set has an entry at that x index. The grid
 * background and pinch settings are kept but have no effect.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = false;
    private boolean mPinchZoom = false;
    /** Alpha (0 to 255) of the dark overlay on a selected bar. */
    private int mHighlightAlpha = 120;

    // Layout from the last onLayoutContent.
    private final RectF mContent = new RectF();
    private float mYMin;
    private float mYMax = 1f;
    private int mSlotCount = 1;
    private float mSlotWidth;
    private float[] mYLabelValues = new float[0];
    private int mXLabelSkip;
    private float mXLabelHeight;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---------------------------------------------------------------- settings

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /** The right axis: its settings are kept, but it is not drawn. */
    public YAxis getAxisRight() {
        // The library also draws a right axis, enabled by default; this stub never draws one,
        // whatever its settings.
        return mAxisRight;
    }

    /** Kept only. */
    public void setDrawGridBackground(boolean enabled) {
        // With this on, the library fills the content area with the grid background colour; here
        // the flag is stored and never read.
        mDrawGridBackground = enabled;
    }

    /** Kept only. */
    public void setPinchZoom(boolean enabled) {
        // The library then lets a pinch zoom both axes together; this stub stores the flag but
        // does not zoom at all.
        mPinchZoom = enabled;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onLayoutContent(RectF area) {
        computeYRange();
        mYLabelValues = computeYLabels();

        float left = area.left;
        float right = area.right;
        float top = area.top + dp(8f);
        float bottom = area.bottom;

        left += yLabelSpace(mAxisLeft);
        right -= dp(8f);

        mSlotCount = Math.max(1, Math.max(mData.getXValCount(), mData.getMaxXIndex() + 1));
        applyText(mTextPaint, mXAxis);
        float maxW = 0f;
        for (String label : mData.getXVals()) {
            if (label != null) {
                maxW = Math.max(maxW, mTextPaint.measureText(label));
            }
        }
        mXLabelHeight = lineHeight(mTextPaint);
        bottom -= mXLabelHeight + dp(mXAxis.getYOffset());
        float slot = Math.max(1f, (right - left) / mSlotCount);
        float labelWidth = maxW + mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("h");
        mXLabelSkip = Math.max(0, (int) Math.ceil(labelWidth / slot) - 1);
        if (bottom < top) {
            bottom = top;
        }
        if (right < left) {
            right = left;
        }
        mContent.set(left, top, right, bottom);
        mSlotWidth = mContent.width() / mSlotCount;
    }

    private void computeYRange() {
        YAxis axis = mAxisLeft;
        // Here zero is always inside the y range, whatever the axis settings; the library's YAxis
        // can leave zero out when it is told not to start at zero.
        float min = Math.min(0f, mData.getYMin());
        float max = Math.max(0f, mData.getYMax());
        float range = Math.abs(max - min);
        if (range == 0f) {
            range = Math.max(1f, Math.abs(max));
        }
        if (!Float.isNaN(axis.getAxisMaxValue())) {
            max = axis.getAxisMaxValue();
        } else if (!(max == 0f && min < 0f)) {
            max += range * axis.getSpaceTop() / 100f;
        }
        if (!Float.isNaN(axis.getAxisMinValue())) {
            min = axis.getAxisMinValue();
        } else if (min != 0f) {
            min -= range * axis.getSpaceBottom() / 100f;
        }
        if (!(max > min)) {
            max = min + 1f;
        }
        mYMin = min;
        mYMax = max;
    }

    /** Evenly spaced values, rounded to a 1, 2, 2.5 or 5 step. */
    private float[] computeYLabels() {
        int count = mAxisLeft.getLabelCount();
        float range = mYMax - mYMin;
        double raw = range / (count - 1);
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / mag;
        double step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 2.5 ? 2.5 : norm <= 5 ? 5 : 10) * mag;
        double first = Math.ceil(mYMin / step) * step;
        List<Float> values = new ArrayList<>();
        for (double v = first; v <= mYMax + step * 1e-6 && values.size() < 50; v += step) {
            values.add((float) (Math.abs(v) < step * 1e-6 ? 0 : v));
        }
        float[] v = new float[values.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = values.get(i);
        }
        return v;
    }

    private float yLabelSpace(YAxis axis) {
        applyText(mTextPaint, axis);
        float w = 0f;
        for (float v : mYLabelValues) {
            w = Math.max(w, mTextPaint.measureText(formatY(axis, v)));
        }
        return w + dp(axis.getXOffset()) * 2f;
    }

    private String formatY(YAxis axis, float value) {
        YAxisValueFormatter f = axis.getValueFormatter();
        if (f != null) {
            String s = f.getFormattedValue(value, axis);
            return s != null ? s : "";
        }
        float step = mYLabelValues.length > 1 ? Math.abs(mYLabelValues[1] - mYLabelValues[0]) : 1f;
        int digits = step >= 1f || step <= 0f ? 0 : Math.min(6, (int) Math.ceil(-Math.log10(step)) + 1);
        StringBuilder pattern = new StringBuilder("#,##0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('#');
            }
        }
        return new DecimalFormat(pattern.toString()).format(value);
    }

    /** Pixel y of a value, using the last layout. */
    public float getPixelForValue(float value) {
        float f = (value - mYMin) / (mYMax - mYMin);
        return mContent.bottom - f * mContent.height();
    }

    /** Left and right pixel x of bar entry x index xIndex of data set set, using the last layout. */
    private void barBounds(int xIndex, int set, float space, float[] out) {
        int sets = Math.max(1, mData.getDataSetCount());
        float sub = mSlotWidth / sets;
        float left = mContent.left + xIndex * mSlotWidth + set * sub + sub * space / 2f;
        out[0] = left;
        out[1] = left + sub * (1f - space);
    }

    // ---------------------------------------------------------------- touch

    @Override
    protected Highlight findHighlight(float x, float y) {
        if (mSlotWidth <= 0f || x < mContent.left || x >= mContent.right
                || y < mContent.top || y > mContent.bottom) {
            return null;
        }
        float rel = x - mContent.left;
        int slot = Math.min(mSlotCount - 1, (int) (rel / mSlotWidth));
        int sets = mData.getDataSetCount();
        if (sets == 0) {
            return null;
        }
        int set = Math.min(sets - 1, (int) ((rel - slot * mSlotWidth) / (mSlotWidth / sets)));
        BarDataSet ds = mData.getDataSetByIndex(set);
        if (ds == null || ds.getEntryIndex(slot) < 0) {
            return null;
        }
        return new Highlight(slot, set);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void drawContent(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        drawGrid(canvas);
        drawBars(canvas);
        drawLimitLines(canvas);
        drawAxisLines(canvas);
        drawYLabels(canvas, mAxisLeft);
        drawXLabels(canvas);
        drawValues(canvas);
    }

    private void drawGrid(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mAxisLeft.getGridColor());
        mPaint.setStrokeWidth(dp(mAxisLeft.getGridLineWidth()));
        for (float v : mYLabelValues) {
            float y = getPixelForValue(v);
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        mPaint.setColor(mXAxis.getGridColor());
        mPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
        for (int i = 0; i < mSlotCount; i += mXLabelSkip + 1) {
            float x = mContent.left + (i + 0.5f) * mSlotWidth;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    private void drawBars(Canvas canvas) {
        float[] lr = new float[2];
        float zero = getPixelForValue(Math.max(mYMin, Math.min(mYMax, 0f)));
        canvas.save();
        canvas.clipRect(mContent);
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (e.getXIndex() < 0) {
                    continue;
                }
                barBounds(e.getXIndex(), s, set.getBarSpace(), lr);
                float y = getPixelForValue(e.getVal());
                float top = Math.min(y, zero);
                float bottom = Math.max(y, zero);
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(lr[0], top, lr[1], bottom, mPaint);
                if (isHighlighted(e.getXIndex(), s)) {
                    mPaint.setColor(android.graphics.Color.argb(mHighlightAlpha, 0, 0, 0));
                    canvas.drawRect(lr[0], top, lr[1], bottom, mPaint);
                }
            }
        }
        canvas.restore();
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            if (line.getLimit() < mYMin || line.getLimit() > mYMax) {
                continue;
            }
            float y = getPixelForValue(line.getLimit());
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            // Only the line is drawn. A LimitLine's label, which the library draws next to the
            // line, is never drawn here.
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        mPaint.reset();
        mPaint.setAntiAlias(true);
    }

    private void drawAxisLines(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        mPaint.setStrokeWidth(dp(mAxisLeft.getAxisLineWidth()));
        canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        mPaint.setColor(mXAxis.getAxisLineColor());
        mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
    }

    private void drawYLabels(Canvas canvas, YAxis axis) {
        applyText(mTextPaint, axis);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        float x = mContent.left - dp(axis.getXOffset());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (float v : mYLabelValues) {
            canvas.drawText(formatY(axis, v), x, getPixelForValue(v) - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        applyText(mTextPaint, mXAxis);
        List<String> xVals = mData.getXVals();
        float cy = mContent.bottom + dp(mXAxis.getYOffset()) + mXLabelHeight / 2f;
        for (int i = 0; i < xVals.size() && i < mSlotCount; i += mXLabelSkip + 1) {
            String label = xVals.get(i);
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            float x = mContent.left + (i + 0.5f) * mSlotWidth;
            drawCentredText(canvas, label, x, cy, mTextPaint);
        }
    }

    private void drawValues(Canvas canvas) {
        float[] lr = new float[2];
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            applyValueText(mTextPaint, set);
            float half = lineHeight(mTextPaint) / 2f;
            float gap = dp(4f) + half;
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (e.getXIndex() < 0) {
                    continue;
                }
                String text = set.getValueFormatter().getFormattedValue(e.getVal(), e, s, mViewPortHandler);
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                barBounds(e.getXIndex(), s, set.getBarSpace(), lr);
                float y = getPixelForValue(e.getVal());
                float cy = e.getVal() >= 0f ? y - gap : y + gap;
                drawCentredText(canvas, text, (lr[0] + lr[1]) / 2f, cy, mTextPaint);
            }
        }
    }

    @Override
    protected void collectLegendEntries(List<int[]> colors, List<String> labels) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            List<Integer> list = set.getColors();
            int[] c = new int[list == null || list.isEmpty() ? 1 : list.size()];
            for (int i = 0; i < c.length; i++) {
                c[i] = list == null || list.isEmpty() ? BarDataSet.DEFAULT_COLOR : list.get(i);
            }
            colors.add(c);
            labels.add(set.getLabel());
        }
    }
}
