package com.renmevan.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Table-driven escaping for three HTML contexts, plus URL encoding. Each context has a flag array
 * and a replacement array indexed by character code.
 */
public final class EscaperTool {

	/**
	 * Tables cover codes 0 to 126. A character at or above 127 is copied unchanged by escape.
	 */
	private static final int ASCII_ESCAPE_ARRAY_LENGTH = 127;
	/** can be used inside script tag in html */
	private static final boolean _jsSpecialCharScriptTag[];
	private static final String _jsReplacementCharScriptTag[];
	/** can be used as an attribute value in html tag like href="..." onclick="..." */
	private static final boolean _jsSpecialCharAttribute[];
	private static final String _jsReplacementCharAttribute[];
	/** can be used in HTML pages in non-escaped areas */
	private static final boolean _htmlSpecialChar[];
	private static final String _htmlReplacementChar[];
	static {
		_jsSpecialCharScriptTag = new boolean[ASCII_ESCAPE_ARRAY_LENGTH];
		_jsReplacementCharScriptTag = new String[ASCII_ESCAPE_ARRAY_LENGTH];

		for (int ik = 0; ik < ASCII_ESCAPE_ARRAY_LENGTH; ik++)
			_jsSpecialCharScriptTag[ik] = false;

		_jsSpecialCharScriptTag['\\'] = true;
		_jsReplacementCharScriptTag['\\'] = "\\\\";
		_jsSpecialCharScriptTag['\n'] = true;
		_jsReplacementCharScriptTag['\n'] = "\\n";
		_jsSpecialCharScriptTag['\t'] = true;
		_jsReplacementCharScriptTag['\t'] = "\\t";
		_jsSpecialCharScriptTag['\r'] = true;
		_jsReplacementCharScriptTag['\r'] = "\\r";
		// Codes 8 and 12 are backspace and form feed, written as the JavaScript escapes \b and \f.
		_jsSpecialCharScriptTag[8] = true;
		_jsReplacementCharScriptTag[8] = "\\b";
		_jsSpecialCharScriptTag[12] = true;
		_jsReplacementCharScriptTag[12] = "\\f";
		// Escaping the slash keeps a "</script>" inside a string literal from ending the script
		// element.
		_jsSpecialCharScriptTag['/'] = true;
		_jsReplacementCharScriptTag['/'] = "\\/";
		_jsSpecialCharScriptTag['"'] = true;
		_jsReplacementCharScriptTag['"'] = "\\\"";
		_jsSpecialCharScriptTag['\''] = true;
		_jsReplacementCharScriptTag['\''] = "\\'";

		_jsSpecialCharAttribute = new boolean[ASCII_ESCAPE_ARRAY_LENGTH];
		_jsReplacementCharAttribute = new String[ASCII_ESCAPE_ARRAY_LENGTH];

		for (int ik = 0; ik < ASCII_ESCAPE_ARRAY_LENGTH; ik++)
			_jsSpecialCharAttribute[ik] = false;

		_jsSpecialCharAttribute['\\'] = true;
		_jsReplacementCharAttribute['\\'] = "\\\\";
		_jsSpecialCharAttribute['\n'] = true;
		_jsReplacementCharAttribute['\n'] = "\\n";
		_jsSpecialCharAttribute['\t'] = true;
		_jsReplacementCharAttribute['\t'] = "\\t";
		_jsSpecialCharAttribute['\r'] = true;
		_jsReplacementCharAttribute['\r'] = "\\r";
		_jsSpecialCharAttribute[8] = true;
		_jsReplacementCharAttribute[8] = "\\b";
		_jsSpecialCharAttribute[12] = true;
		_jsReplacementCharAttribute[12] = "\\f";

		// Attribute values get JavaScript escapes for backslash and control characters, then HTML
		// entities for quotes and markup. The browser decodes entities before it runs the script.
		_jsSpecialCharAttribute['&'] = true;
		_jsReplacementCharAttribute['&'] = "&amp;";
		_jsSpecialCharAttribute['"'] = true;
		_jsReplacementCharAttribute['"'] = "&quot;";
		_jsSpecialCharAttribute['\''] = true;
		_jsReplacementCharAttribute['\''] = "&#39;";
		_jsSpecialCharAttribute['<'] = true;
		_jsReplacementCharAttribute['<'] = "&lt;";
		_jsSpecialCharAttribute['>'] = true;
		_jsReplacementCharAttribute['>'] = "&gt;";

		_htmlSpecialChar = new boolean[ASCII_ESCAPE_ARRAY_LENGTH];
		_htmlReplacementChar = new String[ASCII_ESCAPE_ARRAY_LENGTH];

		for (int ik = 0; ik < ASCII_ESCAPE_ARRAY_LENGTH; ik++)
			_htmlSpecialChar[ik] = false;
		_htmlSpecialChar['&'] = true;
		_htmlReplacementChar['&'] = "&amp;";
		_htmlSpecialChar['"'] = true;
		_htmlReplacementChar['"'] = "&quot;";
		_htmlSpecialChar['\''] = true;
		_htmlReplacementChar['\''] = "&#39;";
		_htmlSpecialChar['<'] = true;
		_htmlReplacementChar['<'] = "&lt;";
		_htmlSpecialChar['>'] = true;
		_htmlReplacementChar['>'] = "&gt;";
	}

	/**
	 * escapes text so it can be used in HTML page anywhere (BODY, DIV, TD, ...) but not inside SCRIPT tag and not as an attribute value like in "href=", "onclick=",
	 * 
	 * "title=" etc -> use jsEscapeInAttribute() escaper for that.
	 * 
	 * @param s
	 *            - text to escape
	 * @return escaped version
	 */
	public static String htmlEscape(final String s) {

		// Returns an empty string rather than null for empty input.
		if (StringTool.isEmpty(s)) {
			return "";
		}

		StringBuffer sb;
		// Reserves 10% room for replacements; for example, 100 characters reserve 110. Longer
		// output just grows the buffer.
		sb = new StringBuffer((int) ((double) s.length() * 1.1D));
		htmlEscape(s, sb);
		return sb.toString();
	}

	/**
	 * escapes text so it can be used as an attribute value like in "href=", "onclick=", "title=", etc. (in anything that goes in quotes after = sign)
	 * 
	 * @param s
	 *            - text to escape
	 * @return escaped version
	 */
	public static String jsEscapeInAttribute(final String s) {

		if (StringTool.isEmpty(s)) {
			return "";
		}

		StringBuffer sb;
		sb = new StringBuffer((int) ((double) s.length() * 1.1D));
		jsEscapeInAttribute(s, sb);
		return sb.toString();
	}

	/**
	 * escapes text so it can be used inside script tag in html page
	 * 
	 * @param s
	 *            - text to escape
	 * @return escaped version
	 */
	public static String jsEscapeInScriptTag(final String s) {
		if (StringTool.isEmpty(s)) {
			return "";
		}

		StringBuffer sb;
		sb = new StringBuffer((int) ((double) s.length() * 1.1D));
		jsEscapeInScriptTag(s, sb);
		return sb.toString();

	}

	/**
	 * escapes text so it can be used in HTML page anywhere (BODY, DIV, TD, ...) but not inside SCRIPT tag and not as an attribute value like in "href=", "onclick=", "title=", etc - use
	 * jsEscapeInAttribute() escaper for that. This method adds results of escaping to given StringBuffer
	 * 
	 * @param s
	 *            - text to escape
	 */
	public static void htmlEscape(final String s, final StringBuffer sb) {

		if (StringTool.isEmpty(s)) {
			return;
		}

		escape(s, sb, _htmlSpecialChar, _htmlReplacementChar);
	}

	/**
	 * escapes text so it can be used as an attribute value like in "href=", "onclick=", "title=", etc. (in anything that goes in quote after = sign). This method adds results of escaping to
	 * given StringBuffer
	 * 
	 * @param s
	 *            - text to escape
	 */
	public static void jsEscapeInAttribute(final String s, final StringBuffer sb) {

		if (StringTool.isEmpty(s)) {
			return;
		}

		escape(s, sb, _jsSpecialCharAttribute, _jsReplacementCharAttribute);
	}

	/**
	 * escapes text so it can be used inside script tag in html page. This method adds results of escaping to given StringBuffer
	 * 
	 * @param s
	 *            - text to escape
	 */
	public static void jsEscapeInScriptTag(final String s, final StringBuffer sb) {
		if (StringTool.isEmpty(s)) {
			return;
		}

		escape(s, sb, _jsSpecialCharScriptTag, _jsReplacementCharScriptTag);
	}

	/**
	 * private constructor
	 */
	private EscaperTool() {
		// Private Constructor
	}

	/**
	 * Escapes only the '<' and '>' characters.
	 * 
	 * @param s
	 *            - text to escape
	 * @return escaped version
	 */
	public static String escapeScriptTags(final String s) {

		if (StringTool.isEmpty(s)) {
			return "";
		}

		StringBuffer sb;
		sb = new StringBuffer((int) ((double) s.length() * 1.1D));
		// Tables are built per call because only '<' and '>' are escaped here. Every other
		// character, quotes included, passes through.
		final boolean specchar[] = new boolean[ASCII_ESCAPE_ARRAY_LENGTH];
		final String replchar[] = new String[ASCII_ESCAPE_ARRAY_LENGTH];
		for (int ik = 0; ik < ASCII_ESCAPE_ARRAY_LENGTH; ik++)
			specchar[ik] = false;

		specchar['<'] = true;
		replchar['<'] = "&lt;";
		specchar['>'] = true;
		replchar['>'] = "&gt;";

		escape(s, sb, specchar, replchar);
		return sb.toString();
	}

	/**
	 * Copies runs of ordinary characters in bulk and writes a replacement for each flagged one.
	 * For example, "a<b" writes "a", then "&lt;", then "b". Output is appended, so sb keeps
	 * whatever it already held.
	 */
	private static void escape(final String s, final StringBuffer sb, final boolean[] specchar, final String[] replchar) {
		if (StringTool.isEmpty(s)) {
			return;
		}

		final int len = s.length();
		final int sc_lim = specchar.length;
		final char allchars[] = s.toCharArray();
		// index of the last character already written to sb
		int stind = -1;
		for (int ik = 0; ik < len; ik++) {
			final char thisch = allchars[ik];
			// Checking the range first keeps characters outside the table from indexing past its
			// end.
			if (thisch >= sc_lim || !specchar[thisch])
				continue;
			// Count of ordinary characters between the last written index and this special
			// character.
			int trunclen = ik - stind - 1;
			if (trunclen > 0) {
				stind++;
				sb.append(allchars, stind, trunclen);
			}
			sb.append(replchar[thisch]);
			stind = ik;
		}

		// Flushes the tail after the last special character, or the whole string if no special
		// character was found.
		int trunclen = (len - stind) - 1;
		if (trunclen > 0) {
			stind++;
			sb.append(allchars, stind, trunclen);
		}
	}

	/**
	 * @param str
	 *            the string to decode
	 * @return decoded string, decoded with UTF-8
	 */
	public static String urlDecode(final String str) {
		try {

			// UTF-8 is always supported, so the checked exception is only rethrown unchecked. '+'
			// decodes to a space, and malformed escapes throw IllegalArgumentException.
			return URLDecoder.decode(str, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param str
	 *            the string to encode
	 * @return encoded string, encoded with UTF-8
	 */
	public static String urlEncode(final String str) {
		try {

			// Form-style encoding: a space becomes '+', not "%20".
			return URLEncoder.encode(str, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
