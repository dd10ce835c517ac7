/*
 * Feeds a list with records and draws each one with one of two row layouts: a header layout that
 * shows only a title, or a content layout that shows a title and a subtitle. The row type depends
 * on the record's runtime class, and isEnabled makes only content rows clickable. getView inflates
 * a layout and keeps its TextViews in a ViewHolder stored as the view's tag when no recycled view
 * is given; otherwise it reads the holder back from the tag, then sets the record's texts.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.database.AnniversaryRecord;

import java.util.List;

class AnniversaryListAdapter
        extends BaseAdapter {
    private Context baseContext;
    private List<AnniversaryRecord> items;
    final Context context;

    AnniversaryListAdapter(Context baseContext, List items, Context context) {
        this.context = context;
        this.baseContext = baseContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing here.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not tied to the records.
        return position;
    }

    /**
     * 0: 分组标题, 1: 可选条目
     */
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position) instanceof DialectRecordImpl ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back only a recycled view of the same type, so a reused holder always
        // matches this row's layout.
        int viewType = getItemViewType(position);
        AnniversaryRecord record = this.items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            switch (viewType) {
                case 0:
                    // Header rows look up only text1, so their holder keeps a null subtitleView.
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.wm_chooser_anniversary_list_header, null);
                    holder.titleView = ((TextView) convertView.findViewById(R.id.text1));
                    break;
                case 1:
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.wm_chooser_anniversary_list_content, null);
                    holder.titleView = ((TextView) convertView.findViewById(R.id.text1));
                    holder.subtitleView = ((TextView) convertView.findViewById(R.id.text2));
                    break;
                default:
                    break;
            }
            // The holder is stored on the view so that a later recycled call can skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(record.title);
        // Only content rows have a subtitle view, so header rows must skip this step.
        if (viewType == 1) {
            holder.subtitleView.setText(record.subtitle);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of values getItemViewType returns (0 and 1), or views of the
        // wrong layout may be recycled into a row.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

}
