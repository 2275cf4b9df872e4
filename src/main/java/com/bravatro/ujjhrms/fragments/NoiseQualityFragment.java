/*
 * Builds the view from the shared complaint_list layout, hiding its add button and status filter
 * row. Once the activity exists, it sets the refresh colours and calls getNoiseListFromParent.
 * That method shows either the empty text or the list with a new NoiseQualityReCyclerAdapter,
 * never both. Nothing here writes to the list.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.adapters.NoiseQualityReCyclerAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * The noise tab of EnviornmentTabsFragment: shows MainActivity.noiseQualitytList (filled by that
 * fragment from WaterAirNoiseAPI) as a vertical list, like AirQualityFragment does for air. It
 * reads the static list once, when the activity is created, and does not fetch it itself.
 */
public class NoiseQualityFragment extends Fragment {
    Context context;
    private RecyclerView listView1;
    private NoiseQualityReCyclerAdapter mAdapter;
    private SwipyRefreshLayout swipeRefreshLayout;
    private FloatingActionButton fab;
    private LinearLayout statusSpinLay;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.complaint_list, container, false);

        listView1 = (RecyclerView) view.findViewById(R.id.listView1);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        listView1.setLayoutManager(mLayoutManager);
        emptyView = (TextView)view.findViewById(R.id.empty_view);
        swipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        // The layout's fab and statusSpinLay are hidden, so only the list, its empty view and the
        // refresh layout remain.
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        statusSpinLay = (LinearLayout) view.findViewById(R.id.statusSpinLay);
        statusSpinLay.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context is taken here, not in onCreateView, so it is set before getNoiseListFromParent
        // builds the adapter.
        context = getActivity();

        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);

        // Tells the RecyclerView that adapter changes never change its own size, so it can skip
        // measuring itself again on each change.
        listView1.setHasFixedSize(true);
        getNoiseListFromParent();
    }

    private void getNoiseListFromParent() {
        // Both branches set the visibility of both views, so exactly one of listView1 and
        // emptyView is visible whichever branch runs. An empty list builds no adapter, which
        // leaves mAdapter null.
        if (MainActivity.noiseQualitytList.isEmpty()) {
            listView1.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView1.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is built on the static list that MainActivity holds, not on a list owned
            // by this fragment.
            mAdapter = new NoiseQualityReCyclerAdapter(MainActivity.noiseQualitytList);
            listView1.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }
}
