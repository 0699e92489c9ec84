/*
 * Static string helpers with no instance state. They cover null-tolerant comparing, trimming and
 * parsing; cutting or removing text between delimiters; sanitising by regex and length; fuzzy
 * close-match scoring; CJK and ASCII checks; byte-limited trimming; XML escaping; and adding
 * search parameters to links. Methods are independent apart from two static tables, CJK_RANGES for
 * isAllCJK and specialCharactersRepresentation for writeEscapedXml, and short chains such as
 * safeTrimToNull over safeTrim and isEmpty.
 */
package com.renmevan.tools;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class StringTool {
    /**
     * Each row is an inclusive [low, high] code point range. The space row lets a multi-word CJK
     * phrase still count as all CJK.
     */
    private static final int[][] CJK_RANGES = {
            // @formatter:off
            { 0x4e00,  0x9FFF },  // CJK Unified Ideographs range 1
            { 0x3400,  0x4DFF },  // CJK Unified Ideographs Extension A
            { 0x20000, 0x2A6DF }, // CJK Unified Ideographs Extension B
            { 0xF900,  0xFAFF },  // CJK Compatibility Ideographs
            { 0x2F800, 0x2FA1F }, // CJK Compatibility Ideographs Supplement
            { 32, 32 },           // " "
            // @formatter:on
    };
    /**
     * Indexed by char value; only the five XML special characters have entries and every other
     * slot is null. Size 63 covers values up to '>' (62), which is why writeEscapedXml looks up
     * only chars <= 62.
     */
    public static char[][] specialCharactersRepresentation = new char[63][];
    /**
     * isPureAscii makes a fresh encoder from this charset on each call, because a CharsetEncoder
     * keeps state between uses.
     */
    static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();
    static Charset UTF8 = Charset.forName("UTF8");
    static {
        specialCharactersRepresentation['&'] = "&amp;".toCharArray();
        specialCharactersRepresentation['<'] = "&lt;".toCharArray();
        specialCharactersRepresentation['>'] = "&gt;".toCharArray();
        specialCharactersRepresentation['"'] = "&#034;".toCharArray();
        specialCharactersRepresentation['\''] = "&#039;".toCharArray();
    }

    /**
     * Adds the search context to a link of a nested search result (drug landing or formulation
     * page): source=search_result and, when the link has none, search= with the last search term
     * the results screen stored (preferences "UpToDate", key "LastSearchTerm"). Parameters already
     * on the link are kept; a null or empty link is returned as is.
     */
    public static String injectParamForSearchLinks(String link, android.content.Context context) {
        // Null, empty and whitespace-only links come back unchanged.
        if (isEmpty(link)) {
            return link;
        }
        StringBuilder sb = new StringBuilder(link);
        // "page?x=1" gets "&source=search_result" and "page" gets "?source=search_result". After
        // the first parameter is appended, any further one uses '&'.
        char separator = link.indexOf('?') >= 0 ? '&' : '?';
        // Only "?source=" or "&source=" counts as already present, so a parameter such as
        // "xsource=" does not block it. The search check below follows the same rule.
        if (!link.contains("?source=") && !link.contains("&source=")) {
            sb.append(separator).append("source=search_result");
            separator = '&';
        }
        String term = context == null ? null
                : context.getSharedPreferences("UpToDate", 0).getString("LastSearchTerm", null);
        if (!isEmpty(term) && !link.contains("?search=") && !link.contains("&search=")) {
            try {
                // The term is form-encoded so spaces and '&' cannot split the query; "a b" becomes
                // "search=a+b".
                sb.append(separator).append("search=").append(java.net.URLEncoder.encode(term, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is always supported
            }
        }
        return sb.toString();
    }

    public static int getCloseMatchScore(String word1, String word2, int charWindow) {
        return getCloseMatchScore(word1, word2, charWindow, Locale.ENGLISH);
    }

    /**
     * There are no null or order checks here: a missing delimiter, or an end delimiter before the
     * start one, makes substring throw. For example "a[b]c" with "[" and "]" gives "b".
     */
    public static String getSection(StringBuffer text, String startDelim,
            String endDelim) {
        return text.substring(text.indexOf(startDelim) + startDelim.length(),
                text.indexOf(endDelim));
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Removes the text from the first start through the end of the first end, in place. Nothing
     * changes if start is absent, but end must then be present.
     */
    public static void removeSection(StringBuffer replacestr, String start,
            String end) {
        int tag1 = replacestr.indexOf(start);
        if (tag1 >= 0) {
            String preamble = replacestr.substring(0, tag1);
            String epilouge = replacestr.substring(replacestr.indexOf(end)
                    + end.length());
            replacestr.replace(0, replacestr.length(), preamble + epilouge);
        }
    }

    public static String simpleSanitize(final String input, final String regex, final int maxLen) {
        // The input is cut to maxLen chars before the regex removal, so the result can be shorter.
        // ("ab12cd", "[0-9]", 4) gives "ab12" and then "ab"; a negative maxLen gives "".
        return input == null ? null : input.substring(0, Math.max(Math.min(input.length(), maxLen), 0)).replaceAll(regex, "");
    }

    public static int getCloseMatchScore(String word1, String word2, int charWindow, Locale locale) {
        if (word2 == null) {
            return 0;
        } else {
            // "heart-rate, adult" splits into "heart", "rate", "", "adult"; the empty segment is
            // later ignored by the length check.
            List<String> words = Arrays.asList(word2.split("[^\\w]")); // split by non word, including spaces and punctuation
            return getCloseMatchScore(word1, words, charWindow, locale);
        }
    }

    /**
     * Returns true for null, no arguments, or all-blank values, and false as soon as one value has
     * text.
     */
    public static boolean isEmpty(String... values) {
        if ((values != null) && (values.length != 0)) {
            for (int i = 0; i < values.length; i++) {
                if (!isEmpty(values[i])) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public static String simpleSanitize(String input, final int maxLen) {
        // An empty regex removes nothing, so this overload only truncates.
        return simpleSanitize(input, "", maxLen);

    }

    /**
     * Adds up the commons-lang3 fuzzy distance of word1 against each segment longer than
     * charWindow. The sum is returned only if it beats about half the total length of those
     * segments; otherwise the result is 0. With "heart" against "heart" and a window of 3, the
     * score is 1 + 4 × 3 = 13, the threshold is 2, and the result is 13.
     */
    public static int getCloseMatchScore(String word1, List<String> word2, int charWindow, Locale locale) {
        if (word2 == null) {
            return 0;
        } else {
            int ret = 0;
            int score = 0;
            int minScore = 0;
            for (String seg : word2) {
                if (seg.length() > charWindow) {// ignore short segments, they may create false matches
                    score += StringUtils.getFuzzyDistance(word1, seg, locale);
                    // The threshold is truncated after each addition, so two segments of length 5
                    // give 2 and then 4.
                    minScore = (int) (minScore + seg.length() / 2.0);
                }
            }
            if (score > minScore) {
                ret = score;
            }
            return ret;
        }
    }

    public static String getSection(String text, String startDelim, String endDelim) {
        if (text == null || startDelim == null || endDelim == null) { // nothing in tag
            return "";
        } else {
            int tag1 = text.indexOf(startDelim);
            // The first end delimiter must lie after the first start delimiter; "]a[b]" gives ""
            // because its first "]" is at index 0.
            if (tag1 > -1 && text.indexOf(endDelim) > tag1) {
                return text.substring(text.indexOf(startDelim) + startDelim.length(), text.indexOf(endDelim));
            } else {
                return "";
            }
        }
    }

    /**
     * Returns "" when start is absent, not the input. When end is missing or comes before start,
     * only the text before start is kept. ("a<x>b</x>c", "<x>", "</x>") gives "ac".
     */
    public static String removeSection(String replacestr, String start, String end) {
        StringBuilder sb = new StringBuilder();
        int tag1 = replacestr.indexOf(start);
        int tag2 = replacestr.indexOf(end);
        if (tag1 >= 0) {
            sb.append(replacestr.substring(0, tag1));
            if (tag2 > tag1) {
                sb.append(replacestr.substring(tag2 + end.length()));
            }
        }
        return sb.toString();
    }

    public static String checkPlural(int counter) {
        // Returns "s" for 0 and for counts above 1, and "" for 1 and for negative counts.
        if (counter == 0 || counter > 1) {
            return "s";
        } else {
            return "";
        }
    }

    public static Optional<String> getStringAtSplitIndex(String str, String splitAt, int index) {
        if (str == null || splitAt == null || index < 0) {
            return Optional.empty();
        }

        // splitAt is a regex, and split drops trailing empty strings, so "a,b," with "," and index
        // 2 gives empty.
        String[] parts = str.split(splitAt);

        if (parts.length <= index) {
            return Optional.empty();
        }
        return Optional.of(parts[index]);
    }

    /**
     * Both markers are replaced along with the text between them: "x<a>old</a>y" with "<a>",
     * "</a>" and "new" becomes "xnewy". Both markers must be present.
     */
    public static void insertInto(StringBuffer tagged, String insertat, String endtag, String str) {
        String a1 = tagged.substring(0, tagged.indexOf(insertat));
        String a2 = tagged.substring(tagged.indexOf(endtag) + endtag.length());
        tagged.replace(0, tagged.length(), a1 + str + a2);
    }

    /**
     * Null gives false, while an empty string gives true because the loop never runs. Code points
     * are checked, so an Extension B character counts as one unit.
     */
    public static boolean isAllCJK(String str) {
        if (str != null) {
            boolean isAll = true;
            for (int ch : str.codePoints().toArray()) {
                boolean isCJK = false;
                for (int[] range : CJK_RANGES) {
                    if (ch >= range[0] && ch <= range[1]) {
                        isCJK = true;
                        break;
                    }
                }
                if (!isCJK) {
                    isAll = false;
                    break;
                }
            }
            return isAll;
        }
        return false;
    }

    /**
     * Null or no arguments give false here, whereas isEmpty(String...) gives true.
     */
    public static boolean isContainsEmpty(String... values) {
        if ((values != null) && (values.length != 0)) {
            for (int i = 0; i < values.length; i++) {
                if (isEmpty(values[i])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Null and non-numeric input give false; values outside the int range also fail.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isPureAscii(String string) {
        if (string == null || string.length() == 0) {
            return true;
        }
        return asciiEncoder.charset().newEncoder().canEncode(string);
    }

    public static String regExpFind(String source, String findPattern) {
        Pattern pattern = Pattern.compile(findPattern);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "";
        }
    }

    /**
     * The buffer is rewritten only when at least one match exists. replacePattern may refer to
     * groups with $n.
     */
    public static void regExpReplaceAll(StringBuffer source, String findPattern, String replacePattern) {
        Pattern pattern = Pattern.compile(findPattern);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            String s = matcher.replaceAll(replacePattern);
            source.delete(0, source.length());
            source.append(s);
        }
    }

    public static String removeChar(String s, char remove) {
        if (s == null) {
            return null;
        }
        StringBuffer newS = new StringBuffer(s.length());
        int max = s.length();
        for (int i = 0; i < max; i++) {
            char c = s.charAt(i);
            if (c != remove) {
                newS.append(c);
            }
        }
        return newS.toString();
    }

    public static void replaceAll(StringBuffer source, String substring, String replaceBy) {
        if (replaceBy == null) {
            replaceBy = "";
        }
        int substringLen = substring.length();
        int replaceByLen = replaceBy.length();
        int currIndexTag = 0;
        // The search moves past each inserted replacement, so the replacement text is never
        // rescanned; replacing "a" with "aa" ends.
        while ((currIndexTag = source.indexOf(substring, currIndexTag)) != -1) {
            source.replace(currIndexTag, currIndexTag + substringLen, replaceBy);
            currIndexTag += replaceByLen;
        }
    }

    public static int safeCompare(String string1, String string2) {
        // Null is treated as "", so null compares equal to "".
        return (string1 == null ? "" : string1).compareTo(string2 == null ? "" : string2);
    }

    public static boolean safeEquals(String string1, String string2) {
        return (string1 == null ? "" : string1).equals(string2 == null ? "" : string2);
    }

    public static Integer safeParseInt(String string) {
        try {
            return Integer.parseInt(string);
        } catch (Exception e) {
            return null;
        }

    }

    public static int safeParseIntOrZero(String string) {
        Integer i = safeParseInt(string);
        return (i == null ? 0 : i);
    }

    public static String safeToLowerCase(String string) {
        return (string == null ? null : string.toLowerCase());
    }

    public static String safeToString(Object object) {
        return (object != null ? object.toString() : null);
    }

    public static String safeTrim(String string) {
        return (string == null ? null : string.trim());
    }

    public static String safeTrimToNull(String string) {
        String result = safeTrim(string);
        return (isEmpty(result) ? null : result);
    }

    public static String simpleSanitizeJSON(final String input, final int maxLen) {
        // Keeps only letters, digits, braces, colon, comma, double quote and space; "[1.5]"
        // becomes "15".
        return simpleSanitize(input, "[^a-zA-Z{}:,\"0-9 ]", maxLen);
    }

    public static String trimStringForBytes(String s, Integer maxBytes) {
        if (maxBytes != null && !isEmpty(s)) {
            int bytes = maxBytes;
            // Each char takes at least one UTF-8 byte, so cutting to maxBytes chars first loses
            // nothing that could fit. Chars are then dropped one at a time until the bytes fit:
            // "ééé" with maxBytes 4 becomes "éé", which is 4 bytes.
            if (s.length() > bytes) {
                s = s.substring(0, bytes);
            }
            while (s.getBytes(UTF8).length > bytes) {
                s = s.substring(0, s.length() - 1);
            }
        }
        return s;
    }

    public static String upperCaseFirstLetter(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        // Upper-cases using the default locale.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Only the first len chars are read. Runs of unescaped chars are copied as blocks, so "a<b"
     * becomes "a&lt;b".
     */
    public static String writeEscapedXml(char[] chars, int len) throws IOException {
        String s = "";

        int start = 0;
        for (int pos = 0; pos < len; ++pos) {
            char ch = chars[pos];
            // Only chars up to 62 can have an entry, since the table has 63 slots.
            if (ch <= 62) {
                char[] escaped = specialCharactersRepresentation[ch];
                if (escaped != null) {
                    // flush
                    if (start < pos) {
                        int limit = pos - start;
                        if (limit > 0) {
                            char[] toWrite = new char[limit];

                            int p = 0;
                            while (start < pos) {
                                // The new array starts as zeros, so += stores the char itself.
                                toWrite[p++] += chars[start++];
                            }
                            s += String.valueOf(toWrite);
                        }
                    }
                    s += String.valueOf(escaped);
                    start = pos + 1;
                }
            }
        }
        // Copies any unescaped characters left after the last special one.
        if (start < len) {
            while (start < len) {
                s += chars[start++];
            }
        }
        return s;
    }
}
