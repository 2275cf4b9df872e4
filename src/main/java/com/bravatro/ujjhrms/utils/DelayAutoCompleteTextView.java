package com.bravatro.ujjhrms.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * An AutoCompleteTextView that filters only once typing pauses for AUTOCOMPLETE_DELAY ms, so a
 * search adapter sends one request per pause rather than one per key. Each key restarts the wait.
 * The optional loading indicator shows from the first key until the filter finishes.
 */
public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int AUTOCOMPLETE_DELAY = 750;

    private ProgressBar loadingIndicator;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != MESSAGE_TEXT_CHANGED) {
                return false;
            }
            // The text may have dropped below the threshold while waiting; then nothing is
            // filtered and the indicator goes away.
            if (enoughToFilter()) {
                DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
            } else {
                hideIndicator();
            }
            return true;
        }
    });

    public DelayAutoCompleteTextView(Context context) {
        super(context);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bar is made VISIBLE while a filter is pending or running and GONE afterwards. Null
     * removes it.
     */
    public void setLoadingIndicator(ProgressBar progressBar) {
        loadingIndicator = progressBar;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        // A copy of the text, since the editable changes as the user goes on typing.
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text.toString()),
                AUTOCOMPLETE_DELAY);
    }

    @Override
    public void onFilterComplete(int count) {
        hideIndicator();
        super.onFilterComplete(count);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A filter still waiting would otherwise run after the screen has gone.
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        hideIndicator();
        super.onDetachedFromWindow();
    }

    private void hideIndicator() {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
    }
}
