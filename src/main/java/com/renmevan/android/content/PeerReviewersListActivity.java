/*
 * Shows the contributors of one specialty as a single-section list headed by the specialty name.
 * onStart runs LoadTask. Its exec reads the "specialtyId" extra, parses the "specialties.json"
 * text resource into a map keyed by specialty id, and stores the matching group's name and
 * contributor list through the static setters. Its onSuccess then attaches a
 * MultiSectionListAdapter, which calls back into the delegate methods here to build the header and
 * rows, and logs a peer-review view event. Because the task runs on every onStart, coming back to
 * this screen reloads the data and logs the event again.
 */
package com.renmevan.android.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.content.ContributorInfo;
import com.renmevan.web.api.content.SpecialtyGroup;
import com.renmevan.web.api.content.TopicInfo;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Specialized activity for listing "Peer Reviewers" for a specialty.
 * <p>
 * This is the page that user lands on if they click "Peer Reviewers" from the Contributors Activity.
 */
public class PeerReviewersListActivity extends UtdListActivityBase implements
        MultiSectionListAdapter.MultiSectionListAdapterDelegate {

    @BindView(R.id.left_drawer)
    protected View drawerLeft;

    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    /**
     * Filled by LoadTask through setSpecialtyName and shown as the only section header; it stays
     * null until the task has finished.
     */
    private String specialtyName;
    /**
     * Filled by LoadTask through setContributors; rowsInSection treats null as zero rows.
     */
    private List<ContributorInfo> contributors;
    private LayoutInflater inflater;

    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("Contributors", "Creating contributors list");
        setContentView(R.layout.page_list_new);
        ButterKnife.bind(this);
        // Hides the filter bar of the shared page_list_new layout, since this screen offers no
        // filtering.
        findViewById(R.id.filter_parent_view).setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        DrawerTools.installMenuFragment(this);

        getSupportActionBar().setTitle(R.string.peer_reviews);

        // Closes the drawers 50 ms later through the handler instead of at once, so the close runs
        // after onCreate has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 50);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button acts as Back; every other item goes to the shared drawer menu
        // handling, whose boolean becomes the result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
    }

    @Override
    public void onStart() {
        super.onStart();
        (new LoadTask(this)).execute();
    }

    public class LoadTask extends AsyncMessageTask2<Void, Void> {

        public LoadTask(Context context) {
            super(context);
        }

        @Override
        protected Void exec(Void... params) {
            Intent intent = getIntent();
            String specialtyId = intent.getStringExtra("specialtyId");

            // The specialties file maps each specialty id to its SpecialtyGroup; the whole file is
            // parsed but only one entry is used.
            String json = utdClient.getTextResource("specialties.json");

            Map<String, SpecialtyGroup> specialtyToContributorMap = JsonTool.getGson().fromJson(json,
                    new TypeToken<Map<String, SpecialtyGroup>>() {
                    }.getType());

            // This is the group for the id passed in by TopicContributorsActivity: its name
            // becomes the header and its contributor list becomes the rows.
            SpecialtyGroup contributorsInfo = specialtyToContributorMap.get(specialtyId);
            setSpecialtyName(PeerReviewersListActivity.this, contributorsInfo.getSpecialtyName());
            setContributors(PeerReviewersListActivity.this, contributorsInfo.getContributorList());
            return null;
        }

        @Override
        protected void onSuccess(Void result) {
            super.onSuccess(result);
            // The adapter is created only once the data is in place, so its first calls to
            // sectionCount and rowsInSection see the loaded contributors.
            MultiSectionListAdapter adapter = new MultiSectionListAdapter(PeerReviewersListActivity.this);
            PeerReviewersListActivity.this.setUtdListAdapter(adapter);

            Intent intent = getIntent();
            String tocInfoJson = intent.getStringExtra("tocInfo");
            TopicInfo tocInfo = JsonTool.fromJson(tocInfoJson, TopicInfo.class);
            // The view event is built from the "tocInfo" extra, the topic JSON passed on by the
            // caller, and is tagged with the same specialty id used for loading.
            Event event = utdClient.getEventService().newEvent(EventType.TOPIC_PEER_REVIEW_VIEW, tocInfo);
            event.addEventField(EventField.SPECIALTY, getIntent().getStringExtra("specialtyId"));
            EventUtil.Companion.logEvent(event);
            FirebaseAnalyticEvents.reportGenericEvent("TOPIC", "PEER REVIEW", "");
        }

    }

    @Override
    public int sectionCount() {
        return 1;
    }

    @Override
    public int rowsInSection(int section) {
        return contributors == null ? 0 : contributors.size();
    }

    @Override
    public Object itemAtRowInSection(int section, int row) {
        return null;
    }

    @Override
    public View viewForHeaderInSection(int section, @Nullable View headerView) {
        // A recycled header view is reused as it is; only its text is set again.
        if (headerView == null) {
            headerView = inflater.inflate(R.layout.list_header, null);
        }

        TextView textView = headerView.findViewById(R.id.text);
        textView.setText(specialtyName);

        return headerView;
    }

    @Override
    public View viewForRowInSection(int section, int row, View rowView) {

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.contributor_row, null);
        }

        TextView nameTextView = rowView.findViewById(R.id.name_text);
        TextView detailTextView = rowView.findViewById(R.id.detail_text);

        ContributorInfo contributor = this.contributors.get(row);
        nameTextView.setText(contributor.getName());

        // The detail text is each association followed by a newline, then the disclosure:
        // associations ["A", "B"] and disclosure "D" give "A\nB\nD".
        String detailString = "";

        List<String> associations = contributor.getAssociations();
        for (String association : associations) {
            Log.i("Contributors", "association: " + association);
            detailString += (association + "\n");
        }

        detailString += contributor.getDisclosure();

        detailTextView.setText(detailString);

        // The arrow of the shared contributor_row layout is hidden for every row on this screen.
        View arrow = rowView.findViewById(R.id.arrow);
        arrow.setVisibility(View.GONE);

        return rowView;
    }

    /**
     * Static setter used by LoadTask to store the specialty name on the given activity.
     */
    static void setSpecialtyName(PeerReviewersListActivity ca, String specialtyName) {
        ca.specialtyName = specialtyName;
    }

    /**
     * Static setter used by LoadTask; it takes a raw List and assigns it as it is.
     */
    static void setContributors(PeerReviewersListActivity ca, List contributors) {
        ca.contributors = contributors;
    }
}
