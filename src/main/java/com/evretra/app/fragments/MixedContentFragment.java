/*
 * Builds a vertical feed from a single List<Object> that VerticalRecyclerAdapter renders, mixing
 * settings data, items for the sections checked in a local database, and an Integer marker.
 * Loading runs as a chain. fetchSettings appends the settings' categories and sections, then
 * starts fetchSectionsFromDatabase. Its onPostExecute joins the checked section ids and calls
 * fetchData, which appends the section items plus the marker. The chain starts at view creation
 * when forced, or on the first visibility, and pull-to-refresh clears the list and starts it
 * again. Helpers for a carousel, a category list and native ads insert into or read from the same
 * list.
 */
package com.evretra.app.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evretra.app.adapters.HorizontalRecyclerAdapter;
import com.evretra.app.adapters.VerticalRecyclerAdapter;
import com.evretra.app.database.CategoryDatabase;
import com.evretra.app.models.category.Category;
import com.evretra.app.models.category.Sections;
import com.evretra.app.models.settings.PostsItem;
import com.evretra.app.models.settings.SectionsItem;
import com.evretra.app.models.settings.Setting;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetCategories;
import com.evretra.app.network.GetSectionItem;
import com.evretra.app.network.GetSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class MixedContentFragment extends Fragment {

    /**
     * Wraps sectionsItemList directly, so list changes appear only after a notify call.
     */
    VerticalRecyclerAdapter adapter;
    private boolean _hasLoadedOnce;
    private boolean loadforcefully;
    private CarouselView carouselView;
    /**
     * Filled by loadNativeAd and spliced into sectionsItemList by insertAdsInMenuItems.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Number of load attempts, whether they succeed or fail, before the ads are inserted.
     */
    public static final int NUMBER_OF_ADS = 1;
    /**
     * Appended to sectionsItemList as a marker entry after the section items, or alone when no
     * sections are checked or the fetch fails.
     */
    private static final Integer ADD_SECTIONS = 6;

    @BindView(R.id.swipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set to the number of checked sections read from the database.
     */
    private int total;
    /**
     * Checked sections from the database. These are separate from sectionsItemList, which holds
     * every feed entry of mixed types.
     */
    List<Sections> sections = new ArrayList<>();
    List<Object> sectionsItemList = new ArrayList<>();

    public MixedContentFragment() {
        // Required empty public constructor
    }


    public static MixedContentFragment newInstance(boolean loadforcefully) {
        MixedContentFragment fragment = new MixedContentFragment();
        Bundle args = new Bundle();
        args.putBoolean("forceload", loadforcefully);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loadforcefully = getArguments().getBoolean("forceload");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mixed_content, container, false);
        ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        Log.e("Section Count", "" + MainApplication.sections.size());
        carouselView = view.findViewById(R.id.mainCarouselView);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter notified before refetching so that old rows
                // do not stay on screen. fetchSettings then shows the indicator again.
                sectionsItemList.clear();
                adapter.notifyDataSetChanged();
                fetchSettings();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new VerticalRecyclerAdapter(sectionsItemList, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.SetOnItemClickListener(new HorizontalRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(), "click " + position, Toast.LENGTH_SHORT).show();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        if (loadforcefully) {
            // Marked as loaded first so that a later setUserVisibleHint does not start a second
            // chain.
            _hasLoadedOnce = true;
            fetchSettings();
        }
        return view;
    }

    /**
     * Builds one carousel page per post. setViewForPosition reads item.getPosts().get(position)
     * for each page, so getPostCount() must not exceed the size of the posts list. Titles go
     * through Jsoup to turn HTML into plain text. A post without an image gets a solid colour, and
     * a null section title hides the category label.
     */
    private void buildCarouselView(SectionsItem item) {
        Toast.makeText(getActivity(), "Loading Carousel", Toast.LENGTH_SHORT).show();
        carouselView.setViewListener(new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                final PostsItem postsItem = item.getPosts().get(position);
                View customView = getLayoutInflater().inflate(R.layout.slider_item_layout, null);
                //set view attributes here
                ImageView imageView = customView.findViewById(R.id.sliderImageView);
                TextView sliderTextView = customView.findViewById(R.id.sliderTitleView);
                TextView sliderCategoryTitle = customView.findViewById(R.id.sliderCategoryTitle);
                if (postsItem.getImg() != null) {
                    Glide.with(getActivity()).load(postsItem.getImg()).into(imageView);
                } else {
                    Glide.with(getActivity()).load(R.color.md_red_200).into(imageView);
                }
                sliderTextView.setText(Jsoup.parse(postsItem.getTitle()).text());
                if(item.getTitle()!=null){
                    sliderCategoryTitle.setText(Jsoup.parse(item.getTitle()).text());
                }else {
                    sliderCategoryTitle.setVisibility(View.GONE);
                }
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the post's detail screen with its id and title; the image extra is
                        // added only when the post has one.
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("ARG_POSTID", postsItem.getId());
                        intent.putExtra("ARG_TITLE", postsItem.getTitle());
                        if (postsItem.getImg() != null) {
                            intent.putExtra("ARG_IMAGE", postsItem.getImg());
                        }
                        getActivity().startActivity(intent);
                    }
                });
                return customView;
            }
        });
        carouselView.setPageCount(item.getPostCount());
        carouselView.setVisibility(View.VISIBLE);
    }



    /**
     * Fetches page 1 of categories with hide-empty set to 1 and appends the Category objects to
     * the feed as separate entries.
     */
    private void fetchCategories() {
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final GetCategories getCategories = new GetCategories(apiInterface, getContext());
        getCategories.setListner(new GetCategories.Listner() {
            @Override
            public void onSuccessful(List<Category> categories, int totalPageCount, int totalItems) {
                sectionsItemList.addAll(categories);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
            }
        });
        getCategories.setHideEmpty(1);
        getCategories.setPage(1);
        getCategories.execute();
    }

    /**
     * id is a comma-separated list of section ids built by fetchSectionsFromDatabase, and count is
     * passed unchanged to GetSectionItem. Both outcomes stop the refresh indicator and append
     * ADD_SECTIONS, so the marker always ends the feed once the chain finishes.
     */
    private void fetchData(String id, int count) {
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final GetSectionItem getSectionItem = new GetSectionItem(apiInterface, getActivity());
        getSectionItem.setCount(count);
        getSectionItem.setId(id);
        getSectionItem.setListner(new GetSectionItem.onComplete() {
            @Override
            public void onSuccess(List<SectionsItem> sectionsItems) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                sectionsItemList.addAll(sectionsItems);
                sectionsItemList.add(ADD_SECTIONS);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                sectionsItemList.add(ADD_SECTIONS);
                adapter.notifyDataSetChanged();
            }
        });
        getSectionItem.execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false before the view exists, so only a hint after onCreateView triggers
        // the single fetch guarded by _hasLoadedOnce.
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                fetchSettings();
                _hasLoadedOnce = true;
            }
        }
    }


    /**
     * Reads the checked sections on a worker thread. onPostExecute runs on the main thread, so it
     * can touch the list and adapter. Example: ids 3 and 7 build "3,7,"; the trailing comma is cut
     * to give "3,7", and fetchData("3,7", 10) is called.
     */
    class fetchSectionsFromDatabase extends AsyncTask<Void, Void, List<Sections>> {
        @Override
        protected List<Sections> doInBackground(Void... voids) {
            return CategoryDatabase.getAppDatabase(getActivity()).categoryDao().getAllCheckedSections();
        }

        @Override
        protected void onPostExecute(List<Sections> checkedSections) {
            super.onPostExecute(checkedSections);
            sections.clear();
            sections.addAll(checkedSections);
            // When there are no sections, fetchData will not run, so the refresh indicator is
            // stopped here.
            if (sections.size() > 0) {
                Toast.makeText(getActivity(), "Loading " + sections.size() + " sections", Toast.LENGTH_SHORT).show();
            } else {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            total = sections.size();
            StringBuilder stringBuilder = new StringBuilder();
            if (sections.size() > 0) {
                for (int i = 0; i < sections.size(); i++) {
                    stringBuilder.append(sections.get(i).getId()).append(",");
                }
            } else {
                // With no sections, only the marker is appended and the builder stays empty, so
                // the branch below shows "No category selected".
                sectionsItemList.add(ADD_SECTIONS);
                adapter.notifyDataSetChanged();
            }
            Log.e("StringCategory", stringBuilder.toString());
            String ids = stringBuilder.toString();
            // Every non-empty result ends with a comma. A length of at least 2 means that at least
            // one character remains after the comma is removed.
            if (ids.length() > 1) {
                ids = ids.substring(0, ids.length() - 1);
                fetchData(ids, 10);
            } else {
                Toast.makeText(getActivity(), "No category selected", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * Fetch Settings from server ,after fetching it will be added into recyclerview
     * */
    private void fetchSettings() {
        // The indicator is shown first and is stopped by whichever callback finishes the chain.
        swipeRefreshLayout.setRefreshing(true);
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final GetSettings getSettings = new GetSettings(apiInterface, getContext());
        getSettings.setListner(new GetSettings.onComplete() {
            @Override
            public void onSuccess(Setting setting) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The whole categories value is added as one entry, while each section is added as
                // its own entry. Only after this does the database step run, so its items follow
                // the settings entries.
                sectionsItemList.add(setting.getCategories());
                sectionsItemList.addAll(setting.getSections());
                adapter.notifyDataSetChanged();
                new fetchSectionsFromDatabase().execute();
            }

            @Override
            public void onError(String error) {
                // On failure the chain stops here: the database step and fetchData are not run.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        getSettings.execute();
    }


    private void insertAdsInMenuItems() {
        // Returning early when there are no ads also avoids dividing by zero below.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // The first ad goes at index 2, then one every offset entries. Example: 10 entries and 2
        // ads give an offset of 6, so ads go at 2 and then 8. The list has 11 entries after the
        // first insert, so 8 still fits. An index past the end is skipped.
        int offset = (sectionsItemList.size() / mNativeAds.size()) + 1;
        int index = 2;
        for (NativeAd ad : mNativeAds) {
            if (sectionsItemList.size() > index) {
                sectionsItemList.add(index, ad);
            }
            index = index + offset;
        }

    }


    private void loadNativeAd(final int adLoadCount) {

        // Each loaded or failed ad calls this again with count + 1. With NUMBER_OF_ADS at 1, one
        // attempt is made, and the follow-up call with 1 inserts the ads.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();
            return;
        }
        // With ads disabled, nothing is loaded, the recursion never reaches its limit, and no ads
        // are inserted.
        if (Config.ENABLE_ADS) {

            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.admob_native_unit_id));
            AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    mNativeAds.add(appInstallAd);
                    loadNativeAd(adLoadCount + 1);
                }

            }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    mNativeAds.add(contentAd);
                    loadNativeAd(adLoadCount + 1);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                    loadNativeAd(adLoadCount + 1);
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }
}
