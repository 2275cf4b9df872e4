// Stand-in for MPAndroidChart 2.x (not served here): keeps its bar data, axes and settings and draws plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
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
 * getColor(j). The y range comes from the left axis settings (and includes 0 unless start at zero
 * is off); both axes label that one range. Limit lines outside the range are not drawn.
 *
 * <p>A tap anywhere in a slot's column inside the content area selects that slot's bar (of the
 * set whose part of the slot was hit), if the set has an entry at that x index. Zoom, drag and
 * pinch settings are kept but have no effect.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private int mMaxVisibleCount = 100;
    private boolean mDrawGridBackground = false;
    private int mGridBackgroundColor = 0xFFF0F0F0;
    private boolean mDrawBorders = false;
    private int mBorderColor = 0xFF000000;
    private boolean mPinchZoom = false;
    private boolean mScaleEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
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

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---------------------------------------------------------------- settings

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    /** Whether a full-height shadow in the data set's shadow colour is drawn behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    /** Values above the bar ends (default) or just inside them. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    /** No values are drawn when the data has more entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /** Alpha (0 to 255) of the dark overlay on a selected bar. */
    public void setHighlightAlpha(int alpha) {
        mHighlightAlpha = Math.max(0, Math.min(255, alpha));
    }

    /** Kept only. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    /** Kept only. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    /** Kept only. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /** Kept only. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    /** Bottom of the y range as of the last layout. */
    public float getYChartMin() {
        return mYMin;
    }

    /** Top of the y range as of the last layout. */
    public float getYChartMax() {
        return mYMax;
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
        float rightSpace = yLabelSpace(mAxisRight);
        right -= rightSpace > 0f ? rightSpace : dp(8f);

        mSlotCount = Math.max(1, Math.max(mData.getXValCount(), mData.getMaxXIndex() + 1));
        mXLabelHeight = 0f;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            applyText(mTextPaint, mXAxis);
            float maxW = 0f;
            for (String label : mData.getXVals()) {
                if (label != null) {
                    maxW = Math.max(maxW, mTextPaint.measureText(label));
                }
            }
            float h = lineHeight(mTextPaint);
            double rad = Math.toRadians(mXAxis.getLabelRotationAngle());
            float cos = (float) Math.abs(Math.cos(rad));
            float sin = (float) Math.abs(Math.sin(rad));
            mXLabelHeight = maxW * sin + h * cos;
            float space = mXLabelHeight + dp(mXAxis.getYOffset());
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += space;
            }
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom -= space;
            }
            float slot = Math.max(1f, (right - left) / mSlotCount);
            float labelWidth = maxW * cos + h * sin + mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("h");
            mXLabelSkip = mXAxis.getLabelsToSkip() >= 0 ? mXAxis.getLabelsToSkip()
                    : Math.max(0, (int) Math.ceil(labelWidth / slot) - 1);
        }
        if (bottom < top) {
            bottom = top;
        }
        if (right < left) {
            right = left;
        }
        mContent.set(left, top, right, bottom);
        mSlotWidth = mContent.width() / mSlotCount;
        mViewPortHandler.setContentRect(mContent);
    }

    private void computeYRange() {
        YAxis axis = mAxisLeft;
        float min = mData.getYMin();
        float max = mData.getYMax();
        if (axis.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        float range = Math.abs(max - min);
        if (range == 0f) {
            range = Math.max(1f, Math.abs(max));
        }
        if (!Float.isNaN(axis.getAxisMaxValue())) {
            max = axis.getAxisMaxValue();
        } else if (!(axis.isStartAtZeroEnabled() && max == 0f && min < 0f)) {
            max += range * axis.getSpaceTop() / 100f;
        }
        if (!Float.isNaN(axis.getAxisMinValue())) {
            min = axis.getAxisMinValue();
        } else if (!(axis.isStartAtZeroEnabled() && min == 0f)) {
            min -= range * axis.getSpaceBottom() / 100f;
        }
        if (!(max > min)) {
            max = min + 1f;
        }
        mYMin = min;
        mYMax = max;
    }

    /** Evenly spaced values, rounded to a 1, 2, 2.5 or 5 step unless labels are forced. */
    private float[] computeYLabels() {
        int count = mAxisLeft.getLabelCount();
        float range = mYMax - mYMin;
        if (mAxisLeft.isForceLabelsEnabled()) {
            float[] v = new float[count];
            for (int i = 0; i < count; i++) {
                v[i] = mYMin + range * i / (count - 1);
            }
            return v;
        }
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
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) {
            return 0f;
        }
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
        if (mAxisLeft.isInverted()) {
            f = 1f - f;
        }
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
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawGrid(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }
        drawBars(canvas);
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }
        drawAxisLines(canvas);
        drawYLabels(canvas, mAxisLeft, true);
        drawYLabels(canvas, mAxisRight, false);
        drawXLabels(canvas);
        drawValues(canvas);
    }

    private void drawGrid(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mPaint.setColor(mAxisLeft.getGridColor());
            mPaint.setStrokeWidth(dp(mAxisLeft.getGridLineWidth()));
            for (float v : mYLabelValues) {
                float y = getPixelForValue(v);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            mPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
            for (int i = 0; i < mSlotCount; i += mXLabelSkip + 1) {
                float x = mContent.left + (i + 0.5f) * mSlotWidth;
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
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
                if (mDrawBarShadow) {
                    mPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(lr[0], mContent.top, lr[1], mContent.bottom, mPaint);
                }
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
            if (!line.isEnabled() || line.getLimit() < mYMin || line.getLimit() > mYMax) {
                continue;
            }
            float y = getPixelForValue(line.getLimit());
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            float[] dash = line.getDash();
            if (dash != null) {
                mPaint.setPathEffect(new DashPathEffect(new float[] {dp(dash[0]), dp(dash[1])}, dp(dash[2])));
            }
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            mPaint.setPathEffect(null);
            String label = line.getLabel();
            if (!TextUtils.isEmpty(label)) {
                applyText(mTextPaint, line);
                LimitLine.LimitLabelPosition pos = line.getLabelPosition();
                boolean right = pos == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || pos == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                boolean above = pos == LimitLine.LimitLabelPosition.LEFT_TOP
                        || pos == LimitLine.LimitLabelPosition.RIGHT_TOP;
                mTextPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = right ? mContent.right - dp(line.getXOffset()) : mContent.left + dp(line.getXOffset());
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                float ty = above ? y - dp(line.getYOffset()) - fm.descent
                        : y + dp(line.getYOffset()) - fm.ascent;
                canvas.drawText(label, x, ty, mTextPaint);
            }
        }
        mPaint.reset();
        mPaint.setAntiAlias(true);
    }

    private void drawAxisLines(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        if (mDrawBorders) {
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(dp(1f));
            canvas.drawRect(mContent, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mAxisLeft.getAxisLineWidth()));
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mAxisRight.getAxisLineWidth()));
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE) {
                canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mPaint);
            }
            if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) {
                canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        applyText(mTextPaint, axis);
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float off = dp(axis.getXOffset());
        float x;
        if (left) {
            mTextPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = inside ? mContent.left + off : mContent.left - off;
        } else {
            mTextPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = inside ? mContent.right - off : mContent.right + off;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (float v : mYLabelValues) {
            canvas.drawText(formatY(axis, v), x, getPixelForValue(v) - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyText(mTextPaint, mXAxis);
        List<String> xVals = mData.getXVals();
        float off = dp(mXAxis.getYOffset());
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        List<Float> centres = new ArrayList<>();
        switch (pos) {
            case TOP:
                centres.add(mContent.top - off - mXLabelHeight / 2f);
                break;
            case TOP_INSIDE:
                centres.add(mContent.top + off + mXLabelHeight / 2f);
                break;
            case BOTTOM_INSIDE:
                centres.add(mContent.bottom - off - mXLabelHeight / 2f);
                break;
            case BOTH_SIDED:
                centres.add(mContent.top - off - mXLabelHeight / 2f);
                centres.add(mContent.bottom + off + mXLabelHeight / 2f);
                break;
            default:
                centres.add(mContent.bottom + off + mXLabelHeight / 2f);
                break;
        }
        float angle = mXAxis.getLabelRotationAngle();
        for (int i = 0; i < xVals.size() && i < mSlotCount; i += mXLabelSkip + 1) {
            String label = xVals.get(i);
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            float x = mContent.left + (i + 0.5f) * mSlotWidth;
            for (float cy : centres) {
                if (angle != 0f) {
                    canvas.save();
                    canvas.rotate(angle, x, cy);
                    drawCentredText(canvas, label, x, cy, mTextPaint);
                    canvas.restore();
                } else {
                    drawCentredText(canvas, label, x, cy, mTextPaint);
                }
            }
        }
    }

    private void drawValues(Canvas canvas) {
        if (mData.getYValCount() > mMaxVisibleCount) {
            return;
        }
        float[] lr = new float[2];
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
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
                boolean up = (e.getVal() >= 0f) != mAxisLeft.isInverted();
                float cy = (up == mDrawValueAboveBar) ? y - gap : y + gap;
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
