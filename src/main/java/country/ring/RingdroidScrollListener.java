/*
 * Loads more rows as the list nears its end. onScroll records the index just past the last visible
 * row. When scrolling goes idle and that index equals the adapter count, refreshList is called.
 */
package country.ring;

import android.widget.AbsListView;

import util.Logger;

class RingdroidScrollListener implements AbsListView.OnScrollListener {

    final RingdroidActivity activity;

    RingdroidScrollListener(RingdroidActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first row 10 with 8 rows visible gives 18. With 18 rows in the adapter,
        // this counts as the end of the list.
        this.activity.lastVisibleIndex = firstVisibleItem + visibleItemCount;
        Logger.debug("lastVisibleIndex", this.activity.lastVisibleIndex + "");
        Logger.debug("mAdapter", this.activity.adapter.getCount() + "");
        Logger.debug("admob", this.activity.admobBannerUnit + "123");
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More rows load only after scrolling stops at the end of the list.
        if ((scrollState == SCROLL_STATE_IDLE) && (this.activity.lastVisibleIndex == this.activity.adapter.getCount())) {
            Logger.debug("add", "add");
            this.activity.refreshList();
        }
    }
}
