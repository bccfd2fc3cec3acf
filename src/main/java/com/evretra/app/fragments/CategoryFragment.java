/*
 * Shows categories in a two-column grid, loading them page by page through GetCategories and
 * falling back to the local CategoryDatabase when there is no network. Requests start from
 * setUserVisibleHint or onResume, and swipe refresh or endless scrolling repeat them after setting
 * currentPageNo. The listener built in onCreateView receives each page, drops hidden categories,
 * and puts the rest into the categories list that the adapter also holds. Each filtered page is
 * then written to the database. The isActive flag, set in onResume and cleared in onPause, makes
 * callbacks that arrive while the fragment is paused do nothing.
 */
package com.evretra.app.fragments;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evretra.app.ItemOffsetDecoration;
import com.evretra.app.PostListActivity;
import com.evretra.app.R;
import com.evretra.app.adapters.CategoryAdapter;
import com.evretra.app.others.RecyclerTouchListener;
import com.evretra.app.database.CategoryDatabase;
import com.evretra.app.models.category.Category;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetCategories;
import com.evretra.app.others.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CategoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * True only between onResume and onPause; network and database results that arrive outside
     * that window are ignored, so they do not touch the views.
     */
    private boolean isActive;
    private GetCategories getCategories;
    private LinearLayout loadingView;

    private ApiInterface apiInterface;
    /**
     * The same list instance is handed to the adapter, so clearing or filling it and then calling
     * notifyDataSetChanged redraws the grid; the click handler also reads entries by adapter
     * position.
     */
    private List<Category> categories = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * totalPage comes from the latest server response (1 after a database load) and caps endless
     * scrolling; totalLoaded only accumulates counts.
     */
    private int totalLoaded, totalPage;
    /**
     * Page number of the next request; page 1 means the result replaces the list rather than being
     * appended.
     */
    private int currentPageNo = 1;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;

    public CategoryFragment() {
        // Required empty public constructor
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set once the first load has been started, so later visibility hints or resumes do not load
     * again; swipe refresh is then the way to reload.
     */
    boolean _hasLoadedOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Retaining the instance keeps the loaded list, page counters and _hasLoadedOnce across
        // configuration changes while the view is rebuilt.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        swipeRefreshLayout = view.findViewById(R.id.categorySwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onSuccessful clear the list and replace it instead of
                // appending to it.
                currentPageNo = 1;
                new sendRequest().execute();
            }
        });
        swipeRefreshLayout.setColorSchemeColors( getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.md_green_500), getResources().getColor(R.color.md_yellow_500), getResources().getColor(R.color.md_orange_500), getResources().getColor(R.color.md_deep_purple_500) );
        recyclerView = view.findViewById(R.id.categoryRecyclerView);
        loadingView = view.findViewById(R.id.loadingView);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        // The grid has 2 columns, so a loading row taking 2 spans fills a whole line while each
        // category fills half of one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A loading row spans the full row, a category takes a single column
                switch (adapter.getItemViewType(position)) {
                    case CategoryAdapter.VIEW_LOADING:
                        return 2;
                    case CategoryAdapter.VIEW_ITEM:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CategoryAdapter(categories, getContext());
        recyclerView.scheduleLayoutAnimation();
        // The page counter is raised before the check: with totalPage 3 and currentPageNo 3, it
        // becomes 4 and no request is sent; later scrolls keep raising it but send nothing.
        recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentPageNo++;
                if (currentPageNo <= totalPage) {
                    new sendRequest().execute();
                }
            }
        });
        // A tap opens PostListActivity with the category id, post count and name turned into
        // strings, plus the image URL, and animates the categoryTitle view as a shared element
        // named "category_name".
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent i = new Intent(getContext(), PostListActivity.class);
                i.putExtra("category",""+categories.get(position).getId());
                i.putExtra("posts_count",""+categories.get(position).getCount());
                i.putExtra("category_name",""+categories.get(position).getName());
                i.putExtra("img_url",categories.get(position).getCmb2().getWordroidFields().getCategoryImage());
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        view.findViewById(R.id.categoryTitle), // Starting view.
                        "category_name");
                startActivity(i,options.toBundle());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.category_margin));
        recyclerView.setAdapter(adapter);
        // The listener is attached here, before any request can run, because the first request
        // comes later from setUserVisibleHint or onResume.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        getCategories = new GetCategories(apiInterface,getContext());
        getCategories.setListner(new GetCategories.Listner() {
            @Override
            public void onSuccessful(List<Category> categoryList, int totalPageCount, int totalItems) {
                if (isActive) {
                    // A first-page result, from the first load or from a refresh, replaces what is
                    // shown.
                    if (currentPageNo == 1) categories.clear();
                    totalLoaded = totalLoaded + categoryList.size();

                    if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                    loadingView.setVisibility(View.GONE);
                    // The server's page count is taken from every response, so the scroll limit
                    // follows the latest total.
                    totalPage = totalPageCount;


                    // Keeps a category when its hide flag is null or anything other than "on"; for
                    // example "on" is skipped and "off" is kept. If the Cmb2 or its fields are
                    // null, the exception is caught and that category is left out.
                    List<Category> newCategories = new ArrayList<>();
                    int index = 0;

                    // Skip categories flagged as hidden
                    for (; index < categoryList.size(); index++) {
                        try {
                            if (categoryList.get(index).getCmb2().getWordroidFields().getHideCategory() != null) {
                                if (!categoryList.get(index).getCmb2().getWordroidFields().getHideCategory().equals("on")) {
                                    Log.e("Category", "" + categoryList.get(index).getName());
                                    newCategories.add(categoryList.get(index));
                                }
                            } else {
                                newCategories.add(categoryList.get(index));
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Later pages go through the adapter's addCategory together with the server's
                    // total item count; page 1 goes straight into the shared list followed by a
                    // full refresh.
                    if (currentPageNo != 1) {
                        adapter.addCategory(newCategories, totalItems);
                    } else {
                        categories.addAll(newCategories);
                        adapter.notifyDataSetChanged();
                    }
                    // Only the filtered page is cached, on a background thread, so hidden
                    // categories are not stored for offline use.
                    new addToDatabase().execute(newCategories);
                }
            }

            @Override
            public void onError(String message) {
                // On failure the spinner and loading view are cleared and the message is shown as
                // a toast; the list keeps whatever it already showed.
                if (isActive) {
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the fragment is visible and the hint says it is shown; the first such
        // call loads from the network if one is connected and otherwise from the database.
        if (this.isVisible()) {
            if (isVisibleToUser) {
                if (!_hasLoadedOnce) {
                    if (isNetworkAvailable()){
                        new sendRequest().execute();
                    } else {
                        new fetchFromDatabase().execute();
                    }
                    // Set right after the load is started, whatever its outcome, so a failed first
                    // load is not retried here.
                    _hasLoadedOnce = true;
                }
            }
        }
    }




    private void setupFromDb(List<Category> list) {
        // An empty database result changes nothing, so the loading view stays shown.
        if (list.size() > 0) {
            if (isActive) {

                categories.clear();
                totalLoaded = totalLoaded + list.size();

                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                // With a single page, the next onLoadMore raises currentPageNo to 2, which is
                // above 1, so no network page is requested after an offline load.
                totalPage = 1;

                categories.addAll(list);
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "Size: " + list.size(), Toast.LENGTH_SHORT).show();
                Log.e("Category Database","Setup complete");
            }
        }
    }


    /**
     * Writes the first list it is given to the category table on a background thread; it returns
     * nothing and has no callback.
     */
    public class addToDatabase extends AsyncTask<List<Category>, Integer, Void> {

        @Override
        protected Void doInBackground(List<Category>... lists) {
            Log.e("Category Database","Adding "+lists[0].size()+" categories");
            CategoryDatabase.getAppDatabase(getActivity()).categoryDao().insertAllCategories(lists[0]);
            return null;
        }
    }

    /**
     * Reads every stored category in the background; onPostExecute runs on the main thread, so
     * setupFromDb can update the views there.
     */
    public class fetchFromDatabase extends AsyncTask<Void, Integer, List<Category>> {

        @Override
        protected void onPostExecute(List<Category> categories) {
            super.onPostExecute(categories);
            setupFromDb(categories);
        }

        @Override
        protected List<Category> doInBackground(Void... voids) {
            CategoryDatabase db = CategoryDatabase.getAppDatabase(getActivity());
            // The log line runs its own getAll query; the list that is returned comes from the
            // second query below.
            Log.e("Category Database","Fetched "+db.categoryDao().getAll().size()+" categories");

            return db.categoryDao().getAll();
        }
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; a missing
     * network counts as offline.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sets the requested page on the shared GetCategories and starts it off the main thread; its
     * result comes back through the listener set in onCreateView.
     */
    private class sendRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            getCategories.setPage(currentPageNo);
            getCategories.execute();
            return null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // isActive is set before the first load can start below, so an early result is not
        // ignored.
        isActive = true;
        // Shown from MainActivity's menu, where no visibility hint arrives: the first load starts here
        if (!_hasLoadedOnce) setUserVisibleHint(true);
    }

    @Override
    public void onPause() {
        // Cleared before the superclass call, so callbacks arriving during or after the pause are
        // dropped.
        isActive = false;
        super.onPause();
    }


}
