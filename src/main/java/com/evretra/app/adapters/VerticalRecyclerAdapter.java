/*
 * Builds a mixed feed in which each row's kind comes from the runtime class of its entry in
 * sectionsItem. A non-empty list whose first element is non-null becomes a horizontal category
 * strip. A SectionsItem becomes a carousel, a vertical list or a horizontal strip depending on its
 * type, the two kinds of native ad get their own layouts, and an Integer becomes an add-content
 * card. getItemViewType maps each entry to a type constant, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the same entry back, often wrapping its
 * posts in a new nested HorizontalRecyclerAdapter. onViewRecycled saves how far a horizontal strip
 * was scrolled in listPosition, keyed by adapter position, and the next bind at that position
 * scrolls back there.
 */
package com.evretra.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evretra.app.AddContentActivity;
import com.evretra.app.DetailActivity;
import com.evretra.app.PostListActivity;
import com.evretra.app.R;
import com.evretra.app.models.category.Sections;
import com.evretra.app.models.post.Post;
import com.evretra.app.models.settings.PostsItem;
import com.evretra.app.models.settings.SectionsItem;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.List;

import org.jsoup.Jsoup;

public class VerticalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Sections> sections;
    private Context context;
    /**
     * Row entries of mixed classes; each element must be a List, SectionsItem, NativeAppInstallAd,
     * NativeContentAd or Integer to get one of the handled view types, since anything else maps to
     * type 0.
     */
    private List<Object> sectionsItem;
    private List<List<Post>> mList;
    /**
     * Reassigned on every bind of a strip or list row, so it only ever refers to the most recently
     * bound nested adapter.
     */
    private HorizontalRecyclerAdapter adapter;
    private HorizontalRecyclerAdapter.OnItemClickListener mItemClickListener;
    /**
     * Assigned from the parent in onCreateViewHolder, so it is null until the first holder is
     * created; the bind code uses it for the nested layout managers and the category adapter.
     */
    private Context mContext;
    /**
     * Maps an adapter position to the first visible child position of that row's nested list; a
     * missing key reads as 0 when binding.
     */
    private SparseIntArray listPosition = new SparseIntArray();
    private LayoutAnimationController animation;
    private int counter;
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder, onBindViewHolder and
     * onViewRecycled; every value must stay distinct for the switches to pick the right case.
     */
    private static final int DEFAULT_TYPE = 1;
    private static final int GRID_TYPE = 2;
    private static final int LIST_TYPE = 3;
    private static final int SLIDER_TYPE = 99;
    private static final int ADD_MORE_TYPE = 9;
    private static final int CATEGORY_LIST = 7;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 5;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 4;
    /**
     * Private and static, so one value is shared by every instance; when true, DEFAULT_TYPE rows
     * get the list-style nested adapter instead of the plain one.
     */
    private static boolean listLayout;
    /**
     * Scratch value holding the scroll position restored during a bind; it is only meaningful
     * inside onBindViewHolder.
     */
    int lastSeenFirstPosition;

    /**
     * The given list is kept by reference and drives every row, so changes to it affect the rows
     * shown after the adapter is notified.
     */
    public VerticalRecyclerAdapter(List<Object> items, Context context) {
        this.sectionsItem = items;
        this.context = context;
    }

    /**
     * Stores mList and sections but leaves sectionsItem null, while getItemViewType,
     * onBindViewHolder and getItemCount read only sectionsItem.
     */
    public VerticalRecyclerAdapter(List<List<Post>> postLists, Context context, List<Sections> sections) {
        this.mList = postLists;
        this.context = context;
        this.sections = sections;

    }

    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = sectionsItem.get(position);

        // A list counts as a category strip only if it is non-empty with a non-null first element;
        // an empty list or one starting with null falls through to 0.
        if (recyclerViewItem instanceof List) {
            List sections_object = (List) recyclerViewItem;
            if (sections_object.size() > 0) {
                if (sections_object.get(0) != null) {
                    return CATEGORY_LIST;
                }
            }
        } else if (recyclerViewItem instanceof SectionsItem) {
            SectionsItem section = (SectionsItem) recyclerViewItem;
            // Section type 1 is the carousel and 2 the vertical list; any other value, such as 0,
            // 3 or a negative number, gets the horizontal strip.
            if (section.getType() == 1) {
                return SLIDER_TYPE;
            } else if (section.getType() == 2) {
                return LIST_TYPE;
            } else {
                return DEFAULT_TYPE;
            }
        } else if (recyclerViewItem instanceof NativeAppInstallAd) {
            return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
        } else if (recyclerViewItem instanceof NativeContentAd) {
            return NATIVE_CONTENT_AD_VIEW_TYPE;
        } else if (recyclerViewItem instanceof Integer)
            return ADD_MORE_TYPE;

        // Reached for a null entry, an unmatched class, or a list that is empty or starts with
        // null.
        return 0;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The parent's context is used for the nested layout managers and the category adapter,
        // whereas context is the one given to the constructor and is used for Glide, animations
        // and starting activities.
        mContext = parent.getContext();
        switch (viewType) {

            case CATEGORY_LIST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_container, parent, false);
                return new CategoryListViewHolder(view);

            // DEFAULT_TYPE and LIST_TYPE share one layout and holder class; they differ only in
            // how onBindViewHolder sets up the nested list.
            case DEFAULT_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vertical, parent, false);
                return new CellViewHolder(view, viewType);

            case LIST_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vertical, parent, false);
                return new CellViewHolder(view, viewType);

            case SLIDER_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_slider, parent, false);
                return new CarouselViewHolder(view);

            case ADD_MORE_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_items, parent, false);
                return new AddItemHolder(view);

            // The root views of both ad layouts must be NativeAppInstallAdView and
            // NativeContentAdView respectively, because the holders and the bind code cast
            // itemView to those classes.
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_app_install, parent, false);
                return new NativeAppInstallAdViewHolder(view);
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_content, parent, false);
                return new NativeContentAdViewHolder(view);

            default:
                break;
        }

        return null;

    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {


        // Each case casts the entry at this position back to the class that getItemViewType
        // matched for the holder's type.
        switch (holder.getItemViewType()) {

            case CATEGORY_LIST:
                CategoryListViewHolder catHolder = (CategoryListViewHolder) holder;
                catHolder.recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                catHolder.recyclerView.setLayoutManager(layoutManager);
                // The unchecked cast assumes every element of the strip's list is a PostsItem. A
                // new nested adapter is built on each bind, and this strip is given no item click
                // listener.
                adapter = new HorizontalRecyclerAdapter((List<PostsItem>) sectionsItem.get(position),mContext,CATEGORY_LIST);
                catHolder.recyclerView.setAdapter(adapter);
                // Asks the nested list to run its layout animation on the next layout pass, after
                // the new adapter has been set.
                catHolder.recyclerView.scheduleLayoutAnimation();
                break;

            case DEFAULT_TYPE:
                final SectionsItem sections_item = (SectionsItem) sectionsItem.get(position);
                final CellViewHolder defaultCellViewHolder = (CellViewHolder) holder;
                defaultCellViewHolder.textView.setText(sections_item.getTitle());
                // A section without an image hides the icon with GONE so the title takes its
                // space; setting VISIBLE in the other branch undoes a GONE left over from an
                // earlier binding of a recycled holder.
                if (sections_item.getImage() != null) {
                    defaultCellViewHolder.imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(sections_item.getImage()).into(defaultCellViewHolder.imageView);
                } else {
                    defaultCellViewHolder.imageView.setVisibility(View.GONE);
                }

                defaultCellViewHolder.mRecyclerView.setHasFixedSize(true);
                // A fresh horizontal layout manager is installed on each bind, replacing the one
                // from any earlier binding of this recycled holder.
                final LinearLayoutManager defaultLayoutManager = new LinearLayoutManager(mContext);
                defaultLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                defaultCellViewHolder.mRecyclerView.setLayoutManager(defaultLayoutManager);
                animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                defaultCellViewHolder.mRecyclerView.setLayoutAnimation(animation);
                // When listLayout is true, the list-style nested adapter is built with the section
                // title and LIST_TYPE; otherwise the plain posts adapter is used.
                if (listLayout) {
                    adapter = new HorizontalRecyclerAdapter(sections_item.getPosts(), sections_item.getTitle(), LIST_TYPE, context);
                } else {
                    adapter = new HorizontalRecyclerAdapter(sections_item.getPosts(), context);
                }

                defaultCellViewHolder.mRecyclerView.setAdapter(adapter);
                adapter.SetOnItemClickListener(mItemClickListener);
                defaultCellViewHolder.mRecyclerView.scheduleLayoutAnimation();
                // The click listener captures this section, and every bind installs a new one, so
                // the button on a recycled holder opens the list for the section it currently
                // shows.
                defaultCellViewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostListActivity.class);
                        // String concatenation turns the extras into text: a category id of 12 is
                        // sent as "12", and a null title is sent as "null".
                        intent.putExtra("category", "" + sections_item.getCategoryId());
                        intent.putExtra("category_name", "" + sections_item.getTitle());
                        context.startActivity(intent);
                    }
                });
                // Negative category ids hide the button with INVISIBLE, which keeps its space in
                // the row; ids of 0 and above show it.
                defaultCellViewHolder.button.setVisibility(sections_item.getCategoryId() < 0 ? View.INVISIBLE : View.VISIBLE);
                // Restores the scroll saved by onViewRecycled for this adapter position,
                // defaulting to 0 when none was saved. A saved -1, which
                // findFirstVisibleItemPosition returns when no child was visible, fails the check
                // below and so is skipped.
                lastSeenFirstPosition = listPosition.get(position, 0);
                if (lastSeenFirstPosition >= 0) {
                    defaultCellViewHolder.mRecyclerView.scrollToPosition(lastSeenFirstPosition);
                }
                break;

            case LIST_TYPE:
                // Handled like DEFAULT_TYPE, except that the nested list runs vertically and
                // always uses the list-style adapter.
                final SectionsItem listSection = (SectionsItem) sectionsItem.get(position);
                final CellViewHolder cellViewHolder = (CellViewHolder) holder;
                cellViewHolder.textView.setText(listSection.getTitle());
                if (listSection.getImage() != null) {
                    cellViewHolder.imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(listSection.getImage()).into(cellViewHolder.imageView);
                } else {
                    cellViewHolder.imageView.setVisibility(View.GONE);
                }

                cellViewHolder.mRecyclerView.setHasFixedSize(true);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                // Both branches choose VERTICAL, so listLayout does not change this row's
                // orientation.
                if (listLayout) {
                    manager.setOrientation(RecyclerView.VERTICAL);
                } else {
                    manager.setOrientation(RecyclerView.VERTICAL);
                }
                cellViewHolder.mRecyclerView.setLayoutManager(manager);
                animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                cellViewHolder.mRecyclerView.setLayoutAnimation(animation);
                adapter = new HorizontalRecyclerAdapter(listSection.getPosts(), listSection.getTitle(), LIST_TYPE, context);
                cellViewHolder.mRecyclerView.setAdapter(adapter);
                adapter.SetOnItemClickListener(mItemClickListener);
                cellViewHolder.mRecyclerView.scheduleLayoutAnimation();
                cellViewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostListActivity.class);
                        intent.putExtra("category", "" + listSection.getCategoryId());
                        intent.putExtra("category_name", "" + listSection.getTitle());
                        context.startActivity(intent);
                    }
                });
                cellViewHolder.button.setVisibility(listSection.getCategoryId() < 0 ? View.INVISIBLE : View.VISIBLE);
                // onViewRecycled saves positions only for DEFAULT_TYPE holders, so this lookup
                // finds a value only if a strip row was recycled at the same adapter position;
                // otherwise it yields 0.
                lastSeenFirstPosition = listPosition.get(position, 0);
                if (lastSeenFirstPosition >= 0) {
                    cellViewHolder.mRecyclerView.scrollToPosition(lastSeenFirstPosition);
                }
                break;

            case SLIDER_TYPE:
                CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;
                final SectionsItem carouselSection = (SectionsItem) sectionsItem.get(position);
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The carousel asks for one page at a time; the position parameter here is the
                // page index and shadows the adapter position of the row.
                carouselViewHolder.carouselView.setViewListener(new ViewListener() {
                    @Override
                    public View setViewForPosition(final int position) {
                        View customView = null;
                        //working on the hero carousel views
                        final PostsItem postsItem = carouselSection.getPosts().get(position);
                        // Each page is freshly inflated without a parent, so no view is reused
                        // between pages.
                        customView = inflater.inflate(R.layout.slider_item_layout, null);
                        ImageView imageView = customView.findViewById(R.id.sliderImageView);
                        TextView textView = customView.findViewById(R.id.sliderTitleView);
                        TextView categoryView = customView.findViewById(R.id.sliderCategoryTitle);
                        // A post without an image gets a solid colour resource as its picture.
                        if (postsItem.getImg() != null) {
                            Glide.with(context).load(postsItem.getImg()).into(imageView);
                        } else {
                            Glide.with(context).load(R.color.md_red_200).into(imageView);
                        }
                        // Jsoup parsing turns the title into plain text, dropping tags and
                        // decoding entities, so "A &amp; B" is shown as "A & B".
                        String title = Jsoup.parse(postsItem.getTitle()).text();

                        // The section title labels every page of the carousel; when it is null,
                        // the label view is hidden with GONE.
                        if (carouselSection.getTitle() != null) {
                            String category = Jsoup.parse(carouselSection.getTitle()).text();
                            categoryView.setText(category);
                        } else {
                            categoryView.setVisibility(View.GONE);
                        }
                        textView.setText(title);
                        customView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(context, DetailActivity.class);
                                // DetailActivity receives the post id and the raw, unparsed title;
                                // the image extra is added only when an image exists, so the
                                // receiving screen must cope with it being absent.
                                intent.putExtra("ARG_POSTID", postsItem.getId());
                                intent.putExtra("ARG_TITLE", postsItem.getTitle());
                                if (postsItem.getImg() != null) {
                                    intent.putExtra("ARG_IMAGE", postsItem.getImg());
                                }

                                context.startActivity(intent);
                            }
                        });
                        return customView;
                    }
                });
                // The page count comes from the section's post count rather than from the size of
                // getPosts(), so the two must agree for every page index passed to the view
                // listener to exist in the list.
                carouselViewHolder.carouselView.setPageCount(carouselSection.getPostCount());

                break;

            case ADD_MORE_TYPE:
                AddItemHolder addItemHolder = (AddItemHolder) holder;
                // Tapping the card opens the add-content screen; the value of the Integer entry is
                // not read.
                addItemHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddContentActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;

            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                // The ad object is cast back to its class and the holder's root view to the
                // matching ad view, so the asset views registered by the holder's constructor are
                // filled.
                populateAppInstallAdView((NativeAppInstallAd) sectionsItem.get(position), (NativeAppInstallAdView) holder.itemView);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                populateContentAdView((NativeContentAd) sectionsItem.get(position), (NativeContentAdView) holder.itemView);
                break;
        }
    }

    /**
     * Saves how far a horizontal strip was scrolled so that a later bind at the same adapter
     * position can restore it. Only DEFAULT_TYPE holders save anything, while CATEGORY_LIST,
     * LIST_TYPE and SLIDER_TYPE holders match no case and make no call at all.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int position;
        switch (holder.getItemViewType()) {
            case DEFAULT_TYPE:
                // getAdapterPosition returns -1 when the item is no longer in the adapter, in
                // which case the value is stored under key -1.
                position = holder.getAdapterPosition();
                CellViewHolder cellViewHolder = (CellViewHolder) holder;
                // The cast holds because every bind installs a LinearLayoutManager on this nested
                // list; the result is -1 when no child is visible.
                int firstVisiblePosition = ((LinearLayoutManager) cellViewHolder.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                listPosition.put(position, firstVisiblePosition);
                super.onViewRecycled(holder);
                break;
            case ADD_MORE_TYPE:
                super.onViewRecycled(holder);
                break;
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                super.onViewRecycled(holder);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                super.onViewRecycled(holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (sectionsItem == null) {
            return 0;
        }
        return sectionsItem.size();
    }


    /**
     * Only nested adapters created on later binds pick up the listener, so set it before rows are
     * bound; rows already bound keep the listener they were given.
     */
    public void SetOnItemClickListener(final HorizontalRecyclerAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Holder for both the strip and the vertical list rows; it looks up the title, section icon,
     * nested list and more-posts button in the shared layout, and cardView refers to that button's
     * container.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;
        private CardView cardView;
        private RecyclerView mRecyclerView;
        private TextView categoryCardView;
        private Button button;

        public CellViewHolder(View itemView, int type) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.title);
            this.imageView = itemView.findViewById(R.id.image_section);
            this.mRecyclerView = itemView.findViewById(R.id.recyclerViewCell);
            this.button = itemView.findViewById(R.id.morePosts);
            this.cardView = itemView.findViewById(R.id.morePostsBtnContainer);

        }
    }

    private class AddItemHolder extends RecyclerView.ViewHolder {

        private CardView cardView;

        public AddItemHolder(View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.add_item_card);
        }
    }

    private class CarouselViewHolder extends RecyclerView.ViewHolder {

        private CarouselView carouselView;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            this.carouselView = itemView.findViewById(R.id.carouselView);
        }
    }

    private class CategoryListViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public CategoryListViewHolder(View itemView) {
            super(itemView);

            this.recyclerView = itemView.findViewById(R.id.catListRecyclerView);
        }
    }

    /**
     * Registers every asset view with the ad view once per holder, so populateAppInstallAdView can
     * fetch them later through the ad view's getters and the ad SDK knows which view shows which
     * asset.
     */
    public class NativeAppInstallAdViewHolder extends RecyclerView.ViewHolder {
        NativeAppInstallAdViewHolder(View v) {
            super(v);
            NativeAppInstallAdView adView = (NativeAppInstallAdView) v;

            // Set the media view. Media content will be automatically populated in the media view once
            // adView.setNativeAd() is called.
            adView.setMediaView((MediaView) adView.findViewById(R.id.appinstall_media));

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
            adView.setPriceView(adView.findViewById(R.id.appinstall_price));
            adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
            adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        }
    }

    /**
     * Registers the content ad's asset views once per holder; populateContentAdView later reads
     * them back through the matching getters.
     */
    public class NativeContentAdViewHolder extends RecyclerView.ViewHolder {

        NativeContentAdViewHolder(View v) {
            super(v);
            NativeContentAdView adView = (NativeContentAdView) v;

            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            adView.setLogoView(adView.findViewById(R.id.contentad_logo));
            adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        }
    }

    /**
     * Fills the views registered in NativeContentAdViewHolder from the ad and then binds the ad
     * object to the view. The casts depend on those layout views being TextView and ImageView.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown; with no images, the image view keeps whatever drawable an
        // earlier ad left on a recycled holder.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

// Some aren't using a logo and we don't want to show placeholders.
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        // INVISIBLE keeps the logo's space, so the layout does not shift between ads with and
        // without a logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);


    }

    /**
     * Fills the install ad's asset views, hiding the price, store and rating views with INVISIBLE
     * when the ad lacks them. When the ad has them, they are made VISIBLE again, because a
     * recycled holder may still carry a view hidden for an earlier ad.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // A present rating is converted with floatValue for the RatingBar, so a rating of 4.5 is
        // shown as four and a half stars.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAppInstallAd);
    }
}
