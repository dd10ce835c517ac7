/*
 * Sorts MarkRecord objects so that the higher score comes first, and equal scores compare as 0.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.data.database.MarkRecord;

import java.util.Comparator;

final class DescendingComparator
  implements Comparator
{
  public int compare(Object object1, Object object2)
  {
    return compareByScore((MarkRecord)object1, (MarkRecord)object2);
  }

  public int compareByScore(MarkRecord record1, MarkRecord record2)
  {
    int score1 = record1.getScore();
    int score2 = record2.getScore();

    if (score1 != score2) {
      // For scores 80 and 50 this gives 50 - 80 = -30, so the record with 80 is placed before the
      // record with 50.
      return score2 - score1;
    }
    return 0;
  }
}
