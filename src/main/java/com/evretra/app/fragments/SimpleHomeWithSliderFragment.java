/*
 * Shows a vertical feed of recent posts with a carousel of featured posts above it, mixed with
 * native ads and a bottom banner. Arguments stored by newInstance are read in onCreate and copied
 * into the shared GetRecentPost on each sendRequest. The GetRecentPost listener splits each reply
 * between sliderPosts and itemsList, which the adapter renders. currentPageNo, together with
 * totalPage from the last reply, decides when infinite scroll asks for more. isActive, toggled by
 * onResume and onPause, decides whether replies touch the views, and _hasLoadedOnce stops the
 * first page being requested again when the view is recreated.
 */
package com.evretra.app.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evretra.app.Config;
import com.evretra.app.DetailActivity;
import com.evretra.app.MainApplication;
import com.evretra.app.R;
import com.evretra.app.adapters.PostListAdapter;
import com.evretra.app.models.post.Post;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetRecentPost;
import com.evretra.app.others.EndlessRecyclerViewScrollListener;
import com.evretra.app.others.EndlessScrollListener;
import com.evretra.app.others.RecyclerTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class SimpleHomeWithSliderFragment extends Fragment {

    /**
     * Set once the first page has been requested, so a recreated view or a visibility change sends
     * no second request unless forceLoad is set.
     */
    boolean _hasLoadedOnce;

    // AdMob native
    AdLoader adLoader;

    // arguments-related
    private String category, searchQuery, exclude;
    /**
     * Read with Bundle.getInt, so it is 0 when the fragment came from the overload that stores no
     * tags.
     */
    private Integer tags;

    // Data and adapters
    private List<Object> itemsList = new ArrayList<>();

    /**
     * Renders itemsList, which mixes Post rows with UnifiedNativeAd rows inserted by loadNativeAd.
     */
    private PostListAdapter adapter;

    // content-related
    RelativeLayout loadingMoreView;

    //infinite scroll utils
    LinearLayoutManager layoutManager;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Total pages from the last successful reply; it stays 0 until then, so a scroll before the
     * first reply bumps currentPageNo to 2 and sends nothing.
     */
    private int totalPage;

    private LinearLayout loadingView;
    GetRecentPost getRecentPost;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * When true, each newly created view requests the current page again even after the first
     * load.
     */
    private boolean forceLoad;

    /**
     * Builds the fragment without a tag filter; these keys are the ones onCreate reads back.
     */
    public static SimpleHomeWithSliderFragment newInstance(String category, String search, String exclude,
                                                           boolean forceLoad) {
        SimpleHomeWithSliderFragment fragment = new SimpleHomeWithSliderFragment();
        Bundle args = new Bundle();
        args.putString("arg_category", category);
        args.putString("arg_exclude", exclude);
        args.putString("arg_search", search);
        args.putBoolean("arg_force", forceLoad);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the overload above, but also stores tags under the "tags" key.
     */
    public static SimpleHomeWithSliderFragment newInstance(String category, String search, String exclude,
                                                           Integer tags, boolean forceLoad) {
        SimpleHomeWithSliderFragment fragment = new SimpleHomeWithSliderFragment();
        Bundle args = new Bundle();
        args.putString("arg_category", category);
        args.putString("arg_exclude", exclude);
        args.putString("arg_search", search);
        args.putBoolean("arg_force", forceLoad);
        args.putInt("tags", tags);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds only the feed part of the latest reply; it is cleared before each reply is split.
     */
    private List<Post> postList = new ArrayList<>();
    /**
     * Never cleared, and it only ever holds 0 or 10 posts (see onSuccessful).
     */
    private List<Post> sliderPosts = new ArrayList<>();

    //refresh
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("arg_category");
            searchQuery = getArguments().getString("arg_search");
            tags = getArguments().getInt("tags");
            exclude = getArguments().getString("arg_exclude");
            forceLoad = getArguments().getBoolean("arg_force");
        }
    }

    @BindView(R.id.carouselView) CarouselView carouselView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_simple_home_with_slider, container, false);
        // Fills carouselView, which setCarouselView and the slider pages depend on.
        ButterKnife.bind(this, view);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(),
                R.anim.layout_animation_from_bottom);
        layoutManager = new LinearLayoutManager(getContext());

        loadingView = view.findViewById(R.id.loadingView);
        loadingMoreView = view.findViewById(R.id.loadingMoreView);

        RecyclerView simpleHomeRecycler = view.findViewById(R.id.simpleHomeRecyclerView);
        simpleHomeRecycler.setLayoutManager(layoutManager);
        simpleHomeRecycler.setLayoutAnimation(controller);
        adapter = new PostListAdapter(itemsList);
        simpleHomeRecycler.setAdapter(adapter);
        simpleHomeRecycler.scheduleLayoutAnimation();

        // load native ads
        loadNativeAd();

        //infinite scroll
        simpleHomeRecycler.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The counter is bumped before the check, so once it passes totalPage, later
                // scrolls send no request.
                currentPageNo++;
                if (currentPageNo <= totalPage) {
                    loadingMoreView.setVisibility(View.VISIBLE);
                    new sendRequest().execute(currentPageNo);
                }
            }
        });

        // item click listener
        simpleHomeRecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), simpleHomeRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Ads share itemsList with posts, so only Post rows open DetailActivity, with the
                // featImg view as the shared-element transition target.
                if (itemsList.get(position) instanceof Post) {
                    Post post = (Post) itemsList.get(position);
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("ARG_POSTID", post.getId());
                    if (post.getBetterFeaturedImage() != null) {
                        intent.putExtra("ARG_IMAGE", post.getBetterFeaturedImage().getPostThumbnail());
                    }
                    intent.putExtra("ARG_TITLE", post.getTitle().getRendered());
                    intent.putExtra("ARG_DATESTRING", post.getDate());
                    // transition
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                            view.findViewById(R.id.featImg),
                            "featImg");
                    startActivity(intent, options.toBundle());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // One GetRecentPost per view, reused by every sendRequest; the listener below receives
        // every page.
        getRecentPost =new GetRecentPost(apiInterface, getContext());
        getRecentPost.setOnCompleteListner(new GetRecentPost.Listner() {
            @Override
            public void onSuccessful(List<Post> response, int totalCount, int totalPages) {
                if (isActive) {
                    loadingMoreView.setVisibility(View.GONE);
                    totalPage = totalPages;
                    postList.clear();
                    // A reply with more than 10 posts feeds the slider first: with 15 posts and an
                    // empty slider, posts 0 to 9 go to sliderPosts and 10 to 14 to postList. On a
                    // later page the slider is already full, so all posts go to the feed. A reply
                    // of 10 or fewer goes straight to the feed and leaves the slider as it was.
                    if (response.size() > 10) {
                        for (int i =0; i < response.size(); i++) {
                            if (sliderPosts.size() < 10) {
                                sliderPosts.add(response.get(i));
                            } else {
                                postList.add(response.get(i));
                            }
                        }
                    } else {
                        postList.addAll(response);
                    }
                    // Appended rather than replaced, so pages build up in the feed.
                    itemsList.addAll(postList);
                    adapter.notifyDataSetChanged();
                    // True only after a reply of more than 10 posts, which fills sliderPosts to
                    // exactly 10 in the loop above.
                    if (sliderPosts.size() > 0) {
                        setCarouselView();
                    }
                    loadingView.setVisibility(View.GONE);
                    // Each successful page asks for more native ads to place among the rows just
                    // added.
                    loadNativeAd();
                }
            }

            @Override
            public void onError(String error) {
                // Errors are also dropped while the fragment is paused.
                if (isActive) {
                    loadingMoreView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Failed " + error, Toast.LENGTH_SHORT).show();
                }
            }
        });


        // send request to fetch recent posts
        if (!_hasLoadedOnce) {
            // First creation of the view: marks the app-wide flag and sends the first page.
            MainApplication.isSimpleHomeWithSliderLoaded = true;
            _hasLoadedOnce = true;
            new sendRequest().execute(currentPageNo);
        } else {
            if (forceLoad) {
                _hasLoadedOnce = true;
                new sendRequest().execute(currentPageNo);
            }
        }

        // Load banner ads
        AdView mAdView = view.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // The banner stays hidden until an ad actually loads.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        return view;
    }

    /**
     * Reached only when sliderPosts holds its 10 posts, so the fixed page count of ten matches the
     * list.
     */
    private void setCarouselView() {
        carouselView.setVisibility(View.VISIBLE);
        carouselView.setViewListener(viewListener);
        carouselView.setPageCount(10);
    }

    /**
     * Builds each carousel page from sliderPosts[pos]: the featured thumbnail or a red placeholder
     * colour, the title, and the first category name if there is one. A click opens DetailActivity
     * with the same extras the feed sends.
     */
    ViewListener viewListener = new  ViewListener() {
        @Override
        public View setViewForPosition(int pos) {
            View customView = getLayoutInflater().inflate(R.layout.slider_item_layout, null);
            ImageView sliderImageView = customView.findViewById(R.id.sliderImageView);
            TextView sliderTitle = customView.findViewById(R.id.sliderTitleView);
            TextView sliderCategoryTitle = customView.findViewById(R.id.sliderCategoryTitle);
            if (sliderPosts.get(pos).getBetterFeaturedImage() != null) {
                Glide.with(getActivity())
                        .load(sliderPosts.get(pos).getBetterFeaturedImage().getPostThumbnail())
                        .into(sliderImageView);
            } else {
                Glide.with(getActivity())
                        .load(R.color.md_red_200)
                        .into(sliderImageView);
            }
            // Jsoup.parse(...).text() turns the rendered HTML title into plain text, dropping tags
            // and decoding entities.
            sliderTitle.setText(Jsoup.parse(sliderPosts.get(pos).getTitle().getRendered()).text());
            if (sliderPosts.get(pos).getCategoriesDetail() != null && sliderPosts.get(pos).getCategoriesDetail().size() > 0) {
                sliderCategoryTitle.setText(Jsoup.parse(sliderPosts.get(pos).getCategoriesDetail()
                        .get(0).getName()).text());
            }
            customView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("ARG_POSTID", sliderPosts.get(pos).getId());
                    if (sliderPosts.get(pos).getBetterFeaturedImage() != null) {
                        intent.putExtra("ARG_IMAGE", sliderPosts.get(pos).getBetterFeaturedImage().getPostThumbnail());
                    }
                    intent.putExtra("ARG_TITLE", sliderPosts.get(pos).getTitle().getRendered());
                    intent.putExtra("ARG_DATESTRING", sliderPosts.get(pos).getDate());
                    // transition
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                            customView.findViewById(R.id.sliderImageView),
                            "featImg");
                    startActivity(intent, options.toBundle());
                }
            });
            return customView;
        }
    };

    /**
     * Adds the id of each Post in the given list to the app-wide MainApplication.post_id, skipping
     * ad entries.
     */
    private void getPostList(List<Object> postList) {
        for (Object item : postList) {
            if (item instanceof Post) {
                Post post = (Post) item;
                MainApplication.post_id.add(post.getId());
            }
        }
    }

    private int currentPageNo = 1;
    /**
     * Index for the next native ad; it moves up by 8 after each insert, so ads land at 1, 9, 17
     * and so on.
     */
    private int nextAdPosition = 1; // position from where ad starts

    // Async Task Class to Make Request
    private class sendRequest extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... integers) {
            Log.e("Site URL",ApiClient.BASE_URL);
            getRecentPost.setPage(integers[0]);
            getRecentPost.setTag(tags);
            getRecentPost.setCategory(category);
            getRecentPost.setSearch(searchQuery);
            getRecentPost.setExcluded(exclude);
            getRecentPost.execute();
            return null;
        }
    }

    /**
     * Swaps a child fragment into containerViewId without a back-stack entry;
     * commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    protected void replaceFragment(@IdRes int containerViewId, @NonNull Fragment fragment, @NonNull String fragmentTag, @Nullable String backStackStateName) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }

    /**
     * Sends the first page when the fragment's view is showing, it becomes visible to the user,
     * and nothing has been requested yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                new sendRequest().execute(currentPageNo);
                _hasLoadedOnce = true;
            }
        }
    }

    // check fragment active state
    private boolean isActive;

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    /**
     * When Config.ENABLE_ADS is set, requests up to two native ads; each one that arrives is
     * placed into the feed by the callback.
     */
    private void loadNativeAd() {
        // load AdMob Native Advanced Ad
        if (Config.ENABLE_ADS) {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.admob_native_unit_id));
            adLoader = builder.forUnifiedNativeAd(ad -> {
                Log.e("MakingRequest", "Loaded ad");
                // An ad is inserted only if the list already reaches past nextAdPosition;
                // otherwise it is not shown and the position stays put. For example, with 12 rows
                // the first ad goes to index 1, making 13 rows, and the second goes to index 9.
                if (itemsList.size() > nextAdPosition) {
                    itemsList.add(nextAdPosition, ad);
                    adapter.notifyItemInserted(nextAdPosition);
                    nextAdPosition = nextAdPosition + 8;
                }
                if (adLoader.isLoading()) {
                    // The AdLoader is still loading ads.
                    Log.e("MakingRequest", "Loading more");
                } else {
                    Log.e("MakingRequest", "All loaded");
                    // The AdLoader is finished loading ads.
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .build()).build();
            adLoader.loadAds(new AdRequest.Builder().build(), 2);
        }
    }

}
