/*
 * Backs the long-text chooser list with one header row followed by one row per string. Unlike the
 * other chooser adapters, it accepts a null list and then shows nothing.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;

import java.util.List;

class LongTextChooserAdapter extends BaseAdapter
{
  private Context context;
  private List<String> items;
  private LayoutInflater inflater;

  public LongTextChooserAdapter(Context context, List<String> items)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(this.context);
  }

  public int getCount() {
    // A null list gives 0 rows, so not even the header is shown. Otherwise the count is one more
    // than the list size.
    if (this.items == null) {
      return 0;
    }
    return this.items.size() + 1;
  }

  public Object getItem(int position)
  {
    // A null list returns null. Otherwise position 1 maps to items[0], because row 0 is the
    // header.
    if (this.items == null) {
      return null;
    }
    return this.items.get(position - 1);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public int getItemViewType(int position)
  {
    // Position 0 is the header type and every other position is an item row. With the two declared
    // view types, a recycled view is only ever reused for a row of the same type.
    if (position == 0) {
      return 0;
    }
    return 1;
  }

  public int getViewTypeCount()
  {
    return 2;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    LongTextViewHolder holder;
    if (convertView == null) {
      holder = new LongTextViewHolder(this);
      View itemView;
      if (getItemViewType(position) == 0) {
        // A header row sets only holder.text and leaves container null, so background styling is
        // skipped for it below.
        itemView = this.inflater.inflate(R.layout.wm_chooser_long_text_list_header, null);
        holder.text = ((TextView)itemView.findViewById(R.id.header));
      } else {
        itemView = this.inflater.inflate(R.layout.wm_chooser_long_text_list_item, null);
        holder.text = ((TextView)itemView.findViewById(R.id.text_item));
        holder.container = ((ViewGroup)itemView.findViewById(R.id.container));
      }
      itemView.setTag(holder);
      convertView = itemView;
    } else {
      holder = (LongTextViewHolder)convertView.getTag();
    }if (getItemViewType(position) == 0) {
      // The header always shows the fixed recommend label, whatever the data.
      holder.text.setText(R.string.wm_chooser_label_recommend);
    } else {
      holder.text.setText((String)getItem(position));

      int count = getCount();
      // One item (count 2) gets the single background. Otherwise the first item row gets the top
      // background, the last row (count - 1) gets the bottom one, and the rest get the middle one.
      // Two items give a count of 3: row 1 is top and row 2 is bottom.
      if (count == 2) holder.container.setBackgroundResource(R.drawable.list_single_item_bg); else
        if (position == 1) holder.container.setBackgroundResource(R.drawable.list_item_bg_top); else
          if (position == count - 1) holder.container.setBackgroundResource(R.drawable.list_item_bg_bottom); else
            holder.container.setBackgroundResource(R.drawable.list_item_bg_middle);
      }
    return convertView;
  }
}
