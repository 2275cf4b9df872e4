package com.bravatro.ujjhrms.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.bravatro.ujjhrms.models.EmergencyContact;
import com.bravatro.ujjhrms.utils.HelperStatics;

import java.util.ArrayList;

/**
 * Lists emergency contacts. Unlike the iCallView switch suggests, tapping a row always dials its
 * number.
 */
public class EmergencyAdapter extends RecyclerView.Adapter<EmergencyAdapter.ViewHolder> {
    private ArrayList<EmergencyContact> mDataset;
    private final boolean iCallView;
    public ArrayList<EmergencyContact> selectedDataset;
    private ArrayList<EmergencyContact> filteredList;


    Context context;


    public String getStringCheck(String txt) {
        return txt == null ? "" : txt;
    }


    public void add(int position, EmergencyContact item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }


    // Provide a suitable constructor (depends on the kind of dataset)
    public EmergencyAdapter(Context con, ArrayList<EmergencyContact> myDataset, boolean isCall) {
        mDataset = myDataset;
        iCallView = isCall;
        selectedDataset = new ArrayList<>();
        filteredList = myDataset;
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
            txtName.setTextColor(ContextCompat.getColor(context, R.color.choco));
            desiTxt = (TextView) v.findViewById(R.id.dTxt);
            desiTxt.setVisibility(View.GONE);
            chkBox = (CheckBox) v.findViewById(R.id.cb);
            phnIcon = (ImageView) v.findViewById(R.id.ic1);
            rowRoot = (LinearLayout) v.findViewById(R.id.rowRoot);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public EmergencyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selection_name_call_msg_row, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (iCallView) {
            holder.phnIcon.setVisibility(View.VISIBLE);
            holder.chkBox.setVisibility(View.GONE);
        } else {
            holder.phnIcon.setVisibility(View.GONE);
            holder.chkBox.setVisibility(View.VISIBLE);
        }

        // The recycled row's listener is cleared before the bound state is set, so only the user's
        // taps run the listener below.
        holder.chkBox.setOnCheckedChangeListener(null);
        holder.chkBox.setChecked(filteredList.get(position).isSelected());
        holder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filteredList.get(holder.getAdapterPosition()).setIsSelected(isChecked);
                if (isChecked) {
                    selectedDataset.add(filteredList.get(holder.getAdapterPosition()));
                } else {
                    selectedDataset.remove(filteredList.get(holder.getAdapterPosition()));
                }
            }
        });

        EmergencyContact thisItem = filteredList.get(position);
        String name = HelperStatics.isHindi ? thisItem.getContact_name_hi() : thisItem.getContact_name_en();


        String num = thisItem.getContact_num();

        holder.txtName.setText(name);
        holder.phnIcon.setTag(num);
        holder.chkBox.setTag(num);
        holder.rowRoot.setTag(num);

        // Set in both modes. A null contact number makes getTag() null, and there is nothing to
        // dial.
        holder.rowRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) return;
                Log.e("Arjun", "Number : " + v.getTag().toString());
                HelperStatics.CallToNumber(context, v.getTag().toString());
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    /**
     * Keeps the same selection list. With true, every contact not yet in the selection is
     * appended to it.
     */
    public void selectAllFeature(boolean onChkChange) {
        if (mDataset.size() > 0) {
            for (EmergencyContact ccm : mDataset) {
                if (onChkChange) {
                    ccm.setIsSelected(true);
                    if (!selectedDataset.contains(ccm)) selectedDataset.add(ccm);
                } else {
                    ccm.setIsSelected(false);
                }
            }
        }
        // Runs after the loop, so false always ends with an empty selection, even for an empty
        // dataset.
        if (!onChkChange) selectedDataset.clear();
        notifyDataSetChanged();
    }
}
