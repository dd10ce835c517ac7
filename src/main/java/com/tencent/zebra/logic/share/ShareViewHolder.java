/*
 * Caches a share row's icon and label views, so recycled rows skip findViewById.
 */
package com.tencent.zebra.logic.share;

import android.widget.ImageView;
import android.widget.TextView;

class ShareViewHolder{
	ImageView icon;
	TextView label;
}
