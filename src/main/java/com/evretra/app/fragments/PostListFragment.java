/*
 * Shows a paged, pull-to-refresh list of posts in a RecyclerView, filtered by the category, search
 * text and exclusion passed as fragment arguments. The nested sendRequest task builds a
 * GetRecentPost call for currentPageNo. Its success callback appends the posts to itemsList, which
 * the PostListAdapter shares by reference, and then splices any queued native ads into that same
 * list. After each request task finishes, loadNativeAd asks AdMob for more ads; these wait in
 * mNativeAds until a successful load places them. Refresh sets the page back to 1 and scrolling
 * near the end advances it, while sendMoreReq and totalPage keep scroll-triggered paging to one
 * request at a time and within the reported page count.
 */
package com.evretra.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.NativeBannerAd;
import com.evretra.app.Config;
import com.evretra.app.DetailActivity;
import com.evretra.app.MainApplication;
import com.evretra.app.R;
import com.evretra.app.adapters.PostListAdapter;
import com.evretra.app.adapters.VerticalPostsAdapter;
import com.evretra.app.database.PostsDatabase;
import com.evretra.app.models.post.Post;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetRecentPost;
import com.evretra.app.others.EndlessRecyclerViewScrollListener;
import com.evretra.app.others.RecyclerTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class PostListFragment extends Fragment {
    /**
     * Keys for the argument Bundle written by newInstance and read back in onCreate.
     */
    private static final String ARG_CATEGORY = "param1";
    private static final String ARG_SEARCH = "param2";
    private static final String ARG_EXCLUDE = "param3";
    private static final String ARG_FORCE = "param4";
    private static final String ARG_COUNT = "param5";
    private static final String ARG_TYPE = "param6";
    public static final int NUMBER_OF_ADS = 2;
    public static int height = 410;
    public PostListAdapter adapter;
    private int type;
    private String category, exclude, searchQuery, title;
    private int maxPosts;
    private boolean loadForceFully;
    private boolean sendMoreReq=true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<Post> postList = new ArrayList<>();
    /**
     * isActive is true only between onResume and onPause; _hasLoadedOnce keeps the first request
     * from being sent by both onCreateView and setUserVisibleHint.
     */
    private boolean isActive, _hasLoadedOnce = false;
    /**
     * currentPageNo is the 1-based page the next request fetches; totalPage comes from the last
     * successful response and stays 0 until then, so onLoadMore sends nothing before the first
     * response arrives.
     */
    private int currentPageNo = 1, totalPage;
    @BindView(R.id.noPostsFound) public LinearLayout errorView;
    public LinearLayout loadingView;
    /**
     * Holds both Post and NativeAd entries; the adapter is built on this same list object, so
     * every change here needs a notify call for the RecyclerView to stay in sync.
     */
    private List<Object> itemsList = new ArrayList<>();
    private View rootView;
    /**
     * Ads delivered by loadNativeAd's callbacks wait here until insertAdsInMenuItems places them
     * and empties the list.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();
    private NativeBannerAd nativeBannerAd;
    private List<com.facebook.ads.NativeAd> fbAds=new ArrayList<>();
    private ItemAdapter footerAdapter;
    private FastItemAdapter fastItemAdapter;
    private VerticalPostsAdapter verticalPostsAdapter;
    private int id;
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    LinearLayoutManager layoutManager;
    /**
     * Position in itemsList where the next ad goes; it starts at 8, advances by 8 per placed ad,
     * and returns to 8 when page 1 is reloaded.
     */
    int index = 8;
    /**
     * Stores no post count, so onCreate reads ARG_COUNT as 0 and sendRequest leaves the page size
     * to GetRecentPost.
     */
    public static PostListFragment newInstance(String category, String searchQuery, String exclude, int type, boolean forceFully) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        args.putString(ARG_EXCLUDE, exclude);
        args.putString(ARG_SEARCH, searchQuery);
        args.putBoolean(ARG_FORCE, forceFully);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores postCount; a value above 0 becomes the per-page size of each request, e.g. 5
     * asks for five posts a page.
     */
    public static PostListFragment newInstance(int postCount, String category, String searchQuery, String exclude, int type, boolean forceFully) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, postCount);
        args.putString(ARG_CATEGORY, category);
        args.putString(ARG_EXCLUDE, exclude);
        args.putString(ARG_SEARCH, searchQuery);
        args.putBoolean(ARG_FORCE, forceFully);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public PostListFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the filters stay null, maxPosts stays 0 and loadForceFully stays
        // false.
        if (getArguments() != null) {
            category = getArguments().getString(ARG_CATEGORY);
            exclude = getArguments().getString(ARG_EXCLUDE);
            searchQuery = getArguments().getString(ARG_SEARCH);
            loadForceFully = getArguments().getBoolean(ARG_FORCE);
            maxPosts = getArguments().getInt(ARG_COUNT);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps itemsList, currentPageNo and _hasLoadedOnce across activity
        // recreation, so onCreateView can run again on a fragment that already holds data.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_post_list, container, false);
        rootView = view;
        // ButterKnife.bind fills errorView through the generated binding; the remaining views are
        // looked up by hand below.
        ButterKnife.bind(this, view);
        RecyclerView recyclerView = view.findViewById(R.id.postListRecyclerView);
        loadingView=view.findViewById(R.id.loadingView);
        swipeRefreshLayout = view.findViewById(R.id.listSwipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only goes out while the fragment is resumed; resetting currentPageNo to
                // 1 makes onSuccessful clear the old items and the ad position before adding the
                // fresh page.
                if (isNetworkAvailable()) {
                    if (isActive) {
                        currentPageNo = 1;
                        new sendRequest().execute();
                    }
                } else {
                    Toast.makeText(getContext(),"No network available",Toast.LENGTH_SHORT).show();
                    // Offline no request is sent, so no callback would stop the spinner; it is
                    // stopped here instead.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.md_green_500), getResources().getColor(R.color.md_deep_purple_500), getResources().getColor(R.color.md_deep_orange_500), getResources().getColor(R.color.md_yellow_500));
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(animation);
        // The adapter gets itemsList itself, which is how later additions to the list reach the
        // screen.
        adapter = new PostListAdapter(itemsList);
        recyclerView.setAdapter(adapter);
        recyclerView.scheduleLayoutAnimation();
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            // currentPageNo grows on every call, but a request goes out only while it is within
            // totalPage and sendMoreReq is set. For example, with totalPage 3 a call moving from
            // page 1 to 2 sends one request and clears sendMoreReq until that request's success or
            // error callback sets it back.
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                currentPageNo++;
                if(currentPageNo<=totalPage) {
                    if(sendMoreReq) {
                        Toast.makeText(getContext(), "Loading more posts...", Toast.LENGTH_SHORT).show();
                        new sendRequest().execute();
                    }
                    sendMoreReq=false;
                }
            }
            @Override
            public int getFooterViewType(int defaultNoFooterViewType) {
                return R.layout.add_items;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new RecyclerTouchListener.ClickListener() {
            // Ads share the list with posts, so only Post items open DetailActivity; the post id,
            // title, date and, when present, thumbnail go as extras, and the row's featImg view is
            // passed as the shared element named "featImg".
            @Override
            public void onClick(View view, final int position) {
                if(itemsList.get(position) instanceof Post) {
                    Post postItem= (Post) itemsList.get(position);
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("ARG_POSTID", postItem.getId());
                    if (postItem.getBetterFeaturedImage()!=null && postItem.getBetterFeaturedImage().getPostThumbnail() != null)
                        intent.putExtra("ARG_IMAGE", postItem.getBetterFeaturedImage().getPostThumbnail());
                    intent.putExtra("ARG_TITLE", postItem.getTitle().getRendered());
                    intent.putExtra("ARG_DATESTRING", postItem.getDate());
                    String transitionName = "featImg";
                    ActivityOptionsCompat transitionActivityOptions =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                    view.findViewById(R.id.featImg), transitionName);
                    startActivity(intent, transitionActivityOptions.toBundle());
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // The first build of the view always loads; later rebuilds of the retained fragment load
        // again only when forceFully was passed.
        if(!_hasLoadedOnce){
            MainApplication.isViewPagerLoaded = true;
            _hasLoadedOnce = true;
            new sendRequest().execute();
        }else {
            if (loadForceFully) {
                _hasLoadedOnce = true;
                new sendRequest().execute();
            }
        }
        return view;
    }

    /**
     * Adds the id of every Post in the given list to MainApplication.post_id, skipping ad entries.
     */
    private void getPostList(List<Object> itemsList) {
        for (Object post_item:itemsList){
            if(post_item instanceof Post){
                Post postItem= (Post) post_item;
                MainApplication.post_id.add(postItem.getId());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when a pager makes the fragment visible, unless a load already started;
        // isVisible() is false until the view exists and is attached, so this cannot fire ahead of
        // onCreateView.
        if (this.isVisible() && isVisibleToUser && !_hasLoadedOnce) {
            new sendRequest().execute();
            _hasLoadedOnce = true;
        }
    }

    /**
     * Reads the connectivity service through getActivity(), so the fragment must be attached;
     * returns true only when an active network reports connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        // With isActive cleared, any request callback that arrives while the fragment is paused
        // skips all view updates.
        isActive = false;
        super.onPause();
    }

    // Places the loaded native ads into the list, spaced eight items apart.
    private void insertAdsInMenuItems() {
        // With no queued ads the list is left as it is.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Worked case: index 8, 20 entries, two ads. The first ad goes in at 8 and index becomes
        // 16; the second goes in at 16 + 1 = 17, because the first insert shifted later items, and
        // index becomes 24. An ad whose slot lies past the end is not placed, and once the list
        // has more than eight entries the queue is cleared either way.
        if(itemsList.size()>8){
            for (int i = 0; i < mNativeAds.size(); i++) {
                if(itemsList.size()>index+i) {
                    NativeAd ad = mNativeAds.get(i);
                    itemsList.add(index + i, ad);
                    adapter.notifyItemInserted(index + i);
                    index = index + 8;
                }
            }
            mNativeAds.clear();
        }
    }

    private void loadNativeAd() {
        // When Config.ENABLE_ADS is false no ads are requested, so mNativeAds stays empty and
        // insertAdsInMenuItems returns at once.
        if (Config.ENABLE_ADS) {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.admob_native_unit_id));
            // App-install and content ads go into the same queue, one entry per successful load.
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    mNativeAds.add(ad);
                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    mNativeAds.add(ad);
                }
            });

            // A failed ad load is only logged; nothing here retries it.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                            + " load another.");
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Sets up and executes GetRecentPost on a background thread, reading the filter fields and
     * currentPageNo at the moment it runs.
     */
    private class sendRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.e("Making Request","Making Post List Request");
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            GetRecentPost getRecentPost = new GetRecentPost(apiService, getContext());
            getRecentPost.setPage(currentPageNo);
            getRecentPost.setCategory(category);
            getRecentPost.setSearch(searchQuery);
            getRecentPost.setExcluded(exclude);
            // Only a positive maxPosts overrides the page size.
            if (maxPosts > 0) {
                getRecentPost.setPerPage(maxPosts);
            }
            getRecentPost.setTempdata(id + "");
            getRecentPost.setOnCompleteListner(new GetRecentPost.Listner() {
                @Override
                public void onSuccessful(List<Post> posts, int totalCount, int totalPages) {
                    // sendMoreReq is restored before the isActive check, so scroll paging is not
                    // held back when a response lands while the fragment is paused.
                    sendMoreReq = true;
                    if (isActive) {
                        // A page-1 result replaces the list: the old items and the ad position are
                        // reset before the new posts are appended.
                        if (currentPageNo == 1) {
                            index = 8;
                            itemsList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        totalPage = totalPages;
                        postList.addAll(posts);
                        itemsList.addAll(posts);
                        adapter.notifyDataSetChanged();
                        // An empty page shows errorView even when earlier pages are already
                        // listed.
                        if (posts.size() <= 0)
                            errorView.setVisibility(View.VISIBLE);
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Ads are placed after the posts are added, because insertAdsInMenuItems
                        // places none until the list has more than eight entries.
                        insertAdsInMenuItems();
                        loadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // Errors free scroll paging the same way success does, then make the error
                    // view visible and hide the loading view.
                    sendMoreReq=true;
                    if (isActive) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        Toast.makeText(getContext(), "Failed " + errorMessage, Toast.LENGTH_SHORT).show();
                        errorView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });
            getRecentPost.execute();
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns and starts the next ad load; its
         * results wait in mNativeAds for the next successful page.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadNativeAd();
        }
    }

    /**
     * Reads the stored posts tagged with the current category off the UI thread and logs how many
     * were found.
     */
    public class fetchFromDatabase extends AsyncTask<Void,Integer,List<Post>>{

        @Override
        protected void onPostExecute(List<Post> posts) {
            super.onPostExecute(posts);
            for (Post post:posts){
            }
            Log.e("PostsDao","Fetched posts "+posts.size());
        }

        @Override
        protected List<Post> doInBackground(Void... voids) {
            PostsDatabase postsDatabase= PostsDatabase.getAppDatabase(getActivity());
            Log.e("PostsDao","Fetching posts");
            return postsDatabase.postsDao().findPostsByTag(category);
        }
    }

    /**
     * Stores the given posts through the posts DAO off the UI thread; when no posts are passed,
     * the database is not opened.
     */
    public class addToDatabase extends AsyncTask<Post,Integer,Void>{

        @Override
        protected Void doInBackground(Post... posts) {
            if (posts.length > 0) {
                PostsDatabase postsDatabase= PostsDatabase.getAppDatabase(getActivity());
                postsDatabase.postsDao().insertAll(posts);
                Log.e("PostsDao","Added "+posts.length+" posts");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
