/*
 * Provides an FAQ search screen. Typing at least two characters into the autocomplete box starts
 * FAQAdapter's filter, which posts the text to the FAQ endpoint. The reply is parsed into
 * QuestionInfo rows and shown in the RecyclerView through a new SimpleRecyclerAdapter. A reply
 * whose "data" is not an array gives a single placeholder row marked as no result.
 * HelperStatics.isHindi picks the English or Hindi fields in both adapters. onActivityCreated
 * switches the toolbar to a back arrow and locks the drawer; the arrow undoes this and pops the
 * back stack.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.MainActivity;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.QuestionInfo;
import com.bravatro.ujjhrms.utils.DelayAutoCompleteTextView;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQFrag extends Fragment implements AdapterView.OnItemClickListener{

    ProgressBar progressBar;
    DelayAutoCompleteTextView navigation_search_autocomplete;
    RecyclerView recyclerView;
    public static boolean isHindi=false;
    QuestionInfo questionInfo;
    private Context context;

    public FAQFrag() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.faq, container, false);

        progressBar = (ProgressBar)view.findViewById(R.id.progress);
        navigation_search_autocomplete =(DelayAutoCompleteTextView)view.findViewById(R.id.tv_autocomplete_search);
        // The filter, and with it the server request, runs only once at least two characters have
        // been typed.
        navigation_search_autocomplete.setThreshold(2);
        // FAQAdapter is an inner class, so its network callbacks can reach this fragment's
        // recyclerView, isAdded and resources.
        navigation_search_autocomplete.setAdapter(new FAQAdapter(getActivity()));
        navigation_search_autocomplete.setLoadingIndicator(progressBar);
        navigation_search_autocomplete.setOnItemClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        // Declares that item changes do not change the RecyclerView's own size, so layout can skip
        // re-measuring it.
        recyclerView.setHasFixedSize(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Assumes the host activity is MainActivity. The toggle and drawer are shared static
        // state, which is why the back-arrow listener restores them before popping.
        final ActionBar abar = ((MainActivity)context).getSupportActionBar();
        if (abar != null) {
            abar.setDisplayHomeAsUpEnabled(false);
            MainActivity.toggle.setDrawerIndicatorEnabled(false);
            abar.setDisplayHomeAsUpEnabled(true);
            MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            MainActivity.toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    abar.setDisplayHomeAsUpEnabled(false);
                    MainActivity.toggle.setDrawerIndicatorEnabled(true);
                    ((MainActivity) context).getSupportFragmentManager().popBackStack();
                }
            });
            // SRC_ATOP tints only the opaque pixels of the back icon.
            int tintColor = ContextCompat.getColor(context, R.color.choco);
            Drawable bkImg = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            if(bkImg !=null) {
                bkImg.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                abar.setHomeAsUpIndicator(bkImg);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so the title returns when this screen is shown again.
        MainActivity.toolbar.setTitle(R.string.faqText);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picked item comes from FAQAdapter.getItem. If its Hindi answer equals the no_data
        // string, the search box is emptied.
        questionInfo=(QuestionInfo) parent.getItemAtPosition(position);
        if(questionInfo.getFaq_answer_hi().equalsIgnoreCase(getResources().getString(R.string.no_data)))
        {
            navigation_search_autocomplete.setText("");
        }

    }

    public class FAQAdapter extends BaseAdapter implements Filterable {
        /**
         * Shared by the filter and by the request callbacks, which replace or clear it; getCount
         * and getItem read the same list.
         */
        private List<QuestionInfo> resultList = new ArrayList<QuestionInfo>();
        private Context mContext;

        public FAQAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public QuestionInfo getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new one is inflated only when none is passed
            // in.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
            }
            // Both text views are set in both branches, so a recycled row never keeps text in the
            // other language.
            if(!HelperStatics.isHindi) {
                ((TextView) convertView.findViewById(R.id.answer)).setText(getItem(position).getFaq_answer_en());
                ((TextView) convertView.findViewById(R.id.question)).setText(getItem(position).getFaq_question_en());
            }else{
                ((TextView) convertView.findViewById(R.id.answer)).setText(getItem(position).getFaq_answer_hi());
                ((TextView) convertView.findViewById(R.id.question)).setText(getItem(position).getFaq_question_hi());
            }
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        resultList.clear();
                        ExecuteServerRequest(constraint.toString());
                        Log.e("FilterResult ","called - "+constraint.toString());
                        List<QuestionInfo> searchResult =findFromSearchResult(mContext, constraint.toString());
                        // Assign the data to the FilterResults
                        filterResults.values = searchResult;
                        filterResults.count = searchResult.size();
                        notifyDataSetChanged();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A non-empty result replaces the dropdown's list. Otherwise the adapter is
                    // invalidated, so the dropdown shows nothing.
                    if (results != null && results.count > 0) {
                        resultList = (List<QuestionInfo>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        /**
         * Returns a search result for the given string.
         */
        private List<QuestionInfo> findFromSearchResult(Context context, String searchTitle) {
            ArrayList<QuestionInfo> searchResult = new ArrayList<QuestionInfo>();
            for (QuestionInfo nv : resultList) {
                if(!HelperStatics.isHindi){
                    if (nv.getFaq_answer_en().contains(searchTitle)) {
                        searchResult.add(nv);
                    }
                }else {
                    if (nv.getFaq_answer_hi().contains(searchTitle)) {
                        searchResult.add(nv);
                    }
                }
            }
            return searchResult;
        }

        /**
         * Sends {"type":"faq","parameter":searchText}. Each keystroke past the threshold queues
         * its own request, and every reply replaces what the RecyclerView shows.
         */
        public void ExecuteServerRequest(String searchText) {
            try {
                JSONObject requestParam= new JSONObject();
                requestParam.put("type", "faq");
                requestParam.put("parameter", searchText);
                Log.d("Kiran search ", "params=="+requestParam);
                JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.POST, BaseActivity.FAQ, requestParam,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                // getResources throws once the fragment is detached, so a late
                                // reply is dropped.
                                if (isAdded()) {
                                    try {
                                        resultList.clear();
                                        // A missing "data" key throws JSONException, which is
                                        // caught below. resultList then stays empty, and an empty
                                        // adapter is still set.
                                        if (response.get("data") instanceof JSONArray) {
                                            Log.e("Kiran response ",""+response.getJSONArray("data"));
                                            Type listType = new TypeToken<List<QuestionInfo>>() {
                                            }.getType();
                                            Gson gson = new Gson();
                                            resultList = gson.fromJson(response.getJSONArray("data").toString(), listType);
                                        }else{
                                            // The placeholder has result set to false, so
                                            // SimpleRecyclerAdapter draws it as a no-result row
                                            // instead of a question and answer.
                                            QuestionInfo ob=new QuestionInfo();
                                            ob.setFaq_answer_en(getResources().getString(R.string.no_result_found));
                                            ob.setFaq_answer_hi(getResources().getString(R.string.no_result_found));
                                            ob.setResult(false);
                                            resultList.add(ob);
                                        }
                                    }catch (JSONException e){
                                        Log.e("JSONException ",""+e.getMessage());
                                        e.printStackTrace();
                                    }
                                    // A fresh adapter is built for each response instead of
                                    // updating the old one. It gets its own copy of the rows,
                                    // since the filter clears resultList off the UI thread.
                                    recyclerView.setAdapter(new FAQFrag.SimpleRecyclerAdapter(new ArrayList<QuestionInfo>(resultList),getActivity()));
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isAdded()) {
                            // On failure the placeholder is only stored in resultList and the
                            // RecyclerView is hidden, so results from an earlier search are not
                            // left on screen.
                            resultList.clear();
                            QuestionInfo ob=new QuestionInfo();
                            ob.setFaq_answer_en(getResources().getString(R.string.no_result_found));
                            ob.setFaq_answer_hi(getResources().getString(R.string.no_result_found));
                            ob.setResult(false);
                            resultList.add(ob);
                            recyclerView.setVisibility(View.GONE);

                            Log.e("Kiran Error ", "==" + error.toString());
                        }
                    }
                });
                AppController.getInstance().addToRequestQueue(jrequest, "data");
            }catch (Exception ex){
                Log.e("Exception in server req","==="+ex.getMessage());
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it gets the list and Context passed in.
     */
    public static class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.VersionViewHolder> {

        List<QuestionInfo> list;
        Context mcontext;

        public SimpleRecyclerAdapter(List<QuestionInfo> list, Context context){
            this.list=list;
            this.mcontext=context;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        @Override
        public SimpleRecyclerAdapter.VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.faq_list_item, viewGroup, false);
            return new SimpleRecyclerAdapter.VersionViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final SimpleRecyclerAdapter.VersionViewHolder versionViewHolder, int i) {
            // For real rows, each field gets its tag prefix and its text. If the text is null,
            // empty or the literal "null" in any letter case, a dash is shown instead. Example:
            // answer "null" shows the answer tag followed by " - ". The English question is the
            // one case that shows the bare tag without a dash.
            QuestionInfo questionInfo = list.get(i);

            if(questionInfo.isResult()) {
                if (HelperStatics.isHindi) {
                    if(questionInfo.getFaq_question_hi()!=null&&!questionInfo.getFaq_question_hi().equalsIgnoreCase("")&&!questionInfo.getFaq_question_hi().equalsIgnoreCase("null"))
                        versionViewHolder.tv_question.setText(mcontext.getResources().getString(R.string.faq_questionm_tag) + questionInfo.getFaq_question_hi());
                    else
                        versionViewHolder.tv_question.setText(mcontext.getResources().getString(R.string.faq_questionm_tag) + " - " );
                    if(questionInfo.getFaq_answer_hi()!=null&&!questionInfo.getFaq_answer_hi().equalsIgnoreCase("")&&!questionInfo.getFaq_answer_hi().equalsIgnoreCase("null"))
                        versionViewHolder.tv_answer.setText(mcontext.getResources().getString(R.string.faq_answer_tag )+ questionInfo.getFaq_answer_hi());
                    else
                        versionViewHolder.tv_answer.setText(mcontext.getResources().getString(R.string.faq_answer_tag )+ " - " );

                }else {
                    if(questionInfo.getFaq_question_en()!=null&&!questionInfo.getFaq_question_en().equalsIgnoreCase("")&&!questionInfo.getFaq_question_en().equalsIgnoreCase("null"))
                        versionViewHolder.tv_question.setText(mcontext.getResources().getString(R.string.faq_questionm_tag) + questionInfo.getFaq_question_en());
                    else
                        versionViewHolder.tv_question.setText(mcontext.getResources().getString(R.string.faq_questionm_tag));
                    if(questionInfo.getFaq_answer_en()!=null&&!questionInfo.getFaq_answer_en().equalsIgnoreCase("")&&!questionInfo.getFaq_answer_en().equalsIgnoreCase("null"))
                        versionViewHolder.tv_answer.setText(mcontext.getResources().getString(R.string.faq_answer_tag )+ questionInfo.getFaq_answer_en());
                    else
                        versionViewHolder.tv_answer.setText(mcontext.getResources().getString(R.string.faq_answer_tag )+ " - " );
                }
            }
            else
            {
                // The blank lines pad the single no-result row. The toast is shown each time this
                // row is bound, so scrolling it back into view shows it again.
                versionViewHolder.tv_question.setText("\n\n"+mcontext.getResources().getString(R.string.no_result_found)+"\n\n");
                versionViewHolder.tv_answer.setText("");
                Toast.makeText(mcontext, "" + mcontext.getResources().getString(R.string.no_result_found), Toast.LENGTH_LONG).show();
            }

        }
        OnItemClickListener clickListener;

        @Override
        public int getItemCount() {

            return list.size();

        }

        class VersionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tv_answer, tv_question;

            public VersionViewHolder(View itemView) {

                super(itemView);
                // Both ids must exist in faq_list_item, because onBindViewHolder writes to both
                // views.
                tv_answer = (TextView) itemView.findViewById(R.id.answer);
                tv_question = (TextView) itemView.findViewById(R.id.question);


            }

            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, getPosition());
            }
        }

    }

}
