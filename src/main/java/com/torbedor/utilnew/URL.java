/*
 * Builds a query string from a map, with pairs in the map's iteration order.
 */
package com.torbedor.utilnew;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class URL {

    /**
     * "k1=v1&k2=v2" with keys and values URL-encoded as UTF-8; a null value gives an empty one.
     */
    public static String getUrlEncodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair except the first, so an empty map gives an
                // empty string.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // For example, a to "x y" and b to null gives "a=x+y&b=", because URLEncoder turns
                // a space into a plus sign.
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
        }
        return sb.toString();
    }
}
