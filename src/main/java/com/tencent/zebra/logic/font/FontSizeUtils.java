/*
 * Turns a font file name into a Typeface, falling back first to the font selected in FontUtils and
 * then to the system default.
 */
package com.tencent.zebra.logic.font;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.tencent.zebra.util.FontUtils;

import java.io.File;

/**
 * Typefaces for drawing watermark texts.
 */
public class FontSizeUtils
{
    /**
     * The typeface of the downloaded font file fontName (a file name as in FontUtils.FONT_FILES);
     * with no name, the font chosen on the font screen. The system font when that file is not there.
     */
    public static Typeface getTypeface(String fontName)
    {
        if (TextUtils.isEmpty(fontName))
        {
            fontName = FontUtils.FONT_FILES[FontUtils.getSelectedFont()];
        }
        File file = FontUtils.getFontFile(fontName);
        // An empty or missing file counts as not downloaded, so a zero-byte file is never handed
        // to createFromFile.
        if (fontName.length() > 0 && file.isFile() && file.length() > 0)
        {
            return Typeface.createFromFile(file);
        }
        return Typeface.DEFAULT;
    }
}
