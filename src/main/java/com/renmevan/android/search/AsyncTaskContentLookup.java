package com.renmevan.android.search;

import android.content.Context;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.ItemInfo;

/**
 * An extension of AsyncMessageTask2 to fetch the contents of a single item
 */
public class AsyncTaskContentLookup extends AsyncMessageTask2<Void, AsyncTaskContentLookup.ContentLookupSuccessEvent> {
    private String contentId;
    private ItemInfo itemInfo;
    private String anchor, source;
    private String languageCode;

    @Override
    protected ContentLookupSuccessEvent exec(Void... voids) {
        UtdClient client = UtdClient.getInstance();
        ContentService contentService = client.getContentService();
        // The item is kept in a field and exec returns null, so onSuccess builds the event from
        // that field rather than from its argument.
        itemInfo = contentService.getItemInfo(contentId);
        return null;
    }

    @Override
    protected void onSuccess(ContentLookupSuccessEvent messageTaskEvent) {
        // The language code is applied only when an item was loaded and a non-empty code was
        // given; the two-argument constructor leaves it null, so the item keeps its own.
        if ((itemInfo != null) && (!StringTool.isEmpty(languageCode))) {
            itemInfo.setLanguageCode(languageCode);
        }
        // itemInfo may be null here; anchor and source pass through unchanged and are null when
        // the two-argument constructor was used.
        super.onSuccess(new ContentLookupSuccessEvent(itemInfo, anchor, source));
    }

    /**
     * Creates a new AsyncMessageTask extension to load the contents of an item
     *
     * @param ctx         the context where the task was initiated
     * @param contentId   the id of the content item
     */
    public AsyncTaskContentLookup(Context ctx, String contentId) {
        super(ctx, R.string.loading);
        this.contentId = contentId;
    }

    /**
     * Creates a new AsyncMessageTask extension to load the contents of an item
     *
     * @param ctx         the context where the task was initiated
     * @param contentId   the id of the content item
     * @param languageCode   the language code to set on the loaded item
     * @param anchor      the anchor link within the contents
     * @param source      the source tag from the clicked item
     */
    public AsyncTaskContentLookup(Context ctx, String contentId, String languageCode, String anchor, String source) {
        // Chaining keeps the loading message and contentId set in one place.
        this(ctx, contentId);
        this.languageCode = languageCode;
        this.anchor = anchor;
        this.source = source;
    }

    protected void onError(Throwable er) {
        super.onError(er);
    }

    /**
     * A message event containing any values from the event that initiated the request for item info
     */
    public class ContentLookupSuccessEvent {
        private String source, anchor;
        private ItemInfo itemInfo;

        public ContentLookupSuccessEvent(ItemInfo itemInfo, String anchor, String source) {
            this.itemInfo = itemInfo;
            this.anchor = anchor;
            this.source = source;
        }

        public String getAnchor() {
            return anchor;
        }

        public ItemInfo getItemInfo() {
            return itemInfo;
        }

        public String getSource() {
            return source;
        }
    }
}
