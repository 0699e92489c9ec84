/*
 * Base activity for a sectioned list with a filter box. Each list tap is mapped through the
 * subclass's MultiSectionListAdapter to a section and row, turned into an ItemInfo and opened with
 * referrer. Each edit of the filter text calls executeFilter and shows the done button only while
 * text is present. Search, the done button and touches on the list all move focus away from the
 * filter and hide the keyboard. getContentView's layout must contain the filter, done button and
 * filter parent view ids.
 */
package com.renmevan.android;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.BindView;

import com.renmevan.android.MultiSectionListAdapter.IndexPath;
import com.renmevan.android.MultiSectionListAdapter.MultiSectionListAdapterDelegate;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.ItemInfo;

abstract public class MultiSectionedListActivityBase extends UtdListActivityBase implements
		MultiSectionListAdapterDelegate {
	@BindView(R.id.done_button)
	Button doneButton;

	@BindView(R.id.find_in_topic_input)
	protected EditText filterInputBox;

	@BindView(R.id.filter_parent_view)
	protected View filterParentView;

	/**
	 * Passed with every opened row item, so subclasses set it before the user can click.
	 */
	protected String referrer;

	private Resources resources;

	/**
	 * Focus goes to the list first, so the filter box loses focus before the keyboard is hidden.
	 */
	private void removeFocusFromFilter() {
		this.getListView().requestFocus();
		InputMethodManager inputManager =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(filterInputBox.getWindowToken(), 0);
	}

	/**
	 * Runs just before a clicked row's item is loaded; subclasses override it to act on that item.
	 */
	protected void beforeLoadClickedItem(ItemInfo itemInfo) {
		// do nothing
	}

	/**
	 * Called on every text change, including with empty text after the done button clears the box.
	 */
	abstract protected void executeFilter(CharSequence text);

	public int getContentView() {
		return R.layout.page_list;
	}

	/**
	 * The click handler passes the section first and the row second, in that order.
	 */
	abstract protected ItemInfo getItemInfoAtRowInSection(int row, int numRows);

	abstract protected MultiSectionListAdapter getMultiSectionListAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());

		resources = getResources();

		// Looks up the same ids as the bindings, so the fields are set even where the Butter Knife
		// binding is not applied.
		filterInputBox = (EditText) findViewById(R.id.find_in_topic_input);
		filterParentView = findViewById(R.id.filter_parent_view);
		doneButton = (Button) findViewById(R.id.done_button);

		getListView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int pos, long id) {
				clickedView.setSelected(true);

				MultiSectionListAdapter adapter = getMultiSectionListAdapter();
				IndexPath indexPath = adapter.indexForPosition(pos);

				// Taps on section headers are ignored; only rows open an item.
				if (indexPath.isRow()) {
					int section = indexPath.getSection();
					final int row = indexPath.getRow();
					ItemInfo itemInfo = getItemInfoAtRowInSection(section, row);

					beforeLoadClickedItem(itemInfo);

					UtdActivityBase.loadItemInfo(MultiSectionedListActivityBase.this, itemInfo, referrer);
				}
			}
		});

		filterInputBox.setHintTextColor(resources.getColor(R.color.gray_level_8));
		filterInputBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				executeFilter(text);
				if (text != null && text.length() > 0) {
					doneButton.setVisibility(View.VISIBLE);
				} else {
					doneButton.setVisibility(View.GONE);
				}
			}

		});

		filterInputBox.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					/* Since the done button only shows up if there is text
					 * in the box, if any exists, then it should show up when
					 * the box is focused.
					 */
					if (filterInputBox.getText().length() > 0) {
						doneButton.setVisibility(View.VISIBLE);
					}
				}
			}

		});

		filterInputBox.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String text = v.getText().toString();
				// A search with text present consumes the action after hiding the keyboard. An
				// empty search, or any other action, returns false so the default handling still
				// runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!StringTool.isEmpty(text)) {
						removeFocusFromFilter();
						return true;
					} else {
						return false;
					}
				}
				return false;
			}

		});

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which re-runs executeFilter with empty
				// text.
				filterInputBox.setText(null);
				doneButton.setVisibility(View.GONE);
				removeFocusFromFilter();
			}
		});

		// The filter area starts hidden; subclasses must show it for the filter to be usable.
		filterParentView.setVisibility(View.GONE);
		getListView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View iv, MotionEvent ev) {
				removeFocusFromFilter();
				// Returning false lets the list still scroll and handle clicks after the keyboard
				// is dismissed.
				return false;
			}
		});
	}
}
