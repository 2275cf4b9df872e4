/*
 * Lists feedback entries as cards in a RecyclerView, with the id, a date passed through
 * HelperStatics.changeDateFormat, and subject and description rendered from HTML. The recipient's
 * first name is taken in Hindi or English according to HelperStatics.isHindi. Tapping a card
 * stores its model in the static HelperStatics.selFeedbackModel and then asks the hosting
 * MainActivity to navigate to page 20. The cast in that listener means the constructor's context
 * must be that activity.
 */
package com.bravatro.ujjhrms.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.FeedbackModel;
import com.bravatro.ujjhrms.utils.HelperStatics;

import java.util.ArrayList;

public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.CustomViewHolder> {
    private ArrayList<FeedbackModel> feedList;
    private Context mContext;
    /**
     * Date-time pattern handed to HelperStatics.changeDateFormat with each feedback date.
     */
    String serverDateFormat = "yyyy-MM-dd hh:mm:ss";

    public FeedbackListAdapter(Context context, ArrayList<FeedbackModel> fList) {
        feedList = fList;
        mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feedlist_card, viewGroup, false);
        //pass the view to View Holder
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final FeedbackModel model = feedList.get(i);
        customViewHolder.feedBIdVal.setText(model.getFb_id());
        // The language flag is read at bind time, so a change appears only on rows bound after it.
        customViewHolder.feedbackToVal.setText(HelperStatics.isHindi ? model.getFirst_name_hi() : model.getFirst_name_en());
        customViewHolder.feedbackDtVal.setText(HelperStatics.changeDateFormat(model.getFb_date(), serverDateFormat));
        // Html.fromHtml turns markup in the subject and description into styled text, so tags are
        // rendered rather than shown as characters.
        customViewHolder.feedbackSubVal.setText(Html.fromHtml(model.getFb_subject()));
        customViewHolder.feedbackDscrVal.setText(Html.fromHtml(model.getFb_descr()));
        customViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperStatics.selFeedbackModel = model;
                Log.d("Shantanu", "Selected Status Id : " + HelperStatics.selFeedbackModel.getFb_id());
                ((MainActivity) mContext).navigatePage(20);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero for a null list means RecyclerView never calls onBindViewHolder for it.
        return (null != feedList ? feedList.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView feedBIdVal;
        TextView feedbackToVal;
        TextView feedbackDtVal;
        TextView feedbackSubVal;
        TextView feedbackDscrVal;
        CardView cardView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            feedBIdVal = (TextView) itemView.findViewById(R.id.feedBIdVal);
            feedbackToVal = (TextView) itemView.findViewById(R.id.feedbackToVal);
            feedbackDtVal = (TextView) itemView.findViewById(R.id.feedbackDtVal);
            feedbackSubVal = (TextView) itemView.findViewById(R.id.feedbackSubVal);
            feedbackDscrVal = (TextView) itemView.findViewById(R.id.feedbackDscrVal);
            cardView = (CardView) itemView.findViewById(R.id.feedCardView);
        }
    }
}
