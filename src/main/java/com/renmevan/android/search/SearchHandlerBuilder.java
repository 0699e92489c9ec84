/*
 * Assembles a SearchHandler from values stored by the chained with* methods. build() passes the
 * activity and search view to the constructor and hands the rest over through setters. It calls
 * setup() last, so setup sees every value. Any collaborator that was never supplied reaches the
 * handler as null.
 */
package com.renmevan.android.search;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;
import com.renmevan.app.client.UtdClient;

public final class SearchHandlerBuilder {
	private FloatingSearchView searchView;
	private UtdActivityBase activity;
	private UtdClient utdClient;
	private SearchHandlerCallBack searchHandlerCallBack;
	private DrawerLayout drawerLayout;
	private View drawerLeft;

	/**
	 * Private, so instances come only from aSearchHandler().
	 */
	private SearchHandlerBuilder() {
	}

	public static SearchHandlerBuilder aSearchHandler() {
		return new SearchHandlerBuilder();
	}

	/**
	 * Each call makes a new SearchHandler from the current field values; the builder keeps its
	 * fields afterwards, so a second build reuses them.
	 */
	public SearchHandler build() {
		SearchHandler searchHandler = new SearchHandler(this.activity, this.searchView);
		searchHandler.setSearchHandlerCallBack(this.searchHandlerCallBack);
		searchHandler.setUtdClient(this.utdClient);
		searchHandler.setDrawerLayout(this.drawerLayout);
		searchHandler.setDrawerLeft(this.drawerLeft);
		searchHandler.setup();
		return searchHandler;
	}

	public SearchHandlerBuilder withActivity(UtdActivityBase activity) {
		this.activity = activity;
		return this;
	}

	public SearchHandlerBuilder withDrawerLayoutAndDrawerLeft(DrawerLayout drawerLayout, View drawerLeft) {
		this.drawerLayout = drawerLayout;
		this.drawerLeft = drawerLeft;
		return this;
	}

	public SearchHandlerBuilder withSearchHandlerCallBack(SearchHandlerCallBack searchHandlerCallBack) {
		this.searchHandlerCallBack = searchHandlerCallBack;
		return this;
	}

	public SearchHandlerBuilder withSearchView(FloatingSearchView searchView) {
		this.searchView = searchView;
		return this;
	}

	public SearchHandlerBuilder withUtdClient(UtdClient utdClient) {
		this.utdClient = utdClient;
		return this;
	}
}
