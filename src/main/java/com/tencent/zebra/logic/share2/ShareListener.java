/*
 * Empty marker type held in QzoneShare's listener list; it declares no callbacks.
 */
package com.tencent.zebra.logic.share2;

public interface ShareListener
{
}
