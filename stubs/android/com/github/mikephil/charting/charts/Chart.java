// Stand-in for MPAndroidChart 2.x (not served here): view base that keeps data, settings and the selection, and draws the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stand-in charts: a plain View that keeps its data and settings, draws the legend,
 * and turns taps into selections. The description, touch and friction settings are kept only.
 *
 * <p>A tap (down and up without moving past the touch slop) on a value selects it and calls
 * {@link OnChartValueSelectedListener#onValueSelected} every time, also when that value is already
 * selected. A tap on no value clears the selection and calls onNothingSelected. Taps on a data set
 * whose highlighting is off are ignored. There is no animation, zooming or dragging.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    /** Fill and stroke paint for subclasses; reset its state before use. */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text paint for subclasses; set size, colour, typeface and alignment before use. */
    protected final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private String mDescription = "";
    private float mDescriptionTextSize = 9f;
    private float mDescriptionX = Float.NaN;
    private float mDescriptionY = Float.NaN;
    private String mNoDataText = "No chart data available.";

    private boolean mTouchEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight[] mIndicesToHighlight;

    private float mDownX;
    private float mDownY;
    private boolean mTapCandidate;

    // Legend layout, rebuilt by layoutChart().
    private final List<int[]> mLegendColors = new ArrayList<>();
    private final List<String> mLegendLabels = new ArrayList<>();
    private final List<int[]> mLegendRows = new ArrayList<>();
    private float mLegendTop;
    private float mLegendLeft;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---------------------------------------------------------------- data

    /** Keeps the data (null clears it), drops the selection and redraws. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** The data last set, or null. */
    public T getData() {
        return mData;
    }

    /** True when there is no data or no entry. */
    public boolean isEmpty() {
        return mData == null || mData.getYValCount() == 0;
    }

    // ---------------------------------------------------------------- settings

    /** Kept only (the app sets none); null is kept as empty. */
    public void setDescription(String description) {
        mDescription = description != null ? description : "";
        invalidate();
    }

    /** Kept only; in dp, kept between 6 and 16. */
    public void setDescriptionTextSize(float sizeDp) {
        mDescriptionTextSize = Math.max(6f, Math.min(16f, sizeDp));
    }

    /** Kept only: the description's right end and baseline, in pixels. */
    public void setDescriptionPosition(float x, float y) {
        mDescriptionX = x;
        mDescriptionY = y;
    }

    /** Text shown while there is no data. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Kept only (the app keeps touch on). */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Kept between 0 and 0.999; unused, as the stand-in does not fling. */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    // ---------------------------------------------------------------- selection

    /**
     * Selects the entry at xIndex in data set dataSetIndex and calls the listener's
     * onValueSelected for it. When there is no such entry (or a negative index), clears the
     * selection and calls onNothingSelected.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        highlightValue(xIndex < 0 || dataSetIndex < 0 ? null : new Highlight(xIndex, dataSetIndex));
    }

    /**
     * Selects the entry h names, or clears the selection when h is null or names no entry, and
     * redraws. Then calls onValueSelected or onNothingSelected.
     */
    public void highlightValue(Highlight h) {
        Entry e = h != null && mData != null ? mData.getEntryForHighlight(h) : null;
        mIndicesToHighlight = e == null ? null : new Highlight[] {h};
        invalidate();
        if (mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
    }

    /** True when the value at xIndex of data set dataSetIndex is selected. */
    protected boolean isHighlighted(int xIndex, int dataSetIndex) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value under the point (x, y) in view pixels, using the current size, or null when there
     * is none.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty()) {
            return null;
        }
        layoutChart();
        return findHighlight(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mTapCandidate = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mTapCandidate = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mTapCandidate) {
                    mTapCandidate = false;
                    performClick();
                    onTap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTapCandidate = false;
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y) {
        if (mData == null) {
            return;
        }
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h != null) {
            DataSet<?> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set != null && !set.isHighlightEnabled()) {
                return;
            }
        }
        highlightValue(h);
    }

    // ---------------------------------------------------------------- layout and drawing

    /** Lays out the content rectangle, then draws the data and the legend. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mTextPaint.setTypeface(null);
                mTextPaint.setTextSize(dp(12f));
                mTextPaint.setColor(Color.DKGRAY);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        layoutChart();
        drawContent(canvas);
        drawLegend(canvas);
    }

    /** Fits the legend, then lets the subclass lay out its content. */
    protected final void layoutChart() {
        float w = getWidth();
        float h = getHeight();
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        layoutLegend(area);
        if (area.bottom < area.top) {
            area.bottom = area.top;
        }
        if (mData != null) {
            onLayoutContent(area);
        }
    }

    /** Lays out the data inside area. */
    protected abstract void onLayoutContent(RectF area);

    /** Draws the data, using the layout of the last onLayoutContent. */
    protected abstract void drawContent(Canvas canvas);

    /** The value at (x, y), using the layout of the last onLayoutContent, or null. */
    protected abstract Highlight findHighlight(float x, float y);

    /** Adds one legend entry per call pair: the colours drawn before the label, and the label. */
    protected abstract void collectLegendEntries(List<int[]> colors, List<String> labels);

    private void layoutLegend(RectF area) {
        mLegendColors.clear();
        mLegendLabels.clear();
        mLegendRows.clear();
        if (mData == null) {
            return;
        }
        collectLegendEntries(mLegendColors, mLegendLabels);
        int n = mLegendLabels.size();
        if (n == 0) {
            return;
        }
        applyText(mTextPaint, mLegend);
        mLegendLeft = area.left + dp(mLegend.getXOffset());
        float maxWidth = area.right - dp(mLegend.getXOffset()) - mLegendLeft;
        float space = dp(mLegend.getXEntrySpace());
        int start = 0;
        float x = 0f;
        for (int i = 0; i < n; i++) {
            float ew = legendEntryWidth(i);
            if (i > start && mLegend.isWordWrapEnabled() && x + space + ew > maxWidth) {
                mLegendRows.add(new int[] {start, i});
                start = i;
                x = 0f;
            }
            x += (i > start ? space : 0f) + ew;
        }
        mLegendRows.add(new int[] {start, n});

        int rows = mLegendRows.size();
        float height = rows * legendRowHeight() + (rows - 1) * dp(mLegend.getYEntrySpace());
        float offset = dp(mLegend.getYOffset());
        mLegendTop = area.bottom - offset - height;
        area.bottom = mLegendTop - dp(4f);
    }

    private float legendRowHeight() {
        return Math.max(lineHeight(mTextPaint), dp(mLegend.getFormSize()));
    }

    private float legendEntryWidth(int i) {
        int colors = mLegendColors.get(i).length;
        float form = dp(mLegend.getFormSize());
        float w = colors * form + Math.max(0, colors - 1) * dp(2f);
        String label = mLegendLabels.get(i);
        if (!TextUtils.isEmpty(label)) {
            w += (colors > 0 ? dp(mLegend.getFormToTextSpace()) : 0f) + mTextPaint.measureText(label);
        }
        return w;
    }

    private void drawLegend(Canvas canvas) {
        if (mLegendRows.isEmpty()) {
            return;
        }
        applyText(mTextPaint, mLegend);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float rowHeight = legendRowHeight();
        float form = dp(mLegend.getFormSize());
        float space = dp(mLegend.getXEntrySpace());
        mPaint.reset();
        mPaint.setAntiAlias(true);
        for (int r = 0; r < mLegendRows.size(); r++) {
            int[] row = mLegendRows.get(r);
            float x = mLegendLeft;
            float cy = mLegendTop + r * (rowHeight + dp(mLegend.getYEntrySpace())) + rowHeight / 2f;
            for (int i = row[0]; i < row[1]; i++) {
                if (i > row[0]) {
                    x += space;
                }
                int[] colors = mLegendColors.get(i);
                for (int c = 0; c < colors.length; c++) {
                    if (c > 0) {
                        x += dp(2f);
                    }
                    drawLegendForm(canvas, x, cy, form, colors[c]);
                    x += form;
                }
                String label = mLegendLabels.get(i);
                if (!TextUtils.isEmpty(label)) {
                    if (colors.length > 0) {
                        x += dp(mLegend.getFormToTextSpace());
                    }
                    canvas.drawText(label, x, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
                    x += mTextPaint.measureText(label);
                }
            }
        }
    }

    private void drawLegendForm(Canvas canvas, float x, float cy, float size, int color) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, cy - size / 2f, x + size, cy + size / 2f, mPaint);
    }

    // ---------------------------------------------------------------- helpers for subclasses

    /** dp to pixels. */
    protected float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /** Sets the text size (dp), colour and typeface of a component on the paint. */
    protected void applyText(Paint paint, ComponentBase component) {
        paint.setTextSize(dp(component.getTextSize()));
        paint.setColor(component.getTextColor());
        paint.setTypeface(component.getTypeface());
    }

    /** Sets a data set's value-text size (dp), colour and typeface on the paint. */
    protected void applyValueText(Paint paint, DataSet<?> set) {
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setColor(set.getValueTextColor());
        paint.setTypeface(set.getValueTypeface());
    }

    /** Height of one line of text with the paint's current settings. */
    protected static float lineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Draws text centred horizontally at x and vertically at cy. */
    protected static void drawCentredText(Canvas canvas, String text, float x, float cy, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, cy - (fm.ascent + fm.descent) / 2f, paint);
    }
}
