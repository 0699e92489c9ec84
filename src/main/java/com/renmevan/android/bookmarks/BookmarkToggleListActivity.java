package com.renmevan.android.bookmarks;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renmevan.android.R;
import com.renmevan.android.UtdListActivityBase;
import com.renmevan.android.databinding.BookmarkToggleRowBinding;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.content.GraphicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The graphics shown together on one page of the graphic viewer, one row each (layout
 * bookmark_toggle_row, in page_list): a tap bookmarks the graphic, or removes its bookmark. Extra
 * "graphicInfo": the graphics as a JSON list.
 */
public class BookmarkToggleListActivity extends UtdListActivityBase {

    private final List<GraphicInfo> graphics = new ArrayList<>();
    private final GraphicsAdapter adapter = new GraphicsAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list);
        setTitle(R.string.bookmarks);
        View filter = findViewById(R.id.filter_parent_view);
        if (filter != null) {
            filter.setVisibility(View.GONE);
        }
        String json = getIntent().getStringExtra("graphicInfo");
        if (json != null) {
            List<GraphicInfo> list = JsonTool.fromJsonList(json, GraphicInfo.class);
            if (list != null) {
                graphics.addAll(list);
            }
        }
        setUtdListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        GraphicInfo graphicInfo = graphics.get(position);
        LocalItemInfo localItemInfo = new LocalItemInfo(graphicInfo);
        if (utdClient.isBookmarked(graphicInfo)) {
            utdClient.removeBookmark(localItemInfo);
            ToastUtility.showShortCenterToast(this, R.string.bookmark_removed);
        } else if (utdClient.canAddBookmark()) {
            utdClient.addBookmark(localItemInfo);
            ToastUtility.showShortCenterToast(this, R.string.bookmark_added);
        } else {
            DialogFactory.showDialog(this, DialogFactory.createOkDialog(this, R.string.bookmarks_full,
                    R.string.bookmarks_full_message));
        }
        adapter.notifyDataSetChanged();
    }

    private class GraphicsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return graphics.size();
        }

        @Override
        public GraphicInfo getItem(int position) {
            return graphics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BookmarkToggleRowBinding binding = convertView == null
                    ? BookmarkToggleRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                    : BookmarkToggleRowBinding.bind(convertView);
            GraphicInfo graphicInfo = getItem(position);
            binding.pageTitle.setText(Html.fromHtml(graphicInfo.getTitle() == null ? "" : graphicInfo.getTitle()));
            binding.bookmarkIcon.setImageResource(utdClient.isBookmarked(graphicInfo)
                    ? R.drawable.ic_star_filled : R.drawable.ic_star);
            return binding.getRoot();
        }
    }
}
