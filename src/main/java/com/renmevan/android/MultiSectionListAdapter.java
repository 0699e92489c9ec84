package com.renmevan.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Flattens sections into one list in which each section's header comes just before its rows.
 * sectionIndexList maps each adapter position to an IndexPath.
 */
public class MultiSectionListAdapter extends BaseAdapter {
	private final MultiSectionListAdapterDelegate delegate;
	private final ArrayList<IndexPath> sectionIndexList;
	private int count;

	public MultiSectionListAdapter(MultiSectionListAdapterDelegate adapterDelegate) {
		delegate = adapterDelegate;
		sectionIndexList = new ArrayList<IndexPath>();

		initIndexPaths();
	}

	/**
	 * Example: two sections with 2 and 0 rows give H0, R0.0, R0.1, H1, so count is 2 rows plus 2
	 * headers, 4 in total. It is rebuilt from the delegate on every notifyDataSetChanged.
	 */
	private void initIndexPaths() {
		int sectionCount;
		int absoluteElementIndex = 0; // Initialize our index
		int numberOfRowsInSection;
		IndexPath sectionIndexPath;
		IndexPath rowIndexPath;

		sectionCount = delegate.sectionCount();
		sectionIndexList.clear();
		count = 0;

		// each section contributes one header entry followed by its rows
		for (int sectionNum = 0; sectionNum < sectionCount; sectionNum++) {
			numberOfRowsInSection = delegate.rowsInSection(sectionNum);

			sectionIndexPath = new IndexPath(absoluteElementIndex, sectionNum);
			sectionIndexList.add(sectionIndexPath);
			absoluteElementIndex++;

			for (int rowNum = 0; rowNum < numberOfRowsInSection; rowNum++) {
				rowIndexPath = new IndexPath(absoluteElementIndex, sectionNum, rowNum);
				sectionIndexList.add(rowIndexPath);
				absoluteElementIndex++;
			}
			count += numberOfRowsInSection;
		}
		// Adds one header entry per section, including sections with no rows.
		count += sectionCount;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		IndexPath indexPath = indexForPosition(position);

		// 1 marks a row and 0 a header. Both must stay below getViewTypeCount, which is 2.
		return indexPath.isRow() ? 1 : 0;
	}

	@Override
	public View getView(int position, @Nullable View convertView, ViewGroup parent) {
		IndexPath indexPath = indexForPosition(position);

		if (indexPath.isSection()) {
			return delegate.viewForHeaderInSection(indexPath.getSection(), convertView);
		} else {
			return delegate.viewForRowInSection(indexPath.getSection(), indexPath.getRow(),
					convertView);
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Return the IndexPath that represents the section header or row at a
	 * given position.
	 * 
	 * @param position
	 *            the position for the view that we are in the adapter
	 * 
	 * @return the index path for the given position, or the header index path
	 *         if appropriate
	 */
	public IndexPath indexForPosition(int position) {
		// A position outside 0..count-1 throws IndexOutOfBoundsException from the list.
		return sectionIndexList.get(position);
	}

	@Override
	public void notifyDataSetChanged() {
		// The index must be rebuilt before observers are notified, because they call getCount and
		// getView straight away.
		initIndexPaths();
		super.notifyDataSetChanged();
	}

	public class IndexPath {
		/**
		 * Marks a header entry; real rows are numbered from 0.
		 */
		private static final int NULL_ROW = -1;

		private final int absolutePosition;
		private final int section;
		private final int row;

		public IndexPath(int absolutePosition, int sectionNum, int row) {
			this.absolutePosition = absolutePosition;
			this.section = sectionNum;
			this.row = row;
		}

		public IndexPath(int absolutePosition, int sectionNum) {
			this(absolutePosition, sectionNum, NULL_ROW);
		}

		public int getAbsolutePosition() {
			return absolutePosition;
		}

		public int getRow() {
			return row;
		}

		public int getSection() {
			return section;
		}

		public boolean isRow() {
			return NULL_ROW != row;
		}

		public boolean isSection() {
			return !isRow();
		}
	}

	public static interface MultiSectionListAdapterDelegate {
		public Object itemAtRowInSection(int rowNum, int sectionNum);

		public int rowsInSection(int sectionNum);

		@NotNull
		public int sectionCount();

		/**
		 * Get a section header view
		 * 
		 * @param section
		 *            the section of which to retrieve a header
		 * @param view
		 *            the previous view
		 * @return either a view or a viewHolder
		 */
		public View viewForHeaderInSection(int section, @Nullable View view);

		/**
		 * Get a row view.  
		 * 
		 * @param section
		 *            the section in which to get a row
		 * @param row
		 *            the row to get
		 * @param view
		 *            the previous view
		 * @return either a view or a viewHolder
		 */
		public View viewForRowInSection(int section, int row, View view);
	}
}
