/*
 * Loads the contact page HTML and adapts it for display. It picks the asset key, turns two fixed
 * phone numbers into tel: links on phone-capable devices, strips a mail subject parameter, and may
 * append a support heading.
 */
package com.renmevan.android.settings;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.web.api.DeviceInfo;

public class AsyncTaskLoadContactUsHtml extends AsyncMessageTask2<Void, String> {
    @Override
    protected String exec(Void... voids) {
        DeviceInfo deviceInfo = utdClient.getDeviceInfo();
        // Default asset used when the device info names no contact page of its own.
        String key = "contact-us.html";
        if (deviceInfo.getContactUsIncidentalPage() != null) {
             key = deviceInfo.getContactUsIncidentalPage().getAssetKey().getAssetId();
        }

        String html = utdClient.getTextResource(key);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Only devices with telephony get tappable numbers; otherwise the numbers stay plain text.
        boolean hasPhone = tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        if (hasPhone) {
            // locate phone numbers and wrap with tel:
            html = html.replace("1-800-555-0100", "<a href='tel:18005550100' >1-800-555-0100</a>");
            html = html.replace("+1-555-555-0123", "<a href='tel:+15555550123' >+1-555-555-0123</a>");
        }

        // Cuts from the first "?subject" up to the next double quote, so href="mailto:a?subject=b"
        // becomes href="mailto:a". replace removes every copy of that exact text.
        int begIndex = html.indexOf("?subject");
        if (begIndex > -1) {
            int endIndex = html.indexOf("\"", begIndex);
            String subString = html.substring(begIndex, endIndex);
            html  = html.replace(subString, "");
        }

        // Only the heading is appended; no tag value follows it.
        if (deviceInfo.getSupportTag() != null) {
            html = html +  "<h2>Support Information</h2>";
        }

        return html;
    }

    @Override
    protected void onSuccess(String result) {
        super.onSuccess(result);
    }

    public AsyncTaskLoadContactUsHtml(Context context) {
        super(context, R.string.loading);
    }
}
