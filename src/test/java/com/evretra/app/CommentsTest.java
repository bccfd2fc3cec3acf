/*
 * Robolectric tests for reading a post's comments and their reply threads, and for writing
 * comments through AddCommentActivity, checked against the site the test application serves. Each
 * test calls resetApp first, so session flags, the API client and the database singletons set by
 * an earlier test do not carry over. Robolectric only records started activities, so each test
 * reads the intent with nextStarted and launches it by hand with start. Loads run in the
 * background, so every check waits with waitUntil, which idles the main looper until the condition
 * holds.
 */
package com.evretra.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a post's comments and their replies, and writing a comment or a reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommentsTest {

    /**
     * Runs before each test, so every test begins with no cached client or database instance.
     */
    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
    }

    /**
     * Parent 0 opens a post's top-level comments, and a comment id such as 307 opens that
     * comment's replies; the allowed flag decides whether writing and replying are offered.
     */
    private static Intent comments(int post, int parent, boolean allowed) {
        return Helpers.intent(CommentActivity.class).putExtra("comment_post", post)
                .putExtra("comment_parent", parent).putExtra("allow_comments", allowed);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.commentRecyclerView);
    }

    /**
     * Gives the author_title text of each row, as Rows.texts collects it; tests compare its size
     * or contents.
     */
    private static List<String> authors(Activity activity) {
        return Rows.texts(list(activity), R.id.author_title);
    }

    /**
     * A hidden progress bar marks a finished load; this is the only way to wait for a list that
     * stays empty and so never gets a row.
     */
    private static boolean loaded(Activity activity) {
        return activity.findViewById(R.id.commentProgressBar).getVisibility() == View.GONE;
    }

    /**
     * Sets all three fields before pressing send; it does not wait, so callers then wait for the
     * form to finish or read the toast.
     */
    private static void fill(Activity form, String name, String email, String text) {
        ((EditText) form.findViewById(R.id.commentName)).setText(name);
        ((EditText) form.findViewById(R.id.commentEmail)).setText(email);
        ((EditText) form.findViewById(R.id.commentText)).setText(text);
        form.findViewById(R.id.sendCommentBtn).performClick();
    }

    @Test
    public void postMenuOpensTheCommentsAndAThreadItsReplies() throws Exception {
        DetailActivity post = Helpers.start(DetailActivity.class,
                Helpers.intent(DetailActivity.class).putExtra(DetailActivity.ARG_POSTID, 125));
        // Waiting for the title makes sure the post has loaded before the menu is used.
        Helpers.waitUntil("post", () -> Helpers.text(post.getWindow().getDecorView(), R.id.postTitleView)
                .equals("Spring planting calendar"));
        shadowOf(post).clickMenuItem(R.id.action_comment);
        Intent opened = Helpers.nextStarted();
        assertEquals(125, opened.getIntExtra("comment_post", 0));
        CommentActivity top = Helpers.start(CommentActivity.class, opened);
        // Waits for both rows before checking their order, because the rows arrive after the load.
        Helpers.waitUntil("comments", () -> authors(top).size() == 2);
        assertEquals(Arrays.asList("Maria", "Tom"), authors(top));
        assertEquals(View.VISIBLE, top.findViewById(R.id.writeCommentBtn).getVisibility());
        View maria = Rows.of(list(top)).get(0);
        assertEquals("2 Replies", Helpers.text(maria, R.id.replyBtn));
        String time = Helpers.text(maria, R.id.comment_timestamp);
        // The shown time contains the year but not the raw "T12:00" form, so the timestamp has
        // been reformatted for display.
        assertTrue(time, time.contains("2024") && !time.contains("T12:00"));

        // On a comment that has replies, the reply button opens that comment's thread in a new
        // CommentActivity.
        maria.findViewById(R.id.replyBtn).performClick();
        CommentActivity replies = Helpers.start(CommentActivity.class, Helpers.nextStarted());
        Helpers.waitUntil("replies", () -> authors(replies).size() == 2);
        assertEquals(Arrays.asList("Editor", "Lena"), authors(replies));
    }

    @Test
    public void writtenCommentShowsOnReload() throws Exception {
        // Built through a controller so the test can pause and resume this same activity later.
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, comments(102, 0, true)).setup();
        CommentActivity activity = controller.get();
        Helpers.waitUntil("empty list", () -> loaded(activity));
        // Post 102 starts with no comments, so the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noCommentsView).getVisibility());

        activity.findViewById(R.id.writeCommentBtn).performClick();
        Intent write = Helpers.nextStarted();
        // The write button opens a top-level comment, with parent 0.
        assertEquals(0, write.getIntExtra("arg_parent", 0));
        AddCommentActivity form = Helpers.start(AddCommentActivity.class, write);
        fill(form, "Iris", "iris@example.org", "Beans went in today.");
        // The form finishes only after a submission succeeds.
        Helpers.waitUntil("sent", form::isFinishing);
        assertEquals(form.getString(R.string.comment_submitted), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming must reload the list, since the new comment appears without a new
        // activity.
        controller.pause().resume();
        Helpers.waitUntil("new comment", () -> authors(activity).contains("Iris"));
        assertEquals(View.GONE, activity.findViewById(R.id.noCommentsView).getVisibility());
    }

    @Test
    public void replyFormShowsTheCommentAnsweredAndTheReplyJoinsItsThread() throws Exception {
        CommentActivity activity = Helpers.start(CommentActivity.class, comments(124, 0, true));
        Helpers.waitUntil("comments", () -> authors(activity).contains("Ada"));
        // Finds the row by its author's position, so the test does not depend on how many comments
        // the post has.
        Rows.of(list(activity)).get(authors(activity).indexOf("Ada")).findViewById(R.id.replyBtn).performClick();
        AddCommentActivity form = Helpers.start(AddCommentActivity.class, Helpers.nextStarted());
        // A reply form shows the text of the comment being answered.
        assertEquals(View.VISIBLE, form.findViewById(R.id.replyToLayout).getVisibility());
        assertEquals("Our orchard yield doubled with bees.", Helpers.text(form.getWindow().getDecorView(), R.id.replyComment));
        fill(form, "Ben", "ben@example.org", "Ours too!");
        Helpers.waitUntil("sent", form::isFinishing);

        // Opens thread 307 in a fresh screen, where the reply just sent must appear.
        CommentActivity thread = Helpers.start(CommentActivity.class, comments(124, 307, true));
        Helpers.waitUntil("reply", () -> authors(thread).contains("Ben"));
    }

    @Test
    public void emptyFieldIsRefusedAndNothingSent() throws Exception {
        AddCommentActivity form = Helpers.start(AddCommentActivity.class,
                Helpers.intent(AddCommentActivity.class).putExtra("comment_post", 103));
        // A text of spaces counts as empty: the form refuses it with a toast and stays open.
        fill(form, "Iris", "iris@example.org", "   ");
        assertEquals(form.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Post 103 still has no comments, which shows the refused form sent nothing.
        CommentActivity activity = Helpers.start(CommentActivity.class, comments(103, 0, true));
        Helpers.waitUntil("list", () -> loaded(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noCommentsView).getVisibility());
    }

    @Test
    public void closedCommentsOfferNoFormAndTheSiteRefusesOne() throws Exception {
        DetailActivity post = Helpers.start(DetailActivity.class,
                Helpers.intent(DetailActivity.class).putExtra(DetailActivity.ARG_POST_SLUG, "meet-our-neighbours"));
        Helpers.waitUntil("post", () -> Helpers.text(post.getWindow().getDecorView(), R.id.postTitleView)
                .equals("Meet our neighbours"));
        // Tapping the comment count also opens the comments; the post opened by slug resolves to
        // id 123.
        post.findViewById(R.id.commentCountTextView).performClick();
        Intent opened = Helpers.nextStarted();
        assertEquals(123, opened.getIntExtra("comment_post", 0));
        CommentActivity activity = Helpers.start(CommentActivity.class, opened);
        Helpers.waitUntil("list", () -> loaded(activity));
        // Post 123 has comments closed, so no write button is offered.
        assertEquals(View.GONE, activity.findViewById(R.id.writeCommentBtn).getVisibility());

        CommentActivity other = Helpers.start(CommentActivity.class, comments(118, 0, false));
        Helpers.waitUntil("comments", () -> authors(other).size() == 1);
        // With allowed false, the reply button starts no activity.
        Rows.of(list(other)).get(0).findViewById(R.id.replyBtn).performClick();
        assertNull(Helpers.nextStarted());

        // A form opened directly for the closed post still submits, but the site's refusal shows
        // as a toast and the form stays open.
        AddCommentActivity form = Helpers.start(AddCommentActivity.class,
                Helpers.intent(AddCommentActivity.class).putExtra("comment_post", 123));
        fill(form, "Iris", "iris@example.org", "Hello");
        Helpers.waitUntil("answer", () -> ShadowToast.getTextOfLatestToast().contains("comments are closed"));
        assertFalse(form.isFinishing());
    }
}
