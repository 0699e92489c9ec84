/*
 * Loads the account's registered devices into a one-section list and unlinks a device after a
 * yes/no confirmation. Two async tasks drive it. AsyncTaskLoadDeviceBundle fills devices and
 * refreshes the adapter. AsyncTaskDetachDevice, once it succeeds, sets unlinkSuccessful and then
 * either ends the screen with a result or reloads the list. Whether loginInfo is non-null chooses
 * between the login flow and the signed-in flow at each branch, back navigation included; onCreate
 * must create the adapter before the first load, because the load callback notifies it.
 */
package com.renmevan.android.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.databinding.DeviceRowBinding;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.license.LoginInfo;
import com.renmevan.web.api.user.DeviceBundle;
import com.renmevan.web.api.user.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Lists the devices registered to the account and lets the user unlink one.
 *
 * Started from the login screen when too many devices are registered, it gets the credentials as
 * the "loginInfo" extra (JSON) and works without a session; it then returns RESULT_OK with the same
 * "loginInfo" and "unlinkSuccessful" (true once a device was unlinked, so the login is retried).
 * Started from the account screen (no extra), it works for the signed-in user and stays open.
 */
public class ManageMyDevicesActivity extends UtdListActivityBase implements MultiSectionListAdapter.MultiSectionListAdapterDelegate {

    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;
    @BindView(R.id.left_drawer)
    protected View drawerLeft;

    private LayoutInflater inflater;
    private MultiSectionListAdapter adapter;
    private final List<DeviceInfo2> devices = new ArrayList<>();

    /**
     * The raw extra is kept so the result hands back the very string that was received, not a
     * re-serialised copy.
     */
    private String loginInfoJson;
    /**
     * Non-null only when the extra held non-empty JSON; its presence marks the login flow, and it
     * is passed to both tasks.
     */
    private LoginInfo loginInfo;
    /**
     * Starts false and becomes true on the first successful detach; it is never reset.
     */
    private boolean unlinkSuccessful = false;

    private final AsyncMessageTaskCallBack loadDeviceBundleCallBack = new AsyncMessageTaskCallBack() {
        // A failed load has no effect: the list keeps its previous rows.
        @Override
        public void didFinishFailure(AsyncMessageTaskEvent result) {
        }

        @Override
        public void didFinishSuccess(AsyncMessageTaskEvent result) {
            // The task's result must be a SuccessLoadEvent here, or the cast throws.
            DeviceBundle deviceBundle = ((AsyncTaskLoadDeviceBundle.SuccessLoadEvent) result.getResult()).getDeviceBundle();
            // The list is replaced, not merged; a null bundle or null device list leaves it empty.
            devices.clear();
            if (deviceBundle != null && deviceBundle.getDevices() != null) {
                devices.addAll(deviceBundle.getDevices());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void didShowProgress(AsyncMessageTaskEvent result) {
        }

        @Override
        public void didStart(AsyncMessageTaskEvent result) {
        }
    };

    private final AsyncMessageTaskCallBack detachDeviceCallBack = new AsyncMessageTaskCallBack() {
        // A failed detach changes nothing: the flag keeps its value and the list is not reloaded.
        @Override
        public void didFinishFailure(AsyncMessageTaskEvent result) {
        }

        @Override
        public void didFinishSuccess(AsyncMessageTaskEvent result) {
            // Set before either branch, so the result built by finishWithResult reports the
            // unlink.
            unlinkSuccessful = true;
            if (loginInfo != null) {
                // back to the login screen, which signs in again
                finishWithResult();
            } else {
                // In the signed-in flow the screen stays open and reloads, so the unlinked device
                // drops out of the list.
                loadDevices();
            }
        }

        @Override
        public void didShowProgress(AsyncMessageTaskEvent result) {
        }

        @Override
        public void didStart(AsyncMessageTaskEvent result) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list_new);
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);

        loginInfoJson = getIntent().getStringExtra("loginInfo");
        // A missing or empty extra leaves loginInfo null, which selects the signed-in flow.
        if (!StringTool.isEmpty(loginInfoJson)) {
            loginInfo = JsonTool.fromJson(loginInfoJson, LoginInfo.class);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.manage_my_devices);
        }

        // The adapter must exist before loadDevices below, because the load callback calls
        // notifyDataSetChanged on it.
        adapter = new MultiSectionListAdapter(this);
        setUtdListAdapter(adapter);

        DrawerTools.installMenuFragment(this);
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }

        loadDevices();
    }

    private void loadDevices() {
        // A new task is built for each load; loginInfo may be null and is passed through as is.
        AsyncTaskLoadDeviceBundle task = new AsyncTaskLoadDeviceBundle(this, loginInfo);
        task.setMessageProcessor(getMessageProcessor());
        task.addCallBack(loadDeviceBundleCallBack);
        task.execute();
    }

    private void confirmUnlink(final DeviceInfo2 device) {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // The dialog is dismissed for every button; only the yes button starts the detach, for
            // the device captured when the row was bound.
            DialogFactory.dismissDialog(ManageMyDevicesActivity.this, dialog);
            if (which == DialogFactory.getIndexForYesButton()) {
                AsyncTaskDetachDevice task = new AsyncTaskDetachDevice(ManageMyDevicesActivity.this, loginInfo, device.getDeviceId());
                task.setMessageProcessor(getMessageProcessor());
                task.addCallBack(detachDeviceCallBack);
                task.execute();
            }
        };
        DialogFactory.showDialog(this, DialogFactory.createYesNoDialog(this, R.string.manage_my_devices,
                R.string.you_must_unlink_a_device, listener));
    }

    private void finishWithResult() {
        // Only the login flow sets a result; e.g. leaving before any unlink returns RESULT_OK with
        // unlinkSuccessful false and the original loginInfo string.
        if (loginInfo != null) {
            Intent data = new Intent();
            data.putExtra("loginInfo", loginInfoJson);
            data.putExtra("unlinkSuccessful", unlinkSuccessful);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // In the login flow, back always ends through finishWithResult, so the caller gets
        // RESULT_OK instead of the default cancelled result.
        if (loginInfo != null) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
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
        return 1;
    }

    @Override
    public int rowsInSection(int section) {
        return section == 0 ? devices.size() : 0;
    }

    @Override
    public Object itemAtRowInSection(int row, int section) {
        // Out-of-range rows and other sections give null rather than throwing.
        return section == 0 && row < devices.size() ? devices.get(row) : null;
    }

    @Override
    public View viewForHeaderInSection(int section, @Nullable View convertView) {
        if (section == 0) {
            return inflater.inflate(R.layout.list_header, null);
        }
        return null;
    }

    @Override
    public View viewForRowInSection(int section, int row, View convertView) {
        DeviceRowBinding binding = convertView == null
                ? DeviceRowBinding.inflate(inflater)
                : DeviceRowBinding.bind(convertView);
        // The section is not consulted, since only section 0 has rows.
        final DeviceInfo2 device = devices.get(row);
        // E.g. type "Phone" with app version "5.2" shows "Phone 5.2"; an empty version shows the
        // type alone.
        String title = device.getDeviceType();
        if (!StringTool.isEmpty(device.getAppVersion())) {
            title = title + " " + device.getAppVersion();
        }
        binding.deviceTitle.setText(title);
        binding.lastUsedDate.setText(device.getLastAuthorizationDateFormatted());
        // The click listener is set on every bind, so a recycled row unlinks the device it now
        // shows.
        binding.unlinkButton.setOnClickListener(v -> confirmUnlink(device));
        return binding.getRoot();
    }
}
