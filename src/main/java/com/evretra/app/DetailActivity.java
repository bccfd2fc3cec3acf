/*
 * Shows one post. It first fills the title, date, comment count and header image from the
 * launching Intent, then replaces them with a full Post. That Post comes from the local posts
 * database when the offline flag is set, otherwise from the network by id and slug. The post's
 * rendered HTML is rewritten with Jsoup (image click hooks, in-site link interception, removal of
 * a duplicate featured image) and loaded into a WebView, after which a related-posts fragment is
 * added. currentpost is the shared state: the comment, save, share and read-aloud actions toast or
 * do nothing until it is set. Banner, interstitial and native ads are requested from onCreate.
 */
package com.evretra.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.evretra.app.database.PostsDatabase;
import com.evretra.app.fragments.RelatedPostsFragment;
import com.evretra.app.models.post.Post;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetPost;
import com.evretra.app.webview.CustomWebViewClient;
import com.evretra.app.webview.WebAppInterface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnInitListener because the TextToSpeech engine is created with this activity as its
 * listener; onInit runs once the engine has finished starting.
 */
public class DetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Keys for the Intent extras a caller sets when starting this activity; onCreate reads
     * ARG_TITLE, ARG_IMAGE, ARG_DATESTRING, ARG_POSTID, ARG_OFFLINE, ARG_POST_SLUG and
     * ARG_COMMENT_COUNT.
     */
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_IMAGE = "ARG_IMAGE";
    public static final String ARG_DATESTRING = "ARG_DATESTRING";
    public static final String ARG_POST_URL = "ARG_URL";
    public static final String ARG_POSTID = "ARG_POSTID";
    public static final String ARG_OFFLINE = "ARG_OFFLINE";
    public static final String ARG_POST_SLUG = "ARG_SLUG";
    public static final String ARG_COMMENT_COUNT = "ARG_COMMENT_COUNT";
    public static final String ARG_EXCERPT = "ARG_EXCERPT";
    @BindView(R.id.relatedPostsFrame)
    public FrameLayout relatedPostsFrame;
    /**
     * True between onResume and onPause; the interstitial listener reads it to decide whether to
     * show the ad now or park it in pendingInterstitial.
     */
    boolean isActive;
    private WebView postWebView;
    private ProgressBar progressBar;
    @BindView(R.id.post_app_bar_layout)
    public AppBarLayout appBarLayout;
    private ImageView featImageView;
    private TextView titleView, authorDateView;
    private TextToSpeech tts;
    /**
     * postId starts from the extra (0 when absent) and is overwritten with the fetched post's id
     * on a network success, so a launch that only knew the slug ends up with the real id.
     */
    private int postId, commentCount;
    private boolean offlinePost = false;
    private String slug;
    /**
     * Null until a database or network fetch succeeds; every user action that needs the post
     * checks it first.
     */
    private Post currentpost;
    private LinearLayout loadingView;
    private String title, imgUrl, dateAuthorString;
    /**
     * The src of each img in the post content, appended in document order by writeWebView; the
     * same list object is handed to CustomWebViewClient and WebAppInterface, and the page's
     * imageClicked(i) calls refer to positions in it.
     */
    private List<String> images = new ArrayList<>();
    private com.google.android.gms.ads.AdView gAdView1, gAdView2;
    private AdView fAdView1, fAdView2;
    private boolean fromNotification=false;

    com.google.android.gms.ads.AdView gAdView3;
    /**
     * An interstitial that finished loading while this activity was paused; onResume shows it once
     * and clears it.
     */
    private InterstitialAd pendingInterstitial;

    @BindView(R.id.belowWebview)
    ImageView belowWebview;

    @BindView(R.id.aboveWebview)
    ImageView aboveWebview;

    @BindView(R.id.relatedPostsLayout)
    public LinearLayout relatedPostLayout;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.commentCountTextView)
    TextView commentCountTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored theme index (default 0) selects an entry of Config.themes; it is applied
        // before super.onCreate and setContentView so inflated views pick up the theme.
        int themeNumber = getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE)
                .getInt("arg_theme_color", 0);
        setTheme(Config.themes[themeNumber]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must follow setContentView so the @BindView fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        // Engine start-up is asynchronous; the language is only set later in onInit.
        tts = new TextToSpeech(this, this);
        Toolbar toolbar = findViewById(R.id.toolbarPost);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        // With extras absent, the strings stay null, the ids stay 0 and the offline flag stays
        // false.
        if (getIntent() != null) {
            title = getIntent().getStringExtra(ARG_TITLE);
            imgUrl = getIntent().getStringExtra(ARG_IMAGE);
            dateAuthorString = getIntent().getStringExtra(ARG_DATESTRING);
            postId = getIntent().getIntExtra(ARG_POSTID, 0);
            offlinePost = getIntent().getBooleanExtra(ARG_OFFLINE, false);
            slug = getIntent().getStringExtra(ARG_POST_SLUG);
            commentCount = getIntent().getIntExtra(ARG_COMMENT_COUNT, 0);
        }
        // Without a header image URL the app bar starts collapsed.
        if(imgUrl ==null) appBarLayout.setExpanded(false);
        titleView = findViewById(R.id.postTitleView);
        authorDateView = findViewById(R.id.autorDateView);
        postWebView = findViewById(R.id.postWebView);
        featImageView = findViewById(R.id.postFeatImageView);
        progressBar = findViewById(R.id.postProgressBar);
        loadingView = findViewById(R.id.loadingView);
        postWebView.setHapticFeedbackEnabled(false);
        // Shows the Intent data at once; loadPartialData(Post) overwrites the same views when the
        // full post arrives.
        loadPartialData();
        // Offline posts are read by id from the local database on a background thread; otherwise
        // GetPost is asked by id and slug.
        if (offlinePost)
            new fetchFromDatabase().execute(postId);
        else sendRequest();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readPost();
            }
        });
        // Initialises the mobile ads SDK with the app id from resources before the ad requests
        // below.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob));

        showInterstitialAds();
        loadNativeAd();
        loadBannerAds();

    }

    @Override
    public void onBackPressed() {
        // With a true FROM_NOTI extra, back starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP,
        // which removes activities above an existing MainActivity in the task, and finishes this
        // one; otherwise the default back behaviour runs.
        boolean isOpenedFromNoti = getIntent().getBooleanExtra("FROM_NOTI", false);
        if (isOpenedFromNoti) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * gAdView2 is shown as soon as its request is sent, while gAdView3 becomes visible only from
     * its onAdLoaded callback, so it stays at its layout visibility if no ad arrives.
     */
    private void loadBannerAds() {
        gAdView1 = findViewById(R.id.adView);
        gAdView2 = findViewById(R.id.adView2);
        gAdView3= findViewById(R.id.adView3);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        gAdView2.loadAd(adRequest);
        gAdView2.setVisibility(View.VISIBLE);

        AdRequest bannerRequest = new AdRequest.Builder().build();
        gAdView3.loadAd(bannerRequest);
        gAdView3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                gAdView3.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadImgAds() {
        Glide.with(this).load("http://i.imgur.com/1ALnB2s.gif").into(aboveWebview);
        Glide.with(this).load("http://i.imgur.com/1ALnB2s.gif").into(belowWebview);
    }

    /**
     * On success the loading view is hidden, the post is stored and its id adopted before the
     * header is refreshed and the body rendered. On error only a toast is shown, so the loading
     * view stays up.
     */
    private void sendRequest() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetPost getPost = new GetPost(apiInterface, getApplicationContext());
        getPost.setPostId(postId);
        getPost.setSlug(slug);
        getPost.setListner(new GetPost.Listner() {
            @Override
            public void onSuccess(Post post) {
                loadingView.setVisibility(View.GONE);
                currentpost = post;
                postId = post.getId();
                loadPartialData(post);
                writeWebView(post);
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getApplicationContext(), "Error: " + message, Toast.LENGTH_SHORT).show();
            }
        });
        getPost.execute();
    }

    /**
     * The link and script tags are prepended to the content before parsing so Jsoup places them in
     * the document. In night mode an extra inline rule forces a dark background and white text on
     * every element.
     */
    private void writeWebView(Post post) {
        String styles = Config.nightModeOn ?
                "<link rel=\"stylesheet\" href=\"defaultstyles.css\" " +
                        "><script src=\"script.js\"></script><style>*{background-color:#33343B;color:#fff!important;}</style>" :
                "<link rel=\"stylesheet\" href=\"defaultstyles.css\" " +
                        "><script src=\"script.js\"></script>";
        Document rawdoc = Jsoup.parse(styles + post.getContent().getRendered());
        Elements imgsrcs = rawdoc.select("img");
        // Each img's src is recorded and the img gets onclick="imageClicked(i)". With three images
        // and an empty list, the second image calls imageClicked(1), which matches images.get(1).
        for (int index = 0; index < imgsrcs.size(); index++) {
            images.add(imgsrcs.get(index).attr("src"));
            imgsrcs.get(index).attr("onclick", "imageClicked(" + index + ")");
        }

        // Links into the site are routed to script instead of navigation: the href is moved into
        // siteUrlClicked('...') and replaced by "#". For example, an href ending in foo's yields
        // siteUrlClicked('...foo\'s').
        Elements activeUrls = rawdoc.select("a[href^=\"" + Config.SITE_URL + "\"]");

        for (Element url : activeUrls) {
            url.attr("onclick", "siteUrlClicked('" + escapeJsString(url.attr("href")) + "')");
            url.attr("href", "#");
        }

        // Removing srcset leaves only src, the same URL that was recorded in images, for the
        // WebView to load.
        Elements srcSets = rawdoc.select("img[srcset]");

        for (Element src : srcSets) {
            src.removeAttr("srcset");
            Log.e("Tag", "Tag; " + src.toString());
        }
        // The header already shows the featured image, so a first img with the same source URL is
        // dropped. Its src was already collected as images.get(0), so indices on the remaining
        // images are unchanged.
        if (post.getBetterFeaturedImage() != null) {
            Element firstImgElement = rawdoc.selectFirst("img");
            if (firstImgElement != null && firstImgElement.attr("src").equals(post.getBetterFeaturedImage().getSourceUrl()))
                firstImgElement.remove();
        }
        // getDimension returns pixels as a float; the cast truncates it, so 16.8 becomes 16.
        float dimension = getResources().getDimension(R.dimen.default_text_size);
        postWebView.getSettings().setDefaultFontSize((int) dimension);
        postWebView.setWebViewClient(new CustomWebViewClient(getApplicationContext(), images));
        // Exposes WebAppInterface to page script as the global Android; JavaScript must be enabled
        // for it and for the onclick hooks above to run.
        postWebView.addJavascriptInterface(new WebAppInterface(getApplicationContext(), postWebView, images), "Android");
        postWebView.getSettings().setJavaScriptEnabled(true);
        postWebView.getSettings().setAllowFileAccess(false);
        postWebView.getSettings().setAllowContentAccess(false);
        postWebView.getSettings().setAppCacheEnabled(true);
        // The asset base URL lets the relative defaultstyles.css and script.js resolve to files in
        // the app's assets folder.
        postWebView.loadDataWithBaseURL("file:///android_asset/", rawdoc.html(), "text/html", "UTF-8", null);
        postWebView.setVisibility(View.VISIBLE);
        // Runs after the page is loaded; both callers set currentpost first, which
        // loadRelatedPosts needs.
        loadRelatedPosts();
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string in an onclick handler.
     * U+2028 and U+2029 are escaped because JavaScript treats them as line terminators. For
     * example, a\b'c becomes a\\b\'c; HTML escaping of the attribute is left to Jsoup when it
     * serialises.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds a comma-separated id list by stripping the brackets from Arrays.toString: categories
     * [3, 17] give "3, 17", an empty list gives "", and null categories give null. currentpost
     * must already be set.
     */
    private String getCategoryString() {
        if (currentpost.getCategories() != null) {
            Integer[] catArray = currentpost.getCategories()
                    .toArray(new Integer[currentpost.getCategories().size()]);
            String arrayString = Arrays.toString(catArray);
            String category = arrayString.substring(1, arrayString.length() - 1);
            Log.e("Categories", "" + category);
            return category;
        }
        return null;
    }

    /**
     * Skipped for offline posts. The fragment gets a count of 10, the category list and the post
     * id as a string. The container is revealed two seconds later through a Handler on the main
     * thread's looper.
     */
    private void loadRelatedPosts() {
        if (!offlinePost) {
          Fragment f= RelatedPostsFragment.newInstance(10, getCategoryString(), "" + currentpost.getId());
            replaceFragment(R.id.relatedPostsFrame, f,"relatedPost",null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    relatedPostLayout.setVisibility(View.VISIBLE);
                }
            }, 2000);
        }
    }

    /**
     * Fills the header from Intent extras. Jsoup.parse(title).text() turns HTML in the title into
     * plain text, so "Tom &amp; Jerry" becomes "Tom & Jerry".
     */
    private void loadPartialData() {
        if (title != null)
            titleView.setText(Jsoup.parse(title).text());
        if (dateAuthorString != null) {
            // Parses the yyyy-MM-dd'T'HH:mm:ss form and reformats it with an abbreviated month and
            // 12-hour time with AM/PM; if parsing fails, the raw string is shown inside the same
            // message.
            DateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            try {
                Date formatteddate = simpleformat.parse(dateAuthorString);
                authorDateView.setText(getString(R.string.posted_on_meta,
                        new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH).format(formatteddate)));
            } catch (ParseException e) {
                e.printStackTrace();
                authorDateView.setText(getString(R.string.posted_on_meta, dateAuthorString));
            }
        }
        // Only a count of exactly 1 uses the singular resource; 0 and every other count use the
        // plural one.
        if (commentCount == 1) {
            commentCountTextView.setText(getString(R.string.comment_count, commentCount));
        } else {
            commentCountTextView.setText(getString(R.string.comments_count, commentCount));
        }

        // Does nothing until currentpost is set; allow_comments is added only when the comment
        // status equals "open" exactly.
        commentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentpost != null) {
                    Intent intent = new Intent(DetailActivity.this, CommentActivity.class);
                    if (currentpost.getComment_status().equals("open"))
                        intent.putExtra("allow_comments", true);
                    intent.putExtra("comment_post", currentpost.getId());
                    startActivity(intent);
                }

            }
        });
        if (imgUrl != null) {
            Glide.with(getApplicationContext()).load(imgUrl).into(featImageView);
        }
    }

    /**
     * Same header filling as the overload above, but from the fetched post. The image view loads
     * the post thumbnail, or a solid colour resource when there is no featured image.
     */
    private void loadPartialData(Post post) {
        titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());

        DateFormat originalformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            Date formatteddate = originalformat.parse(post.getDate());
            SimpleDateFormat newformat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH);
            String finaldate = newformat.format(formatteddate);
            authorDateView.setText(getString(R.string.posted_on_meta, finaldate));
        } catch (ParseException e) {
            e.printStackTrace();
            authorDateView.setText(getString(R.string.posted_on_meta, post.getDate()));
        }
        if (post.getCommentCount() == 1) {
            commentCountTextView.setText(getString(R.string.comment_count, post.getCommentCount()));
        } else {
            commentCountTextView.setText(getString(R.string.comments_count, post.getCommentCount()));
        }

        commentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentpost != null) {
                    Intent intent = new Intent(DetailActivity.this, CommentActivity.class);
                    if (currentpost.getComment_status().equals("open"))
                        intent.putExtra("allow_comments", true);
                    intent.putExtra("comment_post", currentpost.getId());
                    startActivity(intent);
                }

            }
        });
        if (post.getBetterFeaturedImage() != null) {
            Glide.with(getApplicationContext()).load(post.getBetterFeaturedImage().getPostThumbnail()).into(featImageView);
            Log.e("ImageView", "Loading image " + post.getBetterFeaturedImage().getPostThumbnail());
        } else {
            Glide.with(getApplicationContext()).load(R.color.md_red_100).into(featImageView);
        }
    }

    private void loadAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "ca-app-pub-3940256099942544/2247696110");
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
            }
        })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Save, share and comment are shown even before the post loads; each handler checks
     * currentpost itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        MenuItem item1 = menu.findItem(R.id.action_save);
        item1.setVisible(true);
        MenuItem item2 = menu.findItem(R.id.action_share);
        item2.setVisible(true);
        MenuItem item3 = menu.findItem(R.id.action_comment);
        item3.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The comment case repeats the comment-count click handling; share is the last case, so it
        // needs no break.
        switch (item.getItemId()) {
            case R.id.action_comment:
                if (currentpost == null)
                    break;
                Intent intent = new Intent(DetailActivity.this, CommentActivity.class);
                if (currentpost.getComment_status().equals("open"))
                    intent.putExtra("allow_comments", true);
                intent.putExtra("comment_post", currentpost.getId());
                startActivity(intent);
                break;
            case R.id.action_save:
                savePost();
                break;
            case R.id.action_share:
                shareLink();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The insert runs on a background thread; a toast reports completion or reports that there is
     * no post yet.
     */
    private void savePost() {
        if (currentpost != null)
            new addToDatabase().execute(currentpost);
        else
            Toast.makeText(getApplicationContext(), "Post not loaded", Toast.LENGTH_SHORT).show();
    }

    /**
     * Toggles reading aloud: a tap while speaking stops the engine; otherwise the content's plain
     * text is queued with QUEUE_FLUSH, which drops anything already queued. Nothing happens before
     * the post has loaded.
     */
    private void readPost() {
        if (tts.isSpeaking()) {
            tts.stop();
        } else {
            if (currentpost != null) {
                String s = Jsoup.parse(currentpost.getContent().getRendered()).text();
                tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
                Toast.makeText(getApplicationContext(), "Initializing the reader...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Uses the device's default locale; missing voice data or an unsupported language
            // produces only a toast.
            int result = tts.setLanguage(Locale.getDefault());
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "This Language is not supported: " + Locale.getDefault(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Stops and shuts down the speech engine so it releases its resources, and destroys each ad
     * view that was assigned; the null checks cover views that were never looked up.
     */
    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (fAdView1 != null)
            fAdView1.destroy();

        if (fAdView2 != null)
            fAdView2.destroy();

        if (gAdView1 != null)
            gAdView1.destroy();

        if (gAdView2 != null)
            gAdView2.destroy();

        if (gAdView3 != null)
            gAdView3.destroy();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A parked interstitial is shown once the activity is back in front, then cleared so it
        // cannot show twice.
        super.onResume();
        isActive = true;
        if (pendingInterstitial != null) {
            pendingInterstitial.show();
            pendingInterstitial = null;
        }
    }

    /**
     * Sends a plain-text ACTION_SEND with the title as plain text, the post link and a fixed app
     * download line; no chooser is wrapped around it.
     */
    private void shareLink() {
        if (currentpost != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(currentpost.getTitle().getRendered()).text()+"\n"
                    +currentpost.getLink()+"\n\nDownload Free App: https://www.newsreader.example/app/");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    /**
     * Inner task: doInBackground looks the post up by id off the main thread, and onPostExecute
     * renders it on the main thread. A null result leaves the loading view showing.
     */
    public class fetchFromDatabase extends AsyncTask<Integer, Integer, Post> {

        @Override
        protected void onPostExecute(Post post) {
            super.onPostExecute(post);
            if (post != null) {
                loadingView.setVisibility(View.GONE);
                currentpost = post;
                loadPartialData(post);
                writeWebView(post);
            }
        }

        @Override
        protected Post doInBackground(Integer... integers) {
            PostsDatabase appDB = PostsDatabase.getAppDatabase(getApplicationContext());
            Log.e("PostsDao", "Fetching posts");
            return appDB.postsDao().findByPostId(integers[0]);
        }
    }

    /**
     * Inserts only the first post passed in. The success toast runs after any doInBackground that
     * returns, including one given no posts.
     */
    public class addToDatabase extends AsyncTask<Post, Integer, Void> {

        @Override
        protected Void doInBackground(Post... posts) {
            if (posts.length > 0) {
                PostsDatabase appDB = PostsDatabase.getAppDatabase(getApplicationContext());
                appDB.postsDao().insertAll(posts[0]);
                Log.e("PostsDao", "Added " + posts.length + " posts");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getApplicationContext(), "Saved successfully", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Replaces whatever is in the container without adding to the back stack.
     * commitAllowingStateLoss lets the commit go through even after instance state has been saved,
     * when a plain commit would throw.
     */
    protected void replaceFragment(@IdRes int containerViewId,
                                   @NonNull Fragment fragment,
                                   @NonNull String fragmentTag,
                                   @Nullable String backStackStateName) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }


    /**
     * Runs only when Config.ENABLE_ADS is set. When the ad loads, it is shown at once if the
     * activity is active, or kept for onResume otherwise.
     */
    private void showInterstitialAds(){
        if(Config.ENABLE_ADS){
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_ad));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Loaded while the screen is away: shown when it comes back
                    if (isActive)
                        mInterstitialAd.show();
                    else
                        pendingInterstitial = mInterstitialAd;
                }
            });
        }
    }

    /**
     * Runs only when Config.ENABLE_ADS is set; the listener just logs each lifecycle event of the
     * native ad.
     */
    private void loadNativeAd() {
        if(Config.ENABLE_ADS) {
            NativeAd fbNativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_ad_placement_id));
            fbNativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("FbNativeAds", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e("FbNativeAds", "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.d("FbNativeAds", "Native ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d("FbNativeAds", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d("FbNativeAds", "Native ad impression logged!");
                }
            });

            // Initiate a request to load an ad.
            fbNativeAd.loadAd();
        }

    }

    /**
     * Downloads an image to a local file off the main thread, then shares it through a chooser.
     */
    class ShareTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public ShareTask(Context context) {
            this.context = context;

        }

        @Override
        protected File doInBackground(String... params) {
            String url = params[0];
            try {
                // Passing Integer.MIN_VALUE for both sizes asks Glide for the original size (its
                // SIZE_ORIGINAL value). Any failure is logged and yields null.
                return Glide.with(context).downloadOnly().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (Exception ex) {
                Log.w("SHARE", "Sharing  failed", ex);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // A null result means the download failed, so nothing is shared.
            if (result == null)
                return;
            Toast.makeText(context, "Choose app to share with", Toast.LENGTH_SHORT).show();
            // The authority is the package name plus ".provider", which has to match a
            // FileProvider declared for the app.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", result);
            share(uri);
        }

        /**
         * Sends the image as image/jpeg with the raw rendered title, the link and the fixed app
         * line. currentpost must be set before this runs.
         */
        private void share(Uri uri) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_SUBJECT, currentpost.getTitle().getRendered());
            intent.putExtra(Intent.EXTRA_TEXT, currentpost.getTitle().getRendered()+"\n"
                    +currentpost.getLink()
                    +"\n\nDownload Free App: https://www.newsreader.example/app/");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share Article"));
        }

    }
}
