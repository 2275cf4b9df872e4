package com.bravatro.ujjhrms.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A spinner-looking text view that opens a multi-choice dialog. The caller's items must hold a
 * "Select All" entry at index 0: checking or unchecking it does the same to every item, and it
 * is checked exactly when every other item is. Cancel or back discards the changes; OK keeps them,
 * updates the text and reports the whole array, index 0 included, with the tag given to setItems,
 * so one listener can serve several spinners.
 * <p>
 * After OK the text is the chosen names (index 0 left out) joined by ", ", or the default text
 * when nothing is chosen. The listener runs after that, so it can replace the text, e.g. with
 * "All".
 */
public class MultiSpinner extends AppCompatTextView {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected, String spinner_tag);
    }

    private String[] items;
    private boolean[] selected;
    private String defaultText;
    private String spinnerTag;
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
     * Replaces the items and clears the selection, so nothing is chosen and the default text
     * shows. The listener is not called.
     */
    public void setItems(String[] items, String defaultText, String spinnerTag, MultiSpinnerListener listener) {
        this.items = items;
        this.selected = new boolean[items.length];
        this.defaultText = defaultText;
        this.spinnerTag = spinnerTag;
        this.listener = listener;
        setText(defaultText);
    }

    /**
     * Opens the dialog. A disabled spinner, or one without items, stays closed and returns false.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (!isEnabled() || items == null || items.length == 0) {
            return false;
        }
        // The dialog works on a copy, so only OK changes the kept selection.
        final boolean[] checked = selected.clone();
        new AlertDialog.Builder(getContext())
                .setTitle(defaultText)
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The dialog ticks only the tapped row; the rows it affects are set here, in
                        // both the array and the list, so the two stay in step.
                        ListView list = ((AlertDialog) dialog).getListView();
                        checked[which] = isChecked;
                        if (which == 0) {
                            for (int i = 0; i < checked.length; i++) {
                                checked[i] = isChecked;
                                list.setItemChecked(i, isChecked);
                            }
                        } else {
                            boolean all = true;
                            for (int i = 1; i < checked.length; i++) {
                                all = all && checked[i];
                            }
                            checked[0] = all;
                            list.setItemChecked(0, all);
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = checked;
                        refreshText();
                        if (listener != null) {
                            listener.onItemsSelected(selected.clone(), spinnerTag);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    private void refreshText() {
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < items.length; i++) {
            if (selected[i]) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(items[i]);
            }
        }
        setText(names.length() > 0 ? names.toString() : defaultText);
    }
}
