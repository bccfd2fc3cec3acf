/*
 * Loads a short list of posts through GetRecentPost and shows them as a horizontal strip; tapping
 * one opens DetailActivity with its id, title and, when present, its featured image. onCreateView
 * binds the views, configures the request from the arguments and starts it. The listener replaces
 * both the posts list and the adapter items. On error, a reload button repeats the same configured
 * request.
 */
package com.evretra.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evretra.app.DetailActivity;
import com.evretra.app.R;
import com.evretra.app.adapters.RelatedPostsAdapter;
import com.evretra.app.models.post.Post;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetRecentPost;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to count posts of the given categories, without the excluded post, in a horizontal row.
 */
public class RelatedPostsFragment extends Fragment {

    private static final String ARG_COUNT = "arg_count";
    private static final String ARG_CATEGORIES = "arg_categories";
    private static final String ARG_EXCLUDE = "arg_exclude";

    @BindView(R.id.relatedPostFragmentRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.relatedProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.reloadBtn)
    Button reloadBtn;

    /**
     * Kept in the same order as the adapter's items, so posts.get(position) is the tapped post.
     */
    private final List<Post> posts = new ArrayList<>();
    private FastItemAdapter<RelatedPostsAdapter> fastItemAdapter;
    private GetRecentPost getRecentPost;

    public RelatedPostsFragment() {
    }

    //categoryIds may be "1, 2" or null
    public static RelatedPostsFragment newInstance(int count, String categoryIds, String excludeId) {
        RelatedPostsFragment fragment = new RelatedPostsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, count);
        // Spaces are removed so the ids travel as one comma-separated list; for example, "1, 2" is
        // stored as "1,2".
        args.putString(ARG_CATEGORIES, categoryIds == null ? null : categoryIds.replace(" ", ""));
        args.putString(ARG_EXCLUDE, excludeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_related_posts, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withOnClickListener((v, adapter, item, position) -> {
            Post post = posts.get(position);
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra(DetailActivity.ARG_POSTID, post.getId());
            intent.putExtra(DetailActivity.ARG_TITLE, post.getTitle().getRendered());
            if (post.getBetterFeaturedImage() != null)
                intent.putExtra(DetailActivity.ARG_IMAGE, post.getBetterFeaturedImage().getSourceUrl());
            startActivity(intent);
            // Returning true marks the click as handled.
            return true;
        });
        recyclerView.setAdapter(fastItemAdapter);
        reloadBtn.setOnClickListener(v -> loadPosts());
        // Without arguments an empty Bundle is read, which gives 0 for the count and null for the
        // categories and the excluded id.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        getRecentPost = new GetRecentPost(ApiClient.getClient().create(ApiInterface.class), getContext());
        // A count of 0 or less leaves GetRecentPost's own page size in place.
        if (args.getInt(ARG_COUNT) > 0) getRecentPost.setPerPage(args.getInt(ARG_COUNT));
        getRecentPost.setCategory(args.getString(ARG_CATEGORIES));
        getRecentPost.setExcluded(args.getString(ARG_EXCLUDE));
        // Only the first page is ever requested, so the strip never grows past one page.
        getRecentPost.setPage(1);
        getRecentPost.setOnCompleteListner(new GetRecentPost.Listner() {
            @Override
            public void onSuccessful(List<Post> list, int totalCount, int totalPages) {
                // Replies that arrive after the view is destroyed are dropped, so the bound views
                // are not touched.
                if (getView() == null) return;
                progressBar.setVisibility(View.GONE);
                posts.clear();
                posts.addAll(list);
                List<RelatedPostsAdapter> items = new ArrayList<>();
                for (Post post : list) items.add(new RelatedPostsAdapter(post, getContext()));
                // set replaces the whole adapter list, which matches posts.clear above and keeps
                // both lists aligned.
                fastItemAdapter.set(items);
            }

            @Override
            public void onError(String errorMessage) {
                if (getView() == null) return;
                progressBar.setVisibility(View.GONE);
                // The reload button appears only after an error, and loadPosts hides it again.
                reloadBtn.setVisibility(View.VISIBLE);
            }
        });
        loadPosts();
        return view;
    }

    /**
     * Shows the spinner and hides reload before each request, so a retry looks like the first
     * load; every call reuses the one GetRecentPost configured in onCreateView.
     */
    private void loadPosts() {
        progressBar.setVisibility(View.VISIBLE);
        reloadBtn.setVisibility(View.GONE);
        getRecentPost.execute();
    }
}
