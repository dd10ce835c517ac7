/*
 * Orders shipped watermark records by delegating each comparison to OrderComparator's
 * catalogue-order comparison.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.data.database.MarkRecord;

import java.util.Comparator;

/**
 * Orders the watermarks of a shipped category by their catalogue order.
 */
final class LocalMarkComparator implements Comparator<MarkRecord>
{
    /**
     * One comparator instance, created with this one and reused for every comparison.
     */
    private final OrderComparator byOrder = new OrderComparator();

    @Override
    public int compare(MarkRecord lhs, MarkRecord rhs)
    {
        return byOrder.compareOrder(lhs, rhs);
    }
}
