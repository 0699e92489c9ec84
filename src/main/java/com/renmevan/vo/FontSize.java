/*
 * Maps font sizes to style-class strings; getFontSize finds the constant by that string ignoring
 * case and returns null when none matches.
 */
package com.renmevan.vo;

public enum FontSize {
	SMALL("textSize-S"),
	NORMAL("textSize-M"),
	LARGE("textSize-L");
	
	private String size;

	FontSize(String size) {
		this.size = size;
	}
	
	public static FontSize getFontSize(String size) {
		for (FontSize fontSize : FontSize.values()) {
			if (fontSize.size.equalsIgnoreCase(size)) {
				return fontSize;
			}
		}
		return null;
	}

	public String getSize() {
		return size;
	}
}
