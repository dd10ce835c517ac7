/*
 * List adapter for the share targets. It serves six fixed entries, each a drawable icon and a
 * string label taken from two parallel arrays by position. Row views are recycled through a
 * ShareViewHolder kept in the view's tag.
 */
package com.tencent.zebra.logic.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;

public class ShareAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int selectedIndex = 0;
	private Context context;
	/**
	 * iconIds and labelIds are parallel: index i of both describes the same target. getCount uses
	 * the length of labelIds, so both arrays must keep the same length and order.
	 */
	private int[] iconIds = {R.drawable.qzone, R.drawable.friends, R.drawable.wechat, R.drawable.qq, R.drawable.tencent_weibo, R.drawable.sina};
	private int[] labelIds = {
						R.string.saveshare_qzone, R.string.saveshare_friends
					,R.string.saveshare_wechat, R.string.saveshare_QQ
					, R.string.saveshare_tencent_weibo , R.string.saveshare_sina};
	
	public ShareAdapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return labelIds.length;
	}

	/**
	 * Items carry no data object; the position itself is returned as both the item and the id.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder;
		
		// A new row is inflated and its child views are looked up only once; recycled rows reuse
		// the holder stored in their tag.
		if(convertView == null)
		{	
			holder = new ShareViewHolder();
			convertView	= inflater.inflate(R.layout.compel_share_hlist_item_layout, null);
			holder.icon	= (ImageView) convertView.findViewById(R.id.gallery_item_image);
			holder.label	= (TextView) convertView.findViewById(R.id.gallery_item_text);
			convertView.setTag(holder);
		}
		else 
		{
			holder	= (ShareViewHolder)convertView.getTag();
		}
		holder.icon.setImageResource(iconIds[position]);
		holder.label.setText(context.getResources().getString(labelIds[position]));
		return convertView;
	}

}
