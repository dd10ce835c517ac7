package com.tencent.zebra.util;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Uri helpers.
 */
public class UriUtils {
    /** The decoded names of uri's query parameters, each once, in order; empty without a query. */
    public static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        Set<String> names = new LinkedHashSet<String>();
        for (String pair : query.split("&")) {
            int end = pair.indexOf('=');
            String name = end < 0 ? pair : pair.substring(0, end);
            if (name.length() > 0) {
                names.add(Uri.decode(name));
            }
        }
        return Collections.unmodifiableSet(names);
    }
}
