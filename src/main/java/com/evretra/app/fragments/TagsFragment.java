/*
 * Shows the site's tags in a vertical list, loaded one page at a time. fetchData requests
 * currentPage through Retrofit. On success, it reads the page and item totals from the
 * X-WP-TotalPages and X-WP-Total headers, then appends the tags to TagsAdapter. The scroll
 * listener moves currentPage on and fetches more only while no earlier request is still pending,
 * which sendMoreReq tracks.
 */
package com.evretra.app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.app.R;
import com.evretra.app.adapters.TagsAdapter;
import com.evretra.app.models.tag.Tag;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.others.EndlessScrollListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagsFragment extends Fragment {
    LinearLayout loadingLayout;
    ApiInterface apiInterface;
    int currentPage = 1;
    RecyclerView recyclerView;
    TagsAdapter adapter;
    /**
     * False until a reply arrives, set back to true by both callbacks, and cleared on each
     * scroll-to-end check, so only one follow-up request is in flight at a time.
     */
    boolean sendMoreReq;
    EndlessScrollListener scrollListener;
    /**
     * 0 until the first successful reply, so scrolling before then requests nothing.
     */
    int totalPage;
    int totalTags;

    public static TagsFragment newInstance() {
        return new TagsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tags, container, false);
        loadingLayout = view.findViewById(R.id.loadingView);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        recyclerView = view.findViewById(R.id.tagsRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TagsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        //infinite scroll
        recyclerView.addOnScrollListener(scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentPage++;
                // A request goes out only while currentPage is within totalPage and the previous
                // request has finished.
                if (currentPage <= totalPage) {
                    if (sendMoreReq) {
                        Toast.makeText(getContext(), "Loading more tags...", Toast.LENGTH_SHORT).show();
                        fetchData();
                    }
                    sendMoreReq = false;
                }
            }
        });
        fetchData();
        return view;
    }

    private void fetchData() {
        Call<List<Tag>> call = apiInterface.getTags(currentPage, null, null, 1);
        Log.e("MakingRequest", "Url: " + call.request().url());
        call.enqueue(new Callback<List<Tag>>() {
            @Override
            public void onResponse(Call<List<Tag>> call, Response<List<Tag>> response) {
                // The loading view is hidden on success and on failure alike.
                loadingLayout.setVisibility(View.GONE);
                sendMoreReq = true;
                if (response.isSuccessful()) {
                    // Both totals come from the response headers through ApiClient.header, not
                    // from the body.
                    totalPage = ApiClient.header(response, "X-WP-TotalPages");
                    totalTags = ApiClient.header(response, "X-WP-Total");
                    adapter.addTagsList(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Tag>> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                sendMoreReq = true;
                // The failed page is asked for again on the next scroll to the end.
                currentPage--;
                scrollListener.pageFailed();
                // getContext() is null once the fragment is detached, which can happen before the
                // reply arrives.
                if (getContext() != null)
                    Toast.makeText(getContext(),"Failed to load :" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
