/*
 * Caches the text and container views of one dialect chooser row so they are not looked up again.
 */
package com.tencent.zebra.util;

import android.view.ViewGroup;
import android.widget.TextView;

class DialectViewHolder
{
  final DialectChooserAdapter adapter;
  TextView text;
  ViewGroup container;

  DialectViewHolder(DialectChooserAdapter adapter)
  {
    this.adapter = adapter;
  }
}
