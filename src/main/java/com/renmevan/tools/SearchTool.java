/*
 * Highlights matches of a search term, and optionally its synonyms, in the HTML held by a
 * FindInPageInfo by wrapping each match in a numbered span. highlightHtml builds one
 * case-insensitive regex with createPattern and passes it to highlightKeywords. highlightKeywords
 * walks the HTML from tag to tag, copying tags and script elements unchanged and sending only the
 * text between them to highlightText. Span ids continue from a given start number, and the count
 * written back is the number of spans this call added.
 */
package com.renmevan.tools;

import com.renmevan.exception.HtmlException;
import com.renmevan.vo.FindInPageInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

public class SearchTool
{
	public static void highlightHtml(FindInPageInfo findInPageInfo, String[] synonyms)
	{
		highlightHtml(findInPageInfo, synonyms, 0);
	}

	/**
	 * lastIndex is the first span id to use; with lastIndex 5 and three matches the spans are
	 * numbered 5, 6 and 7, and the found count is 3.
	 */
	public static void highlightHtml(FindInPageInfo findInPageInfo, String[] synonyms, int lastIndex)
	{
		// Exceptions are swallowed here, including HtmlException for an unclosed tag or script and
		// regex errors. Because setHtml runs only after the whole walk succeeds, the HTML is left
		// as it was on failure.
		try
		{
			Pattern pattern = createPattern(findInPageInfo, synonyms);
			highlightKeywords(findInPageInfo, pattern, lastIndex);
		}
		catch (Exception e)
		{
			//Try and return the html as is
		}
	}

	static Pattern createPattern(FindInPageInfo findInPageInfo, String[] synonyms)
	{
		StringBuffer RegExpression = new StringBuffer();
		// The term is HTML-unescaped, then Java-unescaped, then regex-escaped so it matches
		// literally; "1+1" finds the text "1+1". Each alternative carries (?<!&), which keeps a
		// match from starting right after '&'.
		String searchTerm = escapeRegexChars(StringEscapeUtils.unescapeJava(StringEscapeUtils.unescapeHtml(findInPageInfo.getSearchTerm())));

		// Word boundaries apply only when the language separates words and the find is not
		// morphological, so "cat" skips "category"; otherwise the term also matches inside longer
		// words.
		if (findInPageInfo.getLanguageCode().isHasWordSeparator() && !findInPageInfo.isMorphologicalFind())
		{
			RegExpression.append("\\b(?<!\\&)" + searchTerm + "\\b");
		}
		else
		{
			RegExpression.append("(?<!\\&)" + searchTerm);
		}

		if (findInPageInfo.isSearchSynonym())
		{
			for (int i = 0; i < synonyms.length; i++)
			{
				// Synonyms are only HTML-unescaped, not Java-unescaped like the term. The array
				// must be non-null whenever synonym search is on.
				String synonym = escapeRegexChars(StringEscapeUtils.unescapeHtml(synonyms[i]));

				// Synonyms drop word boundaries only for languages without separators whose raw
				// term is all CJK as isAllCJK sees it. In every other case they stay bounded, even
				// in a morphological find.
				if (!findInPageInfo.getLanguageCode().isHasWordSeparator() && StringTool.isAllCJK(findInPageInfo.getSearchTerm()))
				{
					RegExpression.append("|(?<!\\&)" + synonym);
				}
				else
				{
					RegExpression.append("|\\b(?<!\\&)" + synonym + "\\b");
				}
			}
		}
        return Pattern.compile(RegExpression.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	// Inserts escape characters for special regex characters.
	private static String escapeRegexChars(String searchString)
	{
        // The backslash is doubled first so the backslashes added by the later replacements are
        // not doubled again.
        return searchString.replace("\\", "\\\\")
                            .replace("?", "\\?")
                            .replace(".", "\\.")
                            .replace("^", "\\^")
                            .replace("$", "\\$")
                            .replace("*", "\\*")
                            .replace("+", "\\+")
                            .replace("{", "\\{")
                            .replace("[", "\\[")
                            .replace("]", "\\]")
                            .replace("|", "\\|")
                            .replace("(", "\\(")
                            .replace(")", "\\)");
    }

	private static void highlightKeywords(FindInPageInfo findInPageInfo, Pattern pattern, int find_span_count) throws HtmlException
	{
		StringBuffer result = new StringBuffer();
		String content = findInPageInfo.getHtml();
		int id = find_span_count;
		int iScriptBegin, iScriptEnd;

		if (content != null && content.length() > 0)
		{
			// With no '<' at all the loop is skipped and the whole content is highlighted as
			// trailing text.
			int iBeginIndex = content.indexOf("<");
			int iEndIndex = 0;

			while (iBeginIndex < content.length() && iBeginIndex > -1)
			{
				String strScriptBegin = "script ";
				String strScriptEnd = "</script>";

				// A script element is recognised only when "script " with a space follows the '<'
				// exactly, as in '<script type=...>'. The whole element, up to and including the
				// first '</script>', is copied without highlighting.
				if (content.indexOf(strScriptBegin, iBeginIndex) == iBeginIndex + 1)
				{
					iScriptBegin = iBeginIndex;
					iScriptEnd = content.indexOf(strScriptEnd, iScriptBegin);

					if (iScriptEnd > -1)
					{
						iScriptEnd = iScriptEnd + strScriptEnd.length();
						id = highlightText(result, content.substring(iEndIndex, iBeginIndex), pattern, findInPageInfo, id);
						result.append(content.substring(iBeginIndex, iScriptEnd));
						iBeginIndex = content.indexOf("<", iScriptEnd);
						iEndIndex = iScriptEnd;
					}
					else
					{
						// An unterminated script aborts the walk; highlightHtml catches this and
						// keeps the original HTML.
						throw new HtmlException("Can't find end of script");
					}
				}
				else
				{
					id = highlightText(result, content.substring(iEndIndex, iBeginIndex), pattern, findInPageInfo, id);
					// The tag runs to the first '>' after its '<' and is copied verbatim, so
					// attribute text is never highlighted.
					iEndIndex = content.indexOf(">", iBeginIndex);
					if (iEndIndex > -1)
					{
						iEndIndex++;
						result.append(content.substring(iBeginIndex, iEndIndex));
						iBeginIndex = content.indexOf("<", iEndIndex);
					}
					else
					{
						throw new HtmlException("Malformed HTML in" + content);
					}
				}
			}
			// Text after the last tag, or a page with no tag, is highlighted too.
			if (iEndIndex < content.length())
			{
				id = highlightText(result, content.substring(iEndIndex), pattern, findInPageInfo, id);
			}
		}
		// For null or empty content the HTML becomes an empty string and the found count 0.
		findInPageInfo.setHtml(result.toString());
		findInPageInfo.setFoundCount(id - find_span_count);
	}

	// Appends the text with each match wrapped in a numbered span and returns the next id.
	private static int highlightText(StringBuffer result, String subContent, Pattern pattern, FindInPageInfo findInPageInfo, int id)
	{
		// Empty slices between adjacent tags use no ids.
		if (subContent.length() > 0)
		{
			// The text is unescaped before matching so a term "a&b" finds "a&amp;b". Every piece
			// appended is escaped again with escapeHtml, so the output's escaping can differ from
			// the input's.
			subContent = StringEscapeUtils.unescapeHtml(subContent);
			Matcher matcher = pattern.matcher(subContent);
			int lastMatch = 0;

			while (matcher.find())
			{
				result.append(StringEscapeUtils.escapeHtml(subContent.substring(lastMatch, matcher.start())));
				// Ids take the form mark_<fragmentType>_<id>; for example id 3 gives
				// mark_<fragmentType>_3.
				result.append("<span id=\"mark_" + findInPageInfo.getFragmentType() + "_" + Integer.toString(id) + "\" class=\"highlighted\">");
				result.append(StringEscapeUtils.escapeHtml(matcher.group()));
				result.append("</span>");
				id++;
				lastMatch = matcher.end();
			}
			result.append(StringEscapeUtils.escapeHtml(subContent.substring(lastMatch)));
		}
		return id;
	}
}
