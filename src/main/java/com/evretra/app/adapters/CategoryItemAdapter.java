/*
 * A FastAdapter item that shows one Sections entry as a title with a switch and writes each toggle
 * straight back into that entry's enabled flag. The title is stripped of HTML with Jsoup before it
 * is shown.
 */
package com.evretra.app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.evretra.app.R;
import com.evretra.app.models.category.Sections;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import org.jsoup.Jsoup;

public class CategoryItemAdapter extends AbstractItem<CategoryItemAdapter,CategoryItemAdapter.ViewHolder>{

  /**
   * Kept by reference, so toggling the switch changes the same Sections object the caller passed
   * in, and the caller reads the new flags from there.
   */
  private Sections sections;
  private Context context;

  public CategoryItemAdapter(Sections sections,Context context) {
    this.sections = sections;
    this.context = context;
  }

  @NonNull
  @Override
  public CategoryItemAdapter.ViewHolder getViewHolder(View v) {
    return new ViewHolder(v);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.offline_category_item;
  }

  @Override
  public int getType() {
    // Using the layout's view id as the type keeps these rows apart from other item kinds in the
    // same FastAdapter and lets their holders be reused only for this layout.
    return R.id.offline_category_item;
  }


  protected static class ViewHolder extends FastAdapter.ViewHolder<CategoryItemAdapter>{

    TextView titleView;
    SwitchCompat switchCompat;

    public ViewHolder(View view) {
      super(view);
      titleView = view.findViewById(R.id.category_text);
      switchCompat = view.findViewById(R.id.category_switch);
    }

    @Override
    public void bindView(CategoryItemAdapter item, List<Object> payloads) {
      // Jsoup keeps only the text, so a name such as "News &amp; <b>Events</b>" is shown as "News
      // & Events".
      titleView.setText(Jsoup.parse(item.sections.getName()).text());
      // The listener left from the item this holder showed before goes first, so that item keeps its
      // flag; a new listener is attached on every bind.
      switchCompat.setOnCheckedChangeListener(null);
      switchCompat.setChecked(item.sections.isEnabled());
      switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // The listener captures the item bound in this call. After the holder is rebound for
          // another item, its toggles write to that newer item.
          item.sections.setEnabled(isChecked);
        }
      });
    }

    @Override
    public void unbindView(CategoryItemAdapter item) {

    }

    private void saveData(){

    }
  }
}
