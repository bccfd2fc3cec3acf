/*
 * Shows media in a three-column grid that loads more pages as the user scrolls, supports
 * pull-to-refresh, and opens a full-screen viewer on tap. onCreateView builds a GetMedia request
 * object whose listener appends each page's items to the adapter and their source URLs to images,
 * always in the same loop. An initial request is sent either right away when the force flag is
 * set, or the first time the fragment becomes visible to the user. Later pages come from the
 * endless scroll listener. currentPageNo is shared between that listener, which raises it, and
 * sendRequest, which reads it on a background thread.
 */
package com.evretra.app.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evretra.app.ImageViewerActivity;
import com.evretra.app.R;
import com.evretra.app.models.GridItem;
import com.evretra.app.models.media.Media;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetMedia;
import com.evretra.app.others.GridSpacingItemDecoration;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MediaGridFragment extends Fragment {

    /**
     * Source URL of every grid item, in the same order as the adapter, so a clicked position
     * indexes straight into it.
     */
    private List<String> images = new ArrayList<>();
    /**
     * currentPageNo starts at 1 so the first request asks for page 1. totalPageCount stays 0 until
     * the first successful response sets it.
     */
    private int currentPageNo = 1, totalPageCount, totalMediaCount;
    @BindView(R.id.mediaGrid)
    RecyclerView recyclerView;
    @BindView(R.id.noPostsFound)
    public LinearLayout noPostsLayout;
    @BindView(R.id.loadingView)
    public LinearLayout loadingView;
    @BindView(R.id.mediaSwipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set after the visibility-triggered request so that later visibility changes do not fetch
     * again.
     */
    boolean _hasLoadedOnce;
    /**
     * Key under which newInstance stores the force-load flag and onCreate reads it back.
     */
    private static final String ARG_FORCE = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Holds only the progress spinner shown under the grid. It is attached at adapter index 1, so
     * it always follows the media items.
     */
    private ItemAdapter footerAdapter;
    private FastItemAdapter<GridItem> fastItemAdapter;
    private GetMedia getMedia;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * When true, onCreateView sends a request at once instead of waiting for setUserVisibleHint.
     */
    private boolean loadForcefully;

    public MediaGridFragment() {
    }

    /**
     * The flag goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment and onCreate reads it.
     */
    public static MediaGridFragment newInstance(boolean loadForcely) {
        MediaGridFragment fragment = new MediaGridFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FORCE, loadForcely);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loadForcefully = getArguments().getBoolean(ARG_FORCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_media_grid, container, false);
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the items and URLs together to keep them index-aligned, and resets the
                // page to 0 and the listener's page count. No request is sent here; the next
                // onLoadMore raises currentPageNo back to 1, which passes its page-1 check.
                fastItemAdapter.clear();
                images.clear();
                currentPageNo = 0;
                endlessRecyclerOnScrollListener.resetPageCount();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Three columns; the grid's spacing decoration below is also given 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        footerAdapter = ItemAdapter.items();
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withSelectable(true);
        fastItemAdapter.addAdapter(1, footerAdapter);
        fastItemAdapter.withOnClickListener(new OnClickListener<GridItem>() {
            @Override
            public boolean onClick(View v, IAdapter<GridItem> adapter, GridItem item, int position) {
                // position is the tapped item's adapter position, which matches its index in
                // images. The viewer gets the count as "size" and each URL as "image_0", "image_1"
                // and so on; for example, 3 images give "image_0" to "image_2".
                Intent intent = new Intent(getContext(), ImageViewerActivity.class);

                intent.putExtra("size", images.size());
                intent.putExtra("index", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (int i = 0; i < images.size(); i++)
                    intent.putExtra("image_" + i, "" + images.get(i));
                startActivity(intent);
                return true;
            }
        });

        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(footerAdapter) {
            @Override
            public void onLoadMore(int currentPage) {

                // Replaces any footer with a single disabled progress item before deciding whether
                // to fetch.
                footerAdapter.clear();
                footerAdapter.add(new ProgressItem().withEnabled(false));
                currentPageNo++;
                // The page-1 case is needed because totalPageCount is still 0 before the first
                // response. Example: with totalPageCount 4, the call after page 4 makes
                // currentPageNo 5, so the spinner is removed and nothing is requested.
                if (currentPageNo == 1 || currentPageNo <= totalPageCount) {
                    new sendRequest().execute();
                } else {
                    footerAdapter.clear();
                }
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
        int imageMargin = getResources().getDimensionPixelSize(R.dimen.grid_magin);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 5, true));
        recyclerView.setAdapter(fastItemAdapter);
        // A fresh API interface and GetMedia are built on each view creation, and the listener
        // below closes over this fragment's views.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        getMedia = new GetMedia(apiInterface, getActivity());
        getMedia.setListner(new GetMedia.Listner() {
            @Override
            public void onSuccessful(List<Media> mediaList, int totalMediaCount, int totalPageCount) {
                // Stores the totals so that the next onLoadMore can bound the page number.
                MediaGridFragment.this.totalPageCount = totalPageCount;
                MediaGridFragment.this.totalMediaCount = totalMediaCount;
                // Removes the spinner and empty-state view before appending, then hides the
                // loading view and stops any refresh indicator.
                footerAdapter.clear();
                noPostsLayout.setVisibility(View.GONE);
                for (Media media : mediaList) {
                    fastItemAdapter.add(new GridItem(media, getActivity()));
                    images.add(media.getSourceUrl());
                }
                loadingView.setVisibility(View.GONE);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(String errorString) {
                // The toast is shown only while attached to an activity. The no-posts layout is
                // shown even if earlier pages are already in the grid.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Some error occured", Toast.LENGTH_SHORT).show();
                noPostsLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        if (loadForcefully) {
            new sendRequest().execute();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a hint that arrives before
        // onCreateView does not trigger a load. _hasLoadedOnce limits this to one request.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                new sendRequest().execute();
                _hasLoadedOnce = true;
            }
        }
    }

    /**
     * Sets the page and runs GetMedia on an AsyncTask worker thread. currentPageNo is read when
     * the task runs, not when it is created.
     */
    private class sendRequest extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... voids) {
            getMedia.setPage(currentPageNo);
            getMedia.execute();
            return null;
        }
    }
}
