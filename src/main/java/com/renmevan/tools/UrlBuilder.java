/*
 * Assembles a URL from protocol, domain, either a whole path or path segments, multi-valued query
 * parameters and an anchor; build() appends them in that order. Values are kept as a set per key,
 * so a repeated key and value pair is stored once, and output order follows hash iteration rather
 * than insertion. The static helpers append a parameter map to an existing URL, choosing '?' or
 * '&' by whether the URL already contains '?'. setPath and addPathSegment each clear the other's
 * field.
 */
package com.renmevan.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The URL Builder allows for the construction of a complete URL from the component parts, including an anchor after the '#' char.
 * Query parameter values are URL encoded when the URL is built.
 */
public class UrlBuilder {
    private String domain;
    /**
     * With NONE, build writes neither a scheme nor "://" and starts from the domain.
     */
    private Protocol protocol = Protocol.NONE;
    private String path;
    private List<String> pathSegments;
    private Map<String, Set<String>> queryParameters;
    private String anchor;

    /**
     * The map is created on first use. Adding the same key with two values yields two pairs,
     * key=a&key=b, in set order.
     */
    public void addQueryParameter(final String key, final String value) {
        if (queryParameters == null) {
            queryParameters = new HashMap<String, Set<String>>();
        }
        if (queryParameters.get(key) == null) {
            Set<String> values = new HashSet<String>();
            values.add(value);
            queryParameters.put(key, values);
        } else {
            queryParameters.get(key).add(value);
        }
    }

    /**
     * A null array adds nothing.
     */
    public void addQueryParameter(final String key, final String[] values) {
        if (values != null) {
            for (String value : values) {
                addQueryParameter(key, value);
            }
        }
    }

    /**
     * Adds URL encoded query parameters to a URL.
     *
     * @param url The url to append the parameters to.
     * @param queryParameters The query parameters to append onto the URL, mapped from name to values.
     * @return The new URL.
     */
    public static String addQueryParametersToUrl(String url, Map<String, Set<String>> queryParameters) {
        // "page?x=1" with y={2} gives "page?x=1&y=2", and "page" gives "page?y=2".
        boolean hasQueryParameters = url.contains("?");
        return url + formatQueryParametersForUrl(hasQueryParameters, queryParameters, true);
    }

    public static String addQueryParametersToUrlWithoutEncoding(String url, Map<String, Set<String>> queryParameters) {
        boolean hasQueryParameters = url.contains("?");
        return url + formatQueryParametersForUrl(hasQueryParameters, queryParameters, false);
    }

    /**
     * Only values are encoded, using form encoding where a space becomes '+'; keys are written as
     * given.
     */
    private static void appendQueryParameter(StringBuilder builder, String key, String val, boolean encode) {
        builder.append(key);
        builder.append('=');
        if (encode) {
            try {
                builder.append(URLEncoder.encode(val, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                ExceptionTool.throwAsRuntimeException(e);
            }
        } else {
            builder.append(val);
        }
    }

    private static String formatQueryParametersForUrl(boolean truncateTo, Map<String, Set<String>> queryParameters, boolean encode) {
        return getQueryString(truncateTo, queryParameters, encode);
    }

    /**
     * initialValue true means a '?' already exists, so every pair starts with '&'. With false, the
     * first pair gets '?' and the rest '&'. A key whose value set is null writes nothing.
     */
    private static String getQueryString(boolean initialValue, Map<String, Set<String>> parameters, boolean encode) {
        StringBuilder builder = new StringBuilder();
        boolean first = initialValue;
        for (Map.Entry<String, Set<String>> entry : parameters.entrySet()) {
            Set<String> values = entry.getValue();
            if (values == null) {
                values = new HashSet<String>();
            }
            for (String value : values) {
                builder.append(!first ? '?' : '&');
                appendQueryParameter(builder, entry.getKey(), value, encode);
                first = true;
            }
        }
        return builder.toString();
    }

    /**
     * Each array is merged into the values already stored for its key.
     */
    public void addAllQueryParameters(Map<String, String[]> newParameters) {
        for (String key : newParameters.keySet()) {
            addQueryParameter(key, newParameters.get(key));
        }
    }

    public void addPathSegment(String pathSegment) {
        if (pathSegments == null) {
            pathSegments = new ArrayList<String>();
        }
        pathSegments.add(pathSegment);
        path = null; // a previously set path would otherwise override the path segments when building
    }

    public String build() {
        StringBuilder builder = new StringBuilder();
        if (protocol == Protocol.HTTP) {
            builder.append("http");
        } else if (protocol == Protocol.HTTPS) {
            builder.append("https");
        }

        if (protocol != Protocol.NONE) {
            builder.append("://");
        }

        if (domain != null) {
            builder.append(domain);
        }

        if (path != null) {
            // "a/b" is written as "/a/b". Each segment gets its own leading '/', and neither path
            // form is encoded.
            if (!path.startsWith("/")) {
                builder.append("/");
            }
            builder.append(path);
        } else if (pathSegments != null) {
            for (String pathSegment : pathSegments) {
                builder.append("/");
                builder.append(pathSegment);
            }
        }

        if (queryParameters != null) {
            // Passing false makes the query start with '?'. An empty map appends nothing.
            builder.append(formatQueryParametersForUrl(false, queryParameters, true));
        }

        // The anchor is appended after the query and is not encoded.
        if (anchor != null) {
            builder.append("#");
            builder.append(anchor);
        }
        return builder.toString();
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPath(String path) {
        this.path = path;
        // this is ok even if called after addPathSegment because pathSegments are only built into a real path during the build method
        this.pathSegments = null;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public enum Protocol {
        HTTP, HTTPS, NONE
    }
}
