/*
 * Builds a two-section list of content versions for display. onCreate fills versionRows and
 * deltaRows once from the client's ContentService, then installs a MultiSectionListAdapter with
 * this activity as delegate. The delegate methods read those two lists, where each row is a
 * {title, status} string pair. Section 0 holds the client and server rows whenever the service
 * exists, and section 1 holds one row per delta item. Nothing reloads the rows after onCreate.
 */
package com.renmevan.android.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.MultiSectionListAdapter;
import com.renmevan.android.R;
import com.renmevan.android.UtdListActivityBase;
import com.renmevan.android.databinding.ContentVersionRowBinding;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.vo.DeltaItem;
import com.renmevan.web.api.content.ContentInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Shows the content versions the app knows: the downloaded (client) content, the server's content
 * and, in a second section, each content update (delta) with its status. Opened from the
 * developer screen and by a triple tap on the CME area of the home screen.
 */
public class ContentVersionActivity extends UtdListActivityBase implements MultiSectionListAdapter.MultiSectionListAdapterDelegate {

    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;
    @BindView(R.id.left_drawer)
    protected View drawerLeft;

    private LayoutInflater inflater;

    /** Rows of section 0 (versions) and section 1 (updates), as title and status. */
    private final List<String[]> versionRows = new ArrayList<>();
    /**
     * Both lists are filled only by loadRows; index 0 of each pair goes to the row's title view,
     * index 1 to its status view.
     */
    private final List<String[]> deltaRows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list_new);
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Content Versions");
        }

        // Rows are loaded before the adapter is set, so the counts it reads are already final.
        loadRows();
        setUtdListAdapter(new MultiSectionListAdapter(this));

        DrawerTools.installMenuFragment(this);
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    private void loadRows() {
        versionRows.clear();
        deltaRows.clear();
        ContentService contentService = utdClient.getContentService();
        // Without a content service both lists stay empty, since they were cleared above, so the
        // screen shows the two headers with no rows.
        if (contentService == null) {
            return;
        }
        versionRows.add(infoRow("Client content", contentService.getClientContentInfo()));
        versionRows.add(infoRow("Server content", contentService.getServerContentInfo()));
        List<DeltaItem> deltaItems = contentService.getDeltaItemList();
        if (deltaItems != null) {
            for (DeltaItem deltaItem : deltaItems) {
                // E.g. content version 42 with asset key k1 gives the title "42  k1" (two spaces);
                // a delta with 3 retry attempts gets its status followed by " (3 retries)", and
                // zero attempts add nothing.
                String title = String.valueOf(deltaItem.getContentVersion()) + "  " + deltaItem.getAssetKey();
                String status = String.valueOf(deltaItem.getStatus());
                if (deltaItem.getRetryAttempts() > 0) {
                    status = status + " (" + deltaItem.getRetryAttempts() + " retries)";
                }
                deltaRows.add(new String[] { title, status });
            }
        }
    }

    private static String[] infoRow(String label, ContentInfo contentInfo) {
        // A missing info object still yields a row, with status "none", so section 0 keeps its two
        // rows.
        if (contentInfo == null) {
            return new String[] { label, "none" };
        }
        return new String[] { label + " " + contentInfo.getContentVersion(), String.valueOf(contentInfo.getContentStatus()) };
    }

    /**
     * Any section other than 0 maps to the delta rows; rowsInSection checks for section 2 and
     * above before calling this.
     */
    private List<String[]> rowsOf(int section) {
        return section == 0 ? versionRows : deltaRows;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, menuItem);
    }

    @Override
    public int sectionCount() {
        return 2;
    }

    @Override
    public int rowsInSection(int section) {
        return section < 2 ? rowsOf(section).size() : 0;
    }

    @Override
    public Object itemAtRowInSection(int row, int section) {
        // Rows are drawn straight from the string pairs, so no item object is handed out for any
        // row.
        return null;
    }

    @Override
    public View viewForHeaderInSection(int section, @Nullable View convertView) {
        if (section < 2) {
            // A fresh header is inflated on each call; convertView is not reused and no title text
            // is set here.
            return inflater.inflate(R.layout.list_header, null);
        }
        return null;
    }

    @Override
    public View viewForRowInSection(int section, int row, View convertView) {
        // A recycled convertView must be a root produced by this method, since bind expects the
        // content_version_row views inside it.
        ContentVersionRowBinding binding = convertView == null
                ? ContentVersionRowBinding.inflate(inflater)
                : ContentVersionRowBinding.bind(convertView);
        String[] values = rowsOf(section).get(row);
        binding.title.setText(values[0]);
        binding.status.setText(values[1]);
        return binding.getRoot();
    }
}
