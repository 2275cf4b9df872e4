/*
 * Adapts a list of complaints to RecyclerView cards. onCreateViewHolder inflates
 * item_complaint_card and the ViewHolder caches its views. onBindViewHolder then sets a
 * highlighted or plain background from the threshold flag and fills the ID, raised date, assignee,
 * service, status and department, in Hindi or English according to HelperStatics.isHindi. Card
 * taps go to the listener set through SetOnItemClickListener with the adapter position. The
 * context passed to the constructor supplies the background drawables.
 */
package com.bravatro.ujjhrms.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.ComplaintModel;
import com.bravatro.ujjhrms.utils.HelperStatics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ComplaintReCyclerAdapter extends RecyclerView.Adapter<ComplaintReCyclerAdapter.ViewHolder> {

    List<ComplaintModel> cmList=new ArrayList<>();
    /**
     * The constructor points this at the same list object as cmList, replacing the empty list
     * created here; the item count and binding read cmList.
     */
    List<ComplaintModel> cmListFiltered =new ArrayList<>();
    Context context;

    public  static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView location, cmpl_id, service_name, datetime, cmpl_status, cAssigned, cDepart;
        public RelativeLayout cardBackLay;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemLayoutView.setOnClickListener(this);
            cmpl_id =  (TextView) itemLayoutView.findViewById(R.id.cId);
            service_name =  (TextView) itemLayoutView.findViewById(R.id.cService);
            datetime =  (TextView) itemLayoutView.findViewById(R.id.detTime);
            cmpl_status =  (TextView) itemLayoutView.findViewById(R.id.cState);
            cAssigned =  (TextView) itemLayoutView.findViewById(R.id.cAssigned);
            cDepart =  (TextView) itemLayoutView.findViewById(R.id.cDepart);
            cardBackLay =  (RelativeLayout) itemLayoutView.findViewById(R.id.cardBackLay);

        }

        @Override
        public void onClick(View v) {
            if(mItemClickListener!=null)
            {
                // The reported position is the adapter position at tap time, or -1 (NO_POSITION)
                // if the item is being removed.
                mItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    /**
     * Because the field is static, one listener is shared by every instance of this adapter, and
     * the last one set wins.
     */
    static OnItemClickListener mItemClickListener;

    public ComplaintReCyclerAdapter(Context context, List<ComplaintModel> jsonData) {
        cmList = jsonData;
        this.context=context;
        this.cmListFiltered=this.cmList;
    }

    /**
     * Maps null to an empty string and returns any other text unchanged.
     */
    public String getStringCheck(String txt) {
        return (null == txt)?"":txt;
    }

    @Override
    public int getItemCount() {
        return cmList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Only the flag "Y" highlights the card; any other value, or none, leaves the plain card.
        if("Y".equals(cmList.get(i).getIs_thershold()))
        {
            // Both branches set a background because holders are recycled; without the plain one,
            // a card reused from a highlighted complaint would keep the highlight.
            viewHolder.cardBackLay.setBackground(ContextCompat.getDrawable(context, R.drawable.card_background_thershold));
        }
        else
        {
            viewHolder.cardBackLay.setBackground(ContextCompat.getDrawable(context, R.drawable.card_background));
        }

        viewHolder.cmpl_id.setText(cmList.get(i).getCmpl_id());
        viewHolder.datetime.setText(cmList.get(i).getCmpl_raised_date());
        // The assignee name follows the same language flag as the fields below, read again at each
        // bind.
        viewHolder.cAssigned.setText((HelperStatics.isHindi)? cmList.get(i).getComplaintAssignNameHi():cmList.get(i).getComplaintAssignNameEn());
        if(HelperStatics.isHindi)
        {
            viewHolder.service_name.setText(cmList.get(i).getCmpl_nature_hi());
            viewHolder.cmpl_status.setText(cmList.get(i).getStatus_hi());
            viewHolder.cDepart.setText(cmList.get(i).getDept_name_hi());
        }
        else
        {
            viewHolder.service_name.setText(cmList.get(i).getCmpl_nature_en());
            viewHolder.cmpl_status.setText(cmList.get(i).getStatus_en());
            viewHolder.cDepart.setText(cmList.get(i).getDept_name_en());
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_complaint_card, viewGroup, false);
        return new ViewHolder(itemLayoutView);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener){
        this.mItemClickListener=mItemClickListener;
    }

    /**
     * Turns month-first MM/dd/yyyy into day-first dd/MM/yyyy in the device locale. A parse failure
     * prints its stack trace and yields an empty string.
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
