/*
 * Holds one shared comparator instance each for ordering PriorityRecord and MarkRecord values,
 * with separate local and server variants, all created when the class loads.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.data.database.MarkRecord;
import com.tencent.zebra.data.database.PriorityRecord;

import java.util.Comparator;

public class ComparatorUtil
{
    /**
     * The getters hand out these same instances on every call. The fields are static,
     * package-visible and not final, so code in this package could replace them.
     */
    static Comparator<PriorityRecord> localTypeComparator = new LocalTypeComparator();
    static Comparator<PriorityRecord> svrTypeComparator =new SvrTypeComparator();
    static Comparator<MarkRecord> localMarkComparator=new LocalMarkComparator();
    static Comparator<MarkRecord> svrMarkComparator=new SvrMarkComparator();

    public static Comparator<PriorityRecord> getLocalTypeComparator()
    {
        return localTypeComparator;
    }

    public static Comparator<PriorityRecord> getSvrTypeComparator()
    {
        return svrTypeComparator;
    }

    public static Comparator<MarkRecord> getLocalMarkComparator()
    {
        return localMarkComparator;
    }

    public static Comparator<MarkRecord> getSvrMarkComparator()
    {
        return svrMarkComparator;
    }

}
