/*
 * Shows a topic's contributors grouped into sections, followed by a peer-reviewers section and a
 * disclosures section. onCreate parses the "contributors" extra into groups, attaches a first
 * adapter, installs the click handler, logs a contributor view event and starts LoadTask. LoadTask
 * uses "specialties.json" and the topic's subtype to decide whether peer reviewers exist, then
 * attaches a fresh adapter so the rows are drawn again with that flag. Clicking the peer-reviewers
 * row opens PeerReviewersListActivity when the flag is set, and the disclosures row opens
 * DisclosuresListActivity; both screens receive the "tocInfo" extra passed in here.
 */
package com.renmevan.android.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmevan.android.MultiSectionListAdapter;
import com.renmevan.android.R;
import com.renmevan.android.UtdListActivityBase;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.util.EventUtil;
import com.renmevan.tools.JsonTool;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.content.ContributorGroup;
import com.renmevan.web.api.content.ContributorInfo;
import com.renmevan.web.api.content.SpecialtyGroup;
import com.renmevan.web.api.content.TopicInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class TopicContributorsActivity extends UtdListActivityBase implements MultiSectionListAdapter.MultiSectionListAdapterDelegate {

    @BindView(R.id.left_drawer)
    protected View drawerLeft;
    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    private LayoutInflater inflater;
    /**
     * Holds the adapter that is currently attached. LoadTask replaces it, and the click listener
     * reads this field, so positions are always mapped by the current adapter.
     */
    private MultiSectionListAdapter adapter;
    /**
     * Parsed in onCreate from the "contributors" extra; its size fixes where the peer-reviewers
     * and disclosures sections fall.
     */
    private List<ContributorGroup> contributors;

    /**
     * Set by LoadTask and false until the task has finished, so the peer-reviewers row starts in
     * its anonymity-only form and ignores clicks.
     */
    private boolean hasPeerReviewers;

    Handler handler = new Handler();

    /**
     * Forwards the raw "contributors" JSON and the "tocInfo" extra unchanged to the disclosures
     * screen.
     */
    private void openDisclosures() {
        String json = getIntent().getStringExtra("contributors");
        Intent intent = new Intent(this, DisclosuresListActivity.class);
        intent.putExtra("contributors", json);
        intent.putExtra("tocInfo", getIntent().getStringExtra("tocInfo"));
        startActivity(intent);
    }

    /**
     * Passes on the "specialtyId" and "tocInfo" extras, which PeerReviewersListActivity reads to
     * load and log its data.
     */
    private void openPeerReviewers() {
        Intent intent = new Intent(this, PeerReviewersListActivity.class);
        intent.putExtra("specialtyId", getIntent().getStringExtra("specialtyId"));
        intent.putExtra("tocInfo", getIntent().getStringExtra("tocInfo"));
        startActivity(intent);
    }

    public class LoadTask extends AsyncMessageTask2<Void, Void> {

        public LoadTask(Context context) {
            super(context, R.string.loading);
        }

        @Override
        protected Void exec(Void... params) {
            Intent intent = getIntent();
            String specialtyId = intent.getStringExtra("specialtyId");

            String json = utdClient.getTextResource("specialties.json");
            Gson gson = JsonTool.getGson();

            Map<String, SpecialtyGroup> map = gson.fromJson(json,
                    new TypeToken<Map<String, SpecialtyGroup>>() {
                    }.getType());

            TopicInfo tocInfo = JsonTool.fromJson(getIntent().getStringExtra("tocInfo"), TopicInfo.class);


            SpecialtyGroup contributorsInfo = map.get(specialtyId);
            // Peer reviewers are offered only if the topic subtype is not "medical_pcu" and the
            // specialties file has an entry for this specialty id; the group itself is not kept
            // here.
            setHasPeerReviewers(TopicContributorsActivity.this, !tocInfo.getSubtype().equals("medical_pcu") && contributorsInfo != null);
            return null;
        }

        @Override
        protected void onSuccess(Void result) {
            super.onSuccess(result);
            // A new adapter is attached instead of reusing the first one, which makes the list
            // redraw with the updated hasPeerReviewers flag.
            setAdapter(TopicContributorsActivity.this, new MultiSectionListAdapter(TopicContributorsActivity.this));
            TopicContributorsActivity.this.setUtdListAdapter(getAdapter(TopicContributorsActivity.this));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Contributors", "Creating contributors list");
        setContentView(R.layout.page_list_new);
        ButterKnife.bind(this);
        findViewById(R.id.filter_parent_view).setVisibility(View.GONE);

        Intent intent = getIntent();
        String json = intent.getStringExtra("contributors");
        inflater = LayoutInflater.from(this);
        Gson gson = JsonTool.getGson();

        // This must be parsed before the adapter is attached, because sectionCount and
        // rowsInSection read contributors without a null check.
        contributors = gson.fromJson(json, new TypeToken<List<ContributorGroup>>() {
        }.getType());

        adapter = new MultiSectionListAdapter(this);
        TopicContributorsActivity.this.setUtdListAdapter(adapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the flat list position to a section and row; with 3 contributor groups,
                // section 3 is peer reviewers and section 4 is disclosures.
                MultiSectionListAdapter.IndexPath indexPath = TopicContributorsActivity.getAdapter(TopicContributorsActivity.this).indexForPosition(i);

                int section = indexPath.getSection();
                int row = indexPath.getRow();

                // Only the first row of the last two sections reacts to clicks; rows in
                // contributor sections have a section below contributors.size() and match neither
                // branch.
                if (row == 0) {
                    if (section == getContributors(TopicContributorsActivity.this).size()) {
                        if (getHasPeerReviewers(TopicContributorsActivity.this)) {
                            triggerOpenPeerReviewers(TopicContributorsActivity.this);
                        }
                    }

                    // disclosures
                    else if (section == getContributors(TopicContributorsActivity.this).size() + 1) {
                        triggerOpenDisclosures(TopicContributorsActivity.this);
                    }
                }
            }
        });

        // The view event is logged once per creation, built from the topic JSON in the "tocInfo"
        // extra.
        TopicInfo tocInfo = JsonTool.fromJson(getIntent().getStringExtra("tocInfo"), TopicInfo.class);
        Event event = utdClient.getEventService().newEvent(EventType.TOPIC_CONTRIBUTOR_VIEW, tocInfo);
        EventUtil.Companion.logEvent(event);
        FirebaseAnalyticEvents.reportGenericEvent("TOPIC", "CONTRIBUTORS", "");

        (new LoadTask(this)).execute();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.contributors);
        }

        DrawerTools.installMenuFragment(this);

        // Closes the drawers 50 ms later through the handler rather than during onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 50);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button acts as Back; other items fall through to the shared drawer
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
    }

    /**
     * For example, with 2 contributor groups the list has 4 sections: 0 and 1 for the groups, 2
     * for peer reviewers and 3 for disclosures.
     */
    @Override
    public int sectionCount() {
        // +1 to accommodate the Peer Reviewers section and +1 to accommodate the Disclosures section
        return contributors.size() + 1 + 1;
    }

    @Override
    public int rowsInSection(int section) {
        // If this is not a peer reviewer or the disclosures section, then return the number of rows in this section
        if (section < contributors.size()) {
            return contributors.get(section).getContributorList().size();
        } else {
            // There will be one line for either seeing a list of peer reviewers, or simply the anonymity feature
            return 1;
        }
    }

    @Override
    public Object itemAtRowInSection(int section, int row) {
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View viewForHeaderInSection(int section, @Nullable View headerView) {
        if (headerView == null) {
            headerView = inflater.inflate(R.layout.list_header, null);
        }

        TextView textView = headerView.findViewById(R.id.text);
        // Headers follow the same section layout: the group heading, then the peer_reviews title,
        // then an empty title for disclosures.
        if (section < contributors.size()) {
            ContributorGroup contributorGroup = contributors.get(section);
            textView.setText(contributorGroup.getHeadingTitle());
        } else if (section == contributors.size()) {
            textView.setText(R.string.peer_reviews);
        } else {
            textView.setText("");
        }

        return headerView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View viewForRowInSection(int section, int row, View rowView) {

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.contributor_row, null);
        }

        TextView nameTextView = rowView.findViewById(R.id.name_text);
        TextView detailTextView = rowView.findViewById(R.id.detail_text);

        // A recycled row may come from the peer-reviewers or disclosures branch, which hide the
        // name or the detail text, so both are made visible again before the row is filled.
        nameTextView.setVisibility(View.VISIBLE);
        detailTextView.setVisibility(View.VISIBLE);

        // Populate a standard contributor
        if (section < contributors.size()) {
            ContributorGroup contributorGroup = contributors.get(section);
            List<ContributorInfo> contributorList = contributorGroup.getContributorList();

            ContributorInfo contributor = contributorList.get(row);
            nameTextView.setText(contributor.getName());

            // Associations are joined with newlines and no trailing one: ["A", "B"] gives "A\nB",
            // a single entry gives just that entry, and an empty list gives "".
            StringBuilder detailString = new StringBuilder();
            List<String> associations = contributor.getAssociations();
            for (Iterator<String> associationIterator = associations.iterator(); associationIterator.hasNext();) {
                String association = associationIterator.next();
                detailString.append(association);
                if (associationIterator.hasNext()) {
                    detailString.append("\n");
                }
            }

            detailTextView.setText(detailString.toString());

            View arrow = rowView.findViewById(R.id.arrow);
            arrow.setVisibility(View.GONE);
        } else if (section == contributors.size()) {
            // Populate the peer reviewers link row
            if (hasPeerReviewers) {
                // The arrow appears only with the link text, which matches the click handler
                // opening the list only when hasPeerReviewers is set.
                nameTextView.setText(R.string.peer_reviewers_for_speciality);
                View arrow = rowView.findViewById(R.id.arrow);
                arrow.setVisibility(View.VISIBLE);
            } else {
                // If we're showing the peer reviewers section and there are no peer reviewers, hide the name
                // in favor of showing just the detail text about anonymity
                nameTextView.setVisibility(View.GONE);
                View arrow = rowView.findViewById(R.id.arrow);
                arrow.setVisibility(View.GONE);
            }

            detailTextView.setText(R.string.reviewers_anonymity);
        } else {
            // Populate the disclosures link row
            nameTextView.setText(R.string.contributor_disclosures);
            // The disclosures row shows only its title and an arrow; its detail text is hidden.
            detailTextView.setVisibility(View.GONE);
            View arrow = rowView.findViewById(R.id.arrow);
            arrow.setVisibility(View.VISIBLE);
        }

        return rowView;

    }

    /**
     * These static accessors let LoadTask and the click listener reach this activity's private
     * fields and methods through an explicit activity reference.
     */
    static void setAdapter(TopicContributorsActivity ca, MultiSectionListAdapter multiSectionListAdapter) {
        ca.adapter = multiSectionListAdapter;
    }

    static MultiSectionListAdapter getAdapter(TopicContributorsActivity ca) {
        return ca.adapter;
    }

    static List getContributors(TopicContributorsActivity ca) {
        return ca.contributors;
    }

    static void setHasPeerReviewers(TopicContributorsActivity ca, boolean hasPeers) {
        ca.hasPeerReviewers = hasPeers;
    }

    static boolean getHasPeerReviewers(TopicContributorsActivity ca) {
        return ca.hasPeerReviewers;
    }

    static void triggerOpenDisclosures(TopicContributorsActivity ca) {
        ca.openDisclosures();
    }

    static void triggerOpenPeerReviewers(TopicContributorsActivity ca) {
        ca.openPeerReviewers();
    }

}
