/*
 * A two-key comparator: the score decides first, and only a tie (0) falls through to the
 * catalogue-order comparator.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.data.database.MarkRecord;

import java.util.Comparator;

/**
 * Orders the watermarks of a server category by the server's score, highest first; equal scores
 * keep their catalogue order.
 */
final class SvrMarkComparator implements Comparator<MarkRecord>
{
    private final DescendingComparator byScore = new DescendingComparator();
    private final OrderComparator byOrder = new OrderComparator();

    @Override
    public int compare(MarkRecord lhs, MarkRecord rhs)
    {
        int result = byScore.compareByScore(lhs, rhs);
        // For example, scores of 5 and 5 give 0 here, so byOrder decides.
        return result != 0 ? result : byOrder.compareOrder(lhs, rhs);
    }
}
