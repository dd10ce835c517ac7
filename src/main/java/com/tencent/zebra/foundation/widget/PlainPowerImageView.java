/*
 * Image view that adds nothing, only passing the context up.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;

public class PlainPowerImageView extends PowerImageView {

    public PlainPowerImageView(Context context) {
        super(context);
    }
}
