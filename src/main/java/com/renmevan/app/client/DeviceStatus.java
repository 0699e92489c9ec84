/*
 * Builds a snapshot of device and content state when it is constructed, on top of what UserAgent
 * gathers from the same client. Fields are filled in order from the client and its content
 * service. Any Throwable stops the collection silently, so later fields stay null while earlier
 * ones keep their values.
 */
package com.renmevan.app.client;

import com.renmevan.app.client.services.ContentService;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentStatus;

import java.util.Locale;

public class DeviceStatus extends UserAgent {

    public String connectionType;
    public ContentDatabaseType contentDatabaseType;
    public String apacheDye;
    public String initialContentVersion;
    public String locale;
    public ContentStatus contentStatus;
    public String supportTag;

	public DeviceStatus(UtdClient client) {
		super(client);
        try {
            connectionType = client.getNetworkState().name();
            ContentService contentService = client.getContentService();
            // All three content fields are set only when both the content service and its client
            // content info exist; otherwise they stay null.
            if (contentService != null) {
                ContentInfo clientContentInfo = contentService.getClientContentInfo();
                if (clientContentInfo != null) {
                    // The version comes from the build content version, not from
                    // clientContentInfo.
                    initialContentVersion = contentService.getBuildContentVersion().encoded();
                    contentDatabaseType = contentService.getContentDatabaseType();
                    contentStatus = clientContentInfo.getContentStatus();
                }
            }
            supportTag = client.getSupportTag();
            // Collect apache dye
            apacheDye = client.getApacheDye();
            // This is the language code only, such as "en", without the country.
            locale = Locale.getDefault().getLanguage();
        } catch(Throwable t) {

        }
	}

}
