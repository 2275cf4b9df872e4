/*
 * Binds noise readings to cards in a RecyclerView, showing the date and noise level as received.
 * Location, day/night and area-type text are chosen in Hindi or English from HelperStatics.isHindi
 * at bind time. Row taps go through a listener kept in a static field. Whichever
 * OnItemClickListener was set last, on any instance of this adapter, receives taps from all of
 * them, together with the clicked view and its adapter position.
 */
package com.bravatro.ujjhrms.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.NoiseQualityModel;
import com.bravatro.ujjhrms.utils.HelperStatics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter Class to show Noise Quality List on RecyclerView
 */

public class NoiseQualityReCyclerAdapter extends RecyclerView.Adapter<NoiseQualityReCyclerAdapter.ViewHolder> {
    /**
     * Held by reference, and getItemCount calls size() on it directly, so the list given to the
     * constructor must not be null.
     */
    List<NoiseQualityModel> nqList;

    public NoiseQualityReCyclerAdapter(List<NoiseQualityModel> jsonData) {
        nqList = jsonData;
    }

    @Override
    public int getItemCount() {
        return nqList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.locName.setText(HelperStatics.isHindi?nqList.get(i).getLocation_hi() : nqList.get(i).getLocation_en());
        viewHolder.recOnDate.setText(nqList.get(i).getTest_date());
        viewHolder.noiseVal.setText(nqList.get(i).getNoise_level());
        viewHolder.dayNightVal.setText("-");
        viewHolder.dayNightVal.setText(HelperStatics.isHindi ? nqList.get(i).getIsdayNight_hi() : nqList.get(i).getIsdayNight_en());
        viewHolder.areaTypeVal.setText("-");
        viewHolder.areaTypeVal.setText(HelperStatics.isHindi ? nqList.get(i).getAreatype_hi() : nqList.get(i).getAreatype_en());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_noisequality_card, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    /**
     * Declared static, so it has no link to an adapter instance. It can reach the click listener
     * only because that listener is a static field.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView locName;
        TextView recOnDate;
        TextView noiseVal;
        TextView dayNightVal;
        TextView areaTypeVal;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The whole card is the click target. The holder acts as its own listener so it can
            // report getAdapterPosition at tap time rather than the position it had when bound.
            itemLayoutView.setOnClickListener(this);
            locName = (TextView) itemLayoutView.findViewById(R.id.locNameVal);
            recOnDate = (TextView) itemLayoutView.findViewById(R.id.dayDateVal);
            noiseVal = (TextView) itemLayoutView.findViewById(R.id.noiseVal);
            dayNightVal = (TextView) itemLayoutView.findViewById(R.id.dayNightVal);
            areaTypeVal = (TextView) itemLayoutView.findViewById(R.id.areaTypeVal);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until SetOnItemClickListener has been called. During layout changes
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1), and that value is
            // passed on as is.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    static OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        NoiseQualityReCyclerAdapter.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

    }

    private String changeDateFormat(String currentDate) {
        String respDate = "";
        try {
            SimpleDateFormat fromServer = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            Date d = fromServer.parse(currentDate);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            respDate = displayFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return respDate;
    }
}
