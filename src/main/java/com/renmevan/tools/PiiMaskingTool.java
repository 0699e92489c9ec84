package com.renmevan.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PiiMaskingTool {
    private static final List<String> REGEX_LIST = new ArrayList<String>() {{
        // Password followed by another query parameter
        add("password=.*?&");
        // Password inside a quoted string
        add("password=.*?'");
        // Password as the last parameter, with no delimiter after it
        add("password=[^&']*$");
        // UserName followed by another query parameter
        add("userName=.*?&");
        // UserName as the last parameter, with no delimiter after it
        add("userName=[^&']*$");
    }};

    /**
     * If URL has the login or password field,
     * Those information will be removed.
     *
     * @param urlToLog text to clean; may be null or empty
     */
    public static String replaceAllConfidentialData(
            String urlToLog) {

        // Input that StringTool.isEmpty reports as empty is returned unchanged.
        if (!StringTool.isEmpty(urlToLog)) {
            for (String regex : REGEX_LIST) {
                Pattern pattern = Pattern.compile(regex,
                        Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(urlToLog);
                // Matching ignores case and removes the span through the first & or quote,
                // delimiter included, or a trailing password or userName through the end of the text.
                // For example, "a?userName=bob&x=1" becomes "a?x=1".
                if (matcher.find()) {
                    urlToLog = matcher.replaceAll("");
                }
            }
        }

        return urlToLog;
    }

}
