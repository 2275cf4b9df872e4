/*
 * Shows a list of contact cards in a RecyclerView, either as tappable rows that dial a contact's
 * mobile number (call mode) or as rows with checkboxes that build a selection. The adapter reads
 * rows from filtered_list, which is the same list object as mDataset, so the grouping "sorts" and
 * the animateTo add, remove and move steps change the caller's list in place and then notify the
 * view. Selections are kept twice: as each model's selected flag, which drives the checkbox on
 * bind, and as selectedDataset, which getSelectedList hands out.
 */
package com.bravatro.ujjhrms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.ContactCardModel;
import com.bravatro.ujjhrms.utils.HelperStatics;

import java.util.ArrayList;
import java.util.List;

public class ContactRecyclerAdapter extends RecyclerView.Adapter<ContactRecyclerAdapter.ViewHolder> {
    /**
     * The caller's list. It is held by reference and changed in place by add, removeItem, addItem,
     * moveItem, animateTo and the three grouping methods.
     */
    private ArrayList<ContactCardModel> mDataset;
    /**
     * Fixed at construction: true shows the phone icon and dials on a row tap, false shows a
     * checkbox for selection.
     */
    private final boolean iCallView;
    private ArrayList<ContactCardModel> selectedDataset;
    /**
     * Set to the same list object as mDataset in the constructor, so every change to mDataset also
     * changes the rows shown and their count.
     */
    private ArrayList<ContactCardModel> filtered_list;

    /**
     * Case-sensitive substring match on the Hindi first name only. A null name counts as "", so it
     * matches only an empty search, and an empty search matches every contact.
     */
    private ArrayList<ContactCardModel> findFromSearchResult(Context context, String searchTitle) {

        ArrayList<ContactCardModel> searchResult = new ArrayList<>();
        for (ContactCardModel nv : mDataset) {
            if (getStringCheck(nv.getFirst_name_hi()).contains(searchTitle)) {
                searchResult.add(nv);
            }

        }
        return searchResult;
    }

    public String getStringCheck(String txt) {
        return txt == null ? "" : txt;
    }


    /**
     * Position must be in 0..size, or ArrayList throws; the insert notification keeps the shown
     * rows in step.
     */
    public void add(int position, ContactCardModel item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Used to look up label strings and to start a call.
     */
    Context context;


    // Provide a suitable constructor (depends on the kind of dataset)
    public ContactRecyclerAdapter(Context con, ArrayList<ContactCardModel> myDataset, boolean isCall) {
        mDataset = myDataset;
        iCallView = isCall;
        selectedDataset = new ArrayList<>();
        filtered_list = myDataset;
        context = con;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public TextView desiTxt;
        public CheckBox chkBox;
        public ImageView phnIcon;
        public LinearLayout rowRoot;

        public ViewHolder(View v) {
            super(v);
            txtName = (TextView) v.findViewById(R.id.rTxt);
            desiTxt = (TextView) v.findViewById(R.id.dTxt);
            chkBox = (CheckBox) v.findViewById(R.id.cb);
            phnIcon = (ImageView) v.findViewById(R.id.ic1);
            rowRoot = (LinearLayout) v.findViewById(R.id.rowRoot);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ContactRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selection_name_call_msg_row, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Both branches set visibility because holders are recycled between binds.
        if (iCallView) {
            holder.phnIcon.setVisibility(View.VISIBLE);
            holder.chkBox.setVisibility(View.GONE);
        } else {
            holder.phnIcon.setVisibility(View.GONE);
            holder.chkBox.setVisibility(View.VISIBLE);
        }

        // The recycled row's listener is cleared before the bound state is set, so only the user's
        // taps run the listener below. It reads the row's current position at tap time, as items
        // may have moved since this bind.
        holder.chkBox.setOnCheckedChangeListener(null);
        holder.chkBox.setChecked(filtered_list.get(position).isSelected());
        holder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filtered_list.get(holder.getAdapterPosition()).setIsSelected(isChecked);
                if (isChecked) {
                    selectedDataset.add(filtered_list.get(holder.getAdapterPosition()));
                } else {
                    selectedDataset.remove(filtered_list.get(holder.getAdapterPosition()));
                }
            }
        });

        ContactCardModel thisItem = filtered_list.get(position);
        // The name comes from HelperStatics.provideAlternateNameData. Designation, department,
        // zone and sector follow HelperStatics.isHindi.
        String name = HelperStatics.provideAlternateNameData(thisItem.getFirst_name_hi(), thisItem.getFirst_name_en());
        String desi = HelperStatics.isHindi ? thisItem.getDesg_name_hi() : thisItem.getDesg_name_en();
        // Each extra line is a label string, a space and the value, so the text reads designation,
        // then department, zone and sector on their own lines.
        desi += "\n" + context.getString(R.string.cDepartTxt) + " " + (HelperStatics.isHindi ? thisItem.getDept_name_hi() : thisItem.getDept_name_en());
        desi += "\n" + context.getString(R.string.rZone) + " " + (HelperStatics.isHindi ? thisItem.getZone_name_hi() : thisItem.getZone_name_en());
        desi += "\n" + context.getString(R.string.rSector) + " " + (HelperStatics.isHindi ? thisItem.getSector_name_hi() : thisItem.getSector_name_en());

        String num = thisItem.getMobile_number_1();

        holder.txtName.setText(name);
        holder.desiTxt.setText(desi);
        // The number goes into three tags, but only the row root's tag is read in this class, by
        // the dial listener.
        holder.phnIcon.setTag(num);
        holder.chkBox.setTag(num);
        holder.rowRoot.setTag(num);

        // The dial listener is attached only in call mode.
        if (iCallView)
            holder.rowRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A contact with no mobile number has a null tag and nothing to dial.
                    if (v.getTag() == null) return;
                    Log.e("Arjun", "Number : " + v.getTag().toString());
                    HelperStatics.CallToNumber(context, v.getTag().toString());
                }
            });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return filtered_list.size();
    }

    /**
     * The selection list is always replaced with a new list. With true it is filled with every
     * contact. With false it stays empty, and every flag is cleared. With an empty dataset nothing
     * changes except the refresh.
     */
    public void selectAllFeature(boolean onChkChange) {
        if (mDataset.size() > 0) {
            selectedDataset = new ArrayList<>();
            for (ContactCardModel ccm : mDataset) {
                if (onChkChange) {
                    ccm.setIsSelected(true);
                    selectedDataset.add(ccm);
                } else {
                    ccm.setIsSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself, so later checkbox taps and selectAllFeature calls change what
     * the caller holds.
     */
    public ArrayList<ContactCardModel> getSelectedList() {
        return selectedDataset;
    }

    /**
     * Groups contacts by English zone name in first-seen order, not alphabetically. Example: zones
     * [B, A, B, null] give keys [B, A, null]. Pass B collects items 0 and 2 and pass A collects
     * item 1. The null-zone item goes to elseList, so the result is B, B, A, null.
     */
    public void manualZoneSorting() {
        System.gc();
        // Only this grouping method checks for an empty or null list; the sector and designation
        // versions do not.
        if (mDataset == null || mDataset.isEmpty()) {
            HelperStatics.showToast(context, "No list to sort", true);
            return;
        }
        List<String> sampleStringList = new ArrayList<>();

        List<ContactCardModel> sampleList = new ArrayList<>();
        List<ContactCardModel> elseList = new ArrayList<>();

        for (ContactCardModel samp : mDataset) {
            // The key list can include null; the null branch below places those contacts, not the
            // key loop.
            if (!sampleStringList.contains(samp.getZone_name_en())) {
                sampleStringList.add(samp.getZone_name_en());
                Log.d("Arjun", "sampleStringList - " + samp.getZone_name_en());
            }
        }
        Log.d("Arjun", "sampleStringList - " + sampleStringList.size());

        // Every key rescans the whole dataset, so the cost is keys × contacts.
        for (int i = 0; i < sampleStringList.size(); i++) {
            for (int j = 0; j < mDataset.size(); j++) {
                if (mDataset.get(j).getZone_name_en() != null) {
                    if (sampleStringList.get(i) != null && sampleStringList.get(i).equals(mDataset.get(j).getZone_name_en())) {
                        sampleList.add(mDataset.get(j));
                    }
                } else {
                    // A null-zone contact is seen once per key pass, so the contains check keeps
                    // it to one entry in elseList.
                    if (!elseList.contains(mDataset.get(j)))
                        elseList.add(mDataset.get(j));
                }
            }
        }
        // The list is rebuilt only after both loops, since the loops still read mDataset; filling
        // the same object keeps the shared reference with filtered_list.
        mDataset.clear();
        mDataset.addAll(sampleList);
        mDataset.addAll(elseList);
        notifyDataSetChanged();
    }

    /**
     * Same grouping by English sector name. With an empty list it just clears and refreshes.
     */
    public void manualSectorSorting() {
        System.gc();

        List<String> sampleStringList = new ArrayList<>();

        List<ContactCardModel> sampleList = new ArrayList<>();
        List<ContactCardModel> elseList = new ArrayList<>();

        for (ContactCardModel samp : mDataset) {
            if (!sampleStringList.contains(samp.getSector_name_en())) {
                sampleStringList.add(samp.getSector_name_en());
                Log.d("Arjun", "sampleStringList - " + samp.getSector_name_en());
            }
        }
        Log.d("Arjun", "sampleStringList - " + sampleStringList.size());

        for (int i = 0; i < sampleStringList.size(); i++) {
            for (int j = 0; j < mDataset.size(); j++) {
                if (mDataset.get(j).getSector_name_en() != null) {
                    if (sampleStringList.get(i) != null && sampleStringList.get(i).equals(mDataset.get(j).getSector_name_en())) {
                        sampleList.add(mDataset.get(j));
                    }
                } else {
                    if (!elseList.contains(mDataset.get(j)))
                        elseList.add(mDataset.get(j));
                }
            }
        }

        mDataset.clear();
        mDataset.addAll(sampleList);
        mDataset.addAll(elseList);
        notifyDataSetChanged();
    }

    /**
     * Same grouping by English designation name, with contacts that have none placed last.
     */
    public void manualDesignationSorting() {
        System.gc();

        List<String> sampleStringList = new ArrayList<>();

        List<ContactCardModel> sampleList = new ArrayList<>();
        List<ContactCardModel> elseList = new ArrayList<>();

        for (ContactCardModel samp : mDataset) {
            if (!sampleStringList.contains(samp.getDesg_name_en())) {
                sampleStringList.add(samp.getDesg_name_en());
                Log.d("Arjun", "sampleStringList - " + samp.getDesg_name_en());
            }
        }
        Log.d("Arjun", "sampleStringList - " + sampleStringList.size());

        for (int i = 0; i < sampleStringList.size(); i++) {
            for (int j = 0; j < mDataset.size(); j++) {
                if (mDataset.get(j).getDesg_name_en() != null) {
                    if (sampleStringList.get(i) != null && sampleStringList.get(i).equals(mDataset.get(j).getDesg_name_en())) {
                        sampleList.add(mDataset.get(j));
                    }
                } else {
                    if (!elseList.contains(mDataset.get(j)))
                        elseList.add(mDataset.get(j));
                }
            }
        }
        mDataset.clear();
        mDataset.addAll(sampleList);
        mDataset.addAll(elseList);
        notifyDataSetChanged();
    }

    /**
     * Returns the removed model. Position must be a valid index.
     */
    public ContactCardModel removeItem(int position) {
        final ContactCardModel model = mDataset.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, ContactCardModel model) {
        mDataset.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Remove then insert gives a one-step move; for example, from 0 to 2 on [A,B,C] gives [B,C,A].
     */
    public void moveItem(int fromPosition, int toPosition) {
        final ContactCardModel model = mDataset.remove(fromPosition);
        mDataset.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Turns the current list into models in three steps, each notifying per item. Example: [A,B,C]
     * to [C,A]: removing B gives [A,C], nothing is added, and moving A to index 1 gives [C,A].
     * Matching uses the models' equals.
     */
    public void animateTo(List<ContactCardModel> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<ContactCardModel> newModels) {
        // Walks backwards so removing an item does not shift the indexes still to be visited.
        for (int i = mDataset.size() - 1; i >= 0; i--) {
            final ContactCardModel model = mDataset.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<ContactCardModel> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final ContactCardModel model = newModels.get(i);
            if (!mDataset.contains(model)) {
                // Inserts at the item's index in the new list. Items before it have already been
                // placed or kept, so the index falls within range.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<ContactCardModel> newModels) {
        // Works from the end backwards, moving each model to its target index when it sits
        // anywhere else.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final ContactCardModel model = newModels.get(toPosition);
            final int fromPosition = mDataset.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
}
