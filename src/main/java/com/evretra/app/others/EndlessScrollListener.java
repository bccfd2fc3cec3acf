package com.evretra.app.others;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the last visible row comes within a few rows of the end of the
 * list and no page is being waited for. A page counts as arrived when the item count grows; a
 * list that shrinks (a refresh) starts again from page 1. Takes a GridLayoutManager as well,
 * whose threshold is counted in whole rows.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int visibleThreshold = 5;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            visibleThreshold *= ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = getContentItemCount(view, layoutManager.getItemCount());
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /** The asked page did not arrive: the next scroll near the end asks for it again. */
    public void pageFailed() {
        currentPage--;
        loading = false;
    }

    /** The number of rows that are content; subclasses leave out rows such as a footer. */
    protected int getContentItemCount(RecyclerView view, int itemCount) {
        return itemCount;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
