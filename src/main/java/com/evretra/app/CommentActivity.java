/*
 * Shows the comments of one post, or the replies under one comment, fetched with
 * ApiInterface.getComments in pages of PER_PAGE. Each onResume starts again at page 1 and clears
 * the list when that page arrives. It keeps requesting the next page while pages come back full,
 * so a short page ends the chain. The allow_comments extra decides both whether the write button
 * shows and what the click hook on each row allows. Errors hide the progress bar and show the
 * reason in a toast.
 */
package com.evretra.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.app.adapters.CommentItemAdapter;
import com.evretra.app.models.comment.Comment;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The comments of a post ("comment_post"): its top-level ones, or the replies of "comment_parent".
 */
public class CommentActivity extends AppCompatActivity {

    /**
     * A page that returns exactly this many comments is taken to mean more may follow. For
     * example, 230 comments load as pages of 100, 100 and 30. A total of exactly 100 costs one
     * extra request, which returns an empty page.
     */
    private static final int PER_PAGE = 100;
    /**
     * A parentId of 0 asks for the post's top-level comments and also selects the comments title.
     */
    private int postId, parentId;
    private FastItemAdapter<CommentItemAdapter> fastItemAdapter;
    private TextView noCommentsView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.themes[getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE).getInt("arg_theme_color", 0)]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        postId = getIntent().getIntExtra("comment_post", 0);
        parentId = getIntent().getIntExtra("comment_parent", 0);
        // This defaults to false, so without the extra the write button is hidden and the rows get
        // the hook with commenting off.
        boolean allowComments = getIntent().getBooleanExtra("allow_comments", false);
        Toolbar toolbar = findViewById(R.id.commentToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(parentId == 0 ? R.string.comments_screen_title : R.string.replies_screen_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        noCommentsView = findViewById(R.id.noCommentsView);
        progressBar = findViewById(R.id.commentProgressBar);
        RecyclerView recyclerView = findViewById(R.id.commentRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fastItemAdapter = new FastItemAdapter<>();
        // One hook serves every row and receives the same flag as the write button.
        fastItemAdapter.withEventHook(new CommentItemAdapter.CommentItemClickEvent(allowComments));
        recyclerView.setAdapter(fastItemAdapter);
        View writeBtn = findViewById(R.id.writeCommentBtn);
        writeBtn.setVisibility(allowComments ? View.VISIBLE : View.GONE);
        writeBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddCommentActivity.class);
            // Only the post id is passed, so the write screen opens for a new top-level comment
            // even when this screen lists replies.
            intent.putExtra("comment_post", postId);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Loaded again on every return, so a comment just posted shows
        loadComments(1);
    }

    /**
     * Each page is requested only after the previous one has been added, so rows keep the server's
     * order across pages.
     */
    private void loadComments(final int page) {
        ApiClient.getClient().create(ApiInterface.class).getComments(postId, parentId, page, PER_PAGE)
                .enqueue(new Callback<List<Comment>>() {
                    @Override
                    public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                        // A null body also counts as failure, so the loop below never sees null.
                        // Rows from earlier pages stay in place.
                        if (!response.isSuccessful() || response.body() == null) {
                            showError(ApiClient.error(response));
                            return;
                        }
                        // The list is cleared only when page 1 arrives, not when it is requested,
                        // so the old list stays visible during a reload.
                        if (page == 1) fastItemAdapter.clear();
                        for (Comment comment : response.body()) {
                            fastItemAdapter.add(new CommentItemAdapter(CommentActivity.this, comment));
                        }
                        // The method returns early after chaining, so the progress bar and the
                        // empty message wait for the last page.
                        if (response.body().size() == PER_PAGE) {
                            loadComments(page + 1);
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        // The empty message depends on the total across all pages, not on the last
                        // page alone.
                        noCommentsView.setVisibility(fastItemAdapter.getAdapterItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<Comment>> call, Throwable t) {
                        showError(t.getLocalizedMessage());
                    }
                });
    }

    private void showError(String reason) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.request_failed, reason), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
