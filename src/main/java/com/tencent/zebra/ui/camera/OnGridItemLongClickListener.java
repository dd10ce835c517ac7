package com.tencent.zebra.ui.camera;

/**
 * The host activity must implement this; ThumbChildFragment checks for it when it is attached.
 */
public interface OnGridItemLongClickListener {
    /**
     * grid item long click notification
     *
     * @param itemPath the item unique id
     */
    void onItemLongClick(final String itemPath);
}
