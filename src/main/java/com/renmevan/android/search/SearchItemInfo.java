/*
 * Wraps a LocalItemInfo as a History-type search suggestion that can travel in a Parcel.
 * writeToParcel stores the item as one JSON string, and the Parcel constructor used by CREATOR
 * reads that string back, so both sides must stay in step. The title, language and new-version
 * flag are read from the wrapped item, and getItemInfo returns that same object.
 */
package com.renmevan.android.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.content.ItemInfo;

public class SearchItemInfo implements SearchSuggestion {
    public static final Parcelable.Creator<SearchItemInfo> CREATOR = new Parcelable.Creator<SearchItemInfo>() {
        public SearchItemInfo createFromParcel(Parcel in) {
            return new SearchItemInfo(in);
        }

        public SearchItemInfo[] newArray(int size) {
            return new SearchItemInfo[size];
        }
    };
    LocalItemInfo localItemInfo;

    public SearchItemInfo(LocalItemInfo localItemInfo) {
        this.localItemInfo = localItemInfo;
    }

    /**
     * Reads exactly the one string that writeToParcel wrote and rebuilds the item from its JSON.
     */
    public SearchItemInfo(Parcel source) {
        this.localItemInfo = JsonTool.fromJson(source.readString(), LocalItemInfo.class);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public SearchSuggestionType getSearchSuggestionType() {
        return SearchSuggestionType.History;
    }

    @Override
    public boolean isFirst() {
        // Never reports itself as first; setFirst below ignores its argument, so this stays false.
        return false;
    }

    @Override
    public void setFirst(boolean first) {
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(JsonTool.toJson(this.localItemInfo));
    }

    @Override
    public String getBody() {
        return this.localItemInfo.getTitleForHistory();
    }

    @Override
    public boolean hasNewNarrative() {
        // A missing item reports no new version instead of failing.
        if (this.localItemInfo == null) {
            return false;
        }

        return this.localItemInfo.isHasNewVersion();
    }

    @Override
    public String getLanguageCode() {
        return this.localItemInfo.getLanguageCode();
    }

    @Override
    public ItemInfo getItemInfo() {
        return this.localItemInfo;
    }
}
