/*
 * Lists notifications in a RecyclerView, each row showing title, timestamp, an optional type label
 * and an optional image. The numeric notification type drives both the label and what a tap does.
 * Type 1 opens a post in DetailActivity, type 2 opens a URL, and type 3 shows a dialog with the
 * message; other types do nothing on tap. The holder reads the adapter's list and context, and
 * `removeItem` changes that same list.
 */
package com.evretra.app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evretra.app.DetailActivity;
import com.evretra.app.R;
import com.evretra.app.models.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this list, so it can end up null; `getItemCount` returns 0 in that
     * case.
     */
    private List<Notification> notifications = new ArrayList<>();
    private Context mContext;

    public NotificationAdapter(List<Notification> notifications, Context context)
    {
        this.notifications = notifications;
        this.mContext = context;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext())
               .inflate(R.layout.notification_item, parent, false);
       return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
        notificationViewHolder.textView.setText(notifications.get(position).getTitle());
        notificationViewHolder.timestampView.setText(notifications.get(position).getTimestamp());
        // Types start at 1 while the string array starts at 0, so type 1 maps to index 0. A type
        // of 0, or one larger than the array's length, hides the label.
        int type = notifications.get(position).getType() - 1;
        String[] types = mContext.getResources().getStringArray(R.array.notification_type);
        notificationViewHolder.notificationType.setVisibility(type >= 0 && type < types.length ? View.VISIBLE : View.GONE);
        if (type >= 0 && type < types.length)
            notificationViewHolder.notificationType.setText(types[type]);
        // Without an image the Glide request is cleared, so a recycled row does not keep showing
        // the previous notification's picture.
        if (notifications.get(position).getImg() != null) {
            Glide.with(mContext).load(notifications.get(position).getImg()).into(notificationViewHolder.imageView);
        } else {
            Glide.with(mContext).clear(notificationViewHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        if (notifications == null) return 0;
        return notifications.size();
    }




    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView,notificationType;
        ImageView imageView;
        TextView timestampView;
        public RelativeLayout viewBackground;
        public FrameLayout viewForeground;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.notificationTitle);
            notificationType = itemView.findViewById(R.id.notificationType);
            imageView = itemView.findViewById(R.id.notificationImg);
            timestampView = itemView.findViewById(R.id.notificationTime);
            viewBackground = itemView.findViewById(R.id.view_background);
            viewForeground = itemView.findViewById(R.id.viewForeground);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The layout position at the moment of the tap is used to index `notifications`, so it
            // reflects removals already laid out.
            int position = getLayoutPosition();
            int type =  notifications.get(position).getType();
            if (type == 1)
            {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("ARG_POSTID",
                        notifications.get(position).getPostId());
                mContext.startActivity(intent);
                Log.e("PostId","ID: " + notifications.get(position).getPostId());
            }else if (type == 2){
                String url = notifications.get(position).getUrl();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The URL is first aimed at the Chrome package. If that app is missing, the catch
                // below clears the package and lets any handler open it.
                intent.setPackage("com.android.chrome");
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome is not installed
                    intent.setPackage(null);
                    mContext.startActivity(intent);
                }
            }else if (type == 3){
                String title = notifications.get(position).getMsgTitle();
                String msg = notifications.get(position).getMsgBody();
                showDialog(title,msg);
            }
        }



    }

    /**
     * The dialog is built on `mContext`, which therefore has to be a context that can show
     * dialogs, such as an Activity.
     */
    private void showDialog(String title, String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(msg);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The list must support `remove`. The notify call animates only that row instead of rebinding
     * the whole list.
     */
    public void removeItem(int adapterPosition) {
        notifications.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);

    }

    private void insert(Notification notification, int position)
    {

    }
}
