/*
 * Adapts a list of air-quality readings to RecyclerView cards. onCreateViewHolder inflates
 * item_airquality_card, the ViewHolder caches its text views, and onBindViewHolder fills them,
 * picking the Hindi or English location name from HelperStatics.isHindi. A tap anywhere on a card
 * reaches the listener set through SetOnItemClickListener, along with the item's adapter position.
 */
package com.bravatro.ujjhrms.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.AirQualityModel;
import com.bravatro.ujjhrms.utils.HelperStatics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AirQualityReCyclerAdapter extends RecyclerView.Adapter<AirQualityReCyclerAdapter.ViewHolder> {

    /**
     * The caller's list object itself is kept, not a copy, so later changes to it show once the
     * adapter is notified.
     */
    List<AirQualityModel> aqList;

    public  static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView locName, recOnDate, sodiumVal, nitrogenVal, pM1Val, pM2Val, timeVal;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemLayoutView.setOnClickListener(this);
            locName = (TextView) itemLayoutView.findViewById(R.id.locNameVal);
            recOnDate = (TextView) itemLayoutView.findViewById(R.id.dayDateVal);
            sodiumVal = (TextView) itemLayoutView.findViewById(R.id.sodiumVal);
            nitrogenVal = (TextView) itemLayoutView.findViewById(R.id.nitrogenVal);
            pM1Val = (TextView) itemLayoutView.findViewById(R.id.pM1Val);
            pM2Val = (TextView) itemLayoutView.findViewById(R.id.pM2Val);
            timeVal = (TextView) itemLayoutView.findViewById(R.id.timeVal);


        }

        @Override
        public void onClick(View v) {
            if(mItemClickListener!=null)
            {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the item is being
                // removed or has not yet been laid out.
                mItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    /**
     * Because the field is static, one listener serves every instance of this adapter, and the
     * latest call to SetOnItemClickListener on any of them wins.
     */
    static OnItemClickListener mItemClickListener;

    public AirQualityReCyclerAdapter(List<AirQualityModel> jsonData) {
        aqList = jsonData;
    }
    @Override
    public int getItemCount() {
        return aqList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The flag is read at bind time, so after a language switch only cards that are bound
        // again show the other name.
        viewHolder.locName.setText((HelperStatics.isHindi)? aqList.get(i).getReference_name_hi():aqList.get(i).getReference_name_en());
        viewHolder.recOnDate.setText(aqList.get(i).getTest_date());
        viewHolder.sodiumVal.setText(aqList.get(i).getSodium_test());
        viewHolder.nitrogenVal.setText(aqList.get(i).getNitrogen_test());
        viewHolder.pM1Val.setText(aqList.get(i).getpM_1());
        viewHolder.pM2Val.setText(aqList.get(i).getpM_2());
        viewHolder.timeVal.setText(aqList.get(i).getTime());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_airquality_card, viewGroup, false);
        return new ViewHolder(itemLayoutView);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener){
        this.mItemClickListener=mItemClickListener;
    }

    /**
     * Reorders a month-first MM/dd/yyyy string to day-first dd/MM/yyyy, returning "" when parsing
     * fails. SimpleDateFormat is lenient by default, so a month of 13 rolls into January of the
     * next year instead of failing.
     */
    private String changeDateFormat(String currentDate)
    {
        String formattedDate="";
        try{
            SimpleDateFormat serverFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            Date d = serverFormat.parse(currentDate);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            formattedDate = format.format(d);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return formattedDate;
    }
}
