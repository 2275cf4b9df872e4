/*
 * Shows the details of one feedback entry taken from the static HelperStatics.selFeedbackModel and
 * lets the user post a comment on it. onCreateView binds the views and sends both button clicks to
 * onClick. onActivityCreated stores the host activity, switches the shared toolbar to a back-arrow
 * mode and fills the fields. A send click checks for a non-empty comment and queues a JSON POST
 * through AppController. On success the screen closes; on failure it stays open.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import org.json.JSONObject;

public class FeedbackDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onActivityCreated and cast to MainActivity throughout, so the fragment only works
     * hosted by MainActivity.
     */
    private Context context;
    private TextView feedBIdVal,feedbackToVal,feedbackDtVal,feedbackSubVal,feedbackDscrVal;
    private LinearLayout feedCommentForm;
    private EditText fedComment;

    /**
     * Only binds views and listeners; the text is filled later in onActivityCreated, once the
     * activity exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_feedback_dtl,container,false);

        feedBIdVal = (TextView) v.findViewById(R.id.feedBIdVal);
        feedbackToVal = (TextView) v.findViewById(R.id.feedbackToVal);
        feedbackDtVal = (TextView) v.findViewById(R.id.feedbackDtVal);
        feedbackSubVal = (TextView) v.findViewById(R.id.feedbackSubVal);
        feedbackDscrVal = (TextView) v.findViewById(R.id.feedbackDscrVal);

        feedCommentForm = (LinearLayout) v.findViewById(R.id.feedCommentForm);
        fedComment = (EditText) v.findViewById(R.id.fedComment);

        v.findViewById(R.id.sndBtn).setOnClickListener(this);
        v.findViewById(R.id.canBtn).setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is a static field shared by all screens, so the title is set again on every
        // resume to override whatever the last screen set.
        MainActivity.toolbar.setTitle(R.string.feedback);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
        context = getActivity();
        setUpTopActionBar();

        // With no selected entry, nothing is set and the views keep their layout defaults.
        if(HelperStatics.selFeedbackModel != null){
            feedBIdVal.setText(HelperStatics.selFeedbackModel.getFb_id());
            // The recipient name is shown in Hindi or English according to the global
            // HelperStatics.isHindi flag.
            feedbackToVal.setText(HelperStatics.isHindi ?
                    HelperStatics.selFeedbackModel.getFirst_name_hi() : HelperStatics.selFeedbackModel.getFirst_name_en());
            feedbackDtVal.setText(HelperStatics.changeDateFormat(HelperStatics.selFeedbackModel.getFb_date(),"yyyy-MM-dd HH:mm:ss"));

            // Html.fromHtml renders any markup in the stored subject and description as styled
            // text rather than raw tags.
            feedbackSubVal.setText(Html.fromHtml(HelperStatics.selFeedbackModel.getFb_subject()));
            feedbackDscrVal.setText(Html.fromHtml(HelperStatics.selFeedbackModel.getFb_descr()));
        }
    }

    /**
     * Turning off the drawer indicator while enabling home-as-up makes the toggle show a back
     * arrow, and locking the drawer closed stops a swipe from opening it on this screen.
     */
    private void setUpTopActionBar() {
        final ActionBar abar = ((MainActivity)context).getSupportActionBar();
        if (abar != null) {
            abar.setDisplayHomeAsUpEnabled(false);
            MainActivity.toggle.setDrawerIndicatorEnabled(false);
            abar.setDisplayHomeAsUpEnabled(true);
            MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // The navigation click undoes the setup above (unlocks the drawer, restores the
            // hamburger) before popping this fragment, so the previous screen gets the normal
            // toolbar back.
            MainActivity.toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    abar.setDisplayHomeAsUpEnabled(false);
                    MainActivity.toggle.setDrawerIndicatorEnabled(true);
                    ((MainActivity)context).getSupportFragmentManager().popBackStack();
                }
            });
            int tintColor = ContextCompat.getColor(context,R.color.choco);

            Drawable bkImg = ContextCompat.getDrawable(context,R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            // getDrawable can return null, so the arrow is tinted and installed only when it
            // loaded; otherwise the default indicator stays.
            if(bkImg != null) {
                bkImg.setColorFilter(tintColor,
                        PorterDuff.Mode.SRC_ATOP);
                abar.setHomeAsUpIndicator(bkImg);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Cancel goes through the activity's back handling rather than popping the stack
            // directly.
            case R.id.canBtn:
                ((MainActivity)context).onBackPressed();
                break;
            case R.id.sndBtn:
                sendIfValid();
                break;
            default:
                break;
        }
    }

    /**
     * An empty comment puts an error on the field and sends nothing; any text, even spaces, is
     * accepted.
     */
    private void sendIfValid() {
        String cmnt = fedComment.getText().toString();

        // Check that a comment has been entered
        if(!TextUtils.isEmpty(cmnt))
            CallFedCommentAPI(cmnt);
        else fedComment.setError(getString(R.string.error_field_required));
    }

    /** Method for calling API */
    private void CallFedCommentAPI(String cmnt) {

        try{
            JSONObject params = new JSONObject();
            params.put("api_auth",BaseActivity.getAuthenticationObject()); //add auth values
            params.put("emp_id",BaseActivity.uPrefs.getString("emp_id",""));
            // The new entry reuses the selected feedback's subject, with the typed comment sent as
            // its description.
            params.put("fb_subject", ""+ HelperStatics.selFeedbackModel.getFb_subject());
            params.put("fb_descr",cmnt);

            // Log the request data without the auth values
            JSONObject logParams = new JSONObject(params.toString());
            logParams.remove("api_auth");
            Log.e("DevLog " ,"Data "+ logParams.toString());
            Log.e("DevLog " ,"API "+ BaseActivity.SaveFeedbsckAPI);

            // Volley runs the POST off the main thread and calls the listeners below on the main
            // thread.
            final JsonObjectRequest feedComment = new JsonObjectRequest(Request.Method.POST,
                    BaseActivity.SaveFeedbsckAPI,
                    params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("AppLog","response : "+ response);
                    // On success the confirmation is shown and the screen closes, unless the user
                    // has already left it.
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(),
                            "Feedback Successfully saved.",
                            Toast.LENGTH_LONG).show();
                    ((MainActivity)context).onBackPressed();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the user is told, and the screen stays open with the typed
                    // comment.
                    Log.d("AppLog","response Error : "+ error);
                    if (isAdded())
                        Toast.makeText(getActivity(), getString(R.string.no_response), Toast.LENGTH_LONG).show();
                }

            });
            // The request is queued under the tag feedComment.
            AppController.getInstance().addToRequestQueue(feedComment,"feedComment");

        } catch (Exception e) {
            Log.e("Exception caught","Feedback Details frag");
        }
    }
}
