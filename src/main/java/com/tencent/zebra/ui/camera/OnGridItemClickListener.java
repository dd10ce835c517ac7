package com.tencent.zebra.ui.camera;

/**
 * click listener interface
 */
public interface OnGridItemClickListener {
    /**
     * grid item click notification
     *
     * @param itemPath the item unique file path
     * @param isButton true if the item's button was clicked
     */
    void onItemClick(final String itemPath, boolean isButton);
}
