/*
 * The three header positions PullableListView uses to decide whether a touch moves the header or
 * the list.
 */
package com.tencent.zebra.foundation.widget;

/**
 * Where PullableListView's header is: hidden above the list, following the user's pull, or shown
 * at rest as the list's first row.
 */
enum HeaderState {
	STATE_NO_HEADER,
	STATE_PULLING,
	STATE_STATIC_HEADER
}
