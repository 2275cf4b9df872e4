/*
 * Supplies drop-down suggestions of nearby places for an AutoCompleteTextView. For each typed
 * constraint, the filter queues a clear of the shown rows on the main thread. It then posts a
 * Volley request with the text and NavigationNearByPlace.SEARCH_BY_CATEGORY_TYPE, and meanwhile
 * returns the entries of the current resultList whose name contains the text. When the reply
 * arrives, resultList is replaced with the parsed data array, or with one placeholder row, and the
 * list is refreshed. Names are read from the English or Hindi field according to
 * NavigationNearByPlace.isHindi.
 */
package com.bravatro.ujjhrms.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.NavigationNearByPlace;
import com.bravatro.ujjhrms.R;
import com.bravatro.ujjhrms.models.NavigationSearchAutoComplete;
import com.bravatro.ujjhrms.volleyclasses.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter Class to show filter list of Near By places on AutoCompleteTextview
 */

public class NavigationSearchAutocompletAdapter extends BaseAdapter implements Filterable {
    /**
     * Read by the view methods, the filter and the Volley listener. publishResults and onResponse
     * replace it with a new list object, so no code should hold on to an older list.
     */
    private List<NavigationSearchAutoComplete> resultList = new ArrayList<>();
    private Context mContext;

    public NavigationSearchAutocompletAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public NavigationSearchAutoComplete getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given one and inflates the two-line layout only otherwise. The
     * answer line is hidden on every call, leaving just the place name.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.simple_dropdown_item_2line, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.answer))
                .setVisibility(View.GONE);
        if (!NavigationNearByPlace.isHindi)
            ((TextView) convertView.findViewById(R.id.question))
                    .setText(getItem(position).getReference_name_en());
        else
            ((TextView) convertView.findViewById(R.id.question))
                    .setText(getItem(position).getReference_name_hi());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    // Retrieve the autocomplete results. The shown rows are cleared on the UI
                    // thread, where getCount and getView read them.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            resultList.clear();
                            notifyDataSetChanged();
                        }
                    });
                    ExecuteServerRequest(constraint.toString());
                    Log.e("FilterResult ", "called" + constraint.toString());

                    // The network request is asynchronous, and the clear above is only queued on
                    // the main thread. This background scan therefore matches against whatever
                    // resultList holds now, not the reply to this text.
                    List<NavigationSearchAutoComplete> searchResult = findFromSearchResult(
                            mContext, constraint.toString());

                    // Assign the data to the FilterResults
                    filterResults.values = searchResult;
                    filterResults.count = searchResult.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Only a non-empty result replaces resultList. With no matches, the adapter
                // signals invalidation and keeps its current list, which a later network reply may
                // fill.
                if (results != null && results.count > 0) {
                    resultList = (List<NavigationSearchAutoComplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    /**
     * Matching is case-sensitive substring containment on the name in the current language. For
     * example, with English selected, a search for "Park" keeps "City Park" but drops "city park".
     */
    private List<NavigationSearchAutoComplete> findFromSearchResult(Context context,
                                                                    String searchTitle) {
        ArrayList<NavigationSearchAutoComplete> searchResult = new ArrayList<>();
        for (NavigationSearchAutoComplete nv : resultList) {
            if (!NavigationNearByPlace.isHindi) {
                if (nv.getReference_name_en().contains(searchTitle))
                    searchResult.add(nv);
            } else {
                if (nv.getReference_name_hi().contains(searchTitle))
                    searchResult.add(nv);
            }
        }
        return searchResult;
    }

    public JSONObject getAuth() {
        JSONObject j = null;
        try {
            j = new JSONObject();
            j.put("auth_token", "YOUR_AUTH_TOKEN");
        } catch (Exception e) {
            j = null;
        }
        return j;
    }

    public void ExecuteServerRequest(String searchText) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", "location");
            params.put("location_type", NavigationNearByPlace.SEARCH_BY_CATEGORY_TYPE);
            params.put("parameter", searchText);
            Log.e("search autocomplt", "params==" + params);
            JsonObjectRequest jrequest = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    BaseActivity.elasticSearchURL,
                    params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                resultList.clear();
                                // A data value that is not a JSON array produces a single
                                // placeholder row carrying Hindi and English text. A missing data
                                // key throws JSONException, which leaves resultList cleared.
                                if (response.get("data") instanceof JSONArray) {
                                    Log.e("response ", ""
                                            + response.getJSONArray("data"));
                                    Type listType = new TypeToken<List<NavigationSearchAutoComplete>>() {
                                    }
                                            .getType();
                                    Gson gson = new Gson();
                                    // Gson maps each array element onto
                                    // NavigationSearchAutoComplete by field name. The result is a
                                    // new list that replaces the cleared one rather than filling
                                    // it.
                                    resultList = gson.fromJson(response
                                            .getJSONArray("data").toString(), listType);
                                } else {
                                    NavigationSearchAutoComplete noResult = new NavigationSearchAutoComplete();
                                    noResult.setReference_name_hi("परिणाम नहीं मिला");
                                    noResult.setReference_name_en("No Result found");
                                    resultList.add(noResult);
                                }
                            } catch (JSONException e) {
                                Log.e("JSONException ", "" + e.getMessage());
                                e.printStackTrace();
                            }
                            // Runs whichever way parsing went, so the drop-down redraws even when
                            // the list ended up empty.
                            notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error resultList is left as it was, possibly already
                    // cleared by the filter, and the view is only refreshed.
                    notifyDataSetChanged();
                    Log.e("Error ", "==" + error.toString());
                }
            });
            // Each filtering pass queues one request under this tag, and none are cancelled here.
            // Replies can therefore arrive out of order, and the last one to arrive sets the list.
            AppController.getInstance().addToRequestQueue(jrequest,
                    "get_search_result");
        } catch (Exception ex) {
            Log.e("Exception in server req", "===" + ex.getMessage());
        }
    }
}
