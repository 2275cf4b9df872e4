/*
 * Lists the emergency contacts held in MainActivity.emergencyList in a vertical RecyclerView, with
 * a search box that narrows the list by English name as the user types. The layout's selection
 * switch, button bar and dropdown are hidden, leaving only the search box and the list. The full
 * list is bound once the activity exists. After that, each text change builds a fresh filtered
 * list and a new EmergencyAdapter. When the source list is empty, the empty-view text replaces the
 * RecyclerView, both at start and while filtering.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.adapters.EmergencyAdapter;
import com.bravatro.ujjhrms.models.EmergencyContact;

import java.util.ArrayList;

public class EmmergencyContactsFragment extends Fragment {
    private EmergencyAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Context context;
    EditText searchBar;
    private TextView emptyView;
    private ToggleButton tglBtn;
    private LinearLayout btnBar;
    private RelativeLayout dSpinLay;
    private Button smsBtn;
    private SwitchCompat selSwitch;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_contact_view, container, false);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        smsBtn = (Button) v.findViewById(R.id.smsBtn);

        emptyView = (TextView) v.findViewById(R.id.empty_view);

        selSwitch=(SwitchCompat) v.findViewById(R.id.selSwitch);
        selSwitch.setVisibility(View.GONE);
        btnBar=(LinearLayout) v.findViewById(R.id.btnBar);
        btnBar.setVisibility(View.GONE);
        tglBtn=(ToggleButton) v.findViewById(R.id.tglBtn);
        dSpinLay=(RelativeLayout) v.findViewById(R.id.dSpinLay);
        dSpinLay.setVisibility(View.GONE);

        searchBar=(EditText) v.findViewById(R.id.searchBar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text on each change, so clearing the box passes an empty
                // string, which every name contains, and the full list comes back.
                setListFilteredData(searchBar.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return v;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        mRecyclerView.setHasFixedSize(true);

        if(MainActivity.emergencyList.isEmpty()){
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The same third argument and selectAllFeature(false) are used in setListFilteredData,
            // so filtered lists are set up like this first one.
            mAdapter=new EmergencyAdapter(context, MainActivity.emergencyList,true);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.selectAllFeature(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setListFilteredData(String querytxt){
        if(MainActivity.emergencyList.isEmpty()){
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            ArrayList<EmergencyContact> emergencyListFiltered=new ArrayList<>();
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            for(int i=0;i<MainActivity.emergencyList.size();i++){
                // Matches when the raw name or the lower-cased name contains the query. So "ram"
                // matches "Ram Kumar" through the second test, but "RAM" matches neither, because
                // the query itself is never lower-cased.
                if(MainActivity.emergencyList.get(i).getContact_name_en().contains(querytxt) || MainActivity.emergencyList.get(i).getContact_name_en().toLowerCase().contains(querytxt)){
                    emergencyListFiltered.add(MainActivity.emergencyList.get(i));
                }
            }
            // A new adapter is built on every call and holds only the matching subset. With no
            // matches the RecyclerView stays visible but empty; emptyView shows only when the
            // source list itself is empty.
            mAdapter=new EmergencyAdapter(context, emergencyListFiltered,true);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.selectAllFeature(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Turns off this fragment's options menu as its view is destroyed.
        setHasOptionsMenu(false);
        super.onDestroyView();
    }


}
