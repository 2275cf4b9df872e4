/*
 * Shows the contacts in the shared static list MainActivity.impContList in a vertical
 * RecyclerView, filters them by first name as the user types, and lets the user pick contacts and
 * open an SMS form for them. onCreateView binds the views and the search listener.
 * onActivityCreated builds the first adapter and wires the selection switch, the select-all toggle
 * and the SMS button. Every mode change and every keystroke replaces mAdapter with a new
 * ContactRecyclerAdapter, so the toggle and the SMS button act on whichever adapter was made last.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.adapters.ContactRecyclerAdapter;
import com.bravatro.ujjhrms.models.ContactCardModel;
import com.bravatro.ujjhrms.utils.HelperStatics;

import java.util.ArrayList;

public class IMPContactsFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private Button smsBtn;
    private ToggleButton tglBtn;
    private LinearLayout btnBar;
    private RelativeLayout dSpinLay;
    private SwitchCompat selSwitch;
    private TextView emptyView;
    private Context context;
    private EditText searchBar;
    /**
     * Replaced, never updated, by the switch listener and by setListFilteredData;
     * onActivityCreated leaves it unset when the list is empty.
     */
    private ContactRecyclerAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_contact_view, container, false);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        smsBtn = (Button) v.findViewById(R.id.smsBtn);
        emptyView = (TextView) v.findViewById(R.id.empty_view);
        selSwitch = (SwitchCompat) v.findViewById(R.id.selSwitch);
        // The switch, the button bar and dSpinLay start hidden; onActivityCreated shows the switch
        // only when there are contacts, and checking the switch shows the bar.
        selSwitch.setVisibility(View.GONE);
        btnBar = (LinearLayout) v.findViewById(R.id.btnBar);
        btnBar.setVisibility(View.GONE);
        tglBtn = (ToggleButton) v.findViewById(R.id.tglBtn);
        dSpinLay = (RelativeLayout) v.findViewById(R.id.dSpinLay);
        dSpinLay.setVisibility(View.GONE);
        searchBar = (EditText) v.findViewById(R.id.searchBar);
        // Each change refilters the full list with the whole current text, so deleting characters
        // widens the result again.
        searchBar.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setListFilteredData(searchBar.getText().toString());
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        mRecyclerView.setHasFixedSize(true);
        // With no contacts only the empty view is shown and no adapter is made.
        if (MainActivity.impContList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            selSwitch.setVisibility(View.VISIBLE);
            Log.d("DevLog", "IMP list already there");
            selSwitch.setChecked(false);

            // Starts in the mode the unchecked switch stands for (third argument true), with
            // nothing pre-selected.
            mAdapter = new ContactRecyclerAdapter(context, MainActivity.impContList, true);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.selectAllFeature(false);
            mAdapter.notifyDataSetChanged();
        }
        // Both branches build the adapter over the full list, so a switch change drops any search
        // filter; checked passes false and shows the bar, unchecked passes true and hides it.
        selSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("DevLog", "isChecked : " + isChecked);
                if (isChecked) {
                    mAdapter = new ContactRecyclerAdapter(context, MainActivity.impContList, false);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    btnBar.setVisibility(View.VISIBLE);
                    // If the toggle was checked, this fires its listener, which applies
                    // selectAllFeature(false) to the adapter just made.
                    tglBtn.setChecked(false);
                } else {
                    mAdapter = new ContactRecyclerAdapter(context, MainActivity.impContList, true);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    btnBar.setVisibility(View.GONE);
                }
            }
        });
        tglBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts on the current adapter, which after a search holds only the filtered
                // contacts.
                mAdapter.selectAllFeature(isChecked);
                mAdapter.notifyDataSetChanged();
            }
        });
        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("DevLog", "Clicked");
                // Sends whatever the current adapter reports as selected; initiateSMS handles an
                // empty selection.
                initiateSMS(mAdapter.getSelectedList());

            }
        });

        // CompoundButton calls its listener only when the state really changes, so this runs the
        // unchecked branch only if the switch was checked here.
        selSwitch.setChecked(false);
    }

    /**
     * An empty selection only shows a toast. Otherwise the numbers are joined with "," and no
     * trailing separator, e.g. three contacts give "n1,n2,n3".
     */
    private void initiateSMS(ArrayList<ContactCardModel> selected) {
        if (selected.size() == 0) {
            HelperStatics.showToast(context, getString(R.string.selectPersonToSms), true);
        } else {
            String nums = "";
            for (int i = 0; i < selected.size(); i++) {
                nums += selected.get(i).getMobile_number_1();
                if (i < selected.size() - 1)
                    nums += ",";
            }
            Log.d("DevLog", "nums : " + nums);
            smsPopup(nums);
        }
    }

    private void smsPopup(String nms) {
        // The comma-joined numbers reach the dialog as one string, and it is shown without a title
        // under the tag "smsDialog".
        DialogFragment smsPopFrag = DialogSMSForm.newInstance(context, nms);
        smsPopFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        smsPopFrag.show(getFragmentManager(),
                "smsDialog");
    }

    /**
     * Keeps a contact when its first name contains the query as typed, or its lower-cased first
     * name does; the query itself is not lower-cased. For "Asha", "As" matches directly and "as"
     * matches the lower-cased name, but "AS" matches neither. An empty query keeps every contact.
     */
    public void setListFilteredData(String querytxt) {
        if (MainActivity.impContList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            ArrayList<ContactCardModel> impListFiltered = new ArrayList<>();

            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            for (int i = 0; i < MainActivity.impContList.size(); i++) {
                if (MainActivity.impContList.get(i).getFirst_name_en().contains(querytxt) ||
                        MainActivity.impContList.get(i).getFirst_name_en().toLowerCase().contains(querytxt))
                    impListFiltered.add(MainActivity.impContList.get(i));
            }

            // The filtered adapter keeps the switch's mode and clears select-all.
            mAdapter = new ContactRecyclerAdapter(context, impListFiltered, !selSwitch.isChecked());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.selectAllFeature(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the options-menu flag before the view is torn down.
        setHasOptionsMenu(false);
        super.onDestroyView();
    }
}
