/*
 * Collects a name, email and comment text and posts them through ApiInterface.addComment for the
 * post id from the intent. The parent id is 0 for a top-level comment; otherwise it is the id of
 * the comment being answered, and the intent's author, text, time and avatar fill a preview of
 * that comment above the form. The sending flag is set before the request and cleared in both
 * callbacks, so a second tap cannot start another request while one is pending. Success closes the
 * screen, and failure shows the reason in a toast.
 */
package com.evretra.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.evretra.app.models.comment.Comment;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Writes a comment on "comment_post"; with "arg_parent" it is a reply to that comment, shown above the form.
 */
public class AddCommentActivity extends AppCompatActivity {

    private EditText nameField, emailField, commentField;
    /**
     * Both default to 0 when the extra is missing. A parentId of 0 selects the new-comment title
     * and keeps the reply preview hidden, and it is sent to the server unchanged.
     */
    private int postId, parentId;
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the inflated views
        // take its colours. The stored index picks an entry of Config.themes.
        setTheme(Config.themes[getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE).getInt("arg_theme_color", 0)]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        postId = getIntent().getIntExtra("comment_post", 0);
        parentId = getIntent().getIntExtra("arg_parent", 0);
        Toolbar toolbar = findViewById(R.id.addCommentToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(parentId == 0 ? R.string.add_comment_title : R.string.reply_comment_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        nameField = findViewById(R.id.commentName);
        emailField = findViewById(R.id.commentEmail);
        commentField = findViewById(R.id.commentText);
        if (parentId != 0) {
            findViewById(R.id.replyToLayout).setVisibility(View.VISIBLE);
            // The comment text arrives as HTML, and Jsoup keeps only its visible text. A missing
            // extra is shown as empty text instead of being passed to the parser.
            String comment = getIntent().getStringExtra("arg_comment");
            ((TextView) findViewById(R.id.replyAuthor)).setText(getIntent().getStringExtra("arg_author"));
            ((TextView) findViewById(R.id.replyComment)).setText(comment == null ? "" : Jsoup.parse(comment).text());
            ((TextView) findViewById(R.id.replyTime)).setText(formatTime(getIntent().getStringExtra("arg_time")));
            Glide.with(this).load(getIntent().getStringExtra("arg_author_img"))
                    .into((ImageView) findViewById(R.id.replyAvatar));
        }
        findViewById(R.id.sendCommentBtn).setOnClickListener(v -> send());
    }

    //The site's "2024-05-01T10:00:00" in the device's own date format; other text unchanged
    private static String formatTime(String time) {
        // The pattern sets no time zone, so the time is read as device local time. A null argument
        // makes parse throw, and the catch then returns that null, which leaves the time view
        // empty.
        try {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    private void send() {
        String name = nameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String content = commentField.getText().toString().trim();
        // Validation runs before the sending check, so an empty field still shows its toast while
        // a request is pending.
        if (name.isEmpty() || email.isEmpty() || content.isEmpty()) {
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        // This stops a double tap from posting the same comment twice. Because both callbacks
        // clear the flag, a failed send can be tried again.
        if (sending) return;
        sending = true;
        ApiClient.getClient().create(ApiInterface.class).addComment(postId, parentId, name, email, content)
                .enqueue(new Callback<Comment>() {
                    @Override
                    public void onResponse(Call<Comment> call, Response<Comment> response) {
                        sending = false;
                        // Any non-2xx status comes here, and ApiClient.error supplies the text
                        // shown inside request_failed.
                        if (response.isSuccessful()) {
                            // The toast is built on the application context, so it is not tied to
                            // this activity, which finish() closes right after.
                            Toast.makeText(getApplicationContext(), R.string.comment_submitted, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            showError(ApiClient.error(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Comment> call, Throwable t) {
                        // Retrofit calls this when the request could not be made or its reply
                        // could not be read.
                        sending = false;
                        showError(t.getLocalizedMessage());
                    }
                });
    }

    private void showError(String reason) {
        Toast.makeText(this, getString(R.string.request_failed, reason), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
