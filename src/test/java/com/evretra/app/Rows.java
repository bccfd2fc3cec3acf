package com.evretra.app;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** A RecyclerView's rows as the window's next frame lays them out (use a screen tall enough for all), and a tap on one. */
final class Rows {

    private Rows() {
    }

    static List<View> of(RecyclerView list) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : of(list)) texts.add(Helpers.text(row, id));
        return texts;
    }

    /** A finger down and up on the row's middle, as a RecyclerTouchListener sees a tap. */
    static void tap(RecyclerView list, int position) {
        View row = of(list).get(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
