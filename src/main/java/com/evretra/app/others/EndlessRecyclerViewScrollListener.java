package com.evretra.app.others;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The endless scroll of {@link EndlessScrollListener} with a two-argument onLoadMore. When the
 * adapter's last row has the view type given by {@link #getFooterViewType(int)}, that row is a
 * footer and is not counted as content.
 */
public abstract class EndlessRecyclerViewScrollListener extends EndlessScrollListener {

    private static final int NO_FOOTER_VIEW_TYPE = -1;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public final void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        onLoadMore(page, totalItemsCount);
    }

    public int getFooterViewType(int defaultNoFooterViewType) {
        return defaultNoFooterViewType;
    }

    @Override
    protected int getContentItemCount(RecyclerView view, int itemCount) {
        int footerViewType = getFooterViewType(NO_FOOTER_VIEW_TYPE);
        RecyclerView.Adapter adapter = view.getAdapter();
        if (footerViewType != NO_FOOTER_VIEW_TYPE && adapter != null && itemCount > 0
                && adapter.getItemViewType(itemCount - 1) == footerViewType) {
            return itemCount - 1;
        }
        return itemCount;
    }
}
