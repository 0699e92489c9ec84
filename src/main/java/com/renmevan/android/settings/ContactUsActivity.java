/*
 * onCreate inflates the layout and adds a WebView at runtime. It fills the support text from
 * getConfigInfo and wires the two bottom-bar buttons to their tasks. Last it starts the HTML load,
 * whose success callback puts the page into the WebView. The tasks report through the activity's
 * message processor.
 */
package com.renmevan.android.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.databinding.ContactUsBinding;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.DeviceInfo;

/**
 * The contact page: the contact-us HTML resource (AsyncTaskLoadContactUsHtml) with the device's
 * support information below it, a button that sends diagnostic data to support and one that
 * resets the downloaded content (AsyncTaskResetContent).
 */
public class ContactUsActivity extends UtdActivityBase {

	private ContactUsBinding binding;

	Button buttonReset;
	TextView viewConfigInfo;
	View buttonBar;
	ScrollView scrollArea;

	private WebView webView;

	private final AsyncMessageTaskCallBack loadHtmlCallBack = new AsyncMessageTaskCallBack() {
		@Override
		public void didFinishFailure(AsyncMessageTaskEvent result) {
		}

		@Override
		public void didFinishSuccess(AsyncMessageTaskEvent result) {
			String html = (String) result.getResult();
			if (html != null && webView != null) {
				// The asset base URL lets relative image, stylesheet and link paths in the loaded
				// HTML resolve against the app's assets.
				webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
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
		binding = ContactUsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		buttonReset = binding.resetContentBottomBarButton;
		buttonBar = binding.contactUsBottomBarButton;
		viewConfigInfo = binding.configInfo;
		scrollArea = binding.scrollArea;

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.lbl_contact_us);
		}

		webView = new WebView(this);
		// WRAP_CONTENT height lets the web view grow with its page inside the scroll area instead
		// of scrolling on its own.
		binding.fragWebview.addView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		viewConfigInfo.setText(getConfigInfo());

		// Every tap creates and starts a new task, so repeated taps send the data repeatedly.
		buttonBar.setOnClickListener(v -> {
			AsyncTaskSendDiagnosticData task = new AsyncTaskSendDiagnosticData(ContactUsActivity.this);
			task.setMessageProcessor(getMessageProcessor());
			task.execute();
		});

		buttonReset.setOnClickListener(v -> {
			AsyncTaskResetContent task = new AsyncTaskResetContent(ContactUsActivity.this);
			task.setMessageProcessor(getMessageProcessor());
			task.execute();
		});

		DrawerTools.installMenuFragment(this);
		// Installs the drawer menu and makes sure the page opens with the drawer shut.
		binding.drawerLayout.closeDrawers();

		AsyncTaskLoadContactUsHtml loadTask = new AsyncTaskLoadContactUsHtml(this);
		loadTask.setMessageProcessor(getMessageProcessor());
		loadTask.addCallBack(loadHtmlCallBack);
		loadTask.execute();
	}

	/**
	 * Support tag, account id, app version and server, for the support staff.
	 */
	private String getConfigInfo() {
		StringBuilder sb = new StringBuilder();
		DeviceInfo deviceInfo = utdClient.getDeviceInfo();
		if (deviceInfo != null && !StringTool.isEmpty(deviceInfo.getSupportTag())) {
			sb.append("Support tag: ").append(deviceInfo.getSupportTag()).append('\n');
		}
		// A line is left out when its value is missing: with no device info, only the version and
		// server lines remain. For example, tag "A1" and id 0 give "Support tag: A1", then the
		// version and, if there is a REST client, the server. The server line has no trailing
		// newline.
		if (deviceInfo != null && deviceInfo.getUtdId() > 0) {
			sb.append("Account id: ").append(deviceInfo.getUtdId()).append('\n');
		}
		sb.append("Version: ").append(utdClient.getRawApplicationVersion()).append('\n');
		if (utdClient.getUtdRestClient() != null) {
			sb.append("Server: ").append(utdClient.getUtdRestClient().getUtdDomain());
		}
		return sb.toString();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The action bar's up arrow acts as back; any other item goes to the shared drawer command
		// handling.
		if (menuItem.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return DrawerTools.basicMenuProcessingForDrawerCommands(binding.drawerLayout,
				binding.drawerLayout.findViewById(R.id.left_drawer), this, menuItem);
	}
}
