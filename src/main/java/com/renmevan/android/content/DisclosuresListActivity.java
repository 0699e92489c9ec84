/*
 * Shows a topic's contributors and their disclosures as a list, followed by one row that opens the
 * conflict of interest policy page. A caller uses startDisclosuresListActivity, which stores the
 * contributor groups and topic info as JSON extras. onCreate parses them back, logs a
 * disclosure-view event and installs a MultiSectionListAdapter. The adapter asks this activity, as
 * its delegate, for section counts, items, headers and row views. Section 0 flattens every group's
 * contributor list into consecutive rows, and section 1 always has one row.
 */
package com.renmevan.android.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.renmevan.android.MultiSectionListAdapter;
import com.renmevan.android.R;
import com.renmevan.android.UtdListActivityBase;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.util.EventUtil;
import com.renmevan.tools.JsonTool;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.content.ContributorGroup;
import com.renmevan.web.api.content.ContributorInfo;
import com.renmevan.web.api.content.TopicBundle;
import com.renmevan.web.api.content.TopicInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DisclosuresListActivity extends UtdListActivityBase implements MultiSectionListAdapter.MultiSectionListAdapterDelegate {
    /**
     * Used to close the drawers shortly after the menu fragment is installed in onCreate.
     */
    Handler handler = new Handler();
    private LayoutInflater inflater;
    private MultiSectionListAdapter adapter;
    private List<ContributorGroup> contributors;
    private Resources resources;

    @BindView(R.id.left_drawer)
    protected View drawerLeft;
    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    /**
     * The contributor list and topic info travel as JSON strings under "contributors" and
     * "tocInfo", the same keys onCreate reads back.
     */
    public static void startDisclosuresListActivity(TopicBundle bundle, Context resultsActivity, TopicViewIntentWrapper intentWrapper) {
        Intent intent = new Intent(resultsActivity, DisclosuresListActivity.class);

        intent.putExtra("contributors", JsonTool.toJson(bundle.getContributors()));
        intent.putExtra("tocInfo", JsonTool.toJson(bundle.getTopicInfo()));
        intent.putExtra("referer", getRefererIntentExtras(intentWrapper.getViewState()));
        resultsActivity.startActivity(intent);
    }

    /**
     * Maps the topic's view state to a referer tag: text gives "see_link", outline gives
     * "outline_link", and any other state, null included, gives an empty string.
     */
    public static String getRefererIntentExtras(TopicViewIntentWrapper.ViewState viewState) {
        String value = "";
        if (viewState == TopicViewIntentWrapper.ViewState.text) {
            value = "see_link";
        } else if (viewState == TopicViewIntentWrapper.ViewState.outline) {
            value = "outline_link";
        }

        return value;
    }

    /**
     * The adapter is created only once; later calls just hand the same adapter to the list again.
     */
    private void reloadData() {
        if (this.adapter == null) {
            this.adapter = new MultiSectionListAdapter(this);

        }


        setUtdListAdapter(this.adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_list_new);

        ButterKnife.bind(this);

        this.resources = getResources();
        // The filter area of the shared list layout is hidden on this screen.
        findViewById(R.id.filter_parent_view).setVisibility(View.GONE);
        this.inflater = LayoutInflater.from(this);
        final Intent intent = getIntent();
        String contributorsJson = intent.getStringExtra("contributors");

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                view.setSelected(true);
                // List positions count headers as well as rows, so the index path tells which
                // section was hit and whether it is a row. Only the single row of section 1 opens
                // a page; contributor rows are only marked selected.
                MultiSectionListAdapter.IndexPath indexPath = DisclosuresListActivity.this.adapter.indexForPosition(pos);
                if(indexPath.isRow() && indexPath.getSection() == 1) {
                    Intent intent = new Intent(DisclosuresListActivity.this, ViewResourceActivity.class);
                    intent.putExtra("title", resources.getString(R.string.conflict_of_interest_policy));
                    intent.putExtra("resource", "conflict-of-interest-policy.html");
                    startActivity(intent);
                }
            }
        });


        // A TypeToken is needed so Gson builds a List of ContributorGroup rather than a list of
        // untyped maps.
        this.contributors = JsonTool.getGson().fromJson(contributorsJson, new TypeToken<List<ContributorGroup>>() {
        }.getType());

        // Both extras are expected to be present, as set by startDisclosuresListActivity;
        // topicInfo is dereferenced below for the analytics report.
        TopicInfo topicInfo = JsonTool.fromJson(intent.getStringExtra("tocInfo"), TopicInfo.class);

        Event event = this.utdClient.getEventService().newEvent(EventType.TOPIC_DISCLOSURE_VIEW, topicInfo);

        EventUtil.Companion.logEvent(event);
        FirebaseAnalyticEvents.reportGenericEvent("TOPIC", "DISCLOSURE", topicInfo.toString());

        ActionBar bar = DisclosuresListActivity.this.getSupportActionBar();
        if (bar != null) {
            bar.setTitle(R.string.disclosures);
        }
        // contributors must be set before the adapter is installed, because the delegate methods
        // iterate over it.
        reloadData();
        DrawerTools.installMenuFragment(this);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        };
        // The drawers are closed 50 ms later rather than at once.
        handler.postDelayed(r, 50);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
        }
    }

    @Override
    public int sectionCount() {
        return 2;
    }

    @Override
    public int rowsInSection(int section) {
        // Section 0 has as many rows as all groups together; for example, groups of 2 and 3
        // contributors give 5 rows. Any other section has 1 row.
        if(section == 0) {
            int count = 0;
            for(ContributorGroup contributorGroup : this.contributors) {
                count += contributorGroup.getContributorList().size();
            }
            return count;
        }

        return 1;
    }


    @Override
    public Object itemAtRowInSection(int section, int row) {
        Log.i("Disclosures", "item for section: " + section + " row: " + row);
        if(section == 0) {
            // Walks the groups, subtracting each group's size from the flat row until the row
            // falls inside one. With sizes 2 and 3, row 3 becomes 1 after the first group; 1 - 3
            // is negative, so item 1 of the second group is returned.
            for(ContributorGroup contributorGroup : this.contributors) {

                int finalRow = row - contributorGroup.getContributorList().size();
                if(finalRow < 0) {
                    return contributorGroup.getContributorList().get(row);
                }
                row = finalRow;
            }

        }

        // Section 1, and any row past the end of section 0, yield null.
        return null;
    }

    @Override @SuppressLint("InflateParams")
    public View viewForHeaderInSection(int section, @Nullable View view) {
        Log.i("Disclosures", "header for section: " + section);
        // A recycled header view is reused; otherwise one is inflated without a parent, which is
        // why the lint warning is suppressed.
        if(view == null) {
            view = this.inflater.inflate(R.layout.list_header, null);
        }

        TextView label = view.findViewById(R.id.text);
        if(section == 0) {
            label.setText(R.string.contributor_disclosures);
        } else {
            // Other sections get an empty label instead of keeping the text of a recycled header.
            label.setText("");
        }

        return view;
    }

    @Override @SuppressLint("InflateParams")
    public View viewForRowInSection(int section, int row, View view) {
        Log.i("Disclosures", "view for section: " + section + " row: " + row);
        if(view == null) {
            view = this.inflater.inflate(R.layout.contributor_row, null);
        }

        TextView nameLabel = view.findViewById(R.id.name_text);
        TextView disclosureLabel = view.findViewById(R.id.detail_text);
        View arrow = view.findViewById(R.id.arrow);
        // Both branches set the name, the detail visibility and the arrow visibility, because a
        // recycled row may come from the other section.
        if (section == 0) {
            // The cast holds because section 0 items come from the groups' contributor lists.
            ContributorInfo info = (ContributorInfo) itemAtRowInSection(section, row);
            nameLabel.setText(info.getName());
            disclosureLabel.setVisibility(View.VISIBLE);
            disclosureLabel.setText(info.getDisclosure());
            arrow.setVisibility(View.GONE);
        } else {
            nameLabel.setText(getString(R.string.conflict_of_interest_policy));
            disclosureLabel.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
            disclosureLabel.setText(null);
        }
        return view;
    }
}
