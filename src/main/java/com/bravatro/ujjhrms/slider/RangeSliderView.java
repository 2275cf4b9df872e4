package com.bravatro.ujjhrms.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A rating bar: rangeCount slots on a line, one of them selected and marked by a round thumb. A
 * tap selects the slot nearest the finger; a drag moves the thumb along the line and selects the
 * nearest slot on release, where the thumb then settles. Every release reports its slot through
 * OnSlideListener, even when it is the slot already selected, so a tap on the preset slot still
 * counts as a choice. setRangeCount and setInitialIndex never call the listener.
 * <p>
 * The width is cut into rangeCount equal columns (inside the padding) and slot i sits in the
 * middle of column i, so labels laid out underneath as rangeCount equal-weight columns line up
 * with the slots. The line and selected slots take the theme's colorAccent.
 */
public class RangeSliderView extends View {

    public interface OnSlideListener {
        void onSlide(int index);
    }

    private static final int DEFAULT_RANGE_COUNT = 5;
    private static final long SETTLE_DURATION = 150;
    private static final int EMPTY_COLOR = 0xFFD6D6D6;
    private static final int DEFAULT_FILLED_COLOR = 0xFF3F51B5;

    private int rangeCount = DEFAULT_RANGE_COUNT;
    private int currentIndex = 0;
    private OnSlideListener onSlideListener;

    private Paint emptyPaint, filledPaint;
    private float slotRadius, thumbRadius, minTouchHeight;
    /**
     * While thumbFree is true the thumb is drawn at thumbX (a drag or the settle animation);
     * otherwise it sits on the selected slot.
     */
    private float thumbX;
    private boolean thumbFree;
    private ValueAnimator settleAnimator;

    public RangeSliderView(Context context) {
        this(context, null);
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        slotRadius = 6 * density;
        thumbRadius = 12 * density;
        minTouchHeight = 48 * density;

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setColor(EMPTY_COLOR);
        emptyPaint.setStrokeWidth(3 * density);
        filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        filledPaint.setColor(resolveAccentColor(context));
        filledPaint.setStrokeWidth(3 * density);
    }

    private static int resolveAccentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return DEFAULT_FILLED_COLOR;
    }

    /**
     * Sets the number of slots, at least 1. A selection beyond the new last slot moves to it.
     */
    public void setRangeCount(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("rangeCount must be at least 1, was " + count);
        }
        rangeCount = count;
        currentIndex = clampIndex(currentIndex);
        parkThumb();
        requestLayout();
        invalidate();
    }

    /**
     * Selects a slot without animation and without calling the listener. Zero-based; an index
     * outside 0 .. rangeCount - 1 is pulled to the nearer end.
     */
    public void setInitialIndex(int index) {
        currentIndex = clampIndex(index);
        parkThumb();
        invalidate();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        onSlideListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(rangeCount * thumbRadius * 4) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(Math.max(minTouchHeight, thumbRadius * 2)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float first = slotX(0);
        float last = slotX(rangeCount - 1);
        float x = thumbFree ? thumbX : slotX(currentIndex);

        canvas.drawLine(first, y, last, y, emptyPaint);
        canvas.drawLine(first, y, x, y, filledPaint);
        for (int i = 0; i < rangeCount; i++) {
            float sx = slotX(i);
            canvas.drawCircle(sx, y, slotRadius, sx <= x ? filledPaint : emptyPaint);
        }
        canvas.drawCircle(x, y, thumbRadius, filledPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettle();
                // A horizontal drag should not be taken over by a scrolling parent.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                thumbFree = true;
                setThumbX(clampX(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                thumbFree = true;
                setThumbX(clampX(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!thumbFree) {
                    // An UP without its DOWN (the selection was reset in between) moves nothing.
                    thumbX = slotX(currentIndex);
                }
                currentIndex = nearestIndex(event.getX());
                settleThumb();
                performClick();
                if (onSlideListener != null) {
                    onSlideListener.onSlide(currentIndex);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away: the selection stays and nothing is reported.
                setPressed(false);
                if (thumbFree) {
                    settleThumb();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        parkThumb();
        super.onDetachedFromWindow();
    }

    /**
     * Centre of slot index: the middle of column index of rangeCount equal columns.
     */
    private float slotX(int index) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return left + width * (2 * index + 1) / (2f * rangeCount);
    }

    /**
     * The column under x, which is also the slot whose centre is nearest x.
     */
    private int nearestIndex(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return currentIndex;
        }
        return clampIndex((int) Math.floor((x - getPaddingLeft()) * rangeCount / width));
    }

    private float clampX(float x) {
        return Math.max(slotX(0), Math.min(slotX(rangeCount - 1), x));
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(rangeCount - 1, index));
    }

    @AnimateMethod
    private void setThumbX(float x) {
        thumbX = x;
        invalidate();
    }

    /**
     * Slides the thumb from where it is to the selected slot, then parks it there.
     */
    private void settleThumb() {
        stopSettle();
        thumbFree = true;
        settleAnimator = ValueAnimator.ofFloat(thumbX, slotX(currentIndex));
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setThumbX((Float) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled settle leaves the thumb to whoever cancelled it.
                if (!cancelled) {
                    thumbFree = false;
                    invalidate();
                }
            }
        });
        settleAnimator.start();
    }

    private void stopSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /**
     * Puts the thumb on the selected slot at once, ending any drag or settle.
     */
    private void parkThumb() {
        stopSettle();
        thumbFree = false;
    }
}
