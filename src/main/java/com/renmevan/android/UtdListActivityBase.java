package com.renmevan.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A UtdActivityBase with a list, in the manner of ListActivity: the content view must hold a
 * ListView with the id android.R.id.list. A tap on a row calls onListItemClick unless a subclass
 * sets its own item click listener.
 */
public abstract class UtdListActivityBase extends UtdActivityBase {

	private ListView listView;
	private ListAdapter utdListAdapter;

	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			onListItemClick((ListView) parent, v, position, id);
		}
	};

	/**
	 * Looks the list up again after each setContentView, and gives it the current adapter.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View view = findViewById(android.R.id.list);
		if (view instanceof ListView) {
			listView = (ListView) view;
			listView.setOnItemClickListener(onItemClickListener);
			if (utdListAdapter != null) {
				listView.setAdapter(utdListAdapter);
			}
		}
	}

	public ListView getListView() {
		if (listView == null) {
			View view = findViewById(android.R.id.list);
			if (!(view instanceof ListView)) {
				throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
			}
			listView = (ListView) view;
			listView.setOnItemClickListener(onItemClickListener);
		}
		return listView;
	}

	public ListAdapter getUtdListAdapter() {
		return utdListAdapter;
	}

	public void setUtdListAdapter(ListAdapter adapter) {
		synchronized (this) {
			utdListAdapter = adapter;
			getListView().setAdapter(adapter);
		}
	}

	public void setListAdapter(ListAdapter adapter) {
		setUtdListAdapter(adapter);
	}

	/**
	 * Called when a row of the list is tapped. Does nothing here.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
}
