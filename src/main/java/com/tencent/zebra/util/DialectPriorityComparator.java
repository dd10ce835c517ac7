/*
 * Orders PriorityRecord objects by descending priority: priorities 5 and 2 give 2 - 5 = -3, so 5
 * sorts first, and equal priorities compare as 0 so their order is not decided here.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.data.database.PriorityRecord;

import java.util.Comparator;

final class DialectPriorityComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        PriorityRecord record1 = (PriorityRecord) object1;
        PriorityRecord record2 = (PriorityRecord) object2;
        return compareByPriority(record1, record2);
    }

    public int compareByPriority(PriorityRecord item1, PriorityRecord item2) {
        if (item1.getPriority() != item2.getPriority()) {
            return item2.getPriority() - item1.getPriority();
        } else {
            return 0;
        }
    }
}
