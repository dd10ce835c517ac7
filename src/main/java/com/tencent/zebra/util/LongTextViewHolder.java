/*
 * Caches the text and container views of one long-text chooser row for reuse.
 */
package com.tencent.zebra.util;

import android.view.ViewGroup;
import android.widget.TextView;

class LongTextViewHolder
{
  final LongTextChooserAdapter adapter;
  TextView text;
  ViewGroup container;

  LongTextViewHolder(LongTextChooserAdapter adapter)
  {
    this.adapter = adapter;
  }
}
