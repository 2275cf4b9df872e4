package com.ixrerix.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.Arrays;

/**
 * A spinner-looking text view that lets the user tick several entries of an adapter in a
 * multi-choice dialog. Each entry shows as its item's toString(). Cancel or back discards the
 * changes; OK keeps them, sets the text to the ticked entries joined by ", " (empty when none is
 * ticked) and then calls the listener with one flag per adapter position, so the listener can
 * replace the text.
 * <p>
 * Only framework resources are used; the ids in this package's R are not part of the app.
 */
public class MultiSpinner extends TextView {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private SpinnerAdapter adapter;
    private boolean[] selected = new boolean[0];
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context) {
        this(context, null);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        // The platform spinner style gives the view a spinner's background and arrow.
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * Starts with every entry ticked when allSelected is true, or none when false. Neither the text
     * nor the listener is touched here.
     */
    public void setAdapter(SpinnerAdapter adapter, boolean allSelected, MultiSpinnerListener listener) {
        this.adapter = adapter;
        this.listener = listener;
        selected = new boolean[adapter.getCount()];
        Arrays.fill(selected, allSelected);
    }

    /**
     * Opens the dialog. A disabled spinner, or one with no entries, stays closed and returns
     * false.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (!isEnabled() || adapter == null || adapter.getCount() == 0) {
            return false;
        }
        final int count = adapter.getCount();
        final CharSequence[] labels = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(adapter.getItem(i));
        }
        // The adapter may have grown or shrunk since setAdapter; new entries start unticked. The
        // dialog works on a copy, so only OK changes the kept selection.
        final boolean[] checked = Arrays.copyOf(selected, count);
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = checked;
                        StringBuilder text = new StringBuilder();
                        for (int i = 0; i < count; i++) {
                            if (selected[i]) {
                                if (text.length() > 0) {
                                    text.append(", ");
                                }
                                text.append(labels[i]);
                            }
                        }
                        setText(text.toString());
                        if (listener != null) {
                            listener.onItemsSelected(selected.clone());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
