/*
 * Assembles a URL for the local app from an action type and a set of named query parameters. The
 * setters store parameters in a sorted map, and most return this so calls can be chained. buildUrl
 * then joins PROTOCOL, the lower-cased action name and the URL-encoded parameters into one string.
 * The object can be reused: parameters can be changed or removed and buildUrl called again.
 */
package com.renmevan.web.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a local app action url from an action type and its parameters.
 */
public class LocalAppActionUrl {
    private Map<String, String> parameters;
    private AppActionType appActionType;
    public static final String PROTOCOL = "uptodate://";       
    
    public LocalAppActionUrl(AppActionType appActionType) {
        this.appActionType = appActionType;
        // A TreeMap keeps parameters in ascending key order, so the same parameters always yield
        // the same URL whatever order they were set in.
        parameters = new TreeMap<String, String>();
    }
        
    /**
     * Example: SEARCH with searchTerm "a b" and source "x" gives PROTOCOL +
     * "search?searchTerm=a+b&source=x", because URLEncoder turns spaces into "+" and "searchTerm"
     * sorts before "source". With no parameters, no "?" is appended.
     */
    public String buildUrl() {
        StringBuilder parametrizedQueryUrl = new StringBuilder(PROTOCOL);

        parametrizedQueryUrl.append(appActionType.name().toLowerCase(Locale.ROOT));

        boolean firstParam = true;

        for (Map.Entry<String, String> param : parameters.entrySet()) {

            if (firstParam) {
                parametrizedQueryUrl.append("?");
                firstParam = false;
            } else {
                parametrizedQueryUrl.append("&");
            }

            // UTF-8 is a charset every Java platform must support, so this exception is not
            // expected here.
            try {
                parametrizedQueryUrl.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }

        return parametrizedQueryUrl.toString();
    }
    
    public void removePrameter(String key) {
        parameters.remove(key);
    }

    public LocalAppActionUrl setAnchor(String value) {
        setParameter("anchor", value);
        return this;
    }
    
    public LocalAppActionUrl setContentId(String value) {
        setParameter("contentId", value);
        return this;
    }   
    
    public LocalAppActionUrl setItemSubtype(String value) {
        setParameter("itemSubtype", value);
        return this;
    }  
        
    public LocalAppActionUrl setItemType(String value) {
        setParameter("itemType", value);
        return this;
    }
        
    public LocalAppActionUrl setLanguageCode(String value) {
        setParameter("languageCode", value);
        return this;
    }    
    
    /**
     * A null value removes the key, so any setter called with null clears that parameter; other
     * values are stored by their toString.
     */
    public void setParameter(String key, Object value) {
        if (value != null) {
            parameters.put(key, value.toString());
        } else {
            parameters.remove(key);
        }
    }
        
    public LocalAppActionUrl setResourceId(String value) {
        setParameter("resourceId", value);
        return this;
    }
    
    public LocalAppActionUrl setSearchPriority(String value) {
        setParameter("searchPriority", value);
        return this;
    }       
       
    public LocalAppActionUrl setSearchTerm(String value) {
        setParameter("searchTerm", value);
        return this;
    } 
        
    public LocalAppActionUrl setSource(String value) {
        setParameter("source", value);
        return this;
    }
        
    public LocalAppActionUrl setTocSpecialTag(String value) {
        setParameter("tocSpecialTag", value);
        return this;
    }
        
    public enum AppActionType {
        CONTENTS,
        FEEDBACK,
        SEARCH,
        RESOURCE,
        MY_UPTODATE,
        CONTACT_US,
        LICENSE_AGREEMENT,
        PRINT,
        TOC
    }
}
