/*
 * A single callback with no arguments and no result; each implementer decides what onLoadMore
 * does.
 */
package com.bravatro.ujjhrms.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
