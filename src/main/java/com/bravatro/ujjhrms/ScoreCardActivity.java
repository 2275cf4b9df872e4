/*
 * Runs a scorecard survey grouped by service. It posts an authenticated request for every
 * question, parses the reply with Gson, and fills a spinner whose positions line up with
 * deptIdList. setQuestions copies the chosen service's questions into subList, and the inner
 * adapter draws each one with a two-stop or five-stop slider. Slider moves write answers back into
 * the shared objects in list through storeResult and raise answerCount. Save, or Next on the last
 * service, opens the on-behalf dialog. saveFinal posts the rated answers with the on-behalf
 * details and restarts the activity on success.
 */
package com.bravatro.ujjhrms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.fragments.DialogOnbehalfForm;
import com.bravatro.ujjhrms.models.ScoreCardQuestionInfo;
import com.bravatro.ujjhrms.slider.RangeSliderView;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreCardActivity extends BaseActivity {

    RecyclerView recyclerView;
    SimpleRecyclerAdapter adapter;
    /**
     * Every question across all services. Answers and the rated flag live on these objects, and
     * subList holds references to the same objects.
     */
    public ArrayList<ScoreCardQuestionInfo> list = new ArrayList<>();
    /**
     * Reused for whichever service is selected. It is cleared and refilled in place, and each new
     * adapter is given this same list.
     */
    ArrayList<ScoreCardQuestionInfo> subList = new ArrayList<>();
    /**
     * Service ids with duplicates removed. Index i matches spinner position i, so it must stay in
     * step with servNameList.
     */
    ArrayList<String> deptIdList = new ArrayList<>();
    ArrayList<String> servNameList = new ArrayList<>();
    /**
     * Scratch list, replaced for each question while options are gathered in storeQuestionList.
     */
    ArrayList<String> optList = new ArrayList<>();
    Toolbar toolbar;
    Button btnNext, btnSave;
    /**
     * Spinner position last passed to setQuestions. The Next button uses it to pick the following
     * service.
     */
    int currentPos = 0, currentLanguage;
    Spinner servSpin;
    /**
     * Starts true and only ever becomes false, once saveFinal finds a rated question. A later save
     * in the same activity keeps it false.
     */
    boolean zeroAnswerd = true;
    /**
     * Counts slide events, not distinct questions. Moving one slider three times adds 3.
     */
    int answerCount = 0;

    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.rec);
        btnSave = (Button) findViewById(R.id.btn_save_exit);
        btnNext = (Button) findViewById(R.id.btn_next_dept);

        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setHasFixedSize(true);
        servSpin = (Spinner) findViewById(R.id.sp_dept);
        // Questions load only when online. Offline, a toast is shown and nothing retries, so the
        // spinner stays empty.
        if (isNetworkConnected(this)) {
            loadQuestion();
        } else {
            HelperStatics.showToast(ScoreCardActivity.this, getString(R.string.errorInternet), true);
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three services and currentPos 1, the spinner moves to 2 and its listener
                // calls setQuestions(2). At the last position, or when the list is empty, the
                // dialog opens instead.
                if (currentPos < deptIdList.size()-1) {
                    servSpin.setSelection(currentPos + 1);
                }else {
                    onBehalfDialog();
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs at least one slide in this session. Otherwise only the feedback
                // message is shown.
                if(answerCount > 0)
                    onBehalfDialog();
                else
                    HelperStatics.showToast(ScoreCardActivity.this, getResources().getString(R.string.feedback_msg), true);
            }
        });
        // Built here but connected only in onStart, which must run before the indexing calls.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void onBehalfDialog() {
        // Passes this activity to the dialog factory and shows it without a title under the tag
        // dialogExit.
        DialogFragment newFragment = DialogOnbehalfForm.newInstance(ScoreCardActivity.this);
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        newFragment.show(getSupportFragmentManager(), "dialogExit");
    }

    /**
     * Sends only questions marked rated, even though unrated ones hold the default answer "1".
     * Success ends in last(). An error shows no_response and keeps the answers for another save.
     */
    public void saveFinal(final String behalfMobile, final String behalfName, final String behalfAdd) {
        JSONObject object = new JSONObject();
        JSONObject userDtl = new JSONObject();
        JSONArray scoreArr = new JSONArray();
        try {
            object.put("api_auth", getAuthenticationObject());
            // Walks the full list, so rated answers from every service are sent together, not just
            // the one on screen.
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).isRated()) {
                    zeroAnswerd = false;
                    JSONObject obj = new JSONObject();
                    obj.put("que_id", list.get(i).getQue_id());
                    obj.put("que_ans", list.get(i).getAnswer());
                    obj.put("created_by", uPrefs.getString("unumber", ""));
                    scoreArr.put(obj);
                }
            }
            object.put("ScorecardAnsSet", scoreArr);
            userDtl.put("mobile_num", behalfMobile);
            userDtl.put("behalf_name", behalfName);
            userDtl.put("behalf_address", behalfAdd);
            userDtl.put("created_by", uPrefs.getString("unumber", ""));
            object.put("ScoreUserDetails", userDtl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("DevTag","Score Req : "+scoreArr);
        showProgress(ScoreCardActivity.this, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                BaseActivity.SaveScorecardDetailsNew, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                last();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                HelperStatics.showToast(ScoreCardActivity.this, getString(R.string.no_response), true);
            }
        });
        // When nothing is rated, the screen closes without sending the request.
        if(zeroAnswerd)
            finish();
        else {
            // Clears Volley's response cache before queueing the save.
            AppController.getInstance().getRequestQueue().getCache().clear();
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, "message");
        }
    }

    private void last() {
        pd.dismiss();
        HelperStatics.showToast(ScoreCardActivity.this,getString(R.string.thankYouFeedback),true);
        // Finishing and then starting the same intent reopens the screen, which reloads fresh
        // questions with default answers.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    public void loadQuestion() {
        JSONObject qReq = new JSONObject();
        try {
            qReq.put("api_auth", getAuthenticationObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress(ScoreCardActivity.this, true);
        JsonObjectRequest ScorecardMasterDetails = new JsonObjectRequest(Request.Method.POST,
                GetScorecardMasterDetailsNew, qReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The progress dialog is dismissed before parsing, so a parse error leaves no
                // spinner running.
                pd.dismiss();
                storeQuestionList(jsonObject.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the progress dialog closes with no message, leaving the screen
                // without questions.
                pd.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(ScorecardMasterDetails, "ScorecardMasterDetails");
    }

    public void storeQuestionList(String response) {
        // Clears the old list, which the Gson result then replaces as a new object.
        list.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("ScorecardMasterDetails");
            Type scType = new TypeToken<List<ScoreCardQuestionInfo>>() {
            }.getType();
            list = new Gson().fromJson(String.valueOf(array), scType);
            for (int i = 0; i < list.size(); i++) {
                optList = new ArrayList<>();
                ScoreCardQuestionInfo scoreItem = list.get(i);
                // Each question starts at answer "1" and unrated. That default drives the slider's
                // first position and is never sent unless the user slides.
                scoreItem.setAnswer("1");
                scoreItem.setRated(false);
                // One entry is added per question here, so a service with four questions adds its
                // name and id four times before the dedupe below.
                servNameList.add(HelperStatics.isHindi ? scoreItem.getService_name_hi() : scoreItem.getService_name_en());
                deptIdList.add(scoreItem.getService_id());
                optList.add(HelperStatics.isHindi ? scoreItem.getOpt1_hi() : scoreItem.getOpt1_en());
                optList.add(HelperStatics.isHindi ? scoreItem.getOpt2_hi() : scoreItem.getOpt2_en());
                optList.add(HelperStatics.isHindi ? scoreItem.getOpt3_hi() : scoreItem.getOpt3_en());
                optList.add(HelperStatics.isHindi ? scoreItem.getOpt4_hi() : scoreItem.getOpt4_en());
                optList.add(HelperStatics.isHindi ? scoreItem.getOpt5_hi() : scoreItem.getOpt5_en());
                // Duplicate option labels collapse in first-seen order. For example, Yes, No, Yes,
                // No, Yes becomes Yes, No. The adapter uses a size of 2 or 5 to choose the slider
                // layout.
                optList = CheckForDuplicateStringsInList(optList);
                scoreItem.setOption(optList);
            }
            // Both lists are deduped in first-seen order. Spinner positions map to ids correctly
            // only if each service id always comes with the same name.
            servNameList = CheckForDuplicateStringsInList(servNameList);
            deptIdList = CheckForDuplicateStringsInList(deptIdList);
            setAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<String> CheckForDuplicateStringsInList(ArrayList<String> rowList) {
        // Keeps the first occurrence and its order: a, b, a, c becomes a, b, c. The argument list
        // is changed in place and also returned.
        LinkedHashSet<String> hs = new LinkedHashSet<>();
        hs.addAll(rowList);
        rowList.clear();
        rowList.addAll(hs);
        return rowList;
    }

    private void setAdapter() {
        // The spinner is filled and service 0 is shown before the selection listener is attached.
        HelperStatics.setSpinnerAdapter(ScoreCardActivity.this, servSpin, servNameList);
        setQuestions(0);
        recyclerView.setAdapter(adapter);
        onItem();
    }

    private void onItem() {
        servSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setQuestions(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setQuestions(int pos) {
        // Needs deptIdList to be non-empty, since deptIdList.get(pos) is read for every question
        // with a service id.
        currentPos = pos;
        subList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getService_id() != null) {
                if (list.get(i).getService_id().equalsIgnoreCase(deptIdList.get(pos))) {
                    // i is the index in the full list, so only the very first question overall
                    // starts expanded. When the service at position 1 is chosen, all of its
                    // questions start collapsed.
                    if (i == 0)
                        list.get(i).setIsShowing(true);
                    else
                        list.get(i).setIsShowing(false);

                    subList.add(list.get(i));
                }
            }
        }
        // A fresh adapter over the shared subList replaces the previous one on every selection.
        adapter = new SimpleRecyclerAdapter(getApplicationContext(), subList);
        recyclerView.setAdapter(adapter);
        // Next is hidden on the last service, where Save is the way to finish.
        if(pos == deptIdList.size() - 1)
            btnNext.setVisibility(View.GONE);
        else
            btnNext.setVisibility(View.VISIBLE);
    }

    class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.VersionViewHolder> {

        Context context;
        /**
         * Shadows the activity's list. Here it is the subList passed in, holding only the selected
         * service's questions.
         */
        ArrayList<ScoreCardQuestionInfo> list;

        public SimpleRecyclerAdapter(Context context, ArrayList<ScoreCardQuestionInfo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.score_card_question, viewGroup, false);
            return new VersionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final VersionViewHolder v, final int i) {
            final ScoreCardQuestionInfo questionInfo = list.get(i);
            v.tvQuestion.setText(HelperStatics.isHindi ? questionInfo.getQue_descr_hi() : questionInfo.getQue_descr_en());
            // All option rows are hidden first because holders are recycled. The branches below
            // show only the rows the option count needs.
            v.rlOne.setVisibility(View.GONE);
            v.rlTwo.setVisibility(View.GONE);
            v.rlThree.setVisibility(View.GONE);
            v.rlFour.setVisibility(View.GONE);
            v.rlFive.setVisibility(View.GONE);
            // isShowing decides expansion on every bind, so expansion survives scrolling and
            // notifyDataSetChanged.
            if (questionInfo.isShowing()) {
                v.slider.setVisibility(View.VISIBLE);
                v.llHide.setVisibility(View.VISIBLE);
                v.ivExpand.setImageResource(R.drawable.ic_minus);
            } else {
                v.slider.setVisibility(View.INVISIBLE);
                v.llHide.setVisibility(View.GONE);
                v.ivExpand.setImageResource(R.drawable.ic_plus);
            }
            v.ivExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapses every question first, so at most one stays expanded after the
                    // toggle below.
                    for (int i=0; i<list.size(); i++) {
                        list.get(i).setIsShowing(false);
                    }
                    if (v.llHide.getVisibility() == View.VISIBLE) {
                        v.slider.setVisibility(View.INVISIBLE);
                        v.llHide.setVisibility(View.GONE);
                        v.ivExpand.setImageResource(R.drawable.ic_plus);
                        // Here i is the bound position captured from onBindViewHolder, because the
                        // loop's i went out of scope.
                        subList.get(i).setIsShowing(false);
                        notifyDataSetChanged();
                    } else {
                        v.llHide.setVisibility(View.VISIBLE);
                        v.slider.setVisibility(View.VISIBLE);
                        v.ivExpand.setImageResource(R.drawable.ic_minus);
                        subList.get(i).setIsShowing(true);
                        notifyDataSetChanged();
                    }
                }
            });
            try {
                // Parsing normalises numeric text, so "03" shows as 3. Non-numeric answers are
                // shown unchanged.
                v.tvPoint.setText("" + Integer.parseInt(questionInfo.getAnswer()));
            } catch (NumberFormatException e) {
                v.tvPoint.setText("" + questionInfo.getAnswer());
            }
            // Two distinct options give a two-stop slider, with option 1 under row four and option
            // 2 under row five.
            if (questionInfo.getOption().size() == 2) {
                v.slider.setRangeCount(2);
                // Answer "2" gives index 1 and answer "1" gives index 0. Any answer above 1 maps
                // to the second stop.
                v.slider.setInitialIndex(Integer.parseInt(questionInfo.getAnswer()) > 1 ? 1 : 0);
                v.rlFive.setVisibility(View.VISIBLE);
                v.rlFour.setVisibility(View.VISIBLE);
                v.tvOptFive.setText(HelperStatics.isHindi ? questionInfo.getOpt2_hi() : questionInfo.getOpt2_en());
                v.tvOptFour.setText(HelperStatics.isHindi ? questionInfo.getOpt1_hi() : questionInfo.getOpt1_en());
            } else if (questionInfo.getOption().size() == 5) {
                v.slider.setRangeCount(5);
                // Answers run 1 to 5 and indexes 0 to 4, so the default "1" starts at the left
                // stop.
                v.slider.setInitialIndex(Integer.parseInt(questionInfo.getAnswer()) - 1);
                v.rlOne.setVisibility(View.VISIBLE);
                v.rlTwo.setVisibility(View.VISIBLE);
                v.rlThree.setVisibility(View.VISIBLE);
                v.rlFour.setVisibility(View.VISIBLE);
                v.rlFive.setVisibility(View.VISIBLE);
                v.tvOptFive.setText(HelperStatics.isHindi ? questionInfo.getOpt5_hi() : questionInfo.getOpt5_en());
                v.tvOptFour.setText(HelperStatics.isHindi ? questionInfo.getOpt4_hi() : questionInfo.getOpt4_en());
                v.tvOptThree.setText(HelperStatics.isHindi ? questionInfo.getOpt3_hi() : questionInfo.getOpt3_en());
                v.tvOptTwo.setText(HelperStatics.isHindi ? questionInfo.getOpt2_hi() : questionInfo.getOpt2_en());
                v.tvOptOne.setText(HelperStatics.isHindi ? questionInfo.getOpt1_hi() : questionInfo.getOpt1_en());
            }
            v.slider.setOnSlideListener(new RangeSliderView.OnSlideListener() {
                @Override
                public void onSlide(int index) {
                    // A stop index becomes a 1-based answer: index 0 stores "1" and index 4 stores
                    // "5". It is saved to the list, shown, and counted toward enabling Save.
                    int res = index + 1;
                    storeResult(questionInfo.getQue_id(), questionInfo.getService_id(), "" + res);
                    v.tvPoint.setText("" + res);
                    answerCount++;
                }
            });
            v.slider.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On press, the RecyclerView is stopped from taking over the drag. On release
                    // it may intercept again, so horizontal slides don't scroll the list.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow the parent to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Allow the parent to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Let the slider handle the touch event.
                    v.onTouchEvent(event);
                    // Returns true after passing the event to the slider itself, so the touch is
                    // consumed here.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only the selected service's questions.
            return list.size();
        }

        /**
         * Caches the row's views once per inflated item so binding does no lookups.
         */
        class VersionViewHolder extends RecyclerView.ViewHolder {
            public TextView tvQuestion;
            TextView tvOptOne, tvOptTwo, tvOptThree, tvOptFour, tvOptFive;
            LinearLayout rlOne, rlTwo, rlThree, rlFour, rlFive;
            RangeSliderView slider;
            TextView tvPoint;
            ImageView ivExpand;
            LinearLayout llHide;

            public VersionViewHolder(View itemView) {
                super(itemView);
                tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
                tvOptOne = (TextView) itemView.findViewById(R.id.tv_opt_one);
                tvOptTwo = (TextView) itemView.findViewById(R.id.tv_opt_two);
                tvOptThree = (TextView) itemView.findViewById(R.id.tv_opt_three);
                tvOptFour = (TextView) itemView.findViewById(R.id.tv_opt_four);
                tvOptFive = (TextView) itemView.findViewById(R.id.tv_opt_five);
                rlOne = (LinearLayout) itemView.findViewById(R.id.rl_one);
                rlTwo = (LinearLayout) itemView.findViewById(R.id.rl_two);
                rlThree = (LinearLayout) itemView.findViewById(R.id.rl_three);
                rlFour = (LinearLayout) itemView.findViewById(R.id.rl_four);
                rlFive = (LinearLayout) itemView.findViewById(R.id.rl_five);
                slider = (RangeSliderView) itemView.findViewById(R.id.rsv_custom);
                tvPoint = (TextView) itemView.findViewById(R.id.tv_point);
                ivExpand = (ImageView) itemView.findViewById(R.id.iv_expand);
                llHide = (LinearLayout) itemView.findViewById(R.id.rl_hide);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, after the support action bar was installed in onCreate.
        toolbar.setTitle(getString(R.string.scoreCardTitle));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Closes the screen, then still falls through to the superclass handler.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void storeResult(String qId, String servId, String ans){
        // Matches on both question id and service id, ignoring case, and updates every match.
        // Because subList shares these objects, the visible rows see the change too.
        for(int i=0; i<list.size(); i++){
            if(list.get(i).getQue_id().equalsIgnoreCase(qId) && list.get(i).getService_id().equalsIgnoreCase(servId)){
                list.get(i).setAnswer(ans);
                list.get(i).setRated(true);
            }
        }
    }

    /**
     * Starts the App Indexing view action for this page.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The client must be connected before the view action starts.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "ScoreCard Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.bravatro.ujjhrms/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    /**
     * Ends the App Indexing view action for this page.
     */
    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "ScoreCard Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.bravatro.ujjhrms/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        // The client disconnects only after the view action has ended.
        client.disconnect();
    }
}
