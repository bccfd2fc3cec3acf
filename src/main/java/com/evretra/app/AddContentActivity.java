/*
 * Lists every page of the site's categories, each with a switch, and stores the switch states in
 * the local CategoryDatabase. Stored sections are read first on a background task, and
 * GetCategories starts only after they arrive. That way each category reuses its stored Sections
 * object and keeps its earlier switch state. Each successful page appends rows and then requests
 * the next page until totalPageCount is reached. Whenever the screen pauses, a copy of the whole
 * list is written back on another background task.
 */
package com.evretra.app;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.app.adapters.CategoryItemAdapter;
import com.evretra.app.database.CategoryDatabase;
import com.evretra.app.models.category.Category;
import com.evretra.app.models.category.Sections;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetCategories;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The site's categories, each with a switch that makes it a section of the explore screen.
 * The switches are stored in CategoryDatabase when the screen is left.
 */
public class AddContentActivity extends AppCompatActivity {

    /**
     * These are the Sections objects handed to the list rows, in load order. This list is what
     * onPause saves.
     */
    private final List<Sections> sectionsList = new ArrayList<>();
    /**
     * Stored sections keyed by category id. The map is filled once, before the first page is
     * requested, so a stored switch state carries over into a fresh listing.
     */
    private final Map<Integer, Sections> keptSections = new HashMap<>();
    private FastItemAdapter<CategoryItemAdapter> fastItemAdapter;
    private GetCategories getCategories;
    private ProgressBar progressBar;
    /**
     * The one-based page number last requested from GetCategories.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.themes[getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE).getInt("arg_theme_color", 0)]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_content);
        Toolbar toolbar = findViewById(R.id.addContentToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.choose_sections_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        progressBar = findViewById(R.id.addContentProgressBar);
        RecyclerView recyclerView = findViewById(R.id.addContentRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fastItemAdapter = new FastItemAdapter<>();
        recyclerView.setAdapter(fastItemAdapter);
        getCategories = new GetCategories(ApiClient.getClient().create(ApiInterface.class), this);
        getCategories.setHideEmpty(1);
        getCategories.setListner(new GetCategories.Listner() {
            @Override
            public void onSuccessful(List<Category> categoryList, int totalPageCount, int totalItems) {
                for (Category category : categoryList) {
                    // Categories whose CMB2 fields set hide_category to "on" are skipped. The null
                    // checks let categories without those fields through, and "on".equals also
                    // tolerates a null value.
                    if (category.getCmb2() != null && category.getCmb2().getWordroidFields() != null
                            && "on".equals(category.getCmb2().getWordroidFields().getHideCategory())) continue;
                    // A stored entry keeps its switch state, while an unseen category starts
                    // switched off. The name is refreshed in both cases, so a category renamed on
                    // the site is saved under its new name.
                    Sections sections = keptSections.get(category.getId());
                    if (sections == null) sections = new Sections(category.getId(), category.getName(), false);
                    sections.setName(category.getName());
                    sectionsList.add(sections);
                    fastItemAdapter.add(new CategoryItemAdapter(sections, AddContentActivity.this));
                }
                // Pages are fetched one after another, each started from the previous success. For
                // example, a totalPageCount of 3 gives requests for pages 1, 2 and 3, and the
                // progress bar hides only after page 3 is handled.
                if (page < totalPageCount) {
                    getCategories.setPage(++page);
                    getCategories.execute();
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                // An error ends the paging. Categories from earlier pages stay listed and are
                // still saved on pause.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AddContentActivity.this, getString(R.string.request_failed, message), Toast.LENGTH_SHORT).show();
            }
        });
        new fetchKeptSections().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The task gets a copy, so later additions to sectionsList cannot change the list while it
        // is being written. Nothing is saved before any category has loaded, which leaves the
        // stored sections as they were.
        if (!sectionsList.isEmpty()) new saveSections(getApplicationContext()).execute(new ArrayList<>(sectionsList));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //The stored switches first, so the categories show as they were left
    private class fetchKeptSections extends AsyncTask<Void, Void, List<Sections>> {
        @Override
        protected List<Sections> doInBackground(Void... voids) {
            // The database read runs off the main thread. Its result reaches onPostExecute on the
            // main thread, where keptSections is filled.
            return CategoryDatabase.getAppDatabase(getApplicationContext()).categoryDao().getAllSections();
        }

        @Override
        protected void onPostExecute(List<Sections> sections) {
            for (Sections s : sections) keptSections.put(s.getId(), s);
            // The first category request waits for this point, so keptSections is complete before
            // any category is matched against it.
            getCategories.execute();
        }
    }

    /**
     * The task is static and holds only the application context, not the activity, which may
     * already be gone when the write finishes.
     */
    private static class saveSections extends AsyncTask<List<Sections>, Void, Void> {
        private final Context context;

        saveSections(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(List<Sections>... lists) {
            // Every listed section is written in one call, whether its switch is on or off.
            CategoryDatabase.getAppDatabase(context).categoryDao().insertSections(lists[0]);
            Log.e("Category Database", "Stored " + lists[0].size() + " sections");
            return null;
        }
    }
}
