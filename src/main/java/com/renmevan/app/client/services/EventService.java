/*
 * Builds stat events filled with device, content and application fields from the client, stores
 * them through the storage service, and later posts the stored batch to the server.
 * newEvent(EventType) is the base factory; the topic, graphic and local item overloads call it,
 * add item fields and may replace its account access descriptor. logEvent writes an event to
 * storage and then raises the pendingUploads flag. uploadEvents tests and clears that flag under
 * pendingUploadsLock, reads every stored event, posts them in one request, and deletes them from
 * storage after a post or a non-communication failure. A communication failure leaves the events
 * stored and raises the flag again so a later call retries them.
 */
package com.renmevan.app.client.services;

import com.renmevan.app.client.ServiceBase;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.LocalAppFeature.FeatureCodeType;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.Version;
import com.renmevan.web.api.content.ApplicationInfo;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.GraphicInfo;
import com.renmevan.web.api.content.SearchBundle;
import com.renmevan.web.api.content.SearchRequest;
import com.renmevan.web.api.content.TopicInfo;
import com.renmevan.web.api.event.EventPostRequest;
import com.renmevan.web.exceptions.UtdCommunicationException;
import com.renmevan.web.exceptions.UtdDuplicateException;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Service to manage persistence and upload of stat events.
 */
public class EventService implements ServiceBase
{
    /**
     * Running totals of events posted and events discarded by uploadEvents; they are only read by
     * destroy for its log line, and they are updated outside the lock.
     */
    private int uploadCount = 0;
	private int discardCount = 0;
    private UtdClient utdClient;
    private StorageService storageService;

    /**
	 * Checked before uploading - true means events may be pending, false means none are; set to true when an event is stored
	 */
	private volatile Boolean pendingUploads;

	/**
	 * Makes the test-and-clear in uploadEvents atomic with each markPendingUploads call, so a mark
	 * cannot land between reading the flag and clearing it and be lost.
	 */
	private final Object pendingUploadsLock = new Object();

	private void markPendingUploads()
	{
		synchronized (pendingUploadsLock)
		{
			pendingUploads = Boolean.TRUE;
		}
	}


    protected transient Log log = LogFactory.getLog(getClass());

    /**
     * Stores the exception class name under ERROR_VALUE, its message under ERROR_NUMBER and its
     * stack trace under ERROR_MESSAGE. A null message becomes an empty string through fixLength.
     */
    public void addException(Event event, Throwable e)
    {
    	event.addEventField(EventField.ERROR_VALUE, e.getClass().getName());
	
    	String errorMessage = fixLength(e.getMessage(),1000); //$NON-NLS-1$
    	event.addEventField(EventField.ERROR_NUMBER, errorMessage);

    	// The stack trace is printed into an in-memory writer to get it as text; a 5000-character
    	// trace keeps only its first 2000 characters.
    	StringWriter sw = new StringWriter();
    	PrintWriter pw = new PrintWriter(sw);
    	e.printStackTrace(pw);
    	String stackTrace=sw.toString();
    	
    	stackTrace = fixLength(stackTrace,2000);
    	event.addEventField(EventField.ERROR_MESSAGE, stackTrace);
    }

    /**
     * Maps the topic's subtype through the account access descriptor map of the
     * SERVICES_LOCAL_TOPIC_SETS_FULL_VIEW feature. Returns null when the feature, its map or an
     * entry for that subtype is missing.
     */
    public String getAccountAccessDescriptorForTopicInfo(TopicInfo topicInfo)
    {
    	String accountAccessDescriptor = null;
        LocalAppFeature lauSvcFeature = utdClient.getDeviceInfo().getFeature(FeatureCodeType.SERVICES_LOCAL_TOPIC_SETS_FULL_VIEW);
        if (lauSvcFeature != null && lauSvcFeature.getFeatureSettingAccountAccessDescriptorMap() != null)
        {
            accountAccessDescriptor = (String) lauSvcFeature.getFeatureSettingAccountAccessDescriptorMap().get(topicInfo.getSubtype());
        }
    	return accountAccessDescriptor;
    }

    /**
     * Same lookup as the TopicInfo overload, keyed by the local item's subtype;
     * newEvent(LocalItemInfo) uses it to replace the event's descriptor.
     */
    public String getAccountAccessDescriptorForTopicInfo(LocalItemInfo localItemInfo)
    {
    	String accountAccessDescriptor = null;
        LocalAppFeature lauSvcFeature = utdClient.getDeviceInfo().getFeature(FeatureCodeType.SERVICES_LOCAL_TOPIC_SETS_FULL_VIEW);
        if (lauSvcFeature != null && lauSvcFeature.getFeatureSettingAccountAccessDescriptorMap() != null)
        {
            accountAccessDescriptor = (String) lauSvcFeature.getFeatureSettingAccountAccessDescriptorMap().get(localItemInfo.getSubtype());
        }
    	return accountAccessDescriptor;
    }
    
    /**
     * Gets the licenseDescriptor for a local topic feature,
     * if it has one.
     *
     * @return the license descriptor, or null if there is none
     */
    public String getLicenseDescriptorForTopicFeature()
    {
    	String licenseDescriptor = null;
        LocalAppFeature lauSvcFeature = utdClient.getDeviceInfo().getFeature(FeatureCodeType.SERVICES_LOCAL_TOPIC_SETS_FULL_VIEW);
		// An empty descriptor is treated like a missing one, so callers get either a non-empty
		// string or null.
		if (lauSvcFeature != null && !StringTool.isEmpty(lauSvcFeature.getLicenseDescriptor()))
		{
			licenseDescriptor = lauSvcFeature.getLicenseDescriptor();
		}
    	return licenseDescriptor;
    }

    public Event newEvent(EventType eventType)
    {
    	Event event = new Event(eventType);
    	
        DeviceInfo deviceInfo = utdClient.getDeviceInfo();
        
        // The device's descriptor is the default; the sync branch below and the topic overloads
        // may replace it afterwards, so the last non-empty value set wins.
        event.setAccountAccessDescriptor(deviceInfo.getAccountAccessDescriptor());
        
        event.addEventField(EventField.UTD_ID, deviceInfo.getUtdId());

        // Content version and database type are each added only when the service, its info and the
        // value are non-null; otherwise the field is left out.
        ContentService contentService = utdClient.getContentService();
        if ( contentService != null )
        {
            ContentInfo contentInfo = contentService.getClientContentInfo();
            if ( contentInfo != null && contentInfo.getContentVersion() != null )
            {
                event.addEventField(EventField.CONTENT_VERSION, contentInfo.getContentVersion().encoded());
            }
            ContentDatabaseType contentDatabaseType = contentService.getContentDatabaseType();
            if ( contentDatabaseType != null )
            {
                event.addEventField(EventField.COMPONENTS, contentDatabaseType.name());
            }
        }
        ApplicationInfo applicationInfo = utdClient.getApplicationInfo();
        if ( applicationInfo != null )
        {
            Version applicationVersion = applicationInfo.getApplicationVersion();
            if ( applicationVersion != null )
            {
                event.addEventField(EventField.APPLICATION_VERSION, applicationVersion.encoded());
            }
        }
        
        String accountAccessDescriptor = utdClient.getDeviceInfo().getAccountAccessDescriptor();
        if ( ! StringTool.isEmpty(accountAccessDescriptor))
        {
        	event.setAccountAccessDescriptor(accountAccessDescriptor);
        }
        
        // Lifecycle, sync and UNIDEX search events carry the device status serialized as JSON in
        // the USER_AGENT field; other types leave it out.
        if (eventType == EventType.LOCAL_APP_BEGIN ||
        	eventType == EventType.LOCAL_APP_ERROR ||
        	eventType == EventType.LOCAL_APP_INFO  ||
        	eventType == EventType.LOCAL_APP_HANDSHAKE ||
        	eventType == EventType.LOCAL_APP_SYNC_BEGIN ||
        	eventType == EventType.LOCAL_APP_SYNC_END ||
        	eventType == EventType.LOCAL_APP_SYNC_FAILED ||
        	eventType == EventType.SEARCH_UNIDEX)
        {
        	String jsonDeviceStatus = JsonTool.toJson(utdClient.getDeviceStatus());
        	event.addEventField(EventField.USER_AGENT, jsonDeviceStatus);
        }
        
        // For sync events a non-empty account access descriptor on the MOBILE_COMPLETE feature
        // replaces the device's, and its licence descriptor is recorded under FEATURE_LICENSES.
        if (eventType == EventType.LOCAL_APP_SYNC_BEGIN ||
        	eventType == EventType.LOCAL_APP_SYNC_END ||
        	eventType == EventType.LOCAL_APP_SYNC_FAILED)
        {
            LocalAppFeature mobileCompleteLicensedFeature = utdClient.getDeviceInfo().getFeature(FeatureCodeType.MOBILE_COMPLETE);
			if (mobileCompleteLicensedFeature != null)
			{
				if ( ! StringTool.isEmpty(mobileCompleteLicensedFeature.getAccountAccessDescriptor()))
				{
					event.setAccountAccessDescriptor(mobileCompleteLicensedFeature.getAccountAccessDescriptor());
				}

				if ( ! StringTool.isEmpty(mobileCompleteLicensedFeature.getLicenseDescriptor()))
				{
					event.addEventField(EventField.FEATURE_LICENSES, mobileCompleteLicensedFeature.getLicenseDescriptor());
				}
			}
        }
        
        return event;
    }
    
    /**
     * Topic items produce a TOPIC_VIEW_OUTLINE event through a TopicInfo built from the item, and
     * graphic items an IMAGE_VIEW event through a GraphicInfo, with the title passed in two
     * places. The steps after these branches work on the event made by one of them.
     */
    public Event newEvent(LocalItemInfo localItemInfo)
    {
    	Event event = null;

        if (localItemInfo.isTopic())
        {
        	TopicInfo topicInfo = new TopicInfo(localItemInfo.getId(), localItemInfo.getType(), localItemInfo.getSubtype(), localItemInfo.getTitle(), localItemInfo.getLanguageCode(), localItemInfo.getLanguageCodes());
        	topicInfo.setVersion(localItemInfo.getVersion());
        	event = newEvent(EventType.TOPIC_VIEW_OUTLINE, topicInfo);
        }
        else if (localItemInfo.isGraphic())
        {
        	GraphicInfo graphicInfo = new GraphicInfo(localItemInfo.getId(), localItemInfo.getType(), localItemInfo.getSubtype(), localItemInfo.getTitle(), localItemInfo.getVersion(), localItemInfo.getLanguageCode(), localItemInfo.getLanguageCodes(), localItemInfo.getTitle(), null);
        	event = newEvent(EventType.IMAGE_VIEW, graphicInfo);
        }

        // Profile permission follows the MY_UPTODATE_HISTORY feature; bookmark events use the
        // bookmark feature instead.
        boolean hasMuhPermission = utdClient.getDeviceInfo().isHasFeature(FeatureCodeType.MY_UPTODATE_HISTORY);
        event.setHasProfilePermission(hasMuhPermission);
        
		// TOPIC_ID and TOPIC_VERSION are written from the item for both kinds, so an image event
		// carries the id under TOPIC_ID as well as under IMAGE_KEY.
		event.addEventField(EventField.TOPIC_ID, localItemInfo.getId());
		event.addEventField(EventField.TOPIC_VERSION, localItemInfo.getVersion());

		// Looked up again by the item's own subtype; an empty or missing result keeps the
		// descriptor already on the event.
		String accountAccessDescriptor = getAccountAccessDescriptorForTopicInfo(localItemInfo);
		if (!StringTool.isEmpty(accountAccessDescriptor))
		{
			event.setAccountAccessDescriptor(accountAccessDescriptor);
		}

		String licenseDescriptor = getLicenseDescriptorForTopicFeature();
		if (!StringTool.isEmpty(licenseDescriptor))
		{
			event.addEventField(EventField.FEATURE_LICENSES, licenseDescriptor);
		}
        
    	return event;
    }
	
    /**
     * Adds topic id, version and language to the base event, then replaces the account access
     * descriptor by the subtype map and adds the licence descriptor when either is non-empty.
     */
    public Event newEvent(EventType eventType, TopicInfo topicInfo)
    {
    	Event event = newEvent(eventType);
    	
		event.addEventField(EventField.TOPIC_ID, topicInfo.getId());
		event.addEventField(EventField.TOPIC_VERSION, topicInfo.getVersion());
		
		String topicLanguage = topicInfo.getLanguageCode();
		// A topic with no language code is recorded as the common name of EN_US.
		if (StringTool.isEmpty(topicLanguage))
		{
			topicLanguage = LanguageCode.EN_US.getCommonName();
		}
		event.addEventField(EventField.TOPIC_LANGUAGE, topicLanguage);

		String accountAccessDescriptor = getAccountAccessDescriptorForTopicInfo(topicInfo);
    	if ( ! StringTool.isEmpty(accountAccessDescriptor))
    	{
    		event.setAccountAccessDescriptor(accountAccessDescriptor);
    	}

    	String licenseDescriptor = getLicenseDescriptorForTopicFeature();
    	if ( ! StringTool.isEmpty(licenseDescriptor))
    	{
    		event.addEventField(EventField.FEATURE_LICENSES, licenseDescriptor);
    	}
    	
    	// FORMAT holds the subtype, or the type when the subtype is empty; a topic whose subtype
    	// is empty therefore records its type.
    	if (! StringTool.isEmpty(topicInfo.getSubtype()))
    	{
    		event.addEventField(EventField.FORMAT, topicInfo.getSubtype());
    	}
    	else
    	{
    		event.addEventField(EventField.FORMAT, topicInfo.getType());
    	}
    	
    	return event;
    }
	
    /**
     * Records the graphic id under both IMAGE_KEY and PAGE and its version under PROGRAM_CODE.
     * FORMAT takes the subtype with no fallback to the type, and no descriptor replacement is done
     * here, unlike the topic overload.
     */
    public Event newEvent(EventType eventType, GraphicInfo graphicInfo)
    {
    	Event event = newEvent(eventType);

		event.addEventField(EventField.IMAGE_KEY, graphicInfo.getId());
		event.addEventField(EventField.PAGE, graphicInfo.getId());
		event.addEventField(EventField.PROGRAM_CODE, graphicInfo.getVersion());
		event.addEventField(EventField.FORMAT, graphicInfo.getSubtype());

		String topicLanguage = graphicInfo.getLanguageCode();
		if (StringTool.isEmpty(topicLanguage))
		{
			topicLanguage = LanguageCode.EN_US.getCommonName();
		}
		event.addEventField(EventField.TOPIC_LANGUAGE, topicLanguage);
	
		return event;
    }

    
	/**
	 * init runs from the constructor and raises the pending flag, so the first uploadEvents reads
	 * storage even before any event is logged in this run.
	 */
	public EventService(UtdClient utdClient, StorageService storageService)
    {		
		this.utdClient = utdClient;
	    this.storageService = storageService;
	    init();
    }
 
	/**
	 * Returns "" for null and cuts longer text to its first maxLength characters; a 1500-character
	 * message with a limit of 1000 keeps 1000 characters, and a 300-character one is returned
	 * unchanged.
	 */
	private static String fixLength(String endFa,int maxLength)
    {
    	if(endFa==null)
    	{
    		return ""; //$NON-NLS-1$
    	}
    	if(endFa.length()>maxLength)
    	{
    		endFa = endFa.substring(0, maxLength);
    	}
    	
    	return endFa;
    }

    /**
	 * @param localItemInfo -- the LocalItemInfo object to pull the values out of
	 * @param event -- the event we are adding the values to
	 */
	private void localItemInfoEventBuild(LocalItemInfo localItemInfo,Event event)
	{
		// Adds item fields to an event whose type the caller has already chosen. Unlike
		// newEvent(LocalItemInfo), it writes only one of TOPIC_ID or IMAGE_KEY and falls back to
		// the type for FORMAT.
		event.addEventField(EventField.TOPIC_VERSION, localItemInfo.getVersion());

		//  Add the TOPIC_ID for topics and the IMAGE_KEY for images
		if (localItemInfo.isTopic())
		{
			event.addEventField(EventField.TOPIC_ID, localItemInfo.getId());
		}
		else if (localItemInfo.isGraphic())
		{
			event.addEventField(EventField.IMAGE_KEY, localItemInfo.getId());
		}
		
		//  Add the topic language
		if (! StringTool.isEmpty(localItemInfo.getLanguageCode()))
        {
			String topicLanguage = localItemInfo.getLanguageCode();
			event.addEventField(EventField.TOPIC_LANGUAGE,topicLanguage);
        }
        else
        {
        	event.addEventField(EventField.TOPIC_LANGUAGE, LanguageCode.EN_US.getCommonName());
        }

        //  Add the subtype and type
		if (! StringTool.isEmpty(localItemInfo.getSubtype()))
		{
			event.addEventField(EventField.FORMAT, localItemInfo.getSubtype());
		}
		else
		{
			event.addEventField(EventField.FORMAT, localItemInfo.getType());
		}
	}

	@Override
	public void destroy()
	{
	    // Only logs the upload and discard totals; pending events stay in storage.
	    log.info("EventService destroy. " + uploadCount + " events uploaded, " + discardCount + " discarded."); //$NON-NLS-1$
	}

    @Override
    public void init()
    {
    	log.info("EventService init."); //$NON-NLS-1$
		// Raising the flag here makes the next uploadEvents pass read storage at least once.
		pendingUploads = Boolean.TRUE;
    }
	
	/**
	 * Builds a LOCAL_APP_ERROR event with STATUS set to ERROR and stores it through logEvent.
	 */
	public void logErrorEvent(String theFlex2, String theFlex3, long elapsedTimeMillis, Throwable e )
	{
    	Event event = newEvent(EventType.LOCAL_APP_ERROR);
    	
    	event.addEventField(EventField.FLEX_FLD2,theFlex2);
    	event.addEventField(EventField.FLEX_FLD3,theFlex3);
    	event.addEventField(EventField.STATUS,"ERROR"); //$NON-NLS-1$
    	// Elapsed time is recorded only when positive, so 0 or a negative value leaves the field
    	// out.
    	if(elapsedTimeMillis>0)
    	{
	    	event.addEventField(EventField.ELAPSED_TIME, Long.toString(elapsedTimeMillis));
    	}
    	
    	if(e!=null)
    	{
    		// Exception fields are added only when a throwable is given.
    		addException(event,e);
    	}	    	
    	logEvent(event);
	}
	
	
	/**
	 * The pending flag is raised only after a successful store. A duplicate or runtime failure
	 * from storage is logged and the event is dropped without raising the flag, so the error does
	 * not reach the caller.
	 */
	public void logEvent( Event event )
	{
		try
		{
			storageService.createEvent(event);
			
			markPendingUploads();
		}
		catch (UtdDuplicateException e)
		{
			log.warn("Discarded Event: " + event.toString(), e); //$NON-NLS-1$
		}
		catch (UtdRuntimeException e)
		{
			log.warn("Discarded Event: " + event.toString(), e); //$NON-NLS-1$
		}
	}
	
	/**
	 * The search engine picks the event type. When sb is non-null, sr is read as well, so callers
	 * pass both together.
	 */
	public void logEvent( SearchBundle sb, SearchRequest sr)
	{
		Event event = null;
		if (sb != null)
		{
			if(sb.getSearchEngine()==SearchBundle.SearchEngine.DT_LUCENE)
			{
				event = newEvent(EventType.SEARCH_LUCENE_LOCAL);				
			}
			else if ( sb.getSearchEngine() == SearchBundle.SearchEngine.UNIDEX )
			{
			    event = newEvent(EventType.SEARCH_UNIDEX);
			    // Only UNIDEX searches whose language code differs from LocalAppLanguage.DEFAULT's
			    // code record the translated term and the translation provider, each only when
			    // non-empty.
			    if ( ! LocalAppLanguage.DEFAULT.getCode().equals(sb.getSearchLanguageCode()))
			    {
			        if ( ! StringTool.isEmpty(sb.getTranslatedSearchTerm())) {
			            event.addEventField(EventField.DISPLAYED_VIEW, sb.getTranslatedSearchTerm());
			        }
			        if ( ! StringTool.isEmpty(sb.getTranslationProvider())) {
			            event.addEventField(EventField.FLEX_FLD2, sb.getTranslationProvider());
			        }
			    }
			}
			else if ( sb.getSearchEngine() == SearchBundle.SearchEngine.WF_LUCENE )
			{
			    event = newEvent(EventType.SEARCH_LUCENE);
			}

			//add autocomplete into flex1
        	if(sr.getAutocompleteInternal()!=null){
        		event.addEventField(EventField.FLEX_FLD1, "1");	 //$NON-NLS-1$
        	}
        	else
        	{
        		event.addEventField(EventField.FLEX_FLD1, "0");	 //$NON-NLS-1$
        	}
			// A search with no language code is recorded under the common name of EN.
			if(! StringTool.isEmpty(sb.getSearchLanguageCode()))
			{
				event.addEventField(EventField.CLIENT_LANGUAGE,sb.getSearchLanguageCode());
			}
			else
			{
				event.addEventField(EventField.CLIENT_LANGUAGE,LanguageCode.EN.getCommonName());
			}
			
			event.addEventField(EventField.SEARCH_TERM, sb.getSearchTerm());

            event.addEventField(EventField.SEARCH_INFO, sb.getSearchEngine().name());
			event.addEventField(EventField.ADULT_OR_PEDIATRIC,sb.getPriority().name());
			
			//limit to 4000
			String info = sb.getAnalysisInfo();
			// A null analysis info is stored as an empty string; longer text keeps its first 4000
			// characters.
			info = fixLength(info, 4000);
			event.addEventField(EventField.ANALYSIS_INFO,info);

            if ( ! StringTool.isEmpty(sr.getSource()) ) {
                event.addEventField(EventField.CUSTOMER_REFERED_BY, sr.getSource());
            }
			
			if ( ! StringTool.isEmpty(sr.getAutocompleteTerm()) ) {
			    event.addEventField(EventField.TERM, sr.getAutocompleteTerm());
			}
			if ( ! StringTool.isEmpty(sr.getAutocompletePositionInfo()) ) {
			    event.addEventField(EventField.TERM_CODE, sr.getAutocompletePositionInfo());
			}
		}
		
		logEvent(event);
	}
	
	/**
	 * Logs an event that carries only the base fields from newEvent(EventType).
	 */
	public void logEvent(EventType eventType)
	{
		Event event = newEvent(eventType);
		logEvent(event);
	}

	/**
	 * Same as logErrorEvent but with a status supplied by the caller and no exception fields.
	 */
	public void logInfoEvent(String flex2,String flex3, String status, long elapsedTimeMillis)
	{
    	Event event = newEvent(EventType.LOCAL_APP_INFO);

    	event.addEventField(EventField.FLEX_FLD2,flex2);
    	event.addEventField(EventField.FLEX_FLD3,flex3);
    	event.addEventField(EventField.STATUS,status);

    	if(elapsedTimeMillis>0)
    	{
    		event.addEventField(EventField.ELAPSED_TIME, Long.toString(elapsedTimeMillis));
    	}	    	

		logEvent(event);
	}

    /**
     * Records a bookmark addition dated with the item's date. Permission follows the
     * MY_UPTODATE_BOOKMARK feature, and the item's unique id goes into FLEX_FLD2.
     */
    public void recordBookmarkAddToEventService(LocalItemInfo localItemInfo)
    {
    	System.out.println("EVENT PROCESSING: Calling AddBookmark"); //$NON-NLS-1$
        Event event = newEvent(EventType.MY_UPTODATE_ADD_BOOKMARK);
        event.setDate(localItemInfo.getDate());
        
        localItemInfoEventBuild(localItemInfo, event);
		
        boolean hasBookmarkPermission = utdClient.getDeviceInfo().isHasFeature(FeatureCodeType.MY_UPTODATE_BOOKMARK);
        event.setHasProfilePermission(hasBookmarkPermission);
        
        event.setDate(localItemInfo.getDate());
        event.addEventField(EventField.FLEX_FLD2, localItemInfo.getUniqueId());
        
        logEvent(event);

    }

    public void recordBookmarkRemoveToEventService(LocalItemInfo localItemInfo)
    {
    	System.out.println("EVENT PROCESSING: Calling Delete Bookmark"); //$NON-NLS-1$

    	// Building and logging go through the event service held by the client, not directly
    	// through this instance.
    	EventService eventService = utdClient.getEventService();
    	Event event = eventService.newEvent(EventType.MY_UPTODATE_DELETE_BOOKMARK);
    	
        event.setDate(localItemInfo.getDate());
        // The item is flagged as uploaded when the event is built, before logEvent stores it.
        localItemInfo.setUploaded(true);
        
        localItemInfoEventBuild(localItemInfo, event);
		
        boolean hasBookmarkPermission = utdClient.getDeviceInfo().isHasFeature(FeatureCodeType.MY_UPTODATE_BOOKMARK);
        event.setHasProfilePermission(hasBookmarkPermission);
        
        event.addEventField(EventField.FLEX_FLD2, localItemInfo.getUniqueId());
    	// Replaces the item date set above, so the deletion event carries the time of this call.
    	event.setDate(new Date());
    	
    	eventService.logEvent(event);
    }



    /**
     * Posts every stored event in one request. The flag is cleared before storage is read, so an
     * event stored during the read raises it again and is picked up by the next pass.
     */
    public void uploadEvents()
	{
		synchronized (pendingUploadsLock)
		{
			if(!pendingUploads)
			{
				return;
			}
			pendingUploads = Boolean.FALSE;
		}
		
		List<Event> events;
		try
		{
			// If storage cannot be read, the flag is raised again so the next call retries, and
			// nothing is deleted.
			events = storageService.getEvents();
		}
		catch ( Throwable t )
		{
			log.warn("Error getting events from storage service.", t); //$NON-NLS-1$
			markPendingUploads();
			return;
		}

		// The flag was cleared before the read; a later logEvent raises it again.
		if ( events == null || events.size() == 0 )
		{
			return;
		}
		
		log.info( events.size() + " events to upload"); //$NON-NLS-1$
		
		for ( Event event : events )
		{
			log.debug(event.toString());
		}
		
		// check for interrupt before uploading
		if ( Thread.currentThread().isInterrupted() )
		{
		    log.info("Interrupted - returning"); //$NON-NLS-1$
		    markPendingUploads();
		    return;
		}
		
		boolean uploaded = false;
		try
		{
		    EventPostRequest request = new EventPostRequest(events);
		    // One request carries the whole batch; the totals are updated only if it returns
		    // without throwing.
		    utdClient.getUtdRestClient().performRequest(request);
		    uploadCount += events.size();
			uploaded = true;
		    log.debug("Uploaded " + events.size() + " events."); //$NON-NLS-1$
		}
		catch ( UtdCommunicationException e )
		{
		    // Communication failures return before the delete loop, so the events stay stored and
		    // are posted again on a later pass.
		    log.info("Unable to upload events - retrying."); //$NON-NLS-1$
		    log.debug(e);
		    markPendingUploads();
		    return;
		}
		catch ( Throwable t )
		{
		    // Report not able to upload - delete all events
		    log.warn("Unable to upload events - discarding.", t); //$NON-NLS-1$
		    // Any other failure counts the whole batch as discarded; the events are logged one by
		    // one and then deleted like uploaded ones.
		    for ( Event event : events )
		    {
		    	try
		    	{
		    		log.warn("Discarding event " + event.toString()); //$NON-NLS-1$
		    	}
		    	catch (Throwable t2)
		    	{
		    		// toString() threw - just log that an event was discarded
		    		log.warn("Discarded event."); //$NON-NLS-1$
		    	}
		    }
		    discardCount += events.size();			
		}

		// events were uploaded or discarded - remove them from storage
		for ( Event event : events )
		{
		    // Deletion is by event id and runs after either a successful post or a discard.
		    storageService.deleteEvent(event.getEventId());
		}

		// update the field - possible more waiting
		synchronized (pendingUploadsLock)
		{
			// Set true after a successful post, so the next pass reads storage again for events
			// stored meanwhile. After a discard it stays false unless an event was stored meanwhile.
			if (uploaded)
			{
				pendingUploads = Boolean.TRUE;
			}
		}
	}
}
