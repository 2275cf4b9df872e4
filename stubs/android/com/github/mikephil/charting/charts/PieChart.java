// Stand-in for MPAndroidChart 2.x (not served here): keeps its pie data and settings and draws plain slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A pie of the data set's entries, slice sizes proportional to the absolute values, drawn
 * clockwise from the rotation angle (default 270, twelve o'clock). Slice i uses the data set's
 * getColor(i), with its value text and a hole holding the centre text. A selected slice sticks out
 * by the data set's selection shift. A tap inside the hole or outside the pie selects nothing. The
 * legend lists each slice's colour with its x value. The slice-text setting is kept only.
 */
public class PieChart extends Chart<PieData> {

    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.argb(105, 255, 255, 255);
    private CharSequence mCenterText;
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;
    private Typeface mCenterTextTypeface;
    private boolean mDrawSliceText = true;
    private float mRotationAngle = 270f;

    // Layout from the last onLayoutContent.
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private float mShift;
    private final RectF mOval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---------------------------------------------------------------- settings

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    /** Text in the hole (spans are honoured); null or empty draws none. */
    public void setCenterText(CharSequence text) {
        mCenterText = text;
    }

    /** In dp. */
    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setCenterTextTypeface(Typeface tf) {
        mCenterTextTypeface = tf;
    }

    /** Kept only (the app turns slice text off): whether each slice's x value is drawn on it. */
    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    /** Angle in degrees, clockwise from three o'clock, where the first slice starts. */
    public void setRotationAngle(float degrees) {
        mRotationAngle = normalize(degrees);
        invalidate();
    }

    /** Without animation: sets the rotation angle to toAngle and redraws. */
    public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingOption easing) {
        setRotationAngle(toAngle);
    }

    // ---------------------------------------------------------------- geometry

    /**
     * Position in the data set of the slice that covers angle (degrees, clockwise from three
     * o'clock), or -1 when there is none.
     */
    public int getIndexForAngle(float angle) {
        PieDataSet set = mData != null ? mData.getDataSet() : null;
        float total = total(set);
        if (total <= 0f) {
            return -1;
        }
        float a = normalize(angle - mRotationAngle);
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getVal()) / total * 360f;
            if (sweep > 0f && a >= start && a < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }

    @Override
    protected void onLayoutContent(RectF area) {
        PieDataSet set = mData.getDataSet();
        mShift = set != null ? dp(set.getSelectionShift()) : 0f;
        mCenterX = area.centerX();
        mCenterY = area.centerY();
        mRadius = Math.max(0f, Math.min(area.width(), area.height()) / 2f - mShift);
    }

    @Override
    protected Highlight findHighlight(float x, float y) {
        PieDataSet set = mData.getDataSet();
        if (set == null || mRadius <= 0f) {
            return null;
        }
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        double dist = Math.hypot(dx, dy);
        if (dist > mRadius + mShift || dist < mRadius * mHoleRadiusPercent / 100f) {
            return null;
        }
        int index = getIndexForAngle((float) Math.toDegrees(Math.atan2(dy, dx)));
        if (index < 0) {
            return null;
        }
        return new Highlight(set.getEntryForIndex(index).getXIndex(), 0);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = total(set);
        if (total <= 0f || mRadius <= 0f) {
            return;
        }
        int n = set.getEntryCount();
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        float angle = mRotationAngle;
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getVal()) / total * 360f;
            if (sweep > 0f) {
                float r = mRadius + (isHighlighted(e.getXIndex(), 0) ? mShift : 0f);
                float space = n > 1 && sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
                mOval.set(mCenterX - r, mCenterY - r, mCenterX + r, mCenterY + r);
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(mOval, angle + space / 2f, sweep - space, true, mPaint);
            }
            angle += sweep;
        }

        mPaint.setColor(mTransparentCircleColor);
        canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadiusPercent / 100f, mPaint);
        mPaint.setColor(mHoleColor);
        canvas.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadiusPercent / 100f, mPaint);

        drawSliceTexts(canvas, set, total);
        drawCenterText(canvas);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float total) {
        float textRadius = mRadius * (1f + mHoleRadiusPercent / 100f) / 2f;
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getVal()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            if (sweep <= 0f) {
                continue;
            }
            float x = mCenterX + (float) (textRadius * Math.cos(mid));
            float y = mCenterY + (float) (textRadius * Math.sin(mid));
            applyValueText(mTextPaint, set);
            String text = set.getValueFormatter().getFormattedValue(e.getVal(), e, 0, mViewPortHandler);
            if (text != null) {
                drawCentredText(canvas, text, x, y, mTextPaint);
            }
        }
    }

    private void drawCenterText(Canvas canvas) {
        if (TextUtils.isEmpty(mCenterText)) {
            return;
        }
        float r = mRadius * mHoleRadiusPercent / 100f;
        int width = (int) Math.max(1f, 2f * r * 0.9f);
        mTextPaint.setTextSize(dp(mCenterTextSize));
        mTextPaint.setColor(mCenterTextColor);
        mTextPaint.setTypeface(mCenterTextTypeface);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        @SuppressWarnings("deprecation")
        StaticLayout layout = new StaticLayout(mCenterText, mTextPaint, width,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(mCenterX - width / 2f, mCenterY - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void collectLegendEntries(List<int[]> colors, List<String> labels) {
        PieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < set.getEntryCount(); i++) {
            int x = set.getEntryForIndex(i).getXIndex();
            colors.add(new int[] {set.getColor(i)});
            labels.add(x >= 0 && x < xVals.size() ? xVals.get(x) : "");
        }
    }

    private static float total(PieDataSet set) {
        float total = 0f;
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                total += Math.abs(set.getEntryForIndex(i).getVal());
            }
        }
        return total;
    }

    private static float normalize(float degrees) {
        float a = degrees % 360f;
        return a < 0f ? a + 360f : a;
    }
}
