/*
 * Watches text input in a dialog. When counting is on, it keeps a "length/max" counter up to date
 * and recolours text past config.maxLength. It also shows the clear button only while the field
 * holds text.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class InputCounterWatcher
  implements TextWatcher
{
  final boolean countEnabled;
  final TextLimitConfig config;
  final Context context;
  final EditText editText;
  final TextView counterView;
  final ImageView clearView;

  InputCounterWatcher(boolean countEnabled, TextLimitConfig config, Context context, EditText editText, TextView counterView, ImageView clearView)
  {
    this.countEnabled = countEnabled;
    this.config = config;
    this.context = context;
    this.editText = editText;
    this.counterView = counterView;
    this.clearView = clearView;
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Recolouring is handed to DialogUtils.changeTextColor only once the text has reached
    // maxLength, so text below the limit is never restyled here.
    if ((this.countEnabled) && (s.length() >= this.config.maxLength))
      DialogUtils.changeTextColor(this.context, s, this.config.maxLength, this.editText, this.config);
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void afterTextChanged(Editable s)
  {
    // Every edit resets config.modified to false before the counter is redrawn.
    this.config.modified = false;
    int textlen = this.editText.getText().length();
    if ((this.countEnabled) && (textlen >= 0)) {
      String showTextLength = Integer.toString(textlen);
      // Once the limit is passed, the count is wrapped in a red font tag. With maxLength 20 and 23
      // characters, the counter shows "23/20" with the 23 in red, while "20/20" stays plain.
      if (textlen > this.config.maxLength) {
        showTextLength = "<font color=\"#E74C3C\">" + showTextLength + "</font>";
      }

      this.counterView.setText(Html.fromHtml(showTextLength + "/" + this.config.maxLength));
    }

    // The clear button is visible only for non-empty text, and this runs whether or not counting
    // is on.
    if (textlen > 0)
      this.clearView.setVisibility(View.VISIBLE);
    else
      this.clearView.setVisibility(View.GONE);
  }
}
