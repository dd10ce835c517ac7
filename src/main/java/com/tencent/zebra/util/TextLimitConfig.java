/*
 * Shared text limit settings; the constructor sets maxLength to 12.
 */
package com.tencent.zebra.util;

class TextLimitConfig
{

    int maxLength = -1; // 最大字符数

    boolean modified = false;

    public TextLimitConfig()
    {
        super();
        maxLength = 12;
    }
}
