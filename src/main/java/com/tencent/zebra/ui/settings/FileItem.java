/*
 * Rows are built by FileBrowserActivity.refresh and put in order by compareTo under
 * Collections.sort.
 */
package com.tencent.zebra.ui.settings;

import android.graphics.drawable.Drawable;

/**
 * One row of the folder browser: a folder under the current path, or the entry that goes up to
 * its parent. The up entry sorts first, folders follow by name, ignoring case.
 */
class FileItem implements Comparable<FileItem> {
    /** The row's icon; null shows the plain folder icon. */
    final Drawable icon;
    final String name;
    final String path;
    final boolean isParent;

    FileItem(Drawable icon, String name, String path, boolean isParent) {
        this.icon = icon;
        this.name = name;
        this.path = path;
        this.isParent = isParent;
    }

    @Override
    public int compareTo(FileItem other) {
        if (this.isParent != other.isParent) {
            // For a mixed pair the up entry compares -1, so it comes first.
            return this.isParent ? -1 : 1;
        }
        // "DCIM" and "dcim" compare 0, so the stable sort keeps them in the order they were
        // listed.
        return this.name.compareToIgnoreCase(other.name);
    }

    /** The text the list shows. */
    @Override
    public String toString() {
        return this.name;
    }
}
