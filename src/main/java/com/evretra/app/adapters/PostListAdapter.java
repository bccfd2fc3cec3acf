/*
 * Feeds a RecyclerView from one mixed list of Post objects and native ad objects that the caller
 * owns and fills. getItemViewType maps each object to a layout resource id, onCreateViewHolder
 * inflates that id (or makes a bare FrameLayout for the empty type), and onBindViewHolder binds by
 * the object's class. Posts get a PostViewHolder showing a plain-text title, a localized date,
 * their first category and an optional Glide thumbnail. Ads get their headline set and are then
 * attached to their NativeAdView.
 */
package com.evretra.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evretra.app.R;
import com.evretra.app.models.post.Post;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;

/**
 * Rows of a post list: posts, with native ads placed among them by the caller. The view type is
 * the row's layout; a unified native ad gets an empty row.
 */
public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Layout resource ids are never 0, so this value cannot clash with a real layout used as a
     * view type.
     */
    private static final int EMPTY_ROW = 0;
    private final List<Object> items;

    public PostListAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything not matched below, such as a unified native ad, falls through to the empty row.
        Object item = items.get(position);
        if (item instanceof Post) return R.layout.post_list_item;
        if (item instanceof NativeAppInstallAd) return R.layout.ad_app_install;
        if (item instanceof NativeContentAd) return R.layout.ad_content;
        return EMPTY_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.post_list_item) {
            return new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        // Rows other than posts use a plain ViewHolder; ad layouts need a NativeAdView root
        // because onBindViewHolder casts itemView to it.
        View view = viewType == EMPTY_ROW ? new FrameLayout(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof Post) {
            ((PostViewHolder) holder).bind((Post) item);
        } else if (item instanceof NativeAd) {
            NativeAdView adView = (NativeAdView) holder.itemView;
            boolean appInstall = item instanceof NativeAppInstallAd;
            // The headline view is registered before setNativeAd, so the ad SDK knows which view
            // holds the headline when the ad is attached.
            adView.setHeadlineView(adView.findViewById(appInstall ? R.id.appinstall_headline : R.id.contentad_headline));
            ((TextView) adView.getHeadlineView()).setText(appInstall ? ((NativeAppInstallAd) item).getHeadline()
                    : ((NativeContentAd) item).getHeadline());
            adView.setNativeAd((NativeAd) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Reads the post date as yyyy-MM-ddTHH:mm:ss in English and prints it in the device's medium
     * date style; null gives an empty string, and text that does not parse is shown unchanged.
     */
    private static String formatDate(String isoDate) {
        if (isoDate == null) return "";
        try {
            return DateFormat.getDateInstance(DateFormat.MEDIUM)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(isoDate));
        } catch (ParseException e) {
            return isoDate;
        }
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {
        final ImageView featImg;
        final TextView titleView, dateView, categoryView;

        PostViewHolder(View itemView) {
            super(itemView);
            featImg = itemView.findViewById(R.id.featImg);
            titleView = itemView.findViewById(R.id.postListTitle);
            dateView = itemView.findViewById(R.id.postListDate);
            categoryView = itemView.findViewById(R.id.postListCategory);
        }

        void bind(Post post) {
            // Rendered titles can hold HTML entities and tags, and Jsoup reduces them to plain
            // text; for example, "Tom &amp; Jerry" shows as "Tom & Jerry".
            titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
            dateView.setText(formatDate(post.getDate()));
            if (post.getCategoriesDetail() != null && !post.getCategoriesDetail().isEmpty()) {
                categoryView.setText(Jsoup.parse(post.getCategoriesDetail().get(0).getName()).text());
            } else {
                categoryView.setText("");
            }
            // Both branches are needed because holders are recycled: without hiding the view and
            // clearing Glide, a post with no thumbnail could keep the image of the post previously
            // bound to this row.
            String thumbnail = post.getBetterFeaturedImage() != null ? post.getBetterFeaturedImage().getPostThumbnail() : null;
            featImg.setVisibility(thumbnail != null ? View.VISIBLE : View.GONE);
            if (thumbnail != null) {
                Glide.with(featImg.getContext()).load(thumbnail).into(featImg);
            } else {
                Glide.with(featImg.getContext()).clear(featImg);
            }
        }
    }
}
