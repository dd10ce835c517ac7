/*
 * Mutable box for a single int count, so the value can be changed through a shared reference.
 */
package com.tencent.zebra.util;

/** 对象类型，用于持有计数值 */
class CounterHolder
{
    int count;
}
