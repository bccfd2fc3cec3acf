/*
 * Shows posts from GetRecentPost in a two-column grid where every fifth cell spans both columns,
 * and opens DetailActivity with a shared-element transition when a cell is tapped. The factory
 * methods store filter arguments, and onCreate copies them into fields. onCreateView builds the
 * grid, the adapters and the GetRecentPost instance; its completion listener appends each page to
 * postList and to the adapter. Requests go through sendRequest, which pushes the current page and
 * the filters into GetRecentPost. The first request fires at view creation when force is set, or
 * else on the first visible hint; later pages come from endless scrolling.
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
import android.widget.Toolbar;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evretra.app.DetailActivity;
import com.evretra.app.ItemOffsetDecoration;
import com.evretra.app.R;
import com.evretra.app.models.GridItem;
import com.evretra.app.models.post.Post;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetRecentPost;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MixedGridFragment extends Fragment {
    /**
     * Keeps setUserVisibleHint from requesting the first page more than once per fragment
     * instance.
     */
    boolean _hasLoadedOnce;
    /**
     * Static, so the value is shared by every instance; it holds 515 until the first successful
     * load records the root view's measured height.
     */
    public static int height = 515;

    @BindView(R.id.noPostsFound)
    public LinearLayout noPostsLayout;

    private FastItemAdapter<GridItem> fastItemAdapter;
    private Toolbar toolbar;
    private LinearLayout loadingView;
    private ItemAdapter footerAdapter;
    private String category;
    private String exclude;
    private String searchQuery;

    /**
     * When true, onCreateView requests the first page straight away instead of waiting for
     * setUserVisibleHint.
     */
    private boolean loadForceFully;

    private String mParam1;
    private String mParam2;

    private int id;
    /**
     * Zero unless the count factory was used, because getInt returns 0 for a missing key; zero
     * means endless paging, non-zero means one fixed-size page.
     */
    private int postsCount;

    private GetRecentPost getRecentPost;
    /**
     * Every post received so far, in arrival order, so indexes match the order in which grid items
     * were added.
     */
    private List<Post> postList = new ArrayList<>();
    /**
     * Page sent with the next request; starts at 1 and is increased by onLoadMore before each
     * further request.
     */
    private int currentPageNo = 1;
    /**
     * Page total from the most recent successful response; it stays 0 until the first response
     * arrives.
     */
    private int totalPage;

    private RecyclerView recyclerView;

    public MixedGridFragment() {
        // Required empty public constructor
    }

    /**
     * Unlike the count variant, this leaves arg_count unset, so the fragment pages endlessly.
     */
    public static MixedGridFragment newInstance(String category, String search, String exclude, boolean force) {
        MixedGridFragment fragment = new MixedGridFragment();
        Bundle args = new Bundle();
        args.putString("arg_category", category);
        args.putString("arg_exclude", exclude);
        args.putString("arg_search", search);
        args.putBoolean("arg_force", force);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a fragment that limits the number of posts to {@code count}.
     */
    public static MixedGridFragment newInstance(int count, String category, String search, String exclude, boolean force) {
        MixedGridFragment fragment = new MixedGridFragment();
        Bundle args = new Bundle();
        args.putString("arg_category", category);
        args.putString("arg_exclude", exclude);
        args.putString("arg_search", search);
        args.putBoolean("arg_force", force);
        // A non-zero count also turns off the endless scroll listener in onCreateView.
        args.putInt("arg_count", count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("arg_category");
            exclude = getArguments().getString("arg_exclude");
            searchQuery = getArguments().getString("arg_search");
            loadForceFully = getArguments().getBoolean("arg_force");
            postsCount = getArguments().getInt("arg_count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View root = inflater.inflate(R.layout.fragment_mixed_grid, container, false);
        ButterKnife.bind(this, root);

        recyclerView = root.findViewById(R.id.mixedGridRecyclerView);
        loadingView = root.findViewById(R.id.loadingView);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0, 5, 10 and so on fill the whole row; the four cells in between pair
                // up, so position 5 is full width and 6 and 7 share the next row.
                if (position % 5 == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        footerAdapter = ItemAdapter.items();
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withSelectable(true);
        // The footer sits after the post items, so the progress row it holds always shows below
        // the grid.
        fastItemAdapter.addAdapter(1, footerAdapter);
        fastItemAdapter.withOnClickListener(new OnClickListener<GridItem>() {

            @Override
            public boolean onClick(View v, IAdapter<GridItem> adapter, GridItem item, int position) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                // The tapped position indexes postList directly, and the id, image, title and date
                // are read from that post.
                intent.putExtra("ARG_POSTID", postList.get(position).getId());
                if (postList.get(position).getBetterFeaturedImage() != null)
                    intent.putExtra("ARG_IMAGE", postList.get(position).getBetterFeaturedImage().getPostThumbnail());
                intent.putExtra("ARG_TITLE", postList.get(position).getTitle().getRendered());
                intent.putExtra("ARG_DATESTRING", postList.get(position).getDate());
                // The image view inside the tapped cell is named "featImg" so the detail screen
                // can animate it in.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        v.findViewById(R.id.gridImage), "featImg");
                startActivity(intent, options.toBundle());
                return true;
            }
        });
        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(footerAdapter) {
            @Override
            public void onLoadMore(int currentPage) {

                // The old footer is cleared before a new disabled ProgressItem is added, so at
                // most one spinner shows.
                footerAdapter.clear();
                footerAdapter.add(new ProgressItem().withEnabled(false));
                currentPageNo++;
                // If the page number exceeds the last reported totalPage, no request is sent and
                // the spinner is removed again.
                if (currentPageNo <= totalPage)
                    new sendRequest().execute();
                else
                    footerAdapter.clear();
            }
        };

        // Only unlimited fragments page; a count-limited one shows just its single page.
        if (postsCount == 0) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.grid_magin));
        recyclerView.setAdapter(fastItemAdapter);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        getRecentPost = new GetRecentPost(apiInterface, getContext());
        if (postsCount != 0) {
            getRecentPost.setPerPage(postsCount);
        }
        getRecentPost.setOnCompleteListner(new GetRecentPost.Listner() {
            @Override
            public void onSuccessful(List<Post> posts, int totalCount, int totalPages) {
                // Overwritten on every response, so the paging limit follows the latest server
                // total.
                totalPage = totalPages;
                footerAdapter.clear();
                postList.addAll(posts);

                // postList keeps every earlier page, so the empty layout appears only when no post
                // has arrived at all.
                if (postList.size() > 0) {

                } else {
                    noPostsLayout.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < posts.size(); i++) {
                    // Each post becomes its own GridItem, added in the same order as
                    // postList.addAll, which keeps adapter positions and list indexes in step.
                    fastItemAdapter.add(new GridItem(posts.get(i), getContext()));
                }
                // Hides the spinner view once the first batch arrives.
                loadingView.setVisibility(View.GONE);
                // Posting to the view queue runs the read after the pending layout pass, so
                // getMeasuredHeight is no longer 0.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        height = root.getMeasuredHeight(); //height is ready
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // Only a toast is shown; the loading view and footer are left as they are.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Failed " + errorMessage, Toast.LENGTH_SHORT).show();

            }
        });

        // Force-loaded fragments fetch at once, which suits ones that never get a visible hint.
        if (loadForceFully) {
            new sendRequest().execute();
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false before the view is attached, so a hint that arrives that early starts
        // no load and leaves _hasLoadedOnce false.
        if (this.isVisible()) {
            if (isVisibleToUser && !_hasLoadedOnce) {
                //load data
                new sendRequest().execute();
                _hasLoadedOnce = true;
            }

        }
    }

    /**
     * Sets up and starts GetRecentPost from a background thread; the result comes back only
     * through the listener set in onCreateView.
     */
    private class sendRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The setters run just before execute, so each request uses the current page and the
            // filters taken from the arguments.
            getRecentPost.setPage(currentPageNo);
            getRecentPost.setCategory(category);
            getRecentPost.setSearch(searchQuery);
            getRecentPost.setExcluded(exclude);
            // id is sent as its decimal string, for example 0 becomes "0".
            getRecentPost.setTempdata(id + "");
            getRecentPost.execute();
            return null;
        }
    }
}
