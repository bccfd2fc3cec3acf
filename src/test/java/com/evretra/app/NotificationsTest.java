/*
 * Drives the app's push handling from the test side. push() builds OSNotification objects that are
 * handed to OneSignal's received and opened handlers. The tests then check three things: the
 * stored rows read through stored(), the notifications screen reached from MainActivity's menu,
 * and the intents or dialog that a tap or an open produces. The waits on stored() come before any
 * view is read, so storage has finished when the list loads. The exact row counts the tests wait
 * for assume that setUp's reset leaves the store empty.
 */
package com.evretra.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evretra.app.database.NotificationsDatabase;
import com.evretra.app.models.Notification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes handed over by the push service's stand-in: stored, listed, swiped away, tapped and opened. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Each payload's type field picks what a tap or an open does: a post by its numeric id, a web
     * address, or a message whose title and text appear in a dialog. The tests assert these same
     * values back: 125, the address, Rain and Storm tonight.
     */
    private static final String POST = "{\"type\":\"post\",\"value\":125}";
    private static final String WEB = "{\"type\":\"web\",\"value\":\"http://example.org/market\"}";
    private static final String MESSAGE = "{\"type\":\"message\",\"title\":\"Rain\",\"message\":\"Storm tonight\"}";

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
    }

    /**
     * Sets only the body and the optional additionalData. A null data string leaves additionalData
     * null rather than an empty JSON object, and that is the no-type case the tests check: a row
     * with no type label, and an open that starts nothing.
     */
    private static OSNotification push(String body, String data) throws Exception {
        OSNotification n = new OSNotification();
        n.payload = new OSNotificationPayload();
        n.payload.body = body;
        n.payload.additionalData = data == null ? null : new JSONObject(data);
        return n;
    }

    /**
     * Reads every stored notification through Helpers.offMain rather than on the test's own
     * thread; most waits in this class use it as their condition.
     */
    private static List<Notification> stored() throws Exception {
        return Helpers.offMain(() -> NotificationsDatabase
                .getAppDatabase(RuntimeEnvironment.getApplication()).notificationsDao().getAll());
    }

    /**
     * Callers pass the running total rather than a delta: after two pushes, receive(3, ...) waits
     * until the third is written.
     */
    private static void receive(int storedAfter, String body, String data) throws Exception {
        OneSignal.handleNotificationReceived(push(body, data));
        Helpers.waitUntil("stored push", () -> stored().size() == storedAfter);
    }

    /** The notifications screen from MainActivity's menu, once it lists the given number of rows. */
    private static RecyclerView openList(MainActivity activity, int rows) throws Exception {
        // Reaches the screen through the navigation menu, so the recycler only exists after the
        // click is handled; the first wait covers that.
        shadowOf(activity).clickMenuItem(R.id.nav_notifications);
        Helpers.waitUntil("notification list", () -> activity.findViewById(R.id.notificationRecycler) != null);
        RecyclerView list = activity.findViewById(R.id.notificationRecycler);
        // Both the adapter count and the laid-out child count must reach rows, because later steps
        // read rows with getChildAt, and an adapter can know its items before they are laid out.
        Helpers.waitUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * All events of one gesture share the same downTime, so a DOWN, its MOVEs and the UP read as a
     * single touch. Each event is recycled after dispatch because MotionEvent.obtain draws from a
     * pool.
     */
    private static void touch(View target, int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void receivedPushesAreStoredAndListedNewestFirst() throws Exception {
        MainActivity activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        // Two pushes are stored before the list opens. The HTML in this body must show as plain
        // "New post" in its row title.
        OneSignal.handleNotificationReceived(push("<b>New</b> post", POST));
        OSNotification withImage = push("Market prices", WEB);
        // Only this push carries a big picture, taken from the site's uploads path, so only its
        // row, third from the top once all four are listed, should get an image.
        withImage.payload.bigPicture = Helpers.site() + "/wp-content/uploads/market.png";
        OneSignal.handleNotificationReceived(withImage);
        Helpers.waitUntil("two stored", () -> stored().size() == 2);
        RecyclerView list = openList(activity, 2);

        // These two arrive while the screen is already open; the list is brought up to date by the
        // pull-to-refresh below rather than by waiting.
        receive(3, "A message", MESSAGE);
        receive(4, "No data", null);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.notificationSwipeToRefresh);
        // A drag down the middle of the SwipeRefreshLayout from y 10 to y 800 in steps of 50 is
        // the pull that starts a refresh.
        float x = refresh.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(refresh, MotionEvent.ACTION_DOWN, x, 10, down);
        for (int y = 50; y <= 800; y += 50) touch(refresh, MotionEvent.ACTION_MOVE, x, y, down);
        touch(refresh, MotionEvent.ACTION_UP, x, 800, down);
        // Idles the main looper for a second so the refresh has started before isRefreshing is
        // checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(refresh.isRefreshing());
        // Robolectric does not draw, so the spinner's view animation never reports its end: report it as drawing would.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Only the ImageView children are the spinner; other children, such as the list, are
        // skipped.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ImageView) end.invoke(refresh.getChildAt(i));
        }
        // SwipeRefreshLayout calls its OnRefreshListener from the end of that animation, so
        // without the invoke above the list would not reach 4 children.
        Helpers.waitUntil("4 rows", () -> list.getChildCount() == 4);
        assertEquals(4, list.getAdapter().getItemCount());

        // Newest first. The push with no data has no type, so its type label is GONE; the others
        // show the type in capitals, Message, Web and Post.
        String[] titles = {"No data", "A message", "Market prices", "New post"};
        String[] types = {null, "Message", "Web", "Post"};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], Helpers.text(row, R.id.notificationTitle));
            assertFalse(Helpers.text(row, R.id.notificationTime).isEmpty());
            TextView type = row.findViewById(R.id.notificationType);
            assertEquals(types[i] == null ? View.GONE : View.VISIBLE, type.getVisibility());
            if (types[i] != null) assertEquals(types[i], type.getText().toString());
        }
        // Child 2 is Market prices, the only push with a big picture. Its image arrives
        // asynchronously and so is waited on, while the other three rows must have no drawable.
        ImageView image = list.getChildAt(2).findViewById(R.id.notificationImg);
        Helpers.waitUntil("image", () -> image.getDrawable() != null);
        for (int i : new int[]{0, 1, 3}) assertNull(((ImageView) list.getChildAt(i).findViewById(R.id.notificationImg)).getDrawable());
    }

    @Test
    public void aLeftSwipeRemovesTheRowAndDeletesIt() throws Exception {
        // Both pushes are stored before the activity starts, so the list shows them on its first
        // open.
        receive(1, "First", POST);
        receive(2, "Second", WEB);
        MainActivity activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        RecyclerView list = openList(activity, 2);

        // Row 0 is Second, the newer push. The drag runs from 10 px inside the right edge to x 0
        // in 30 px steps across the row's vertical middle, which is a left swipe.
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, down);
        for (int x = list.getWidth() - 30; x > 0; x -= 30) touch(list, MotionEvent.ACTION_MOVE, x, y, down);
        touch(list, MotionEvent.ACTION_UP, 0, y, down);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The swipe must delete the row from the store as well as from the adapter, leaving only
        // First in both.
        Helpers.waitUntil("deleted", () -> stored().size() == 1);
        assertEquals("First", stored().get(0).getTitle());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aTapOnARowFollowsItsType() throws Exception {
        receive(1, "Post", POST);
        receive(2, "Web", WEB);
        receive(3, "Message", MESSAGE);
        MainActivity activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        RecyclerView list = openList(activity, 3);
        // With newest first, child 2 is the post push, child 1 the web push and child 0 the
        // message push.
        list.getChildAt(2).performClick();
        assertPost(Helpers.nextStarted());
        list.getChildAt(1).performClick();
        assertWeb(Helpers.nextStarted());
        list.getChildAt(0).performClick();
        // A message row starts no activity and shows its title and text in a dialog instead.
        assertDialog("Rain", "Storm tonight");
    }

    /**
     * Returns the intent so that a caller can check its extras or start it.
     */
    private static Intent assertPost(Intent detail) {
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(125, detail.getIntExtra(DetailActivity.ARG_POSTID, 0));
        return detail;
    }

    private static void assertWeb(Intent web) {
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://example.org/market", web.getDataString());
    }

    /**
     * Looks up alertTitle and android.R.id.message in the latest dialog's decor view, the ids an
     * AlertDialog layout uses for its title and message.
     */
    private static void assertDialog(String title, String message) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, Helpers.text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals(message, Helpers.text(dialog.getWindow().getDecorView(), android.R.id.message));
    }

    /**
     * Reports a tap on the push itself (action type Opened) with body "Opened" and the given
     * payload as its data.
     */
    private static void open(String data) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = push("Opened", data);
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        OneSignal.handleNotificationOpened(result);
    }

    @Test
    public void anOpenedPushFollowsItsType() throws Exception {
        open(POST);
        Intent detail = assertPost(Helpers.nextStarted());
        // A detail opened from a push carries FROM_NOTI set to true. Backing out of it must then
        // start MainActivity, which the next line checks.
        assertTrue(detail.getBooleanExtra("FROM_NOTI", false));
        Helpers.start(DetailActivity.class, detail).onBackPressed();
        assertEquals(MainActivity.class.getName(), Helpers.nextStarted().getComponent().getClassName());

        open(WEB);
        assertWeb(Helpers.nextStarted());

        // An opened message does not show a dialog at once. It starts MainActivity, and the dialog
        // appears only once that intent is started.
        open(MESSAGE);
        Intent main = Helpers.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Helpers.start(MainActivity.class, main);
        assertDialog("Rain", "Storm tonight");

        // With no data there is no type, so nothing is started.
        open(null);
        assertNull(Helpers.nextStarted());

        // a link that no app on the device opens is let go
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric makes startActivity throw
        // ActivityNotFoundException for an intent nothing resolves. This open passes with nothing
        // started, so the open handler absorbs that exception.
        open(WEB);
        assertNull(Helpers.nextStarted());
    }
}
