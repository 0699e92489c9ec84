/*
 * Shows a sectioned, filterable list of graphics decoded from the JSON "graphics" intent extra,
 * and opens a graphic viewer when one is tapped. SectionsAdapter flattens each RelatedGraphics
 * into a heading row followed by one row per graphic. Its filter rebuilds a flattened list from
 * the source data and swaps it in, while the full list is kept for index lookups. A click maps the
 * tapped filtered row back to its position among all graphics and passes it with parallel arrays
 * of every graphic id and language code, built in the same order.
 */
package com.renmevan.android.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.gson.reflect.TypeToken;
import com.renmevan.android.R;
import com.renmevan.android.SavedPageListActivity;
import com.renmevan.android.SavedPageListAdapter;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.content.GraphicRef;
import com.renmevan.web.api.content.RelatedGraphics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GraphicsListActivity extends SavedPageListActivity {

    /**
     * Marks a row as a section heading or a selectable graphic entry; getView and click handling
     * branch on it.
     */
    private enum RowType {
        title, graphic
    }

    private SectionsAdapter sectionsAdapter;

    /**
     * Builds the adapter once, decoding the intent data on the first call; onListItemClick reads
     * sectionsAdapter directly, so it relies on this having run first.
     */
    @Override
    protected SavedPageListAdapter getAdapter() {
        if (sectionsAdapter == null) {
            sectionsAdapter = new SectionsAdapter(getData());
        }
        return sectionsAdapter;
    }

    /**
     * Decodes the "graphics" extra as a JSON array of RelatedGraphics with the shared Gson
     * instance.
     */
    @Override
    protected List<RelatedGraphics> getData() {
        String extra = getIntent().getStringExtra("graphics");
        return JsonTool.getGson().fromJson(extra, new TypeToken<List<RelatedGraphics>>(){}.getType());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(R.string.topic_graphics);
        }

        logAppActionEvent("activity", "relatedGraphics");
        setFilterHintText(getResources().getString(R.string.filter_by_title));
    }

    /**
     * Heading rows are ignored. For a graphic row, position indexes the currently filtered list,
     * so the row's id is looked up again in the full list to get an index that lines up with the
     * id arrays built below.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        SectionsAdapter.GraphicListRow listRow = sectionsAdapter.filteredListRows.get(position);
        if (listRow.getRowType() == RowType.graphic) {
            Intent i = new Intent(this, ViewGraphicActivity.class);
            i.putExtra("ItemIndex", sectionsAdapter.getIndex(listRow.getGraphicId()));

            /*
            Add the graphicIds for all graphics under each sub-section
            */
            List<String> graphicIds = new ArrayList<>();
            List<String> languageCodes = new ArrayList<>();
            // This order must match the order of listRows, because ItemIndex from getIndex counts
            // graphic rows that way; for example, sections A{g1,g2} and B{g3} give ids [g1,g2,g3],
            // and g3 gets index 2.
            for (RelatedGraphics relatedGraphics : sectionsAdapter.relatedGraphics) {
                for (GraphicRef graphicRef : relatedGraphics.getGraphics()) {
                    graphicIds.add(graphicRef.getGraphicInfo().getId());
                    languageCodes.add(graphicRef.getGraphicInfo().getLanguageCode());
                }
            }
            String[] graphicsIdsArray = new String[graphicIds.size()];
            String[] languageCodesArray = new String[languageCodes.size()];
            graphicsIdsArray = graphicIds.toArray(graphicsIdsArray);
            languageCodesArray = languageCodes.toArray(languageCodesArray);

            i.putExtra("graphicIds", graphicsIdsArray);
            i.putExtra("languageCodes", languageCodesArray);

            // Forwarded only when present, so the viewer gets the same table-of-contents data this
            // screen received.
            String tocInfo = getIntent().getStringExtra("tocInfo");
            if (tocInfo != null) {
                i.putExtra("tocInfo", tocInfo);
            }

            startActivity(i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the source sections, the full flattened row list built once in the constructor, and
     * the list currently shown, which starts as that same list object and is replaced by
     * filtering.
     */
    public class SectionsAdapter extends SavedPageListAdapter {

        private final List<RelatedGraphics> relatedGraphics;
        private final LayoutInflater inflater = LayoutInflater.from(GraphicsListActivity.this);
        private final List<GraphicListRow> listRows;
        private List<GraphicListRow> filteredListRows;

        public SectionsAdapter(List<RelatedGraphics> relatedGraphics) {
            super(GraphicsListActivity.this, R.layout.search_row);
            this.relatedGraphics = relatedGraphics;
            listRows = new ArrayList<>();
            for (RelatedGraphics rg : relatedGraphics) {
                listRows.add(new GraphicListRow(rg.getHeadingTitle()));
                for (GraphicRef graphic : rg.getGraphics()) {
                    listRows.add(new GraphicListRow(graphic.getGraphicInfo().getDisplayName(), graphic.getGraphicInfo().getId()));
                }
            }
            filteredListRows = listRows;
        }

        @Override
        public int getCount() {
            return filteredListRows.size();
        }

        @Override
        public void populateView(Object item, View view) {

        }

        @Override
        public Filter getFilter() {

            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<GraphicListRow> filteredListRows = new ArrayList<>();
                    if (constraint != null && constraint.length() > 0) {
                        if (relatedGraphics != null && relatedGraphics.size() > 0) {
                            for (RelatedGraphics rs : relatedGraphics) {
                                List<GraphicListRow> filteredGraphics = new ArrayList<>();
                                for (GraphicRef graphic : rs.getGraphics()) {
                                    String displayName = graphic.getGraphicInfo().getDisplayName();
                                    if (displayName != null && displayName.toLowerCase(Locale.US).contains(constraint.toString().toLowerCase(Locale.US))) {
                                        filteredGraphics.add(new GraphicListRow(graphic.getGraphicInfo().getDisplayName(), graphic.getGraphicInfo().getId()));
                                    }
                                }
                                if (filteredGraphics.size() > 0) {
                                    filteredListRows.add(new GraphicListRow(rs.getHeadingTitle()));
                                    filteredListRows.addAll(filteredGraphics);
                                }
                            }
                        }
                        results.values = filteredListRows;

                    } else {
                        results.values = listRows;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    filteredListRows = (List<GraphicListRow>) results.values;
                    notifyDataSetChanged();
                }
            };
            return filter;
        }

        /**
         * Counts graphic rows in the unfiltered list that come before the one with this id,
         * skipping headings. With rows [A, g1, g2, B, g3], id g3 yields 2. If no row matches, the
         * result equals the total number of graphics.
         */
        private int getIndex(String id) {
            int index = 0;
            for (GraphicListRow row : listRows) {
                if (row.getRowType() != RowType.graphic) continue;
                if (row.getGraphicId().equals(id)) {
                    break;
                }
                index++;
            }
            return index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View returnView;
            TextView textView;

            if (RowType.title.equals(filteredListRows.get(position).getRowType())) {
                returnView = inflater.inflate(R.layout.list_header, null);
                textView = (TextView) returnView.findViewById(R.id.text);
            } else {
                returnView = inflater.inflate(R.layout.search_row, null);
                textView = (TextView) returnView.findViewById(R.id.search_result_text);
            }
            textView.setText(filteredListRows.get(position).getTitle());
            return returnView;
        }

        /**
         * One entry of the flattened list; heading rows leave graphicId null, so getGraphicId is
         * only meaningful for graphic rows.
         */
        class GraphicListRow {
            private final String title;
            private String graphicId;
            private final RowType rowType;

            GraphicListRow(String title) {
                this.title = title;
                this.rowType = RowType.title;
            }

            GraphicListRow(String title, String graphicId) {
                this.title = title;
                this.graphicId = graphicId;
                this.rowType = RowType.graphic;
            }

            public RowType getRowType() {
                return this.rowType;
            }

            public String getTitle() {
                return this.title;
            }

            public String getGraphicId() {
                return this.graphicId;
            }
        }
    }

}
