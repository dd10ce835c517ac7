/*
 * Caches the text and container views of one lyrics chooser row.
 */
package com.tencent.zebra.util;

import android.view.ViewGroup;
import android.widget.TextView;

class LyricsViewHolder
{
  final LyricsChooserAdapter adapter;
  TextView text;
  ViewGroup container;

  LyricsViewHolder(LyricsChooserAdapter adapter)
  {
    this.adapter = adapter;
  }
}
