/*
 * Shows a screen of six tappable blocks and sets the shared toolbar title to "Navigate". All six
 * blocks share one click handler, which tells the host to go to page 1 whichever block was tapped,
 * so the host activity must be a MainActivity.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;

public class NavigateFragment extends Fragment implements View.OnClickListener{
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.frag_navigate, container, false);
        view.findViewById(R.id.blk1).setOnClickListener(this);
        view.findViewById(R.id.blk2).setOnClickListener(this);
        view.findViewById(R.id.blk3).setOnClickListener(this);
        view.findViewById(R.id.blk4).setOnClickListener(this);
        view.findViewById(R.id.blk5).setOnClickListener(this);
        view.findViewById(R.id.blk6).setOnClickListener(this);
        return  view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click handler casts this to MainActivity, so it must be set before any tap is
        // handled.
        context = getActivity();
        MainActivity.tbTitle.setText("Navigate");
    }

    /**
     * The clicked view is not checked, so every block leads to the same page.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity)context).navigatePage(1);
    }
}
