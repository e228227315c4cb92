package com.evmerel.account.oauth.utils;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the vivo account SDK's redirect parser (the SDK can't be had here): the query and fragment
 * parameters of a redirect URL, or null when it has none.
 */
public class UrlParser {
    public static Bundle parseUrl(String url) {
        Uri uri = Uri.parse(url);
        Bundle values = new Bundle();
        for (String part : new String[]{uri.getEncodedQuery(), uri.getEncodedFragment()}) {
            if (part == null) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        return values.isEmpty() ? null : values;
    }
}
