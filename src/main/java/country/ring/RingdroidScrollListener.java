package country.ring;

import android.widget.AbsListView;

import util.Logger;

class RingdroidScrollListener implements AbsListView.OnScrollListener {

    final RingdroidActivity activity;

    RingdroidScrollListener(RingdroidActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int paramInt1, int paramInt2, int paramInt3) {
        // First visible index plus visible count gives the position one past the last visible row,
        // e.g. 10 + 5 = 15.
        this.activity.lastVisibleIndex = paramInt1 + paramInt2;
        Logger.debug("lastVisibleIndex", this.activity.lastVisibleIndex + "");
        Logger.debug("mAdapter", this.activity.adapter.getCount() + "");
        Logger.debug("admob", this.activity.admobBannerUnit + "123");
    }

    public void onScrollStateChanged(AbsListView view, int paramInt) {
        // State 0 is SCROLL_STATE_IDLE. More rows load only after scrolling stops at the end of
        // the list.
        if ((paramInt == 0) && (this.activity.lastVisibleIndex == this.activity.adapter.getCount())) {
            Logger.debug("add", "add");
            this.activity.refreshList();
        }
    }
}
