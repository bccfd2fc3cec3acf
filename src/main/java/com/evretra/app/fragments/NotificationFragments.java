/*
 * Lists notifications read from NotificationsDatabase in a vertical RecyclerView, with an adapter
 * built around notificationsList. Database reads and deletes run in AsyncTasks on a background
 * thread, and results are appended to the list in onPostExecute on the main thread.
 * Pull-to-refresh empties the list and reloads every row. Swiping a row removes it from the
 * adapter and then deletes it from the database.
 */
package com.evretra.app.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evretra.app.R;
import com.evretra.app.adapters.NotificationAdapter;
import com.evretra.app.database.NotificationsDatabase;
import com.evretra.app.models.Notification;
import com.evretra.app.others.RecyclerItemTouchHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragments extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The list object is handed to NotificationAdapter, so the adapter and this fragment see the
     * same rows; it is cleared and refilled rather than replaced.
     */
    private List<Notification> notificationsList = new ArrayList<>();

    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AsyncTask<Void, Void, List<Notification>> loading;

    public NotificationFragments() {
        // Required empty public constructor
    }

    public static NotificationFragments newInstance() {
        return new NotificationFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification_fragments, container, false);

        recyclerView = view.findViewById(R.id.notificationRecycler);

        swipeRefreshLayout = view.findViewById(R.id.notificationSwipeToRefresh);
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter told first, and a load still pending is
                // cancelled, so the reload starts from an empty list and rows are not shown twice.
                loading.cancel(false);
                notificationsList.clear();
                adapter.notifyDataSetChanged();
                loading = new fetchNotificationsFromDatabase().execute();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The bottom-up layout animation runs when the RecyclerView lays out its children.
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(layoutAnimationController);

        adapter = new NotificationAdapter(notificationsList, getActivity());

        recyclerView.setAdapter(adapter);

        // ItemTouchHelper.LEFT is passed, and this fragment is the listener that receives
        // onSwiped.
        RecyclerItemTouchHelper callback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        // The first load starts as soon as the view exists; setUserVisibleHint plays no part in
        // it.
        loading = new fetchNotificationsFromDatabase().execute();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof NotificationAdapter.NotificationViewHolder) {
            // The notification is read before the adapter removes the row, so the delete task gets
            // the object that was swiped.
            Notification notification = notificationsList.get(position);
            // getAdapterPosition is used here, while the lookup above uses the position passed in.
            adapter.removeItem(viewHolder.getAdapterPosition());
            new removeNotificationFromDatabase().execute(notification);
        }
    }

    private class fetchNotificationsFromDatabase extends AsyncTask<Void, Void, List<Notification>> {

        @Override
        protected List<Notification> doInBackground(Void... voids) {
            // Runs on the background thread and returns every stored notification.
            return NotificationsDatabase.getAppDatabase(getContext()).notificationsDao().getAll();
        }

        @Override
        protected void onPostExecute(List<Notification> all) {
            super.onPostExecute(all);
            // Appends to what is already there; after a refresh the list is empty, so it ends up
            // holding just the fresh rows.
            notificationsList.addAll(all);
            for (Notification noti : notificationsList) {
                Log.e("Notification", "ID: " + noti.getId());
            }
            // The inserted range starts where the new rows begin: with 0 rows before and 3 loaded,
            // it is start 0, count 3; an empty result gives count 0.
            adapter.notifyItemRangeInserted(notificationsList.size() - all.size(), all.size());
            // The refresh spinner is cleared only if a pull started it, which covers both the
            // initial load and a refresh.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    private class removeNotificationFromDatabase extends AsyncTask<Notification, Void, Void> {

        @Override
        protected Void doInBackground(Notification... notifications) {
            // Only the first argument is deleted; the caller always passes exactly one
            // notification.
            NotificationsDatabase.getAppDatabase(getContext()).notificationsDao().deleteNotification(notifications[0]);
            return null;
        }
    }
}
