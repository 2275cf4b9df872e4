/*
 * Shows complaint cards in a RecyclerView that loads more items while scrolling. A null entry in
 * the list is drawn as a spinner row instead of a card. With a LinearLayoutManager, a scroll
 * listener calls the OnLoadMoreListener once the last visible row comes within visibleThreshold
 * rows of the end. It then sets loading so the call is not repeated; setLoaded must be called
 * after new data arrives, or no further loads are triggered. Card text and the department, status
 * and service fields follow HelperStatics.isHindi.
 */
package com.bravatro.ujjhrms.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.interfaces.OnLoadMoreListener;
import com.bravatro.ujjhrms.models.ComplaintModel;
import com.bravatro.ujjhrms.utils.HelperStatics;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends RecyclerView.Adapter {
    Context context;

    /**
     * View type codes: non-null entries use the card layout, null entries use the progress layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * False at first. It becomes true once a load is triggered and goes back to false only through
     * setLoaded.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    List<ComplaintModel> cmList;

    public DataAdapter(Context context, List<ComplaintModel> jsonData, RecyclerView recyclerView) {
        this.context = context;
        cmList = new ArrayList<>();
        // The adapter keeps the caller's list by reference, so items the caller adds or removes
        // show up after a notify call.
        cmList = jsonData;
        // Only a LinearLayoutManager can report the last visible position, so any other layout
        // manager gets no load-more listener.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example with 20 items: last visible index 15 gives 20 <= 20 and
                            // triggers a load; index 14 gives 20 <= 19 and does not.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so scrolling cannot
                                // trigger again until setLoaded.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null at this position marks the loading placeholder row.
        return cmList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint_card, parent, false);
            vh = new ComplaintViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any holder that is not a card holder is treated as the progress holder.
        if (holder instanceof ComplaintViewHolder) {
            final ComplaintModel singleComplaint = cmList.get(position);
            // Only the threshold value "Y" highlights the row; any other value, or none, leaves the
            // plain card. Both branches set a background because rows are recycled.
            if ("Y".equals(cmList.get(position).getIs_thershold()))
                ((ComplaintViewHolder) holder).cardBackLay.setBackground(ContextCompat.getDrawable(context, R.drawable.card_background_thershold));
            else
                ((ComplaintViewHolder) holder).cardBackLay.setBackground(ContextCompat.getDrawable(context, R.drawable.card_background));

            ((ComplaintViewHolder) holder).cmpl_id.setText(cmList.get(position).getCmpl_id());
            ((ComplaintViewHolder) holder).datetime.setText(cmList.get(position).getCmpl_raised_date());
            ((ComplaintViewHolder) holder).cAssigned.setText(HelperStatics.isHindi ? cmList.get(position).getComplaintAssignNameHi() : cmList.get(position).getComplaintAssignNameEn());
            // Service, status and department text follow the language flag, as the assignee does
            // above.
            if (HelperStatics.isHindi) {
                ((ComplaintViewHolder) holder).service_name.setText(cmList.get(position).getCmpl_nature_hi());
                ((ComplaintViewHolder) holder).cmpl_status.setText(cmList.get(position).getStatus_hi());
                ((ComplaintViewHolder) holder).cDepart.setText(cmList.get(position).getDept_name_hi());
            } else {
                ((ComplaintViewHolder) holder).service_name.setText(cmList.get(position).getCmpl_nature_en());
                ((ComplaintViewHolder) holder).cmpl_status.setText(cmList.get(position).getStatus_en());
                ((ComplaintViewHolder) holder).cDepart.setText(cmList.get(position).getDept_name_en());
            }

            ((ComplaintViewHolder) holder).complaintModel = singleComplaint;
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Lets the scroll listener trigger the next load. Call it once the requested items have been
     * added.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return cmList.size();
    }

    /**
     * May be set after construction, since the scroll listener reads the field each time it fires.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Static, so it holds no adapter reference; the bound model is stored on it at bind time.
     */
    public static class ComplaintViewHolder extends RecyclerView.ViewHolder {
        public TextView cmpl_id, service_name, datetime, cmpl_status, location, cAssigned, cDepart;
        public ComplaintModel complaintModel;
        public RelativeLayout cardBackLay;

        public ComplaintViewHolder(View v) {
            super(v);
            cmpl_id = (TextView) v.findViewById(R.id.cId);
            service_name = (TextView) v.findViewById(R.id.cService);
            datetime = (TextView) v.findViewById(R.id.detTime);
            cmpl_status = (TextView) v.findViewById(R.id.cState);
            cAssigned = (TextView) v.findViewById(R.id.cAssigned);
            cDepart = (TextView) v.findViewById(R.id.cDepart);
            cardBackLay = (RelativeLayout) v.findViewById(R.id.cardBackLay);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
