package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of Graphic Bundles. See:
 * {@link com.renmevan.web.api.content.GraphicBundle}
 *
 */
public class GraphicsBundle implements ServiceBundle {

	/**
	 * Package-private. It is created empty in the constructor, so it is never null.
	 */
	List<GraphicBundle> graphics;

	/**
	 * Constructor.
	 */
	public GraphicsBundle() {
		graphics = new ArrayList<GraphicBundle>();
	}

	/**
	 * Add a GraphicBundle.
	 * @param graphicBundle
	 */
	public void addGraphicBundle(GraphicBundle graphicBundle) {
		graphics.add(graphicBundle);
	}

	/**
	 * Return a list of Graphic Bundles.
	 * @return
	 */
	public List<GraphicBundle> getGraphicBundles() {
		// Returns the live list, so callers can also add through it.
		return this.graphics;
	}

}
