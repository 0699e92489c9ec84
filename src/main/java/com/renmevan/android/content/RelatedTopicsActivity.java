/*
 * Lists related topics passed in as JSON and hands the chosen one back to the caller. The base
 * SavedPageListActivity takes the rows from getData and renders them with the adapter from
 * getAdapter. onListItemClick builds a topic-view intent for the chosen row and returns it as the
 * activity result instead of starting it.
 */
package com.renmevan.android.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.gson.reflect.TypeToken;
import com.renmevan.android.R;
import com.renmevan.android.SavedPageListActivity;
import com.renmevan.android.SavedPageListAdapter;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.TopicInfo;

import java.util.List;

public class RelatedTopicsActivity extends SavedPageListActivity<TopicInfo> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.related_topics);
		}
		logAppActionEvent("activity", "relatedTopics");
		setFilterHintText(getResources().getString(R.string.filter_by_title));
	}

	@Override
	protected RelatedTopicsAdapter getAdapter() {
		return new RelatedTopicsAdapter();
	}

	@Override
	protected List<TopicInfo> getData() {
		Intent i = getIntent();
		// The "relatedTopics" extra holds a JSON array of TopicInfo; it is parsed with a TypeToken
		// so Gson yields a typed list.
		String json = i.getStringExtra("relatedTopics");
		List<TopicInfo> relatedTopics = JsonTool.getGson().fromJson(json, new TypeToken<List<TopicInfo>>() {
		}.getType());
		return relatedTopics;
	}

	private class RelatedTopicsAdapter extends SavedPageListAdapter<TopicInfo> {

		private RelatedTopicsViewHolder holder;

		public RelatedTopicsAdapter() {
			super(RelatedTopicsActivity.this, R.layout.related_topic_row);
		}

		@Override
		public void populateView(TopicInfo item, View view) {
			// The view holder is cached in the row view's tag, so findViewById runs once per
			// inflated view and recycled views reuse the holder.
			holder = (RelatedTopicsViewHolder) view.getTag();
			if (holder == null) {
				holder = new RelatedTopicsViewHolder(view);
				view.setTag(holder);
			}

			holder.pageTitle.setText(item.getTitle());
		}

	}

	private class RelatedTopicsViewHolder {
		final TextView pageTitle;

		public RelatedTopicsViewHolder(View view) {
			pageTitle = view.findViewById(R.id.page_title);
		}
	}

    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ItemInfo item = adapter.getItem(position);
		String referer = getIntent().getStringExtra("referer");

		// The intent opens the topic in outline state with source see_link. It carries only the
		// topic id, its language code and the caller's "referer" extra; every other field is an
		// empty string.
		Intent intent = TopicViewIntentWrapper.newIntentForRelatedTopic(this,
				new TopicViewIntentDataObject(
                        TopicViewIntentWrapper.Source.see_link.name(), item.getId(), "", "",
                        "", "", item.getLanguageCode(),
					"", referer, "",
					"", "", TopicViewIntentWrapper.ViewState.outline));

		// The intent goes back to the caller through setResult; the activity then finishes and the
		// slide animation is applied.
		setResult(RESULT_OK, intent);
		finish();
		AnimationMethods.slideAnimationToTheLeftFromTheRight(this);
	}
}
