/*
 * Shows the videos of one YouTube playlist in a vertical list and fetches them page by page
 * through a Retrofit API. onCreate reads the playlist id from the arguments. onCreateView builds
 * the list, attaches an endless-scroll listener and a touch listener, then starts the first
 * request. Every request goes through loadVideos: it sends the current page token, then on
 * response appends the videos to the items list that the adapter shows and stores the next token.
 * load_more checks that token before asking for another page. isLoading is set while a request is
 * in flight, so scroll callbacks do not start a second one.
 */
package com.evretra.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.app.Config;
import com.evretra.app.R;
import com.evretra.app.YouTubePlayActivity;
import com.evretra.app.adapters.PlayListVideoAdapter;
import com.evretra.app.models.playlistvideos.ItemsItem;
import com.evretra.app.models.playlistvideos.MPlaylistVideos;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.others.EndlessRecyclerViewScrollListener;
import com.evretra.app.others.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the playlist id and onCreate reads it back.
     */
    private static final String ARG_PLAYLIST_ID = "param1";
    private static final String ARG_PARAM2 = "param2";
    PlayListVideoAdapter adapter;
    String searchQuery;
    /**
     * Page token sent with each request. It is empty for the first page and replaced by the
     * response's next-page token after each successful response, and load_more requests nothing
     * while it is null or empty.
     */
    private String NEXT_PAGE_TOKEN = "";
    private String mParam1;
    private String mParam2;
    /**
     * Playlist used when the fragment has no arguments. onCreate overwrites it from the bundle,
     * and a null read there means no request is made.
     */
    String PLAYLIST_ID = "PLbMVogVj5nJQDqoiKtMDO1UK33uV-VEE3";
    RecyclerView recyclerView;
    /**
     * True from the start of loadVideos until its response or failure callback runs. onLoadMore
     * skips loading while it is set.
     */
    boolean isLoading;
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Backing list shared with the adapter. Responses append to it and click handling reads it by
     * position, so adapter positions must match indices here.
     */
    List<ItemsItem> items = new ArrayList<>();
    public VideoListFragment() {
        // Required empty public constructor
    }


    /**
     * Keeps the playlist id in the argument bundle, which the framework hands back to the fragment
     * when it is recreated.
     */
    public static VideoListFragment newInstance(String playlistId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PLAYLIST_ID, playlistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString returns null when the key is absent; onCreateView then shows a toast and
            // skips loading.
            PLAYLIST_ID = getArguments().getString(ARG_PLAYLIST_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);

        // Only warns the user; the list is still set up, just left empty.
        if(PLAYLIST_ID == null){
            Toast.makeText(getContext(), "Invalid playlist", Toast.LENGTH_SHORT).show();
        }
        recyclerView = view.findViewById(R.id.playlistVideosRecyclerview);
        adapter = new PlayListVideoAdapter(items,getContext());

        recyclerView.setAdapter(adapter);

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLayoutAnimation(animation);
        recyclerView.scheduleLayoutAnimation();

        // The listener is kept in a field so onFailure can call pageFailed on it.
        recyclerView.addOnScrollListener(scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Drops scroll triggers while a page is still loading, so the same token is not
                // requested twice.
                if (!isLoading) {
                    load_more();
                }
            }

            @Override
            public int getFooterViewType(int defaultNoFooterViewType) {

                return R.layout.add_items;
            }

        });

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getContext(), YouTubePlayActivity.class);
                // The tapped position indexes the items list, and its video id is passed to the
                // player activity under the "videoId" extra.
                intent.putExtra("videoId",items.get(position).getContentDetails().getVideoId());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
                Toast.makeText(getContext(), "CLicked "+position, Toast.LENGTH_SHORT).show();
            }
        }));

        // A null or empty id leaves the list empty and sends no request.
        if (PLAYLIST_ID != null && !PLAYLIST_ID.equals("")){
            loadVideos();
        }

        return view;
    }

    private void setNextPageToken(String NEXT_PAGE_TOKEN){
        this.NEXT_PAGE_TOKEN = NEXT_PAGE_TOKEN;
    }

    private void loadVideos(){
        isLoading = true;
        // Asks for 20 videos per page with the snippet and contentDetails parts. On the first call
        // NEXT_PAGE_TOKEN is still empty.
        final Call<MPlaylistVideos> call = ApiClient.getClient().create(ApiInterface.class).getPlaylistVideos(Config.API_BASE_URL, "YOUR_YOUTUBE_API_KEY",Config.CHANNEL_ID,
                NEXT_PAGE_TOKEN,PLAYLIST_ID, "snippet,contentDetails",20);
        Log.e("Making Request", "Url: "+call.request().url());
        call.enqueue(new Callback<MPlaylistVideos>() {
            @Override
            public void onResponse( Call<MPlaylistVideos> call,  Response<MPlaylistVideos> response) {

                // Cleared before the body is checked, so a response without a body still allows
                // later loads.
                isLoading = false;
                if (response.body() != null){
                    // A last page carries no next token, so null is stored here and load_more
                    // stops requesting.
                    setNextPageToken(response.body().getNextPageToken());
                    if (response.body().getItems() != null){
                        items.addAll(response.body().getItems());
                    }
                    // Rebinds the whole list after the append.
                    adapter.notifyDataSetChanged();
                }

                // Logging only: writes each returned video's title, description, id and, when
                // present, its medium thumbnail URL.
                if (response.body() != null && response.body().getItems() != null) {
                    for(int i=0;i<=response.body().getItems().size()-1;i++){
                        Log.i("Title","onResponse: "+response.body().getItems().get(i).getSnippet().getTitle());
                        Log.i("Description","onResponse: "+response.body().getItems().get(i).getSnippet().getDescription());
                        Log.i("video_id","onResponse :"+response.body().getItems().get(i).getContentDetails().getVideoId());
                        // Private and deleted videos come without thumbnails.
                        if (response.body().getItems().get(i).getSnippet().getThumbnails() != null && response.body().getItems().get(i).getSnippet().getThumbnails().getMedium() != null)
                            Log.i("video_thumb_url","onResponse"+response.body().getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl());
                    }
                }
            }

            @Override
            public void onFailure(Call<MPlaylistVideos> call, Throwable t) {
                isLoading = false;
                // Reports the failed page to the scroll listener.
                scrollListener.pageFailed();
                // getContext is null once the fragment is detached, which can happen before the
                // callback arrives.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Failed to load: " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void load_more(){
        // Requests only while the previous response supplied a token.
        if (NEXT_PAGE_TOKEN != null && !NEXT_PAGE_TOKEN.equals("")){
            Toast.makeText(getContext(), "Loading more posts...", Toast.LENGTH_SHORT).show();
            loadVideos();
        }
    }

}
