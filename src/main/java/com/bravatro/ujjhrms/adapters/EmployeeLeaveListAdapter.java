/*
 * Shows each employee leave request as a card in a RecyclerView. Each card gets the leave id, the
 * phone number, three dates passed through HelperStatics.changeDateFormat, and a status label
 * whose background colour comes from matching the status text against a string-array resource.
 * Tapping a card stores its model in the static HelperStatics.selStatusModel field and then asks
 * the hosting MainActivity to navigate to page 16. The next screen can therefore read the
 * selection from that shared field, so the store has to happen before the navigation call.
 */
package com.bravatro.ujjhrms.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.EmployeeLeaveStatusModel;
import com.bravatro.ujjhrms.utils.HelperStatics;

import java.util.ArrayList;

public class EmployeeLeaveListAdapter extends RecyclerView.Adapter<EmployeeLeaveListAdapter.CustomViewHolder> {
    /**
     * The constructor assigns the caller's list by reference, replacing this initial empty list.
     * Later changes the caller makes to that list show once notifyDataSetChanged runs, and the
     * constructor may also set this field to null.
     */
    private ArrayList<EmployeeLeaveStatusModel> emplevlist = new ArrayList<EmployeeLeaveStatusModel>();
    private Context mContext;
    /**
     * Pattern handed to HelperStatics.changeDateFormat together with each leave date on this card.
     */
    String serverDateFormat = "yyyy-MM-dd";

    public EmployeeLeaveListAdapter(Context context, ArrayList<EmployeeLeaveStatusModel> emplevlist) {
        this.emplevlist = emplevlist;
        mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.employee_leave_status_list_item, viewGroup, false);  //pass the view to View Holder
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // The model is final so the click listener created below captures this row's item. Each
        // bind installs a new listener, replacing the one left on the recycled card by its
        // previous row.
        final EmployeeLeaveStatusModel model = emplevlist.get(i);
        //Setting text view title
        customViewHolder.tv_leaveid.setText(model.getLeave_id());
        customViewHolder.tv_phoneno.setText(model.getPhone_num1());
        customViewHolder.tv_leave_from.setText(HelperStatics.changeDateFormat(model.getDate_leave_from(),serverDateFormat));
        customViewHolder.tv_leave_to.setText(HelperStatics.changeDateFormat(model.getDate_leave_to(),serverDateFormat));
        customViewHolder.tv_reporting_on.setText(HelperStatics.changeDateFormat(model.getDate_leave_report(),serverDateFormat));
        // A null or empty status is turned into an empty string, so the equalsIgnoreCase calls
        // below never run on null.
        String lStatus;
        if (TextUtils.isEmpty(model.getLeave_status()))
            lStatus = "";
        else
            lStatus = model.getLeave_status();
        // Entries 1 to 4 of the resource are tested in order, ignoring case, and entry 0 is never
        // compared. For example, a status equal to entry 2 in any letter case gets the green
        // background, while an unmatched value gets the transparent one.
        String[] statusString = mContext.getResources().getStringArray(R.array.leaveStatusStringArr);
        if (lStatus.equalsIgnoreCase(statusString[1])) {
            customViewHolder.tv_leave_status.setText("" + lStatus);
            customViewHolder.tv_leave_status.setBackgroundColor(ContextCompat.getColor(mContext, R.color.trYellow));
        } else if (lStatus.equalsIgnoreCase(statusString[2])) {
            customViewHolder.tv_leave_status.setText("" + lStatus);
            customViewHolder.tv_leave_status.setBackgroundColor(ContextCompat.getColor(mContext, R.color.trGreen));
        } else if (lStatus.equalsIgnoreCase(statusString[3])) {
            customViewHolder.tv_leave_status.setText("" + lStatus);
            customViewHolder.tv_leave_status.setBackgroundColor(ContextCompat.getColor(mContext, R.color.trRed));
        } else if (lStatus.equalsIgnoreCase(statusString[4])) {
            customViewHolder.tv_leave_status.setText("" + lStatus);
            customViewHolder.tv_leave_status.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lightGray));
        } else {
            customViewHolder.tv_leave_status.setText("" + lStatus);
            customViewHolder.tv_leave_status.setBackgroundColor(ContextCompat.getColor(mContext, R.color.trans));
        }
        customViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperStatics.selStatusModel = model;
                Log.d("Shantanu","Selected Status Id : "+HelperStatics.selStatusModel.getLeave_id());
                ((MainActivity) mContext).navigatePage(16);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Returns zero when the constructor was given null, so RecyclerView asks for no rows.
        return (null != emplevlist ? emplevlist.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_leaveid;
        TextView tv_phoneno;
        TextView tv_leave_from;
        TextView tv_leave_to;
        TextView tv_reporting_on;
        TextView tv_emailid;
        TextView tv_leave_status;
        CardView cardView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            tv_leaveid = (TextView) itemView.findViewById(R.id.tv_leaveid);
            tv_phoneno = (TextView) itemView.findViewById(R.id.tv_phoneno);
            tv_leave_from = (TextView) itemView.findViewById(R.id.tv_leave_from);
            tv_leave_to = (TextView) itemView.findViewById(R.id.tv_leave_to);
            tv_reporting_on = (TextView) itemView.findViewById(R.id.tv_reporting_on);
            tv_leave_status = (TextView) itemView.findViewById(R.id.tv_leave_status);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
        }
    }
}
