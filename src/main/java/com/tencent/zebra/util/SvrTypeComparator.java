/*
 * Compares by priority first and falls back to the tids' natural order only when the priorities
 * tie.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.data.database.PriorityRecord;

import java.util.Comparator;

/**
 * Orders the server's categories by priority, highest first; equal priorities by tid, so that
 * every reply of the server gives the same tab order.
 */
final class SvrTypeComparator implements Comparator<PriorityRecord>
{
    private final DialectPriorityComparator byPriority = new DialectPriorityComparator();

    @Override
    public int compare(PriorityRecord lhs, PriorityRecord rhs)
    {
        int result = byPriority.compareByPriority(lhs, rhs);
        // Two records of equal priority always come out in tid order, whatever order the reply
        // listed them in.
        return result != 0 ? result : lhs.getTid().compareTo(rhs.getTid());
    }
}
