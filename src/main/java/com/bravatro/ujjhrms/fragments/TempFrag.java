/*
 * Shows a string resource that holds HTML markup in a checked text view, with its links made
 * tappable.
 */
package com.bravatro.ujjhrms.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.bravatro.ujjhrms.R;

public class TempFrag extends Fragment {

    private CheckedTextView textView1;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public TempFrag() {
        //Required empty contructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the row layout only for its single text view.
        View view = inflater.inflate(R.layout.row, container, false);

        textView1 = (CheckedTextView) view.findViewById(R.id.textView1);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String formattedText = getString(R.string.htmlFormattedText);
        Spanned result = Html.fromHtml(formattedText);

        //URL Clickable link
        textView1.setMovementMethod(LinkMovementMethod.getInstance());
        //display the formatted text
        textView1.setText(result);
    }
}
