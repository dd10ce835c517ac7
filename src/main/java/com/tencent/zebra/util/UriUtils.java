/*
 * A static wrapper that passes straight through to the platform Uri's listing of query-parameter
 * names.
 */
package com.tencent.zebra.util;

import android.net.Uri;

import java.util.Set;

/**
 * Uri helpers.
 */
public class UriUtils {
    /** The decoded names of uri's query parameters, each once, in order; empty without a query. */
    public static Set<String> getQueryParameterNames(Uri uri) {
        return uri.getQueryParameterNames();
    }
}
