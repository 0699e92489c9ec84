/*
 * Shows a one-section account list (name, account id, access-through date, and a row that opens
 * ManageMyDevicesActivity) above a sign-out button and a device-limit hint. onCreate fills
 * rowsToShow. That list drives rowsInSection, viewForRowInSection and the item-click listener, so
 * all three stay in step through the MultiSectionListAdapter delegate methods. Account values are
 * read from the DeviceInfo reference fetched in onCreate. Sign-out goes through LogoutHandler.
 * Whether its dialog was showing is saved in onSaveInstanceState and replayed in onCreate, so the
 * prompt comes back after the activity is recreated.
 */
package com.renmevan.android.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.MultiSectionListAdapter;
import com.renmevan.android.R;
import com.renmevan.android.UtdListActivityBase;
import com.renmevan.android.login.LogoutHandler;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppFeature;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.Nullable;

public class AccountSettingsActivity extends UtdListActivityBase implements MultiSectionListAdapter.MultiSectionListAdapterDelegate {
    /**
     * Shared by every instance. The row renderer sets its time zone to GMT before each format, so
     * the date shows the UTC calendar day in the device locale's long style.
     */
    private final static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

    /**
     * Bundle key for whether the sign-out dialog was showing. It is written only when a
     * LogoutHandler with a dialog exists.
     */
    private static final String STATE_SIGNOUT_DISPLAYED = "SignoutDialog";

    private LayoutInflater inflater;
    private DeviceInfo info;

    private MultiSectionListAdapter adapter;
    private Resources resources;

    @BindView (R.id.drawer_layout)
    protected DrawerLayout drawerLayout;
    @BindView (R.id.left_drawer)
    protected View drawerLeft;

    @BindView (R.id.sign_out)
    Button buttonSignOut;

    @BindView (R.id.sign_out_device_limit)
    TextView signOutDeviceLimitHint;

    /**
     * Kinds of row. The order of rowsToShow, not the order of this enum, sets the display order.
     */
    private enum RowType {
        Name, AccountId, AccessThrough,  MangeMyDevices
    }
    private final Handler handler = new Handler();

    private void closeDrawer() {
        // The drawer closes after a 150 ms delay on the handler rather than at once. This is used
        // at the end of onCreate and on configuration changes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 150);
    }
    LogoutHandler logoutHandler;
    private List<RowType> rowsToShow;

    /**
     * True when the device info carries the DISABLE_WEB_ACCESS feature. It decides whether the
     * web-access sentence is appended to the device-limit hint.
     */
    private boolean disableWebAccess() {
        return (utdClient.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.DISABLE_WEB_ACCESS));
    }

    private void showLogoutPrompt() {
        // A new handler is made for each prompt and kept in the field so onSaveInstanceState can
        // read its dialog's state.
        logoutHandler = new LogoutHandler(getMessageProcessor(), this);
        logoutHandler.logoutUser(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Collapse the drawer during a config change.
        closeDrawer();
    }

    @Override
    public int sectionCount() {
        // One section only; the header and rows both key off section 0.
        return 1;
    }

    @Override
    public int rowsInSection(int section) {
        // Only section 0 has rows, one per rowsToShow entry; any other section is empty.
        if (section == 0) {
            return rowsToShow.size();

        }
        else {
            return 0;
        }
    }

    @Override
    public Object itemAtRowInSection(int section, int row) {
        // Rows have no backing objects; viewForRowInSection reads rowsToShow and info directly.
        return null;
    }

    @Override
    public View viewForHeaderInSection(int section, @Nullable View convertView) {
        if (section == 0) {
            // The header is inflated fresh on each call, and convertView is ignored.
            View v = inflater.inflate(R.layout.list_header, null);
            return v;
        }
        return null;
    }

    @Override
    public View viewForRowInSection(int section, int row, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.account_row, null);
            // The layout's original background is stored under the R.id.title tag key. A recycled
            // row last used for Manage My Devices (which swaps in a selector background) can then
            // be reset a few lines below.
            convertView.setTag(R.id.title, convertView.getBackground());
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView value = (TextView) convertView.findViewById(R.id.value);
        TextView note = (TextView) convertView.findViewById(R.id.note);
        ImageView infobutton = (ImageView) convertView.findViewById(R.id.info_button);

        // Every optional part is reset before filling, since convertView may still hold another
        // row type's state.
        note.setVisibility(View.GONE);
        infobutton.setVisibility(View.GONE);
        convertView.setBackground((Drawable) convertView.getTag(R.id.title));

        RowType type = rowsToShow.get(row);

        value.setVisibility(View.VISIBLE);
        if (type == RowType.Name) {
            title.setText(R.string.name);
            value.setText(info.getName());
        }
        else if (type == RowType.AccountId) {
            title.setText(R.string.account_id);
            value.setText(Integer.toString(info.getUtdId()));
        }
        else if (type == RowType.AccessThrough) {
            String display;


            title.setText(R.string.access_through);

            // The later of the two dates is shown. For example, user expiry 1,700,000,000,000 ms
            // and access-through 1,600,000,000,000 ms shows the first.
            long max = Math.max(info.getUserExpirationDateMs(), info.getAccessThroughDateMs());
            Date d = new Date(max);


            // A pending order replaces the date with a fixed message.
            if (utdClient.getDeviceInfo().isHasPendingOrder()) {
                display = resources.getString(R.string.order_pending);
            }
            else {
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                display = dateFormat.format(d);
            }
            value.setText(display);
         }
        else if (type == RowType.MangeMyDevices) {
            title.setText(R.string.manage_my_devices);
            infobutton.setVisibility(View.VISIBLE);
            // This row is navigation only: the value is hidden, and the arrow and selector
            // background are shown. The click is handled by the item listener set in onCreate.
            value.setVisibility(View.GONE);
            infobutton.setImageResource(R.drawable.list_arrow_right);
            convertView.setBackgroundResource(R.drawable.row_background_selector);
        }
        return convertView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();

        setContentView(R.layout.account);
        // This must follow setContentView so the bound views exist, and buttonSignOut and the hint
        // are used right after it.
        ButterKnife.bind(this);
        rowsToShow = new ArrayList<>();

        rowsToShow.add(RowType.Name);

        rowsToShow.add(RowType.AccountId);

        rowsToShow.add(RowType.AccessThrough);
        rowsToShow.add(RowType.MangeMyDevices);

        inflater = LayoutInflater.from(this);

        adapter = new MultiSectionListAdapter(this);
        setUtdListAdapter(adapter);
        // viewForRowInSection reads every account value from this reference.
        info = utdClient.getDeviceInfo();

        buttonSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutPrompt();
            }
        });

        getSupportActionBar().setTitle(R.string.account_info);

        if (savedInstanceState != null) {

            // check last time if popup dialog was showing. If so, show original popup dialog again.
            if (savedInstanceState.containsKey(STATE_SIGNOUT_DISPLAYED)) {
                // The prompt is re-shown only if the saved flag is true, not merely present.
                if (savedInstanceState.getBoolean(STATE_SIGNOUT_DISPLAYED)) {
                    showLogoutPrompt();
                }
            }
        }

        buttonSignOut.setVisibility(View.VISIBLE);
        signOutDeviceLimitHint.setVisibility(View.VISIBLE);
        // With a positive limit, the count fills the string's placeholder; for example, a limit of
        // 3 inserts "3". With zero or less, the hint is made invisible with zero height so it
        // takes no vertical space.
        if (info.getMaxMobileDevicesAllowed() > 0) {

            String signOutDiviceLimitText = resources.getString(R.string.sign_out_device_limit);
            String result = String.format(Locale.getDefault(), signOutDiviceLimitText, Integer.toString(info.getMaxMobileDevicesAllowed()));

            // Unless web access is disabled, add the web access text
            if (!disableWebAccess()) {
                String webText = resources.getString(R.string.sign_out_device_web_info);
                result = result + " " + webText;
            }
            signOutDeviceLimitHint.setText(result);
        }
        else {
            signOutDeviceLimitHint.setHeight(0);
            signOutDeviceLimitHint.setVisibility(View.INVISIBLE);
        }




        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // List positions are mapped back to a section/row index, and positions that are
                // not rows are ignored.
                MultiSectionListAdapter.IndexPath ip = adapter.indexForPosition(pos);
                if (ip.isRow()) {
                    int row = ip.getRow();
                    RowType type = rowsToShow.get(row);
                    if (type == RowType.MangeMyDevices) {
                        Intent i = new Intent(AccountSettingsActivity.this, ManageMyDevicesActivity.class);
                        startActivity(i);
                    }
                }
            }
        });

        DrawerTools.installMenuFragment(this);
        closeDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home button acts as back. All other items go to the drawer helper, whose result is
        // returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        boolean result = DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft,
                this, menuItem);

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save popup dialog visibility (if not null and is visible)
        if ((logoutHandler != null) && (logoutHandler.getDialogSignout() != null)) {
            boolean isVisible = logoutHandler.getDialogSignout().isShowing();
            outState.putBoolean(STATE_SIGNOUT_DISPLAYED, isVisible);
        }
        super.onSaveInstanceState(outState);
    }
}
