/*
 * Sorts priority records by priority alone through a DialectPriorityComparator; equal priorities
 * compare as 0, so a stable sort keeps their input order.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.data.database.PriorityRecord;

import java.util.Comparator;

/**
 * Orders the shipped categories by their priority, highest first.
 */
final class LocalTypeComparator implements Comparator<PriorityRecord>
{
    private final DialectPriorityComparator byPriority = new DialectPriorityComparator();

    @Override
    public int compare(PriorityRecord lhs, PriorityRecord rhs)
    {
        return byPriority.compareByPriority(lhs, rhs);
    }
}
