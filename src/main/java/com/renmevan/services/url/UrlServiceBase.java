package com.renmevan.services.url;

import com.renmevan.tools.CollectionsTool;
import com.renmevan.tools.ExceptionTool;
import com.renmevan.tools.StringTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class UrlServiceBase {

    /**
     * Creates a query URL string out of the map passed in and appends it to the string builder. The separator character
     * will begin with '?'.
     *
     * @param builder The string builder to append to.
     * @param queryParameters Query parameters to created a query url out of.
     */
    protected void addQueryParameters(final StringBuilder builder, final Map<String, String[]> queryParameters) {
        addQueryParameters(builder, queryParameters, true);
    }

    /**
     * Creates a query URL string out of the map passed in and appends it to the string builder. The separator character
     * for the first parameter is passed in as an argument.
     *
     * @param builder The string builder to append to.
     * @param queryParameters Query parameters to created a query url out of.
     * @param isFirstParameter True to begin the first parameter with a '?', false to point the first parameter with a '&'.
     */
    protected void addQueryParameters(final StringBuilder builder,
                                      final Map<String, String[]> queryParameters,
                                      final boolean isFirstParameter) {
        // Only the first value written gets the '?' prefix. Pass false when the builder already
        // holds a query, so every pair is joined with '&'.
        boolean first = isFirstParameter;
        // A null or empty map appends nothing, whatever the first-parameter flag.
        if (!CollectionsTool.isEmpty(queryParameters)) {
            // Pairs come out in the map's own iteration order.
            for (final String key : queryParameters.keySet()) {
                final String[] values = queryParameters.get(key);
                // A key with several values is repeated. For example, {"a": ["1", "2"]} appends
                // "?a=1&a=2". An empty array adds nothing for that key, and the array itself must
                // not be null.
                for (final String value : values) {
                    if (first) {
                        appendQueryParameterFirst(builder, key, value);
                        first = false;
                    } else {
                        appendQueryParameter(builder, key, value);
                    }
                }
            }
        }
    }

    /**
     * Appends a query parameter to the string builder. The first query parameter will be prefixed with the
     * '?' separator character.
     *
     * @param builder The string builder to append to.
     * @param key The query parameter key.
     * @param value The query parameter value.
     */
    protected void appendQueryParameterFirst(final StringBuilder builder, final String key, final String value) {
        builder.append('?');
        appendQueryParameterWithoutSeparator(builder, key, value);
    }

    /**
     * Appends a query parameter to the string builder. The query parameter will be prefixed with the
     * '&' separator character.
     *
     * @param builder The string builder to append to.
     * @param key The query parameter key.
     * @param value The query parameter value.
     */
    protected void appendQueryParameter(final StringBuilder builder, final String key, final String value) {
        builder.append('&');
        appendQueryParameterWithoutSeparator(builder, key, value);
    }

    /**
     * Appends a query parameter to the string builder. The query parameter will not be prefixed with a
     * separator character.
     *
     * @param builder The string builder to append to.
     * @param key The query parameter key.
     * @param value The query parameter value.
     */
    protected void appendQueryParameterWithoutSeparator(final StringBuilder builder, final String key, final String value) {
        try {
            // URLEncoder applies form encoding, so a space becomes '+' and '&' or '=' inside a key
            // cannot break the pair.
            builder.append(URLEncoder.encode(key, "UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            ExceptionTool.throwAsRuntimeException(e);
        }
        builder.append('=');
        // A null or empty value still writes "key=" with nothing after the '='.
        if (!StringTool.isEmpty(value)) {
            try {
                builder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (final UnsupportedEncodingException e) {
                ExceptionTool.throwAsRuntimeException(e);
            }
        }
    }
}
