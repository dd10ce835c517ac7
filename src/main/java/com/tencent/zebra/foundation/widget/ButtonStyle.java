/*
 * Pairs each title-bar button look with a drawable background and a text colour resource, which
 * CustomDialog.TitleBar applies when it styles a button.
 */
package com.tencent.zebra.foundation.widget;

import com.JIZHIMEIYAN.camera.R;

/**
 * How a title bar button looks: BACK is a plain back button, BLUE the blue action button.
 */
public enum ButtonStyle
{
    BACK(R.drawable.btn_back, R.color.btn_back_text),
    BLUE(R.drawable.btn_blue, R.color.btn_blue_text);

    /**
     * These are resource IDs, not colours; TitleBar resolves textColor through Resources.getColor.
     */
    public final int background;
    public final int textColor;

    ButtonStyle(int background, int textColor)
    {
        this.background = background;
        this.textColor = textColor;
    }
}
