/*
 * Builds one row of a FastAdapter list from a `type` code. Type 0 is a tappable card that opens
 * AddContentActivity. Other types show a titled section: types 1 to 4, and any section built from
 * `Sections`, host a RelatedPostsFragment, and type 5 shows a carousel of the section's posts. The
 * ViewHolder looks up views based on the type, and `bindView` appends fragment containers or the
 * carousel to `linearLayout`. `unbindView` removes them again. Fragment hosting casts the item's
 * context to FragmentActivity, so the context passed in must be one.
 */
package com.evretra.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.evretra.app.AddContentActivity;
import com.evretra.app.DetailActivity;
import com.evretra.app.PostListActivity;
import com.evretra.app.R;
import com.evretra.app.fragments.RelatedPostsFragment;
import com.evretra.app.models.category.Sections;
import com.evretra.app.models.settings.SectionsItem;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.List;

import org.jsoup.Jsoup;

public class MixedContentAdapter extends AbstractItem<MixedContentAdapter, MixedContentAdapter.ViewHolder> {
    Context context;
    /**
     * 0 selects the add-content card and layout; any other value selects the section layout, and
     * inside bindView 1–5 pick what fills the section.
     */
    int type;
    /**
     * View id given to the FrameLayout that pushFragment creates, so the fragment transaction can
     * target it.
     */
    int id;
    /**
     * Only one of `sectionsItem` and `sections` is set, depending on the constructor; bindView
     * checks `sectionsItem` for null to decide which one to read.
     */
    SectionsItem sectionsItem;

    Sections sections;



    public MixedContentAdapter(SectionsItem sectionsItem, Context context, int type, int id) {
        this.sectionsItem = sectionsItem;
        this.context = context;
        this.type = type;
        this.id = id;
    }

    public MixedContentAdapter(Sections sections , Context context , int type , int id ) {
        this.sections = sections;
        this.context = context;
        this.type = type;
        this.id = id;

    }


    @NonNull
    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v, type);
    }

    /**
     * Returning distinct ids for the two layouts stops FastAdapter from handing a holder built for
     * one layout to an item of the other, which matters because the ViewHolder only looks up the
     * views of its own layout.
     */
    @Override
    public int getType() {
        if (type == 0) {
            return R.id.add_items;
        } else {
            return R.id.item_type_2;
        }
    }

    @Override
    public int getLayoutRes() {
        if (type == 0) {
            return R.layout.add_items;
        } else {
            return R.layout.items_container_2;
        }
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<MixedContentAdapter> {
        CardView cardView;
        TextView title;
        ImageView imageView;
        FrameLayout frameLayout;
        TextView textView;
        LinearLayout linearLayout;
        ImageView topImg;
        Button moreBtn;

        /**
         * For type 0 only `cardView` is looked up, and for other types `cardView` stays null, so
         * every bind path branches on `item.type` in the same way.
         */
        public ViewHolder(@NonNull final View itemView, int type) {
            super(itemView);
            if (type == 0) {
                cardView = itemView.findViewById(R.id.add_item_card);
            } else {
                linearLayout = itemView.findViewById(R.id.content_container);
                title = itemView.findViewById(R.id.title);
                imageView = itemView.findViewById(R.id.image_section);

                moreBtn = itemView.findViewById(R.id.morePosts);

            }
        }


        @Override
        public void bindView(final MixedContentAdapter item, List<Object> payloads) {

            if (item.type != 0) {
                if (item.sectionsItem != null) {

                    title.setText(item.sectionsItem.getTitle());

                    Glide.with(item.context)
                            .load(item.sectionsItem.getImage())
                            .into(imageView);

                    moreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(item.context, PostListActivity.class);
                            // Appending "" turns the numeric id into a String extra, e.g. category
                            // id 12 becomes "12".
                            intent.putExtra("category", item.sectionsItem.getCategoryId() + "");
                            intent.putExtra("category_name", item.sectionsItem.getTitle() + "");
                            item.context.startActivity(intent);
                        }
                    });

                    // A category id of 0 or below hides the button, because there is no category
                    // list to open.
                    moreBtn.setVisibility(item.sectionsItem.getCategoryId() > 0 ? View.VISIBLE : View.GONE);


                    // Types 1 through 4 each push a RelatedPostsFragment built from the section's
                    // post count and category id, with null as the third argument.
                    if (item.type == 1){
                        pushFragment(RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount() , item.sectionsItem.getCategoryId() + "" , null)  , item.context , item.id);
                    }
                    else if (item.type == 2){
                        pushFragment(RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount() , item.sectionsItem.getCategoryId() + ""  , null)  , item.context , item.id);

                    }


                    else if (item.type == 3){
                        pushFragment(RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount() , item.sectionsItem.getCategoryId() + ""  , null)  , item.context , item.id);

                    }
                    else if (item.type == 4){
                        pushFragment(RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount() , item.sectionsItem.getCategoryId() + ""  , null)  , item.context , item.id);

                    }
                    else if (item.type == 5){

                        // The carousel is inflated with no parent and only attached to
                        // `linearLayout` after its page listener is set up.
                        View view = View.inflate(item.context , R.layout.carousel_slider , null);
                        CarouselView carouselView = view.findViewById(R.id.carouselView);
                        // The page count comes from `getPostCount()`, but slides read
                        // `getPosts().get(position)`, so the post list must hold at least that
                        // many entries.
                        carouselView.setPageCount(item.sectionsItem.getPostCount()) ;
                        carouselView.setViewListener(new ViewListener() {
                            @Override
                            public View setViewForPosition(final int position) {
                                View slide = View.inflate(item.context, R.layout.slider_item_layout, null);
                                ImageView sliderImageView = slide.findViewById(R.id.sliderImageView);
                                TextView sliderTitleView = slide.findViewById(R.id.sliderTitleView);
                                TextView sliderCategoryTitle = slide.findViewById(R.id.sliderCategoryTitle);
                                sliderCategoryTitle.setVisibility(View.GONE);
                                String titleOriginal = item.sectionsItem.getPosts().get(position).getTitle();
                                // Jsoup turns the HTML title into plain text, e.g.
                                // "<b>Q&amp;A</b>" becomes "Q&A".
                                titleOriginal = Jsoup.parse(titleOriginal).text();

                                sliderTitleView.setText(titleOriginal + "");


                                Glide.with(item.context)
                                        .load(item.sectionsItem.getPosts().get(position).getImg())
                                        .into(sliderImageView);

                                slide.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The post's raw title is passed here, not the
                                        // Jsoup-stripped text shown on the slide.
                                        clicked(item.context ,item.sectionsItem.getPosts().get(position).getImg() ,item.sectionsItem.getPosts().get(position).getId()  , item.sectionsItem.getPosts().get(position).getTitle());

                                    }
                                });

                                return slide;
                            }
                        });


                        linearLayout.addView(view);

                    }
                } else {
                    // `sections` data has no image, so the image view is hidden, and its fragment
                    // always asks for 10 posts.
                    title.setText(item.sections.getName());
                    imageView.setVisibility(View.GONE);
                    moreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(item.context, PostListActivity.class);
                            intent.putExtra("category", item.sections.getId() + "");
                            intent.putExtra("category_name", item.sections.getName() + "");
                            item.context.startActivity(intent);
                        }
                    });

                    pushFragment(RelatedPostsFragment.newInstance(10 , item.sections.getId() + ""  , null) , item.context , item.id);
                }


            } else {
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(item.context, AddContentActivity.class);
                        item.context.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Opens DetailActivity for one post, and the image extra is only added when a URL exists.
         */
        private void clicked(Context context , String imageUrl , int id , String title) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("ARG_POSTID", id);
            if (imageUrl != null) {
                intent.putExtra("ARG_IMAGE", imageUrl);
            }
            intent.putExtra("ARG_TITLE", title);

            context.startActivity(intent);
        }

        @Override
        public void unbindView(MixedContentAdapter item) {
            // The containers and carousel added on bind go, so a reused row does not pile them up.
            if (item.type != 0) linearLayout.removeAllViews();
        }

        /**
         * Creates a full-width container with the given id and appends it to `linearLayout`, then
         * replaces its content with the fragment.
         */
        void pushFragment(final Fragment fragment, Context contex , int id) {
            FrameLayout frameLayout = new FrameLayout(contex);
            FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frameLayout.setLayoutParams(lparams);
            frameLayout.setId(id);

            // The container is added to the hierarchy before the transaction is committed, so it
            // exists when the fragment manager looks up the id.
            linearLayout.addView(frameLayout);


            // Throws ClassCastException unless the context is a FragmentActivity.
            final FragmentTransaction transaction = ((FragmentActivity) contex).getSupportFragmentManager().beginTransaction();
            transaction.replace(frameLayout.getId(), fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The fragment is not put on the back stack, so pressing back does not undo this
            // replace.
            transaction.disallowAddToBackStack();
            transaction.commit();
        }
    }
}
