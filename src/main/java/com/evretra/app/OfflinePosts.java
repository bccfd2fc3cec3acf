/*
 * Lists the posts saved in the local posts database, loaded once on a background task when the
 * screen is created. Tapping a row opens the detail screen in offline mode, dragging a row
 * reorders it, and swiping a row deletes it from the list and from the database. postList mirrors
 * the adapter's rows position for position, so every move or removal is applied to both.
 */
package com.evretra.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evretra.app.database.PostsDatabase;
import com.evretra.app.models.DummyItem;
import com.evretra.app.models.post.Post;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeDragCallback;
import com.mikepenz.fastadapter_extensions.utilities.DragDropUtil;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own drag and swipe listener, receiving the moves and swipes reported by the touch
 * helper set up in onCreate.
 */
public class OfflinePosts extends AppCompatActivity implements ItemTouchCallback, SimpleSwipeCallback.ItemSwipeCallback {

    @BindView(R.id.toolbarOffline)
    Toolbar toolbar;
    @BindView(R.id.offlineRecyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.offlineSwipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    FastAdapter fastAdapter;
    ItemAdapter itemAdapter = new ItemAdapter();
    LinearLayoutManager layoutManager ;
    private SimpleDragCallback touchCallback;
    private ItemTouchHelper touchHelper;

    /**
     * Posts in the same order as the adapter rows; the click, move and swipe handlers all index
     * into it by adapter position.
     */
    private List<Post> postList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView for the layout to use it;
        // the saved index selects an entry of Config.themes.
        setTheme(Config.themes[getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE).getInt("arg_theme_color", 0)]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_posts);
        // Fills the @BindView fields, which stay null until this runs, so the toolbar and list
        // setup below depend on it.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_from_bottom);

        // iconRemove is drawn behind a row swiped left and iconArchive behind a row swiped right,
        // both on a red background.
        IconicsDrawable iconRemove = new IconicsDrawable(this)
                .icon("Delete")
                .color(Color.RED)
                .sizeDp(24);

        IconicsDrawable iconArchive = new IconicsDrawable(this)
                .icon("Save")
                .color(Color.GREEN)
                .sizeDp(24);

        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(controller);

        //setup fastadapter
        fastAdapter = FastAdapter.with(itemAdapter);
        fastAdapter.withSelectable(true);

        // The clicked position indexes postList, which relies on postList staying aligned with
        // itemAdapter.
        fastAdapter.withOnClickListener(new OnClickListener() {
            @Override
            public boolean onClick(View v, IAdapter adapter, IItem item, int position) {
                Intent i = new Intent(getApplicationContext(), DetailActivity.class);
                i.putExtra("ARG_POSTID", postList.get(position).getId());
                // The featured image is optional, and without one no image extra is sent.
                if(postList.get(position).getBetterFeaturedImage()!=null){
                    i.putExtra("ARG_IMAGE", postList.get(position).getBetterFeaturedImage().getPostThumbnail());
                }
                i.putExtra("ARG_TITLE", postList.get(position).getTitle().getRendered());
                i.putExtra("ARG_DATESTRING", postList.get(position).getDate());
                // Tells the detail screen that the post comes from offline storage.
                i.putExtra("ARG_OFFLINE", true);
                // Shared-element transition from the row's featImg view, under the transition name
                // "featImg".
                ActivityOptionsCompat aOp = ActivityOptionsCompat.makeSceneTransitionAnimation(OfflinePosts.this, v.findViewById(R.id.featImg), "featImg");
                startActivity(i, aOp.toBundle());
                // Returning false leaves the click unconsumed, so FastAdapter's own handling, such
                // as selection, still runs.
                return false;
            }
        });

        recyclerView.setAdapter(fastAdapter);
        recyclerView.scheduleLayoutAnimation();

        // Swipe-and-drag callback with left swipes enabled; this activity receives both its move
        // and swipe events.
        touchCallback = new SimpleSwipeDragCallback(
                this,
                this,
                iconRemove,
                ItemTouchHelper.LEFT,
                ContextCompat.getColor(this, R.color.md_red_600)
        ).withBackgroundSwipeRight(ContextCompat.getColor(this, R.color.md_red_600))
                .withLeaveBehindSwipeRight(iconArchive);
        touchHelper = new ItemTouchHelper(touchCallback); // Create ItemTouchHelper and pass with parameter the SimpleDragCallback
        touchHelper.attachToRecyclerView(recyclerView); // Attach ItemTouchHelper to RecyclerView

        //Execute task to get data from database
        new fetchFromDatabase().execute();
    }

    private void getPostList(List<Post> m){
        for(Post p : m){
            MainApplication.post_id.add(p.getId());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Reads all saved posts off the main thread, then on the main thread appends them to postList
     * and itemAdapter in the same order, wrapping each in a DummyItem built with the argument 2.
     */
    public class fetchFromDatabase extends AsyncTask<Void, Integer, List<Post>>{

        @Override
        protected void onPostExecute(List<Post> m) {
            super.onPostExecute(m);
            // Stops the refresh spinner if it is showing when the load finishes.
            if(swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
            postList.addAll(m);
            for(Post p:m){
                itemAdapter.add(new DummyItem(p, getApplicationContext(), 2));
            }
            Log.e("PostsDao", "Fetched posts "+m.size());
        }

        @Override
        protected List<Post> doInBackground(Void... voids) {
            PostsDatabase db = PostsDatabase.getAppDatabase(getApplicationContext());
            Log.e("PostsDao", "Fetching posts");
            return db.postsDao().getAll();
        }
    }

    /**
     * Deletes the single Post passed to execute from the posts database on a background thread.
     */
    public class deleteFromDatabase extends AsyncTask<Post, Void, Void>{

        @Override
        protected Void doInBackground(Post... posts) {
            PostsDatabase db = PostsDatabase.getAppDatabase(getApplicationContext());
            db.postsDao().delete(posts[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


    @Override
    public boolean itemTouchOnMove(int oldPosition, int newPosition) {
        DragDropUtil.onMove(itemAdapter, oldPosition, newPosition);
        // Applies the same move to postList so later clicks and swipes find the right post; moving
        // 0 to 2 in [A, B, C] gives [B, C, A].
        postList.add(newPosition, postList.remove(oldPosition));
        return true;
    }

    @Override
    public void itemTouchDropped(int oldPosition, int newPosition) {
    }

    @Override
    public void itemSwiped(int position, int direction) {
        // Removes the row, then the same position from postList, and deletes that post from the
        // database; both removals use one position to keep the lists aligned.
        itemAdapter.remove(position);
        new deleteFromDatabase().execute(postList.remove(position));
    }
}
