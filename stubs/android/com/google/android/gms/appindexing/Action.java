// Stand-in for App Indexing (not served here): a user action on a page, made and handed on; nothing is kept.
package com.google.android.gms.appindexing;

import android.net.Uri;

/** An indexed user action; nothing is reported anywhere. */
public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private Action() {
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
