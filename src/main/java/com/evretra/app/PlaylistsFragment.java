/*
 * Shows a channel's playlists in a vertical list, fetched once through the Retrofit API client and
 * kept in the items list while the view is re-created. onCreate picks the channel id from the
 * arguments, and onCreateView builds the list, then either starts the request or hides the
 * spinner. The request callback fills the shared items list that the adapter reads. A tap replaces
 * the container with a VideoListFragment for the tapped playlist's id and pushes that change on
 * the back stack.
 */
package com.evretra.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.app.adapters.PlayListAdapter;
import com.evretra.app.fragments.VideoListFragment;
import com.evretra.app.models.playlist.ItemsItem;
import com.evretra.app.models.playlist.MPlaylists;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.others.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The playlists of a YouTube channel; a tap shows that playlist's videos in YoutubeActivity's container.
 */
public class PlaylistsFragment extends Fragment {

    private static final String ARG_CHANNEL = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Config.CHANNEL_ID stays in use when the fragment is made without arguments.
     */
    private String channelId = Config.CHANNEL_ID;
    /**
     * Owned by the fragment rather than its view, so it outlives onDestroyView; the adapter reads
     * this same list, so clearing and refilling it here is what the list shows after
     * notifyDataSetChanged.
     */
    private final List<ItemsItem> items = new ArrayList<>();
    private PlayListAdapter adapter;
    private ProgressBar progressBar;

    public PlaylistsFragment() {
    }

    public static PlaylistsFragment newInstance(String channelId, String param2) {
        PlaylistsFragment fragment = new PlaylistsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL, channelId);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString with a default also returns Config.CHANNEL_ID when newInstance stored null for
        // the channel, not only when the key is missing.
        if (getArguments() != null) channelId = getArguments().getString(ARG_CHANNEL, Config.CHANNEL_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlists, container, false);
        progressBar = view.findViewById(R.id.playlistsProgressBar);
        RecyclerView recyclerView = view.findViewById(R.id.playlistsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is made each time the view is made, but over the same items list, so
        // playlists loaded earlier are shown at once.
        adapter = new PlayListAdapter(items, getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes items directly because the adapter shows items in the same
                // order.
                getFragmentManager().beginTransaction()
                        .replace(R.id.ytContainerFrame, VideoListFragment.newInstance(items.get(position).getId()))
                        .addToBackStack(null).commit();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        //Back from a playlist re-creates this view: the loaded playlists are kept
        if (items.isEmpty()) loadPlaylists();
        else progressBar.setVisibility(View.GONE);
        return view;
    }

    /**
     * Asks for up to 50 playlists of channelId, with their snippet and contentDetails parts, in a
     * single request; no further pages are asked for.
     */
    private void loadPlaylists() {
        ApiClient.getClient().create(ApiInterface.class)
                .getPlaylists(Config.PLAYLISTS_URL, channelId, "snippet,contentDetails", 50, "YOUR_YOUTUBE_API_KEY")
                .enqueue(new Callback<MPlaylists>() {
                    @Override
                    public void onResponse(Call<MPlaylists> call, Response<MPlaylists> response) {
                        // The reply can arrive after the view is gone, for example after moving
                        // into a playlist; returning here keeps the callback from touching
                        // progressBar or showing a toast for a dead view.
                        if (getView() == null) return;
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null && response.body().getItems() != null) {
                            // Clearing first makes a repeated load replace the list instead of
                            // appending duplicates.
                            items.clear();
                            items.addAll(response.body().getItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            // Also reached for a successful reply with no body or no items, in
                            // which case the message reads HTTP 200.
                            Toast.makeText(getContext(), getString(R.string.request_failed, "HTTP " + response.code()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<MPlaylists> call, Throwable t) {
                        if (getView() == null) return;
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), getString(R.string.request_failed, t.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
