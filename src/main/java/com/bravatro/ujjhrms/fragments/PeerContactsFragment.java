/*
 * Shows the peer contacts held in MainActivity.peerContList in a vertical RecyclerView, in either
 * a call mode or a multi-select SMS mode chosen by a switch. onCreateView only binds and hides
 * views, and onActivityCreated sets the context, builds the first adapter and wires every
 * listener, so it must run after the views exist. Typing three or more characters filters the
 * shared list by name, zone, sector or department, the field being picked from a popup menu, and
 * clearing the text brings back the full list. Selected contacts' first mobile numbers are joined
 * and handed to an SMS dialog, and the options menu can sort the current adapter by zone.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

public class PeerContactsFragment extends Fragment {

    private Button smsBtn;
    private TextView disclaimTxt;
    private ToggleButton tglBtn;
    private LinearLayout btnBar;
    private SwitchCompat selSwitch;
    private Context context;
    /**
     * Passed to every adapter built in populateContactList: true for call mode, false while the
     * switch is on and contacts are picked for SMS.
     */
    boolean isCallSelected = true;
    private RecyclerView mRecyclerView;
    private TextView emptyView, search_by_category;
    /**
     * Replaced whenever the list is rebuilt or the switch flips, so the select-all toggle, the SMS
     * button and zone sorting always act on the newest adapter; it stays null if the shared list
     * was empty in onActivityCreated.
     */
    private ContactRecyclerAdapter mAdapter;
    EditText searchBar;
    private RelativeLayout dSpinLay;
    /**
     * Holds the title of the popup menu item last picked; it stays empty until a pick is made, and
     * setListFilteredData then searches by name.
     */
    private String SEARCH_BY_CATEGORY_TYPE = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only view lookups and initial visibility happen here; context is not set until
        // onActivityCreated, so no adapter is built yet.
        View v = inflater.inflate(R.layout.frag_search_contact_view, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        disclaimTxt = (TextView)v.findViewById(R.id.disclaimTxt);
        smsBtn = (Button)v.findViewById(R.id.smsBtn);
        emptyView = (TextView)v.findViewById(R.id.empty_view);

        selSwitch = (SwitchCompat)v.findViewById(R.id.selSwitch);
        selSwitch.setVisibility(View.GONE);
        btnBar = (LinearLayout)v.findViewById(R.id.btnBar);
        btnBar.setVisibility(View.GONE);
        tglBtn = (ToggleButton)v.findViewById(R.id.tglBtn);
        dSpinLay = (RelativeLayout) v.findViewById(R.id.dSpinLay);
        dSpinLay.setVisibility(View.GONE);
        search_by_category = (TextView) v.findViewById(R.id.search_by_category);

        searchBar = (EditText)v.findViewById(R.id.searchBar);

        return v;
    }


    /**
     * Filters the whole shared list afresh on each call, not the previous result. English fields
     * are matched case-insensitively through toLowerCase, Hindi fields as typed; for example,
     * query "Raj" matches an English first name "rajesh". Only one category branch can match and
     * each uses else-if, so a contact is added at most once.
     */
    public void setListFilteredData(String querytxt){
        // With nothing loaded, the empty view is shown and the current adapter is left untouched.
        if(MainActivity.peerContList.isEmpty()){
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            ArrayList<ContactCardModel> peerFiltered = new ArrayList<>();
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            Log.e("Nimesh","SEARCH_BY_CATEGORY_TYPE : "+SEARCH_BY_CATEGORY_TYPE);
            for(int i=0; i<MainActivity.peerContList.size();i++){
                // Before any category is chosen, names are searched. A category equal to none of
                // the four resource titles adds nothing, and an empty list is shown.
                if(SEARCH_BY_CATEGORY_TYPE.isEmpty() || SEARCH_BY_CATEGORY_TYPE.equalsIgnoreCase(getString(R.string.eName))) {
                    if (MainActivity.peerContList.get(i).getFirst_name_en().toLowerCase().contains(querytxt.toLowerCase())) {
                        peerFiltered.add(MainActivity.peerContList.get(i));
                    } else if (MainActivity.peerContList.get(i).getFirst_name_hi().contains(querytxt)) {
                        peerFiltered.add(MainActivity.peerContList.get(i));
                    }
                }
                if(SEARCH_BY_CATEGORY_TYPE.equalsIgnoreCase(getString(R.string.rZone))) {
                    if (MainActivity.peerContList.get(i).getZone_name_en().toLowerCase().contains(querytxt.toLowerCase())) {
                        peerFiltered.add(MainActivity.peerContList.get(i));
                    } else if (MainActivity.peerContList.get(i).getZone_name_hi().contains(querytxt)) {
                        peerFiltered.add(MainActivity.peerContList.get(i));
                    }
                }
                if(SEARCH_BY_CATEGORY_TYPE.equalsIgnoreCase(getString(R.string.rSector))) {
                    if (MainActivity.peerContList.get(i).getSector_name_en().toLowerCase().contains(querytxt.toLowerCase())) {
                        peerFiltered.add(MainActivity.peerContList.get(i));
                    } else if (MainActivity.peerContList.get(i).getSector_name_hi().contains(querytxt)) {
                        peerFiltered.add(MainActivity.peerContList.get(i));
                    }
                }
                if(SEARCH_BY_CATEGORY_TYPE.equalsIgnoreCase(getString(R.string.cDepartTxt))) {
                    if (MainActivity.peerContList.get(i).getDept_name_en().toLowerCase().contains(querytxt.toLowerCase())) {
                        peerFiltered.add(MainActivity.peerContList.get(i));
                    } else if (MainActivity.peerContList.get(i).getDept_name_hi().contains(querytxt)) {
                        peerFiltered.add(MainActivity.peerContList.get(i));
                    }
                }
            }
            populateContactList(peerFiltered);
        }
    }

    /**
     * Builds a fresh adapter in the current mode and clears select-all on it; unchecking tglBtn
     * keeps the toggle in step with the empty selection.
     */
    private void populateContactList(ArrayList<ContactCardModel> cList){
        mAdapter = new ContactRecyclerAdapter(context, cList, isCallSelected);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.selectAllFeature(false);
        tglBtn.setChecked(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true); // Tell the system to call the callbacks for this fragment.
        // Needed by populateContactList, toasts and the SMS dialog, so none of them may run before
        // this line.
        context = getActivity();
        mRecyclerView.setHasFixedSize(true);
        if(MainActivity.peerContList.isEmpty()){
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            selSwitch.setVisibility(View.VISIBLE);
            Log.d("Nimesh", "Peer list already there");
            selSwitch.setChecked(false);
            isCallSelected = true;
            // The first adapter always starts in call mode, matching the unchecked switch and
            // isCallSelected.
            mAdapter = new ContactRecyclerAdapter(context, MainActivity.peerContList, true);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.selectAllFeature(false);
            mAdapter.notifyDataSetChanged();
        }

        selSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("Nimesh", "isChecked : "+isChecked);
                if(isChecked){

                        // Turning SMS mode on rebuilds over the full shared list, so any filtered
                        // view is replaced, and shows the bar with the select-all toggle and SMS
                        // button.
                        mAdapter = new ContactRecyclerAdapter(context, MainActivity.peerContList, false);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        isCallSelected = false;
                        btnBar.setVisibility(View.VISIBLE);
                        tglBtn.setChecked(false);

                }else{

                        // Back to call mode: the full list again, with the SMS bar hidden.
                        mAdapter = new ContactRecyclerAdapter(context, MainActivity.peerContList, true);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        btnBar.setVisibility(View.GONE);
                        isCallSelected = true;

                }
            }
        });

        tglBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selects or clears every contact in whichever adapter is current.
                mAdapter.selectAllFeature(isChecked);
                Log.d("Nimesh", "selectAllFeature - Size : "+mAdapter.getSelectedList().size());
            }
        });

        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Nimesh", "smsBtn - Size : "+mAdapter.getSelectedList().size());
                // Sends the current adapter's selection; an empty selection only shows a toast.
                initiateSMS(mAdapter.getSelectedList());
            }
        });

        // CompoundButton notifies only on a change, so this fires the listener just if the switch
        // was checked.
        selSwitch.setChecked(false);

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box restores the full list when there is one; one or two characters
                // change nothing, so typing "ab" leaves the list as it was and "abc" filters it.
                if(s.length()==0){
                    if(MainActivity.peerContList.size()>0){ populateContactList(MainActivity.peerContList); }
                }else if(s.length() > 2 ){
                    Log.d("Nimesh","Search String : "+s.toString());
                    setListFilteredData(s.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        search_by_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
    }

    /**
     * Skips null numbers and any number already found as text in the joined string, so picks with
     * numbers 111, null and 111 and then 222 give "111,222".
     */
    private void initiateSMS(ArrayList<ContactCardModel> selected){
        if(selected.size()==0) {
            HelperStatics.showToast(context, getString(R.string.selectPersonToSms), true);
        }else{
            String nums="";
            for(int i=0;i<selected.size();i++){
                Log.d("Nimesh", "sz.get(i).getMobile_number_1() : "+selected.get(i).getMobile_number_1());
                if(selected.get(i).getMobile_number_1()!=null && !nums.contains(selected.get(i).getMobile_number_1())){
                    if(nums.isEmpty()){
                        nums = selected.get(i).getMobile_number_1();
                    }else{
                        nums = nums +","+selected.get(i).getMobile_number_1();
                    }
                }
            }

            Log.d("Nimesh", "nums : "+nums);
            smsPopup(nums);
        }
    }

    /**
     * Opens DialogSMSForm without a title bar, passing the comma-separated numbers, under the tag
     * "smsDialog".
     */
    private void smsPopup(String nms){
        /** Instantiating the DialogFragment class */
        android.support.v4.app.DialogFragment smsPopFrag = DialogSMSForm.newInstance(context, nms);
        smsPopFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        smsPopFrag.show(getFragmentManager(), "smsDialog");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sort_zonesector, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Every item is reported as handled; only the zone sort item acts, and with no adapter a toast
     * is shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(mAdapter==null){
            HelperStatics.showToast(context, "No list to sort", true);
        }else {
            switch (id) {
                case R.id.action_sortzones:
                    mAdapter.manualZoneSorting();
                    break;
                default:
                    break;
            }
         }

        return true;
    }

    @Override
    public void onDestroyView() {
        // Undoes the setHasOptionsMenu call from onActivityCreated, which turns it back on when
        // the view is built again.
        setHasOptionsMenu(false);
        super.onDestroyView();
    }

    /**
     * Anchored to the category label; each menu title must equal one of the four resource strings
     * setListFilteredData compares against, or searches match nothing.
     */
    private void showPopupMenu() {
        PopupMenu popup = new PopupMenu(context, search_by_category);
        popup.getMenuInflater().inflate(R.menu.pop_search_cat_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Clearing the box first fires onTextChanged with length zero, which restores the
                // full list before the new category takes effect for later queries.
                searchBar.setText("");
                search_by_category.setText(""+item.getTitle());
                SEARCH_BY_CATEGORY_TYPE = item.getTitle().toString();
                return true;
            }
        });
        popup.show();
    }


}
