/*
 * Sorts MarkRecord objects by ascending getOrder; orders 3 and 5 give -2, so 3 comes first. Any
 * element that is not a MarkRecord throws ClassCastException.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.data.database.MarkRecord;

import java.util.Comparator;

final  class OrderComparator implements Comparator {

   @Override
   public int compare(Object lhsObj, Object rhsObj) {
      return this.compareOrder((MarkRecord)lhsObj, (MarkRecord)rhsObj);
    }

    public int compareOrder(MarkRecord lhs, MarkRecord rhs) {
        return lhs.getOrder() != rhs.getOrder()?lhs.getOrder() - rhs.getOrder():0;
    }
}
