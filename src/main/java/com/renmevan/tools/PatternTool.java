/*
 * Finds the first regex match in the input and returns one capture group, or null when nothing
 * matches or the group number is invalid.
 */
package com.renmevan.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternTool {

	public static boolean isContains(String pattern, String input) {
		// Group 0 is the whole match, so this is true whenever find succeeds.
		return getMatch(pattern, input, 0) != null;
	}
	
	public static String getMatch(String pattern, String input) {
		return getMatch(pattern, input, 1);
	}
	
	public static String getMatch(String pattern, String input, int groupNum) {
		Pattern p = Pattern.compile(pattern);
		Matcher matcher = p.matcher(input);
		if (matcher.find()) {
			try {
				return matcher.group(groupNum);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public static void main(String[] args) {
		System.out.println(PatternTool.isContains("^.*/portal-login", "http://portal.example/portal-login"));
	}
	
}
