package com.renmevan.app.client.services;

import com.renmevan.app.client.AutoCompleteSuggestion;
import com.renmevan.app.client.ServiceBase;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.dao.UnidexDao;
import com.renmevan.app.client.dao.UnidexDao.QueryBlendType;
import com.renmevan.app.client.dao.UnidexDao.RankedTopic;
import com.renmevan.app.client.dao.UnidexDao.ReplaceInfo;
import com.renmevan.app.client.dao.UnidexDao.ReplaceTypeEncoding;
import com.renmevan.app.client.dao.UnidexDao.SearchResultsGroup;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.ServerInfo;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentVersion;
import com.renmevan.web.api.content.SearchBundle;
import com.renmevan.web.api.content.SearchBundle.SearchEngine;
import com.renmevan.web.api.content.SearchBundle.SearchPriority;
import com.renmevan.web.api.content.SearchBundle.SearchSuggestion;
import com.renmevan.web.api.content.SearchRequest;
import com.renmevan.web.api.content.SearchResult;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Local search and autocomplete service backed by the Unidex SQLite language pack databases.
 */
public class UnidexService implements ServiceBase {

	private static final String SETTINGS_UNIDEX_DOWNLOADED_DATE_KEY_PREFIX = "UNIDEX_DOWNLOADED_DATE_";
	private static final String SETTINGS_UNIDEX_DOWNLOADED_VERSION_KEY_PREFIX = "UNIDEX_DOWNLOADED_VERSION_";
	/** reference to the dao */
	private UnidexDao unidexSqlDao;
	/** Whether this service has been initialized fully (with a valid data source) */
	private boolean initialized;
	/** Whether service can perform search. */
	private boolean supportsSearch;
	/** Commons logging */
	protected transient Log log = LogFactory.getLog(getClass());
	private File directory;

	/**
	 * Create a Unidex Service
	 * 
	 * @param directory - the directory in which unidex dbs are stored.
	 */
	public UnidexService(File directory) {
		this.directory = directory;
		init();
	}

	/**
	 * When running same query on multiple data sets, we have to merge the results. This applies "Blending" logic to
	 * combine results into a single list.
	 * 
	 * @return a single unified query results group with up to targetCount entries based on blending of the query
	 *         groups.
	 */
	private static SearchResultsGroup blend(List<SearchResultsGroup> queryResultsList, int targetCount) {
		SearchResultsGroup mergedResults;
		int initialGroupCount = queryResultsList.size();
		if (initialGroupCount == 0) {
			mergedResults = new SearchResultsGroup();
		} else if (initialGroupCount == 1) {
			// A single group skips the MODIFIER filtering below and is only cut to targetCount.
			mergedResults = queryResultsList.get(0);
			List<SearchResult> singleTopics = mergedResults.getRankedTopics();
			if (singleTopics.size() > targetCount) {
				mergedResults.setRankedTopics(new ArrayList<SearchResult>(singleTopics.subList(0,
						Math.max(0, targetCount))));
			}
		} else {
			Map<String, RankedTopic> mergeMap = new HashMap<String, RankedTopic>();
			// merge the list into a result map. if the same topic is found in multiple queries, bring together
			for (SearchResultsGroup queryResultsGroup : queryResultsList) {
				QueryBlendType qbtyp = queryResultsGroup.getBlendType();
				// Rank restarts at 0 for each group, so a topic's rank is its position within the
				// query that found it.
				int currentRank = 0;
				for (SearchResult searchResult : queryResultsGroup.getRankedTopics()) {
					RankedTopic rankedTopic = new RankedTopic(searchResult.getId(), searchResult.getTitle(),
							currentRank++, qbtyp);
					String topicId = searchResult.getId();
					if (mergeMap.containsKey(topicId)) {
						// topic already found by another query, combine them
						mergeMap.get(topicId).add(rankedTopic);
					} else {
						mergeMap.put(topicId, rankedTopic);
					}
				}
			}
			// remove MODIFIER entries that were found by only one query
			Set<String> topicIds = new HashSet<String>();
			// Keys are copied into a separate set so entries can be removed from mergeMap during
			// iteration without a ConcurrentModificationException.
			topicIds.addAll(mergeMap.keySet());
			for (String topicId : topicIds) {
				RankedTopic rt = mergeMap.get(topicId);
				if (rt.getCount() < 2 && rt.getQbtyp() == QueryBlendType.MODIFIER) {
					mergeMap.remove(topicId);
				}
			}
			// use sorted set to prioritize entries
			Set<RankedTopic> prioritizedSet = new TreeSet<RankedTopic>(mergeMap.values());
			int n = Math.min(prioritizedSet.size(), targetCount);
			if (n == 0) {
				mergedResults = new SearchResultsGroup();
			} else {
				// build up results
				List<SearchResult> resultList = new ArrayList<SearchResult>();
				for (RankedTopic rankedTopic : prioritizedSet) {
					if (resultList.size() >= n) {
						break;
					}
					// Merged results carry only topic id and title.
					resultList.add(new SearchResult(rankedTopic.getTopicId(), null, null, rankedTopic.getTitle(), null));
				}
				mergedResults = new SearchResultsGroup(resultList);
			}
		}
		return mergedResults;
	}

	private static String cleanQuery(String queryExpression) {
		// lowercase, drop single quotes, collapse runs of -, ., space and tab into a single space
		String cleanedSearchTerm = queryExpression.toLowerCase().replace("'", "").replaceAll("[-. \t]+", " ").trim();
		return cleanedSearchTerm;
	}

	/**
	 * Perform a search "blending" values from the search terms.
	 * 
	 * @param queryExpression - the search query
	 * @param searchPriority - the search priority
	 * @param maxNum - max number of entries to return
	 * @return the blended query results
	 * @throws SQLException thrown when there is a connection error.
	 */
	private SearchResultsGroup doBlendedSearch(String queryExpression, SearchPriority searchPriority, int maxNum)
			throws SQLException {
		List<String> terms = new ArrayList<String>();
		List<SearchResultsGroup> lastFound = new ArrayList<SearchResultsGroup>();
		StringBuilder blanksBuffer = new StringBuilder();

		// Parentheses are padded with spaces so they split as separate words, e.g. "a(b)" becomes
		// "a ( b )".
		String normalizedSearchTerms = queryExpression.replace("(", " ( ").replace(")", " ) ").trim();
		String[] words = normalizedSearchTerms.split("\\s+");
		for (int i = 0, n = words.length; i < n;) {
			// Greedy scan: from position i, take the longest run of words that has hits. A word
			// that starts no match goes to blanksBuffer, and the scan moves on by one word.
			int search = getLongestMatch(words, i, n, searchPriority, lastFound);
			if (search == 0) {
				if (blanksBuffer.length() != 0) {// append this word we are iterating over
					blanksBuffer.append(' ');
				}
				blanksBuffer.append(words[i++]);
				continue;
			}
			// store blanks chunk so they show up in final result
			if (blanksBuffer.length() != 0) {
				terms.add(blanksBuffer.toString());
				blanksBuffer.setLength(0);
			}
			// Skip every word consumed by the match. Each match added exactly one group to
			// lastFound.
			i += search;
		}
		if (blanksBuffer.length() != 0) {
			terms.add(blanksBuffer.toString());
			blanksBuffer.setLength(0);
		}
		int searchTermsFound = lastFound.size();
		if (searchTermsFound == 2) {
			// try both matched sub-queries combined, in reverse order
			String secondTryQuery = lastFound.get(1).getSubQuery() + " " + lastFound.get(0).getSubQuery();
			// The combined query is returned only when it has hits. Otherwise the two groups are
			// blended below.
			SearchResultsGroup resultsGroup2 = unidexSqlDao.doSearch(secondTryQuery, searchPriority, maxNum);
			if (resultsGroup2.hasHits()) {
				return resultsGroup2;
			}
		}
		// No match, or a single match that is only a MODIFIER or BROAD query, yields an empty
		// group rather than results.
		if (searchTermsFound == 0
				|| (searchTermsFound == 1 && (QueryBlendType.MODIFIER.equals(lastFound.get(0).getBlendType()) || QueryBlendType.BROAD
						.equals(lastFound.get(0).getBlendType())))) {
			return new SearchResultsGroup();
		}
		return blend(lastFound, maxNum);
	}

	/**
	 * Tries words from firstIndex up to lengthAvailable, dropping one word from the right each
	 * time. For "a b c" it queries "a b c", then "a b", then "a". Returns the number of words
	 * matched, or 0, and adds the matching group to lastFound. Each try is a separate database
	 * query.
	 */
	private int getLongestMatch(String[] words, int firstIndex, int lengthAvailable, SearchPriority searchPriority,
			List<SearchResultsGroup> lastFound) throws SQLException {
		int lastIndex = lengthAvailable;
		for (int i = firstIndex; i < lastIndex; lastIndex--) {
			String tryQuery = join(words, i, lastIndex);
			// There is no result limit, so blending sees every hit of the sub-query.
			SearchResultsGroup resultsGroup = unidexSqlDao.doSearch(tryQuery, searchPriority, Integer.MAX_VALUE);
			if (resultsGroup.hasHits()) {
				lastFound.add(resultsGroup);
				return lastIndex - i;
			}
		}
		return 0;
	}

	/**
	 * Joins the half-open range from firstIndex to lastIndex with single spaces. An empty range
	 * gives "".
	 */
	private static String join(String[] words, int firstIndex, int lastIndex) {
		StringBuilder joinedString = new StringBuilder();
		int index = firstIndex;
		while (index < lastIndex) {
			if (index > firstIndex) {
				joinedString.append(' ');
			}
			joinedString.append(words[index]);
			index++;
		}
		return joinedString.toString();
	}

	@Override
	public void destroy() {
		// Flags are cleared and the dao set to null so isLanguageInUse returns false and a later
		// init opens a fresh database.
		initialized = false;
		supportsSearch = false;
		if (unidexSqlDao != null) {
			unidexSqlDao.close();
			unidexSqlDao = null;
		}
	}

	/**
	 * Perform a search with this request. Search priority and maximum number of results to return can be specified.
	 * 
	 * @param searchRequest - the information needed to perform a search
	 * @return a SearchBundle with the results of the request
	 */
	public SearchBundle doSearch(SearchRequest searchRequest) {

		List<SearchSuggestion> autocompleteValues = new ArrayList<SearchSuggestion>();
		String searchTerm = searchRequest.getSearchTerm();
		String searchTermWithTranslation = searchTerm.trim();
		String translateValue = null;
		try {
			// Only the first five autocomplete suggestions are checked for an exact,
			// case-insensitive match of the whole term.
			List<AutoCompleteSuggestion> translatedSuggestions = getRawAutocompleteValues(searchTermWithTranslation, 5);
			for (AutoCompleteSuggestion acs : translatedSuggestions) {
				if (acs.getFullDisplayTerm().equalsIgnoreCase(searchTermWithTranslation)) {
					// For non-English requests the matched value is kept only as the reported
					// translation, and the typed term is searched. For English it replaces the
					// search term.
					if (!searchRequest.getLanguageCode().equals(LanguageCode.EN)) {
						// The search Term is non-English here
						translateValue = acs.getValue();
					} else {
						searchTerm = acs.getValue();
					}
					break;
				}
			}
			// Example: "Crohn's Disease - Adult" becomes "crohns disease adult".
			searchTerm = cleanQuery(searchTerm);

			SearchResultsGroup resultsGroup = unidexSqlDao.doSearch(searchTerm, searchRequest.getSearchPriority(),
					searchRequest.getMaxSearchResults());

			ReplaceInfo replaceInfo;
			// Each fallback runs only when every earlier step found nothing. Misspelling and
			// stop-word replacements carry forward into searchTerm for later steps, while
			// equal-term and autofilter replacements are used only for their own search.
			if (!resultsGroup.hasHits()) {
				// look for spelling corrections
				replaceInfo = unidexSqlDao.doReplace(searchTerm, ReplaceTypeEncoding.MISSPELL);
				if (replaceInfo.isChanged()) {
					searchTerm = replaceInfo.getModifiedQuery();
					resultsGroup = unidexSqlDao.doSearch(searchTerm, searchRequest.getSearchPriority(),
							searchRequest.getMaxSearchResults());
				}
			}
			if (!resultsGroup.hasHits()) {
				// look for stop words
				replaceInfo = unidexSqlDao.doReplace(searchTerm, ReplaceTypeEncoding.STOPWORD);
				if (replaceInfo.isChanged()) {
					searchTerm = replaceInfo.getModifiedQuery();
					resultsGroup = unidexSqlDao.doSearch(searchTerm, searchRequest.getSearchPriority(),
							searchRequest.getMaxSearchResults());
				}
			}
			if (!resultsGroup.hasHits()) {
				// look for equivalent terms; the replaced query is used for this search only
				replaceInfo = unidexSqlDao.doReplace(searchTerm, ReplaceTypeEncoding.EQUAL);
				if (replaceInfo.isChanged()) {
					String modifiedQuery = replaceInfo.getModifiedQuery();
					resultsGroup = unidexSqlDao.doSearch(modifiedQuery, searchRequest.getSearchPriority(),
							searchRequest.getMaxSearchResults());
				}
			}
			if (!resultsGroup.hasHits()) {
				// apply autofilter replacements to the tail of the query; used for this search only
				replaceInfo = unidexSqlDao.doReplaceTail(searchTerm, ReplaceTypeEncoding.AUTOFILTER);
				if (replaceInfo.isChanged()) {
					String modifiedQuery = replaceInfo.getModifiedQuery();
					resultsGroup = unidexSqlDao.doSearch(modifiedQuery, searchRequest.getSearchPriority(),
							searchRequest.getMaxSearchResults());
				}
			}
			//if we still haven't found anything, try greedy & blended search
			if (!resultsGroup.hasHits()) {
				// Blended search starts from the term after any misspelling and stop-word
				// replacements.
				resultsGroup = doBlendedSearch(searchTerm, searchRequest.getSearchPriority(),
						searchRequest.getMaxSearchResults());
			}

			List<SearchResult> searchResults = resultsGroup.getRankedTopics();

			// The bundle reports the term as typed in the request, not the cleaned or replaced
			// one.
			SearchBundle bundle = new SearchBundle(SearchEngine.UNIDEX, searchRequest.getSearchTerm(),
					searchRequest.getSearchPriority().name(), searchResults, autocompleteValues);
			bundle.setSearchLanguageCode(searchRequest.getLanguageCode());
			bundle.setTranslatedSearchTerm(translateValue);
			bundle.setTranslationProvider(searchRequest.getAutocompleteTranslationProvider());
			bundle.setWarning(resultsGroup.getMessage());
			return bundle;
		} catch (SQLException e) {
			// SQL errors are rethrown unchecked.
			throw new UtdRuntimeException("Error doing local Unidex Search", e);
		}

	}

	public boolean dropQueryTable() {
		// Returns false when no database is open or the drop fails with an SQL error.
		if (unidexSqlDao == null) {
			return false;
		}
		try {
			return unidexSqlDao.dropQueryTable();
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Retrieve a list of words that are synonyms for a word.
	 * 
	 * @param word - the word to find synonyms for
	 * @return the words that are synonyms
	 */
	public String[] findSynonyms(String word) {
		try {
			List<String> synonyms = unidexSqlDao.collectSynonyms(word);
			return synonyms.toArray(new String[synonyms.size()]);
		} catch (SQLException e) {
			throw new UtdRuntimeException("Error getting synonyms", e);
		}
	}

	/**
	 * Get autocomplete values for a particular search term. This applies special logic to handle spaces in the search
	 * term
	 * 
	 * @param acTerm - the search term to find autocomplete values for. Converted to lowercase here
	 * @param leadingSpace - whether the autocomplete should be split on space
	 * @param maxValuesToReturn - maximum number of values to return
	 * @return the autocomplete entries for query.
	 */
	public List<AutoCompleteSuggestion> getAutocompleteSuggestions(String acTerm, boolean leadingSpace,
			int maxValuesToReturn) {
		acTerm = acTerm.toLowerCase();
		List<AutoCompleteSuggestion> rawValues = getRawAutocompleteValues(acTerm, maxValuesToReturn);

		// The fallback on the last word runs only when the whole term has no suggestions and
		// leadingSpace is set.
		if (rawValues.size() > 0) {
			return rawValues;
		}
		if (!leadingSpace) {
			return rawValues;
		}
		// we assume that symbols like () etc are separated by spaces, and we can drill down on that
		int space = acTerm.lastIndexOf(" ");
		if (space < 0) {
			// not found
			return rawValues;
		}
		// Example: "(a b) asth" gives leading "(a b)" and trailing "asth". Suggestions for "asth"
		// get "(a b)" attached as their leading text.
		String leadingText = acTerm.substring(0, space);
		String trailingText = acTerm.substring(space + 1);
		rawValues = getRawAutocompleteValues(trailingText, maxValuesToReturn);
		if (rawValues.size() > 0) {
			// add the leading value to each one
			for (int i = 0; i < rawValues.size(); i++) {
				AutoCompleteSuggestion result = rawValues.get(i);
				result.setLeading(leadingText);
			}
		}
		return rawValues;
	}

	public File getDataFile() {
		if (unidexSqlDao != null) {
			return unidexSqlDao.getDataFile();
		}
		return null;
	}

	protected List<AutoCompleteSuggestion> getRawAutocompleteValues(String query, int maxValuesToReturn) {
		// Single quotes are stripped, as cleanQuery also does.
		query = query.replace("'", "");
		try {
			List<AutoCompleteSuggestion> results = unidexSqlDao.getAutocompSuggestions(query, maxValuesToReturn);
			log.debug("Executed UnidexService.getRawValues(), returned " + results.size() + " results.");
			return results;
		} catch (SQLException e) {
			log.error("Exception thrown: ", e);
			throw new UtdRuntimeException("Error fetching search autocomplete", e);
		}

	}

	public long getUnidexDownloadedDateMs(LocalAppLanguage aLanguage) {
		String key = SETTINGS_UNIDEX_DOWNLOADED_DATE_KEY_PREFIX + aLanguage.getCode();
		String localUnidexDownloadedDate = Settings.getInstance().getString(key);
		long lastDownloadDate = 0;
		if (localUnidexDownloadedDate != null) {
			try {
				lastDownloadDate = Long.parseLong(localUnidexDownloadedDate);
			} catch (NumberFormatException e) {
			}
		}
		// A missing, unparsable or non-positive stored date falls back to the file's modification
		// time.
		if (lastDownloadDate <= 0) {
			return getUnidexDowloadedDateByFileName(aLanguage.getCode());
		}
		return lastDownloadDate;
	}

	private long getUnidexDowloadedDateByFileName(String code) {
		String fileName = UtdClient.getInstance().getUnidexFileName(code);
		File unidexFile = new File(directory, fileName);

		ContentInfo clientContentInfo = UtdClient.getInstance().getContentService().getClientContentInfo();
		// File.lastModified returns 0 for a missing file. Storing 0 removes the date key rather
		// than saving it.
		long lastDownloadDate = unidexFile.lastModified();
		// The fallback date is persisted together with the client's current content version, if any.
		setUnidexDownloadedDateMs(code, lastDownloadDate, clientContentInfo == null ? null : clientContentInfo.getContentVersion());
		return lastDownloadDate;
	}

	public ContentVersion getUnidexDownloadedVersion(LocalAppLanguage aLanguage) {
		String localUnidexDownloadedVersion = Settings.getInstance().getString(
				SETTINGS_UNIDEX_DOWNLOADED_VERSION_KEY_PREFIX + aLanguage.getCode());
		// Null when no version is stored or the stored value is empty.
		return StringTool.isEmpty(localUnidexDownloadedVersion) ? null : new ContentVersion(
				localUnidexDownloadedVersion);
	}

	@Override
	public void init() {
		UtdClient client = UtdClient.getInstance();
		String code = client.getContentService().getCurrentSearchLanguage().getCode();
		// Does nothing when the database for the current search language is already open.
		// Otherwise the old one is closed first.
		if (!isLanguageInUse(code)) {
			// existing db is different that requested, so close it and open new one
			destroy();
			if (isLanguagePackExist(code)) {
				try {
					String fileName = client.getUnidexFileName(code);
					unidexSqlDao = new UnidexDao(directory.getAbsolutePath(), fileName);
					unidexSqlDao.open();
					// A database that opens but has no search table still counts as initialized,
					// with search disabled.
					supportsSearch = unidexSqlDao.isSearchTableExists();
					initialized = true;
				} catch (Exception e) {
					log.error("Failed to initialize SQLite auto-complete database", e);
					throw new UtdRuntimeException("Error initializing unidex service", e);
				}
			} else {
				// The service is left uninitialized with no dao.
				log.info("Language pack " + code + " doesn't exist, cannot initialize unidex service");
			}
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isLanguageInUse(String language) {
		if (initialized && unidexSqlDao != null) {
			File currentDataFile = unidexSqlDao.getDataFile();
			String fileName = UtdClient.getInstance().getUnidexFileName(language);
			File dataFile = new File(directory, fileName);
			// Same language only if the file built for it has the same absolute path as the open
			// file.
			return dataFile.getAbsolutePath().equals(currentDataFile.getAbsolutePath());
		}
		return false;
	}

	public boolean isLanguagePackExist(String code) {
		String fileName = UtdClient.getInstance().getUnidexFileName(code);
		File dataFile = new File(directory, fileName);
		return dataFile.exists();
	}

	public boolean isSupportsSearch() {
		return supportsSearch;
	}

	public boolean isThereNewUnidexVersion(LocalAppLanguage aLanguage) {
		ContentVersion localUnidexVersion = getUnidexDownloadedVersion(aLanguage);
		ContentVersion currentVersion = UtdClient.getInstance().getContentService().getServerContentInfo()
				.getContentVersion();
		// Also true when no local version has been recorded.
		return localUnidexVersion == null || !localUnidexVersion.equals(currentVersion);
	}

	public void removeAllUnidexLanguagePacks() {
		for (LanguageCode code : LanguageCode.values()) {
			String language = code.getCommonName();
			if (language.equals(ServerInfo.DEFAULT_LANGUAGE_CODE)) {
				continue;//skip default unidex pack.
			}
			String fileName = UtdClient.getInstance().getUnidexFileName(language);
			File dataFile = new File(directory, fileName);
			if (dataFile.exists()) {
				if (!dataFile.delete()) {
					log.error("Error removing unidex file : " + dataFile.getAbsolutePath());
				} else {
					// Date and version are cleared only for files actually deleted.
					setUnidexDownloadedDateMs(language, 0, null);//reset unidex download date 
				}
			}
		}
	}

	public void setUnidexDownloadedDateMs(String codeKey, long unidexDownloadedDate, ContentVersion contentVersion) {
		String key = SETTINGS_UNIDEX_DOWNLOADED_DATE_KEY_PREFIX + codeKey;
		// Non-positive dates and null versions remove their keys instead of storing them.
		if (unidexDownloadedDate > 0) {
			Settings.getInstance().put(key, String.valueOf(unidexDownloadedDate));
		} else {
			Settings.getInstance().remove(key);
		}
		String key2 = SETTINGS_UNIDEX_DOWNLOADED_VERSION_KEY_PREFIX + codeKey;
		if (contentVersion != null) {
			Settings.getInstance().put(key2, contentVersion.encoded());
		} else {
			Settings.getInstance().remove(key2);
		}
	}

	public boolean shouldDownloadUnidexAsset(LocalAppLanguage aLanguage) {
		int utdId = UtdClient.getInstance().getDeviceInfo().getUtdId();
		// No download without a positive device id.
		if (utdId <= 0) {
			return false;
		}

		boolean languagePackExists = isLanguagePackExist(aLanguage.getCode());
		if (languagePackExists) {

			long unidexDownloadedDate = getUnidexDownloadedDateMs(aLanguage);
			long nowMs = System.currentTimeMillis();
			long deltaMs = (nowMs - unidexDownloadedDate);
			// Whole days by integer division, e.g. 36 hours counts as 1 day.
			long delta = deltaMs / 1000 / 60 / 60 / 24;
			// The age must exceed MAX_DAYS_KEEP_UNIDEX strictly to count as older.
			boolean isOlder = delta > UtdClient.getInstance().getDeviceInfo()
					.getRuntimeIntValue(DeviceInfo.ClientParameter.MAX_DAYS_KEEP_UNIDEX);

			boolean isCorrupt = false;
			// The corruption check runs only for packs not already too old, and only once content
			// has been downloaded.
			if (!isOlder) {
				if (UtdClient.getInstance().hasDownloadedContent()) {
					if (isLanguageInUse(aLanguage.getCode())) {
						// The open database reuses its cached search-table check.
						isCorrupt = !isSupportsSearch();
					} else {
						String fileName = UtdClient.getInstance().getUnidexFileName(aLanguage.getCode());
						// Other languages are tested with a temporary dao that is always closed in
						// finally. Any failure while opening marks the file as corrupt.
						UnidexDao daoToTest = new UnidexDao(directory.getAbsolutePath(), fileName);
						try {
							daoToTest.open();
							isCorrupt = !daoToTest.isSearchTableExists();
						} catch (Exception e) {//unidex db file may be corrupt
							isCorrupt = true;
						} finally {
							daoToTest.close();
						}
					}
				}
			}
			return isOlder || isCorrupt;
		} else {
			// A missing pack always needs downloading.
			return true;
		}
	}
}
