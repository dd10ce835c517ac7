/*
 * Holds a ceiling for a DialectSync owner that starts at 100 and can only be lowered, never
 * raised.
 */
package com.tencent.zebra.logic.edit;

class ValueLimit {
    final DialectSync owner;
    private final int MAX_LIMIT;
    private int limit;

    ValueLimit(DialectSync owner) {
        this.owner = owner;
        this.MAX_LIMIT = 100;
        this.limit = MAX_LIMIT;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Example: from 100, lowerLimit(60) gives 60, and a later lowerLimit(80) leaves it at 60.
     */
    public void lowerLimit(int newLimit) {
        if (newLimit < limit) {
            limit = newLimit;
        }
    }
}
