/*
 * Fills Google Mobile Ads native ad views for an entry in a list. The ViewHolder keeps its root
 * view. Its two private helpers copy an app-install ad's or a content ad's headline, call to
 * action, and star rating or first image into the matching ad view. Each then attaches the ad to
 * that view. The item itself stores the Context and int type given to its constructor.
 */
package com.evretra.app.models;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * Item used for native ads in lists.
 */
public class NativeAdItem extends AbstractItem<NativeAdItem, NativeAdItem.ViewHolder> {

    Context context;
    int type;

    public NativeAdItem(Context context ,int type) {
        this.type = type;
        this.context = context;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<NativeAdItem>{

        View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
        }

        @Override
        public void bindView(NativeAdItem item, List<Object> payloads) {

        }

        @Override
        public void unbindView(NativeAdItem item) {

        }

        /**
         * The view's headline and call-to-action children are cast to TextView and Button, so the
         * ad layout must use those widget types there.
         */
        private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                              NativeAppInstallAdView adView) {
            ((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((Button)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

            // INVISIBLE rather than GONE keeps the rating's space in the layout when the ad has no
            // rating.
            if (nativeAppInstallAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            // Attaches the ad to the view after its assets have been filled in.
            adView.setNativeAd(nativeAppInstallAd);
        }

        private void populateContentAdView(NativeContentAd nativeContentAd,
                                           NativeContentAdView adView) {
            ((TextView)adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView)adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

            // Only the first image is shown; with an empty list the image view is left unchanged.
            List<NativeAd.Image> images = nativeContentAd.getImages();
            if (images.size() > 0) {
                ((ImageView)adView.getImageView()).setImageDrawable(
                        images.get(0).getDrawable());
            }
            // Attaches the content ad to its view once the headline, call to action and image are
            // set.
            adView.setNativeAd(nativeContentAd);
        }

    }

    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }
}
