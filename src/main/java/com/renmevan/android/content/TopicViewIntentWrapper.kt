/*
 * Holds the state for opening and restoring a topic view: topic id, section, search context,
 * source, view and tab state, scroll positions and expanded read-more ids. The companion factories
 * build a wrapper from a TopicViewIntentDataObject, adjust its source, view state and language,
 * and pass it to ViewTopicActivity.createBundle to fill the Intent extras. getFromIntent reads it
 * back from the "kCurrentTopic" extra, and writeToParcel and the Parcel constructor must keep the
 * same field order. The logging methods build events through the client's EventService, add shared
 * fields with fillInEvent, and record the topic in history at most once per wrapper through
 * logToHistory.
 */
package com.renmevan.android.content

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.renmevan.ViewTopicBottomSheetActivity
import com.renmevan.android.UtdApplication
import com.renmevan.android.client.UtdClientAndroid
import com.renmevan.android.util.EventUtil
import com.renmevan.app.client.UtdClient
import com.renmevan.app.client.services.EventService
import com.renmevan.app.client.tools.LocalItemInfo
import com.renmevan.tools.StringTool
import com.renmevan.vo.LanguageCode
import com.renmevan.vo.event.Event
import com.renmevan.vo.logging.EventField
import com.renmevan.vo.logging.EventType
import com.renmevan.web.api.LocalAppFeature
import com.renmevan.web.api.content.TopicBundle
import java.util.Date
import org.apache.commons.lang.StringUtils

/**
 * A bean for storing topic view state.
 */
class TopicViewIntentWrapper : Parcelable, Cloneable {
    /**
     * -1.0f means no saved outline position. The setters ignore that value and
     * clearScrollPercentages restores it.
     */
    private var scrollPercentageOutline = -1.0f
    private var scrollPercentageText = -1.0f
    /**
     * Ids of the read-more wrappers the user expanded. clone gives the copy its own set, so adding
     * an id to one wrapper does not change the other.
     */
    private var expandedWrapperIds: MutableSet<String>? = HashSet<String>()

    /**
     * @param isHasLoggedProfileEvents the isHasLoggedProfileEvents to set
     */
    var isHasLoggedProfileEvents: Boolean = false
    /**
     * Without JvmName, Java callers would see getHasDisplayedWhatsNew(). With it, the getter is
     * hasDisplayedWhatsNew().
     */
    @get:JvmName("hasDisplayedWhatsNew")
    var hasDisplayedWhatsNew: Boolean = false
    var isStartedOnOutline: Boolean = false
    var isStartedFromIntent: Boolean = false

    /**
     * The backing fields accept null from the setters and from a Parcel. The viewState and
     * tabState getters turn null into outline and topics.
     */
    private var _viewState: TopicViewIntentWrapper.ViewState? = ViewState.outline
    private var _tabState: TopicViewIntentWrapper.ContentTabState? = ContentTabState.topics
    /**
     * The source getter dereferences this field with !!, so reading source after it is set to null
     * throws NullPointerException. fillInEvent reads the field directly and just skips it when
     * null.
     */
    private var _source: Source? = Source.outline_link

    /**
     * @return the topicId
     */
    var topicId: String? = null

    /**
     * @return the section
     */
    var section: String? = null

    /**
     * @return the sectionName
     */
    var sectionName: String? = null

    /**
     * @return the searchTerm
     */
    var searchTerm: String? = null

    /**
     * @return the searchInfo
     */
    var searchInfo: String? = null

    /**
     * @return the languageCode
     */
    var languageCode: String? = null

    /**
     * @return the referer
     */
    var referer: String? = null


    var type: String? = null
    var subType: String? = null
    /**
     * Private. It is only read to fill the STATUS event field and is carried through the Parcel.
     */
    private var status: String? = null
    var passageDigestHex: String? = null

    /**
     * Constant names are logged as strings through viewState.name in REQUESTED_VIEW and
     * DISPLAYED_VIEW, so renaming a constant changes the logged values.
     */
    enum class ViewState {
        outline,
        text
    }

    /**
     * Constant names serve as Intent extra keys through putExtra(field.name), so renaming a
     * constant changes the key.
     */
    enum class Field {
        viewState,
        source,
        topicId,
        sectionName,
        section,
        searchTerm,
        searchInfo,
        referer,
        searchLanguageCode,
        languageCode
    }


    /**
     * @return the _source as the corresponding static object
     */
    val source: Source
        get() = Source.valueOf(_source!!.name)

    /**
     * Only the current tab is held here. Every path through the data-object constructor starts on
     * topics.
     */
    enum class ContentTabState {
        topics,
        graphics
    }

    /**
     * Falls back to topics when the backing field is null.
     */
    val tabState: ContentTabState
        /**
         * @return the _tabState
         */
        get() = if (_tabState == null) {
            ContentTabState.topics
        } else {
            _tabState!!
        }

    /**
     * Falls back to outline when the backing field is null, so fillInEvent and logTopicViewEvents
     * always get a view name.
     */
    val viewState: ViewState
        /**
         * @return the _viewState
         */
        get() = if (_viewState == null) {
            ViewState.outline
        } else {
            _viewState!!
        }

    /**
     * @return the scrollPercentage
     */
    var outlineScrollPercentage: Float
        get() = this.scrollPercentageOutline
        /**
         * @param scrollPercentage the scrollPercentage to set
         */
        set(value) {
            // Passing the sentinel cannot erase a saved position: with 0.35 stored, setting -1.0f
            // leaves 0.35. Use clearScrollPercentages to reset.
            if (value != -1.0f) {
                this.scrollPercentageOutline = value
            }
        }

    /**
     * @return the scrollPercentage
     */
    var textScrollPercentage: Float
        get() = this.scrollPercentageText
        /**
         * @param scrollPercentage the scrollPercentage to set
         */
        set(value) {
            // Same rule as the outline setter: -1.0f is ignored, and any other value, including 0,
            // is stored.
            if (value != -1.0f) {
                this.scrollPercentageText = value
            }
        }

    /**
     * @param source the source to set
     */
    fun setSource(source: Source?) {
        // Null is accepted here, but the source getter and logTopicSectionViewEvent will then
        // throw.
        this._source = source
    }

    /**
     * @param tabState the tabState to set
     */
    fun setTabState(tabState: ContentTabState?) {
        this._tabState = tabState
    }

    /**
     * @param viewState the _viewState to set
     */
    fun setViewState(viewState: ViewState?) {
        this._viewState = viewState
    }

    /**
     * @param searchLanguageCode the searchLanguageCode to set
     */
    fun setSearchLanguageCode(searchLanguageCode: String?) {
        // The search language and the topic language share the single languageCode field. The
        // data-object constructor fills it from searchLanguageCode the same way.
        this.languageCode = searchLanguageCode
    }

    /**
     * Leaves the defaults: outline view, topics tab, outline_link source, an empty expanded set
     * and both scroll positions at -1.
     */
    constructor()

    /**
     * Source is not copied, so it stays outline_link unless a factory sets it. The tab is forced
     * to topics, and a null viewState is kept and read as outline by the getter.
     */
    constructor(dataObject: TopicViewIntentDataObject) {
        this._viewState = dataObject.viewState;
        this._tabState = ContentTabState.topics;
        this.topicId = dataObject.topicId;
        this.status = dataObject.status;
        this.type = dataObject.type;
        this.section = dataObject.section;
        this.referer = dataObject.referer;
        this.searchInfo = dataObject.searchInfo;
        this.languageCode = dataObject.searchLanguageCode; // searchLanguageCode is for topic language code.
        this.searchTerm = dataObject.searchTerm;
        this.passageDigestHex = dataObject.passageDigestHex;
        this.sectionName = dataObject.sectionName;
        this.subType = dataObject.subType;
        this.passageDigestHex = dataObject.passageDigestHex;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added in one place must
     * be added at the same position in the other.
     */
    protected constructor(`in`: Parcel) {
        this.scrollPercentageOutline = `in`.readFloat()
        this.scrollPercentageText = `in`.readFloat()
        // Booleans travel as bytes, and any nonzero byte reads as true.
        isHasLoggedProfileEvents = (`in`.readByte() != 0.toByte())
        hasDisplayedWhatsNew = (`in`.readByte() != 0.toByte())
        isStartedOnOutline = (`in`.readByte() != 0.toByte())
        isStartedFromIntent = (`in`.readByte() != 0.toByte())
        // readValue returns the set and the enums as objects, so each one is cast back. A null
        // written on the other side comes back null.
        this.expandedWrapperIds = `in`.readValue(MutableSet::class.java.classLoader) as MutableSet<String>?
        this._viewState = `in`.readValue(ViewState::class.java.classLoader) as ViewState?
        this._source = `in`.readValue(Source::class.java.classLoader) as Source?
        topicId = `in`.readString()
        section = `in`.readString()
        sectionName = `in`.readString()
        searchTerm = `in`.readString()
        searchInfo = `in`.readString()
        languageCode = `in`.readString()
        referer = `in`.readString()
        type = `in`.readString()
        subType = `in`.readString()
        status = `in`.readString()
        passageDigestHex = `in`.readString()
    }

    /**
     * Adds the view, section, source, search, language and status fields, skipping each one that
     * is null. REQUESTED_VIEW and DISPLAYED_VIEW both get the same resolved view name.
     */
    private fun fillInEvent(evt: Event) {
        evt.addEventField(EventField.REQUESTED_VIEW, viewState.name)
        evt.addEventField(EventField.DISPLAYED_VIEW, viewState.name)

        if (sectionName != null) {
            evt.addEventField(EventField.SECTION, sectionName)
        }
        if (section != null) {
            evt.addEventField(EventField.SECTION_VALUE, section)
        }
        var sourceName: String? = null
        // The _source field is read directly rather than through the source getter, so a null
        // source just omits CUSTOMER_REFERED_BY instead of throwing.
        if (_source != null) {
            sourceName = _source!!.name
        }
        if (sourceName != null) {
            evt.addEventField(EventField.CUSTOMER_REFERED_BY, sourceName)
        }
        if (searchTerm != null) {
            evt.addEventField(EventField.SEARCH_TERM, searchTerm)
        }
        if (searchInfo != null) {
            evt.addEventField(EventField.SEARCH_INFO, searchInfo)
        }
        if (languageCode != null) {
            evt.addEventField(EventField.TOPIC_LANGUAGE, languageCode)
        }

        if (status != null) {
            evt.addEventField(EventField.STATUS, status)
        }
    }

    /**
     * Runs at most once per wrapper. Because the flag is also parceled, a wrapper rebuilt from a
     * Parcel after logging skips it as well.
     */
    private fun logToHistory(evt: Event, topicBundle: TopicBundle) {

        if (this.isHasLoggedProfileEvents) {
            return
        }

        // EVENT_TIME must hold milliseconds as a decimal string. A missing value throws
        // NullPointerException, a non-numeric one throws NumberFormatException, and "1500" becomes
        // a Date 1.5 seconds after the epoch.
        val timeString = evt.eventFields[EventField.EVENT_TIME] as String?
        val millis = timeString!!.toLong()
        val item = LocalItemInfo(topicBundle.topicInfo, Date(millis))
        val client = (UtdClient.getInstance() as UtdClientAndroid)!!
        client.addHistoryItem(item)
        // The event's profile permission mirrors whether the device reports the history feature.
        evt.setHasProfilePermission(client.deviceInfo.isHasFeature(LocalAppFeature.FeatureCodeType.MY_UPTODATE_HISTORY))

        // The flag is set only after the history item is added, so a throw above leaves it false
        // and a later call tries again.
        this.isHasLoggedProfileEvents = true
    }

    fun addReadMoreWrapperId(wrapperId: String) {
        // Throws if the set is null, which happens only when a Parcel carried a null set.
        this.expandedWrapperIds!!.add(wrapperId)
    }

    /**
     * Returns the live set, so changes by the caller change this wrapper's state.
     */
    fun getReadMoreWrapperIds(): MutableSet<String>? {
        return expandedWrapperIds
    }

    /**
     * Puts both positions back to the -1.0f sentinel, which the property setters themselves refuse
     * to store.
     */
    fun clearScrollPercentages() {
        this.scrollPercentageOutline = -1.0f
        this.scrollPercentageText = -1.0f
    }

    /**
     * A value that StringTool.isEmpty reports as empty is replaced with the EN_US common name.
     */
    private fun setTopicLanguageCode(languageCode: String?) {

        if (!StringTool.isEmpty(languageCode)) {
            this.languageCode = languageCode
        } else {
            /* Default */
            this.languageCode = LanguageCode.EN_US.commonName
        }
    }

    /**
     * super.clone copies every field shallowly, so only the expanded-id set needs a fresh copy. A
     * null set stays null.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        val copy = super.clone() as TopicViewIntentWrapper
        copy.expandedWrapperIds = expandedWrapperIds?.let { HashSet<String>(it) }
        return copy
    }

    /**
     * Logs an event common to all topic views and records the topic in the history.
     */
    fun logEvents(bundle: TopicBundle, eventType: EventType?, searchTerm: String?, referer: String?) {
        // Here newEvent's result is checked for null. When it is null, nothing is logged and
        // history is left alone.
        val client = UtdClient.getInstance() as UtdClientAndroid
        val evt = client.eventService.newEvent(eventType, bundle.topicInfo)
        if (evt != null) {
            // TITLE receives the searchTerm argument. The referer argument is added as
            // CUSTOMER_REFERED_BY before fillInEvent adds that field again from _source.
            evt.addEventField(EventField.TITLE, searchTerm)
            evt.addEventField(EventField.CUSTOMER_REFERED_BY, referer)
            fillInEvent(evt)
            logToHistory(evt, bundle)
            EventUtil.logEvent(evt)
        }
    }

    /**
     * Logs a component, localization or section view event for the current topic section.
     */
    fun logTopicSectionViewEvent(bundle: TopicBundle, referer: String?, isLocalization: Boolean, flexFld2: String = "") {
        val app = UtdApplication.getApplication()
        val client = UtdClient.getInstance() as UtdClientAndroid
        val eventService: EventService = client.eventService

        // Logs only for a non-empty section, and never when the view was reached with the
        // back_button source.
        if (section != null && !section!!.isEmpty() && this.source != Source.back_button) {
            // A non-empty flexFld2 always picks TOPIC_VIEW_COMPONENTS. Otherwise isLocalization
            // decides: flexFld2 "" with isLocalization true gives TOPIC_VIEW_LOCALIZATION.
            val evt: Event = if (flexFld2.isNotEmpty()) {
                eventService.newEvent(EventType.TOPIC_VIEW_COMPONENTS, bundle.topicInfo)
            } else {
                if (isLocalization) {
                    eventService.newEvent(EventType.TOPIC_VIEW_LOCALIZATION, bundle.topicInfo)
                } else {
                    eventService.newEvent(EventType.TOPIC_SECTION_VIEW, bundle.topicInfo)
                }
            }
            // FLEX_FLD2 is added even when empty, and TOPIC_TITLE carries the referer argument.
            // This path does not add history.
            evt.addEventField(EventField.FLEX_FLD2, flexFld2)
            evt.addEventField(EventField.TOPIC_TITLE, referer)
            if (app != null) {
                evt.addEventField(EventField.TERM, app.searchTerm)
            }
            fillInEvent(evt)
            EventUtil.logEvent(evt)
        }
    }

    fun logTopicViewEvents(isFull: Boolean, topicBundle: TopicBundle, referrer: String?, subtype: String? = "") {
        val client = UtdClient.getInstance() as UtdClientAndroid
        val eventService: EventService = client.eventService
        // Drug supplemental data takes its own event type built without topicInfo. It skips
        // fillInEvent, records history and returns.
        if (LocalItemInfo.isDrugSupplementalData(topicBundle.topicInfo)) {
            val evt = eventService.newEvent(EventType.PACKAGEINSERT_VIEW)
            evt.addEventField(EventField.FLEX_FLD2, topicBundle.topicInfo.id)
            evt.addEventField(EventField.TITLE, topicBundle.topicInfo.title)
            evt.addEventField(EventField.CUSTOMER_REFERED_BY, referrer)
            evt.addEventField(EventField.SEARCH_TERM, UtdApplication.getApplication().searchTerm)
            logToHistory(evt, topicBundle)
            EventUtil.logEvent(evt)
            return
        }

        val app = UtdApplication.getApplication()
        // Chooses the text event for a text view with a non-empty section, unless the view is full
        // and the referrer contains NLP_SEARCH. With isFull true and referrer
        // "NLP_SEARCH_BREADCRUMBS" this yields TOPIC_VIEW_FULL, while the same case with isFull
        // false yields TOPIC_VIEW_TEXT.
        val evt: Event = if ((viewState == ViewState.text) && (section != null) && (section!!.isNotEmpty()) && (!isFull || (referrer == null) || (!referrer.contains("NLP_SEARCH")))) {
            eventService.newEvent(EventType.TOPIC_VIEW_TEXT, topicBundle.topicInfo)
        } else {
            if (isFull) {
                eventService.newEvent(EventType.TOPIC_VIEW_FULL, topicBundle.topicInfo)
            } else {
                eventService.newEvent(EventType.TOPIC_VIEW_OUTLINE, topicBundle.topicInfo)
            }
        }

        // fillInEvent runs first, so the referrer's CUSTOMER_REFERED_BY below is added after the
        // one taken from _source.
        fillInEvent(evt)
        if (referrer != null && !referrer.isEmpty()) {
            var searchTerm: String? = null
            if (app != null) {
                searchTerm = app.searchTerm
            }
            // NLP referrers add the search term and NLP usage. "machineLearning" adds FLEX_FLD3
            // only with a non-empty subtype, so subtype "" leaves just CUSTOMER_REFERED_BY.
            if (referrer.contains("NLP_SEARCH")) {
                if (searchTerm != null) {
                    evt.addEventField(EventField.SEARCH_TERM, searchTerm)
                }
                EventUtil.addNlpUsageToEvent(evt)
            } else if ((referrer == "machineLearning") && (subtype != null) && (subtype.isNotEmpty())) {
                if (searchTerm != null) {
                    evt.addEventField(EventField.SEARCH_TERM, searchTerm)
                }
                evt.addEventField(EventField.FLEX_FLD3, subtype)
            }
            evt.addEventField(EventField.CUSTOMER_REFERED_BY, referrer)
        }

        evt.addEventField(EventField.TITLE, topicBundle.topicInfo.title)
        if (app != null) {
            evt.addEventField(EventField.TERM, app.searchTerm)
        }
        // History is recorded after every field is added and before the event is sent.
        logToHistory(evt, topicBundle)
        EventUtil.logEvent(evt)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read contract for the Parcel constructor. The set and the enums
     * go through writeValue, and the strings may be null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(this.scrollPercentageOutline)
        dest.writeFloat(this.scrollPercentageText)
        dest.writeByte((if (isHasLoggedProfileEvents) 1 else 0).toByte())
        dest.writeByte((if (hasDisplayedWhatsNew) 1 else 0).toByte())
        dest.writeByte((if (isStartedOnOutline) 1 else 0).toByte())
        dest.writeByte((if (isStartedFromIntent) 1 else 0).toByte())
        dest.writeValue(this.expandedWrapperIds)
        dest.writeValue(this._viewState)
        dest.writeValue(this._source)
        dest.writeString(this.topicId)
        dest.writeString(this.section)
        dest.writeString(this.sectionName)
        dest.writeString(this.searchTerm)
        dest.writeString(this.searchInfo)
        dest.writeString(this.languageCode)
        dest.writeString(this.referer)
        dest.writeString(this.type)
        dest.writeString(this.subType)
        dest.writeString(this.status)
        dest.writeString(this.passageDigestHex)
    }

    /**
     * Names are parsed from strings by getSourceValue and logged through CUSTOMER_REFERED_BY, so
     * renaming a constant changes both parsing and the logged value.
     */
    enum class Source {
        search_result,
        outline_link,
        see_link,
        history,
        bookmark,
        related_topic,
        related_calculator,
        toggle,
        back_button,
        related_link,
        icg,
        voice,
        auto_complete,
        user_input,
        auto_suggest,
        kidney_dosing_app
    }

    companion object {
        /**
         * Any failure falls back to outline_link: a null input throws inside the try, and valueOf
         * is case-sensitive. "history" gives history, while "History" gives outline_link.
         */
        private fun getSourceValue(source: String?): Source {
            var rvSource = Source.outline_link
            try {
                rvSource = Source.valueOf(source!!)
            } catch (e: Exception) {
            }
            return rvSource
        }

        private fun putExtra(intent: Intent, field: Field, value: String?) {
            intent.putExtra(field.name, value)
        }

        /**
         * Mirrors the instance method but writes to the Intent under the languageCode field key,
         * with the same EN_US default.
         */
        private fun setTopicLanguageCode(intent: Intent, languageCode: String?) {
            if (!StringTool.isEmpty(languageCode)) {
                putExtra(intent, Field.languageCode, languageCode)
            } else {
                /* Default */
                putExtra(intent, Field.languageCode, LanguageCode.EN_US.getCommonName())
            }
        }

        @JvmStatic
        fun getFromIntent(intent: Intent): TopicViewIntentWrapper? {
            // Throws when the Intent has no extras. Returns null when the key is absent.
            val bundle: Bundle = intent.extras!!;
            return bundle.getParcelable("kCurrentTopic") as TopicViewIntentWrapper?;
        }

        @JvmStatic
        fun newIntentForAutoSuggest(fromActivity: Activity?, dataObject: TopicViewIntentDataObject): Intent {
            val intent = Intent(fromActivity, ViewTopicActivity::class.java)
            val wrapper = TopicViewIntentWrapper(dataObject)
            // Language is not defaulted here, so languageCode stays whatever searchLanguageCode
            // the data object carried.
            wrapper._source = if (StringTool.isEmpty(dataObject.source)) {
                TopicViewIntentWrapper.Source.outline_link
            } else {
                getSourceValue(dataObject.source)
            }

            intent.putExtras(ViewTopicActivity.createBundle(wrapper))

            return intent
        }

        @JvmStatic
        fun newIntentForDXY(fromActivity: Activity?, dataObject: TopicViewIntentDataObject): Intent {
            val intent = Intent(fromActivity, ViewTopicActivity::class.java)
            val wrapper = TopicViewIntentWrapper(dataObject)
            // A non-empty section opens the text view, and an empty one opens the outline. Source
            // stays at the constructor default outline_link.
            wrapper._viewState = if (StringUtils.isEmpty(dataObject.section)) {
                ViewState.outline
            } else {
                ViewState.text
            }
            wrapper.setTopicLanguageCode(dataObject.topicLanguageCode)
            intent.putExtras(ViewTopicActivity.createBundle(wrapper))
            return intent
        }

        @JvmStatic
        fun newIntentForExpertClinician(fromActivity: Activity?, dataObject: TopicViewIntentDataObject): Intent {
            // Targets the bottom-sheet activity but still builds the bundle through
            // ViewTopicActivity.createBundle. The referer extra is a plain Intent extra, separate
            // from the wrapper's referer.
            val intent = Intent(fromActivity, ViewTopicBottomSheetActivity::class.java)
            val wrapper = TopicViewIntentWrapper(dataObject)
            wrapper.setTopicLanguageCode(dataObject.topicLanguageCode)
            intent.putExtras(ViewTopicActivity.createBundle(wrapper))
            intent.putExtra("referer", "NLP_SEARCH_BREADCRUMBS")
            intent.putExtra("IS_LOAD_FROM_INTENT", true)
            intent.putExtra("is_bottom_sheet", true)
            return intent
        }

        @JvmStatic
        fun newIntentForExternalAppAction(fromActivity: Activity?, dataObject: TopicViewIntentDataObject, isGraphic: Boolean): Intent {
            var intent: Intent
            // The graphic path builds no wrapper. It sends single-element id and language arrays
            // plus the raw source string.
            if (isGraphic) {
                intent = Intent(fromActivity, ViewGraphicActivity::class.java)
                val graphicId = arrayOf(dataObject.topicId)
                val languageCode = arrayOf(dataObject.topicLanguageCode)
                intent.putExtra("graphicIds", graphicId)
                intent.putExtra("languageCodes", languageCode)
                intent.putExtra("referer", dataObject.source)
            } else {
                val weblink_wrapper = TopicViewIntentWrapper(dataObject)
                intent = Intent(fromActivity, ViewTopicActivity::class.java)
                // An empty or unknown source becomes outline_link through getSourceValue's
                // fallback.
                weblink_wrapper._source = getSourceValue(dataObject.source)
                weblink_wrapper.setTopicLanguageCode(dataObject.topicLanguageCode)
                intent.putExtras(ViewTopicActivity.createBundle(weblink_wrapper))
            }
            return intent
        }

        @JvmStatic
        fun newIntentForHistory(fromActivity: Activity?, dataObject: TopicViewIntentDataObject): Intent {
            val intent = Intent(fromActivity, ViewTopicActivity::class.java)
            val wrapper = TopicViewIntentWrapper(dataObject)
            // The source is fixed to history whatever the data object says.
            wrapper._source = Source.history
            wrapper.setTopicLanguageCode(dataObject.topicLanguageCode)

            intent.putExtras(ViewTopicActivity.createBundle(wrapper))
            return intent
        }

        @JvmStatic
        fun newIntentForOutline(fromActivity: Activity?, dataObject: TopicViewIntentDataObject): Intent {
            val intent = Intent(fromActivity, ViewTopicActivity::class.java)
            val wrapper = TopicViewIntentWrapper(dataObject)
            wrapper._source = if (StringTool.isEmpty(dataObject.source)) {
                TopicViewIntentWrapper.Source.outline_link
            } else {
                getSourceValue(dataObject.source)
            }
            // Same section rule as the other factories: a non-empty section opens the text view.
            wrapper._viewState = if (StringUtils.isEmpty(dataObject.section)) {
                ViewState.outline
            } else {
                ViewState.text
            }
            wrapper.setTopicLanguageCode(dataObject.topicLanguageCode)
            intent.putExtras(ViewTopicActivity.createBundle(wrapper))
            return intent
        }

        @JvmStatic
        fun newIntentForRelatedTopic(fromActivity: Activity?, dataObject: TopicViewIntentDataObject): Intent {
            val intent = Intent(fromActivity, ViewTopicActivity::class.java)
            val wrapper = TopicViewIntentWrapper(dataObject)
            // An empty referer already copied by the constructor is turned into null.
            wrapper.referer = if (StringUtils.isEmpty(dataObject.referer)) {
                null
            } else {
                dataObject.referer
            }
            wrapper._source = getSourceValue(dataObject.source)
            wrapper.setTopicLanguageCode(dataObject.topicLanguageCode)
            intent.putExtras(ViewTopicActivity.createBundle(wrapper))
            return intent
        }

        @JvmStatic
        fun newIntentForSearch(fromActivity: Activity?, dataObject: TopicViewIntentDataObject): Intent {
            val intent = Intent(fromActivity, ViewTopicActivity::class.java)
            // Mutates the caller's data object so the constructor copies the topic language into
            // languageCode, with no EN_US default on this path.
            dataObject.searchLanguageCode = dataObject.topicLanguageCode
            val wrapper = TopicViewIntentWrapper(dataObject)
            wrapper._source = getSourceValue(dataObject.source)
            // A null view state becomes outline.
            wrapper._viewState = dataObject.viewState ?: ViewState.outline
            wrapper.referer = dataObject.referer
            wrapper.searchTerm = dataObject.searchTerm
            wrapper.searchInfo = dataObject.searchInfo
            intent.putExtras(ViewTopicActivity.createBundle(wrapper))
            return intent
        }

        @JvmStatic
        fun newIntentForSeeLink(fromActivity: Activity?, dataObject: TopicViewIntentDataObject): Intent {
            val intent = Intent(fromActivity, ViewTopicActivity::class.java)
            val wrapper = TopicViewIntentWrapper(dataObject)
            wrapper._viewState = if (StringUtils.isEmpty(dataObject.section)) {
                ViewState.outline
            } else {
                ViewState.text
            }
            // An empty source defaults to see_link, and an unknown one falls back to outline_link.
            wrapper._source = getSourceValue(if (StringTool.isEmpty(dataObject.source)) "see_link" else dataObject.source)
            wrapper.setTopicLanguageCode(dataObject.topicLanguageCode)
            // An empty section name becomes null.
            wrapper.sectionName = if (StringUtils.isEmpty(dataObject.sectionName)) {
                null
            } else {
                dataObject.sectionName
            }
            intent.putExtras(ViewTopicActivity.createBundle(wrapper))
            return intent
        }

        @JvmStatic
        fun newIntentForToggle(fromActivity: Activity?, dataObject: TopicViewIntentDataObject): Intent {
            val intent = Intent(fromActivity, ViewTopicActivity::class.java)
            val wrapper = TopicViewIntentWrapper(dataObject)
            // No string default is given here, so an empty source ends as outline_link.
            wrapper._source = getSourceValue(dataObject.source)
            wrapper.setTopicLanguageCode(dataObject.topicLanguageCode)
            intent.putExtras(ViewTopicActivity.createBundle(wrapper))
            return intent
        }

        // Using a CREATOR variable ensures the contents in TopicViewIntentWrapper can be Parcelable.
        @JvmField
        val CREATOR: Parcelable.Creator<TopicViewIntentWrapper> = object : Parcelable.Creator<TopicViewIntentWrapper> {
            // Rebuilds through the protected Parcel constructor, which reads fields in the order
            // writeToParcel wrote them.
            override fun createFromParcel(source: Parcel): TopicViewIntentWrapper {
                return TopicViewIntentWrapper(source)
            }

            override fun newArray(size: Int): Array<TopicViewIntentWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
