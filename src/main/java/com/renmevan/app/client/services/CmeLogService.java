/*
 * Tracks a user's CME activity: the current search term and the topic views made under it. The
 * in-progress search is written as JSON to Settings after each change, so init() can restore it
 * after a restart. When a new search replaces it, or on destroy(), the search is stored through
 * StorageService, but only if it has topic views. uploadCmeActivity() sends every stored search in
 * one request, capping each view time at ten minutes. It deletes them on success and falls back to
 * one request per search on failures other than communication errors. updatesPending tells callers
 * whether stored searches still wait for upload.
 */
package com.renmevan.app.client.services;

import com.renmevan.app.client.ServiceBase;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.tools.CollectionsTool;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.cme.CmeLogPostRequest;
import com.renmevan.web.api.cme.CmeSearch;
import com.renmevan.web.api.cme.CmeTopicView;
import com.renmevan.web.exceptions.UtdCommunicationException;
import com.renmevan.web.exceptions.UtdDuplicateException;
import com.renmevan.web.exceptions.UtdRemoteServerException;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CmeLogService implements ServiceBase {
    
    private static final String CURRENT_CME_SEARCH_SETTINGS_KEY = "CURRENT_CME_SEARCH";
    /**
     * Upper bound for one topic view time: 600 000 ms.
     */
    private static long tenMinutesMs = 10 * 60 * 1000;

    protected transient Log log = LogFactory.getLog(getClass());
    
    /**
     * The in-progress search; it is cleared only after storageService accepts it.
     */
    private CmeSearch currentCmeSearch = null;
    private int uploadCount = 0;
    private int discardCount = 0;
    private StorageService storageService;
    /**
     * True when finished searches may be waiting in storage; set by init(), logCmeSearch() and
     * uploadCmeActivity().
     */
    private boolean updatesPending;
    private UtdClient utdClient;
    
    public CmeLogService(UtdClient utdClient, StorageService storageService) {
        this.utdClient = utdClient;
        this.storageService = storageService;
    }
    
    private void enableFailOverCase(List<CmeSearch>cmeSearchList) {
        // Each request carries only the current search. Searches that are sent or rejected are
        // deleted from storage. A communication error stops the loop. A remote server error counts
        // a discard and moves to the next search.
        List<CmeSearch> tempList = new ArrayList<CmeSearch> (); 
        
        for(CmeSearch cmeSearch: cmeSearchList) {
            try {
                tempList.clear();
                tempList.add(cmeSearch);
                CmeLogPostRequest request = new CmeLogPostRequest(tempList);
                UtdClient.getInstance().getUtdRestClient().performRequest(request);
                storageService.deleteCmeSearchEvent(cmeSearch);
                log.info("Error from Server for CmeSearch with Id: " + cmeSearch.getCmeId() + ", Search Term: " + cmeSearch.getSearchTerm());
            } catch (UtdCommunicationException e) {
                log.info("Unable to upload CME - retrying.");
                log.debug(e);
                break;
            } catch (UtdRemoteServerException re) {
                discardCount ++;
                storageService.deleteCmeSearchEvent(cmeSearch);
                log.warn("Cme cannot be uploaded to Server. CmeSearch Details: " + cmeSearch.getCmeId() + ", " + cmeSearch.getSearchTerm() + ", " + cmeSearch.getSearchDateMs());
            }
        }
    }
    
    /**
     * Returns null when no search was saved under the key.
     */
    private synchronized CmeSearch getCurrentCmeSearchFromSettings() {
        CmeSearch cmeSearch = null;
        String jsonString = Settings.getInstance().getString(CURRENT_CME_SEARCH_SETTINGS_KEY);
        if(jsonString != null) {
            cmeSearch = JsonTool.fromJson(jsonString, CmeSearch.class);
        }
        return cmeSearch;
    }
    
    /**
     * Does nothing when there is no current search; the settings key is removed only in
     * saveCurrentCmeSearch().
     */
    private synchronized void serializeCurrentCmeSearchToSettings() {
        if ( currentCmeSearch!= null) {
            String serializeString = JsonTool.toJson(currentCmeSearch);
            Settings.getInstance().put(CURRENT_CME_SEARCH_SETTINGS_KEY, serializeString);
        }
    }

    @Override
    public void destroy() {
        
        log.info("CmeService destroy ...");
        saveCurrentCmeSearch();
        log.info("CmeService destroy end.  " + uploadCount + " searches uploaded, " + discardCount + " discarded.");
        
    }

    @Override
    public void init() {
        
        log.info("CmeService init.");
        // Restores from settings only when nothing is held in memory, so a search logged before
        // init() is kept.
        if (currentCmeSearch == null)
        {
            CmeSearch cmeFromSetting = getCurrentCmeSearchFromSettings();
            if (cmeFromSetting != null)
            {
                currentCmeSearch = cmeFromSetting;
            }
        }
        // Counts only searches already in storage; a restored in-progress search does not make
        // updates pending.
        updatesPending = storageService.getCmeSearchEvents().size() > 0; 
        
    }

    public boolean isUpdatesPending() {
        return updatesPending;
    }
    
    
    /**
     * A term equal to the current one, ignoring case, is a no-op, so "Asthma" followed by "asthma"
     * keeps adding views to the same search. Any other term ends and stores the previous search
     * before this one becomes current.
     */
    public synchronized void logCmeSearch(CmeSearch cmeSearch) {
        
        if (currentCmeSearch != null) {
            if (cmeSearch.getSearchTerm().equalsIgnoreCase(currentCmeSearch.getSearchTerm()))
            {
                return;
            }
        }        
        // Must run before the swap, or the previous search and its views would be lost from
        // memory.
        saveCurrentCmeSearch();
        currentCmeSearch = cmeSearch;
        serializeCurrentCmeSearchToSettings();
        updatesPending = true;
    }

    public void logCmeTopicView(CmeTopicView cmeTopic) {

        // A view with no preceding search starts a search with a null term, timed from now.
        if (currentCmeSearch == null) {
            currentCmeSearch = new CmeSearch(System.currentTimeMillis(), null);
        }
        List<CmeTopicView> cmeTopicViewList = currentCmeSearch.getTopicViewList();
        if (cmeTopicViewList.size() > 0) {
            CmeTopicView lastCmeTopicView = cmeTopicViewList.get(cmeTopicViewList.size() - 1);
            // Viewing the same topic twice in a row records one view while the first is still open.
            if (lastCmeTopicView.getTopicInfo().getId().equals(cmeTopic.getTopicInfo().getId())
                    && lastCmeTopicView.getViewTimeMs() == 0) {
                //We already seen this topic..ignore it
                return;
            }
        }
        // Closes the previous view first, so at most the last view in the list is open, with a
        // view time of 0.
        logCmeTopicViewEnd();
        currentCmeSearch.getTopicViewList().add(cmeTopic);
        serializeCurrentCmeSearchToSettings();
    }

    /**
     * An open view has a view time of 0; its duration becomes now minus its view date. For
     * example, a view date of 1 000 and a current time of 61 000 give 60 000 ms. An already closed
     * view is left unchanged.
     */
    public void logCmeTopicViewEnd() {
        if (currentCmeSearch == null)
            return;
        List<CmeTopicView> cmeTopicViewList = currentCmeSearch.getTopicViewList();
        
        if (cmeTopicViewList != null && cmeTopicViewList.size() != 0) 
        {
            CmeTopicView cmeTopicView = cmeTopicViewList.get(cmeTopicViewList.size() - 1);
            if (cmeTopicView.getViewTimeMs() != 0) // we have end time of the topic
                return;
            cmeTopicView.setViewTimeMs(System.currentTimeMillis() - cmeTopicView.getViewDateMs());
            serializeCurrentCmeSearchToSettings();
        }
    }
    
    /**
     * Does nothing when storage is empty. Otherwise it tries an upload, and when that reports
     * false, every search read at the start is deleted from storage.
     */
    public void purgeCmeRecords() {
        List<CmeSearch> processedSearches = storageService.getCmeSearchEvents();

        if (CollectionsTool.isEmpty(processedSearches)) {
            return;
        }
        
        boolean cmeUploadComplete = uploadCmeActivity();
        if (cmeUploadComplete)
            return;
        
        for(CmeSearch cmeSearch: processedSearches) {
            storageService.deleteCmeSearchEvent(cmeSearch);
        }
    }
    
    /**
     * A search with no topic views is not stored and stays current. Storing it clears both the
     * field and the settings key. On a duplicate or runtime error the exception is only logged,
     * and the search stays current.
     */
    public synchronized void saveCurrentCmeSearch() {
        if (currentCmeSearch == null) {
            return;
        }
        // Closes the open view first, so the stored copy carries its duration.
        logCmeTopicViewEnd();
         
        if (currentCmeSearch.getTopicViewList().size() > 0) {
            try {
                storageService.createCmeSearchEvent(currentCmeSearch);
                currentCmeSearch = null;
                Settings.getInstance().remove(CURRENT_CME_SEARCH_SETTINGS_KEY);
            } catch(UtdDuplicateException e) {
                log.warn("Discarded CmeEvent: " + currentCmeSearch.toString(), e);
                
            } catch(UtdRuntimeException e2) {
                log.warn("Discarded CmeEvent: " + currentCmeSearch.toString(), e2);
            }
        }
    }

    /**
     * Returns true when everything was uploaded or storage is left empty. It also returns true
     * when the thread is interrupted before sending. It returns false when nothing is stored or
     * the server cannot be reached.
     */
    public boolean uploadCmeActivity() {
        
        List<CmeSearch> cmeSearchList = storageService.getCmeSearchEvents();
        
        if (cmeSearchList == null || cmeSearchList.size() == 0) {
            log.debug("There are no Cme Searches found.");
            return false;
        }
        
        log.info(cmeSearchList.size() + " CME items to upload");
        List<CmeSearch> subList = new ArrayList<CmeSearch> ();
        for(CmeSearch cmeSearch: cmeSearchList) {
            List<CmeTopicView> topicViewList = cmeSearch.getTopicViewList();
            for(CmeTopicView cmeTopicView: topicViewList) {
                // Caps long views: a view time of 900 000 ms is sent as 600 000 ms.
                if(cmeTopicView.getViewTimeMs() > tenMinutesMs)
                    cmeTopicView.setViewTimeMs(tenMinutesMs);
            }
            subList.add(cmeSearch);
        }
        
        // Checked once, before the network call, so a job stopped with shutdownNow skips the
        // upload and leaves storage untouched.
        if (Thread.currentThread().isInterrupted()) {
            log.info("Interrupted - returning");
            return true;
        }
        
        try {
            CmeLogPostRequest request = new CmeLogPostRequest(subList);
            UtdClient.getInstance().getUtdRestClient().performRequest(request);
            uploadCount += subList.size();
            log.debug("Uploaded " + subList.size() + " cme items");
        } catch(UtdCommunicationException ue) {
            log.info("Unable to upload CME - retrying.");
            log.debug(ue);
            return false;
        } catch(Throwable t) {
            log.warn("Remote server error: " + t.getMessage(), t);
            // After any other failure, searches are sent through enableFailOverCase, which deletes
            // those sent or rejected; the rest are kept for the next attempt.
            enableFailOverCase(cmeSearchList);
            updatesPending = storageService.getCmeSearchEvents().size() > 0;
            // Reports success only if the per-search pass left storage empty.
            return !updatesPending;
        }
        
        // Deletion happens only after the whole batch was accepted.
        for(CmeSearch cmeSearch: cmeSearchList) {
            storageService.deleteCmeSearchEvent(cmeSearch);
        }
        updatesPending = false;
        log.debug("Upload CmeSearch List to Server is successfull");
        return true;
    }
}
