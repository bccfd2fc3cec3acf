/*
 * Turns a Comment into a FastAdapter row showing the author, avatar, time, plain-text body and a
 * reply button. The constructor copies the needed fields out of the comment once, and bindView
 * fills the holder from those copies. CommentItemClickEvent hooks the reply button. A comment with
 * replies opens CommentActivity for its thread, and one without replies opens AddCommentActivity
 * only when replying is allowed.
 */
package com.evretra.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evretra.app.AddCommentActivity;
import com.evretra.app.CommentActivity;
import com.evretra.app.R;
import com.evretra.app.models.comment.Comment;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;

public class CommentItemAdapter extends AbstractItem<CommentItemAdapter, CommentItemAdapter.ViewHolder>{

  private Context context;
  private String authorName;
  private String commentBody;
  private String img;
  private int childCount;
  private String time;
  private Comment comment;

  /**
   * getAuthorAvatarUrls() and getContent() must be non-null here, or the constructor throws before
   * the item exists. The 96-pixel avatar URL and the rendered HTML body are the values kept.
   */
  public CommentItemAdapter(Context context,Comment comment) {
    this.context = context;
    this.comment = comment;
    img = comment.getAuthorAvatarUrls().getJsonMember96();
    time = comment.getDate();
    authorName = comment.getAuthorName();
    commentBody = comment.getContent().getRendered();
    childCount = comment.getChildCommentCount();
  }

  @Override
  public void bindView(CommentItemAdapter.ViewHolder holder, List<Object> payloads) {
    super.bindView(holder, payloads);
    if(time != null){
      // The site's "2024-05-01T10:00:00" is shown in the device's own date format. Any other
      // string is shown unchanged. A null time leaves the timestamp view untouched.
      DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
      try {
        Date resultdate = df.parse(time);
        holder.timeStamp.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(resultdate));
      } catch (ParseException e) {
        e.printStackTrace();
        holder.timeStamp.setText(time);
      }
    }
    holder.authorName.setText(authorName);
    // The rendered HTML is reduced to its text, so "<p>Nice post</p>" shows as "Nice post".
    holder.commentBody.setText(Jsoup.parse(commentBody).text());
    if(childCount > 0){
      // The count is joined directly to the replies_text string with nothing added between them,
      // so childCount 3 yields "3" followed by that string.
      holder.replyBtn.setText(childCount + context.getString(R.string.replies_text));
    }else {
      holder.replyBtn.setText(R.string.reply_to_comment);
    }
    Glide.with(context).load(img).into(holder.avatar);

  }

  @Override
  public void unbindView(ViewHolder holder) {
    super.unbindView(holder);

  }

  @Override
  public ViewHolder getViewHolder(View v) {
    return new ViewHolder(v);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.comment_item;
  }

  @Override
  public int getType() {
    return R.id.commentItem;
  }

  protected static class ViewHolder extends RecyclerView.ViewHolder{

    TextView authorName;
    TextView commentBody;
    CircleImageView avatar;
    Button replyBtn;
    CardView cardView;
    TextView timeStamp;

    public ViewHolder(View view) {
      super(view);
      authorName = view.findViewById(R.id.author_title);
      commentBody = view.findViewById(R.id.commentsBodyTextView);
      avatar = view.findViewById(R.id.avatar_image);
      replyBtn = view.findViewById(R.id.replyBtn);
      timeStamp = view.findViewById(R.id.comment_timestamp);
    }
  }

  /**
   * allowed is shared by every row this hook serves. It is forwarded to CommentActivity and
   * decides whether a comment without replies can be answered.
   */
  public static class CommentItemClickEvent extends ClickEventHook<CommentItemAdapter>{

    boolean allowed;

    public CommentItemClickEvent(boolean allowed){
      this.allowed = allowed;
    }

    @Override
    public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
      // Only this item's holders expose the reply button. Returning null for other holders
      // attaches no click hook to them.
      if(viewHolder instanceof CommentItemAdapter.ViewHolder) {
        return ((ViewHolder) viewHolder).replyBtn;
      }
      return null;
    }

    @Override
    public void onClick(View v, int position, FastAdapter<CommentItemAdapter> fastAdapter, CommentItemAdapter item) {
      // A comment with replies always opens its thread, whatever allowed is. A comment without
      // replies does nothing on click when allowed is false.
      if(item.childCount > 0){
        Intent intent = new Intent(item.context, CommentActivity.class);
        intent.putExtra("comment_post",item.comment.getPost());
        intent.putExtra("comment_parent",item.comment.getId());
        intent.putExtra("allow_comments",allowed);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when item.context is not an Activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        item.context.startActivity(intent);
      }else if(allowed){
        Intent intent = new Intent(item.context, AddCommentActivity.class);
        intent.putExtra("arg_parent",item.comment.getId());
        intent.putExtra("comment_post",item.comment.getPost());
        intent.putExtra("arg_author",item.authorName);
        intent.putExtra("arg_author_img",item.img);
        intent.putExtra("arg_comment",item.commentBody);
        // The raw date string from the comment is passed, not the formatted text shown in the row.
        intent.putExtra("arg_time",item.comment.getDate());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        item.context.startActivity(intent);
      }
    }
  }
}
