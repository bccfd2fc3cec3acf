/*
 * Shows one post: onCreateView reads the post id from the arguments and hands it to a GetPost
 * request. When the post arrives, the title view gets plain text and the WebView gets the rendered
 * body. The request starts each time the view is created, and the listener writes into the views
 * captured from that inflation.
 */
package com.evretra.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evretra.app.R;
import com.evretra.app.models.post.Post;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetPost;

import org.jsoup.Jsoup;

/** One post, fetched by id: its title and its body. A page of PostViewPagerAdapter. */
public class PostFragment extends Fragment {

    private static final String ARG_POSTID = "ARG_POSTID";

    public static Fragment newInstance(Integer postId) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        // postId must not be null, because putInt unboxes it.
        args.putInt(ARG_POSTID, postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        final TextView titleView = view.findViewById(R.id.postFragmentTitle);
        final WebView bodyView = view.findViewById(R.id.postFragmentBody);
        GetPost getPost = new GetPost(ApiClient.getClient().create(ApiInterface.class), getContext());
        // Relies on the arguments set by newInstance; a fragment built without them fails here.
        getPost.setPostId(getArguments().getInt(ARG_POSTID));
        getPost.setListner(new GetPost.Listner() {
            @Override
            public void onSuccess(Post post) {
                titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
                // The asset base URL lets the relative defaultstyles.css link resolve to the
                // bundled stylesheet, and the link is placed before the post HTML so its rules
                // apply to the body.
                bodyView.loadDataWithBaseURL("file:///android_asset/",
                        "<link rel=\"stylesheet\" href=\"defaultstyles.css\">" + post.getContent().getRendered(),
                        "text/html", "UTF-8", null);
            }

            @Override
            public void onError(String message) {
                // The error can arrive after the fragment is detached, when getContext() returns
                // null.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Error: " + message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        getPost.execute();
        return view;
    }
}
