/*
 * A serializable holder of feature and widget flags plus two integer settings, filled one value at
 * a time through setters. The class declares setters only; no method here reads the fields back.
 * Each setter stores its argument as given, with no checks and no dependence on any other field.
 */
package com.renmevan.web.api.profile;

import java.io.Serializable;

public class MyUpToDatePermission implements Serializable
    {

        /**
         * Like every boolean here, this flag defaults to false, so any flag that is never set
         * reads as off.
         */
        private boolean bookmarks;

        private boolean bookmarksWidget;

        /**
         * Defaults to 0 until setBookmarkLimit is called.
         */
        private int bookmarkLimit;

        private boolean cmeMoc;

        private boolean cmeTicker;

        private boolean downloadCenterVisible;

        private boolean hasDevices;

        private boolean hasFilteredAutoComplete;

        private boolean hasUsername;

        private boolean history;

        private boolean historyWidget;

        private boolean mostViewed;

        private boolean mostViewedWidget;

        private boolean myAccount;

        private boolean myUpToDate;

        private boolean myUpToDateWidget;

        private boolean recurringBilling;

        private boolean topicsThatChanged;

        private boolean userCanMerge;

        /**
         * Its setter is named setShowWidget, without the "is" prefix the field has.
         */
        private boolean isShowWidget;

        /**
         * A separate boolean from widgetTabPref; the two are set independently.
         */
        private boolean widgetTab;
        
        /**
         * The explicit 0 is the same as the int default.
         */
        private int widgetTabPref = 0;

        public void setBookmarkLimit(int bookmarkLimit)
        {
            // Any int is accepted, including zero and negative values.
            this.bookmarkLimit = bookmarkLimit;
        }

        public void setBookmarks(boolean bookmarks)
        {
            this.bookmarks = bookmarks;
        }

        public void setBookmarksWidget(boolean bookmarksWidget)
        {
            this.bookmarksWidget = bookmarksWidget;
        }

        public void setCmeMoc(boolean cmeMoc)
        {
            this.cmeMoc = cmeMoc;
        }

        public void setCmeTicker(boolean cmeTicker)
        {
            this.cmeTicker = cmeTicker;
        }

        public void setDownloadCenterVisible(boolean downloadCenterVisible)
        {
            this.downloadCenterVisible = downloadCenterVisible;
        }

        public void setHasDevices(boolean hasDevices)
        {
            this.hasDevices = hasDevices;
        }

        public void setHasFilteredAutoComplete(boolean hasFilteredAutoComplete)
        {
            this.hasFilteredAutoComplete = hasFilteredAutoComplete;
        }

        public void setHasUsername(boolean hasUsername)
        {
            this.hasUsername = hasUsername;
        }

        public void setHistory(boolean history)
        {
            this.history = history;
        }

        public void setHistoryWidget(boolean historyWidget)
        {
            this.historyWidget = historyWidget;
        }

        public void setMostViewed(boolean mostViewed)
        {
            this.mostViewed = mostViewed;
        }

        public void setMostViewedWidget(boolean mostViewedWidget)
        {
            this.mostViewedWidget = mostViewedWidget;
        }

        public void setMyAccount(boolean myAccount)
        {
            this.myAccount = myAccount;
        }

        public void setMyUpToDate(boolean myUpToDate)
        {
            this.myUpToDate = myUpToDate;
        }

        public void setMyUpToDateWidget(boolean myUpToDateWidget)
        {
            this.myUpToDateWidget = myUpToDateWidget;
        }

        public void setRecurringBilling(boolean recurringBilling)
        {
            this.recurringBilling = recurringBilling;
        }

        public void setShowWidget(boolean isShowWidget)
        {
            this.isShowWidget = isShowWidget;
        }

        public void setTopicsThatChanged(boolean topicsThatChanged)
        {
            this.topicsThatChanged = topicsThatChanged;
        }

        public void setUserCanMerge(boolean userCanMerge)
        {
            this.userCanMerge = userCanMerge;
        }

        public void setWidgetTab(boolean widgetTab)
        {
            this.widgetTab = widgetTab;
        }

        public void setWidgetTabPref(int widgetTabPref)
        {
            // Any int is stored as given.
            this.widgetTabPref = widgetTabPref;
        }
    }
