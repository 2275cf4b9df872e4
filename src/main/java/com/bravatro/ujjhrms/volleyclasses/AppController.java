package com.bravatro.ujjhrms.volleyclasses;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bravatro.ujjhrms.BaseActivity;
import com.bravatro.ujjhrms.R;

/**
 * The app's Application. It keeps the one Volley queue every screen uses, opens the preference
 * files of BaseActivity and points BaseActivity's calls at the server named in
 * R.string.server_base_url, before any screen or service runs.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        BaseActivity.openPreferences(this);
        BaseActivity.setServer(getString(R.string.server_base_url));
        Log.d(TAG, "AppController created");
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The queue is made on first use and kept for the life of the app.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Queues the request under the given tag, or under TAG when the tag is empty.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Cancels the queued requests with this tag. A null tag (a fragment added without one)
     * cancels nothing.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null && tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
