package com.renmevan.app.client.tools;

/**
 * The text sizes a reader can choose for content pages, smallest first; M is the normal size.
 */
public enum ContentTextSize
{
	XS(80), S(90), M(100), L(115), XL(130), XXL(150);

	private final int textPercentage;

	ContentTextSize(int textPercentage)
	{
		this.textPercentage = textPercentage;
	}

	/**
	 * The zoom of the page text, in percent of the normal size.
	 */
	public int getTextPercentage()
	{
		return textPercentage;
	}
}
