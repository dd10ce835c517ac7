/*
 * Turns adapter notifications into list updates: a change flags dataChanged under the list's lock
 * and requests layout, while invalidation resets the list first.
 */
package com.tencent.zebra.foundation.widget;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver
{

    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView hlv)
    {
        listView = hlv;
    }

    @Override
    public void onChanged()
    {
        synchronized (listView)
        {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated()
    {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }

}
