package com.renmevan.app.client.dao;

import com.renmevan.app.client.AutoCompleteSuggestion;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.SearchBundle;
import com.renmevan.web.api.content.SearchResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.sqldroid.SQLDroidDriver;

public class UnidexDao {

  /**
   * These codes are compared against query_topic.pref in doSearch.
   */
  private enum SearchPrefEncoding {
    ALL('X'),
    ADULT('A'),
    PATIENT_EDUCATION('I'),
    PEDIATRIC('P');

    char code;

    SearchPrefEncoding(char code) {
      this.code = code;
    }

    public char getCode() {
      return code;
    }
  }

  /**
   * The log name is taken from the top stack frame, which is this class.
   */
  private static final Log log = LogFactory.getLog(new Throwable().getStackTrace()[0].getClassName());

  private static final String DROP_SEARCH_TABLE = "drop table query_topic";
  private static final String LOOKUP_AUTOCOMP_SQL_COND_FMT1 = "d%1$d = ?";
  private static final String LOOKUP_AUTOCOMP_SQL_COND_FMT2 = "d3 = ? AND disp LIKE ?";

  private static final String LOOKUP_AUTOCOMP_SQL_FMT =
      "SELECT" +
      " disp, IFNULL(engl, disp) AS useq, weight, qbtype, trprov" +
      " FROM query" +
      " WHERE hide IS NULL AND %1$s" +
      " ORDER BY weight DESC, disp ASC" +
      " LIMIT ? ";

  private static final String LOOKUP_IF_SEARCH_TABLE_EXIST = "SELECT name FROM sqlite_master WHERE type='table' and name='query_topic'";

  private static final String LOOKUP_REPLAC_FMT =
      "SELECT" +
      " inword, replacmnt" +
      " FROM replac " +
      " WHERE inword IN (%1$s) AND rtype IN (%2$s) ";  

  private static final String LOOKUP_TOPIC_INFO_SQL_FMT =
      "SELECT" +
      " topic_id, title" +
      " FROM topic " +
      " WHERE topic_id IN (%1$s) ";  

  private static final String LOOKUP_SYNONYMS_SQL_FMT =
      "SELECT DISTINCT IFNULL(engl, disp) AS synonym, weight" + 
      " FROM query" + 
      " WHERE nqid = (SELECT nqid FROM query WHERE disp = ?)" +
      " ORDER BY weight DESC, synonym";

  private static final String SINGLE_SEARCH_SQL_FMT =
      "SELECT q.qbtype, x.topic_hits, x.msg" +
      " FROM query q, query_topic x" +
      " WHERE q.disp = ? AND x.nqid = q.nqid AND x.pref = ?";

  private String dbFilename = "";
  private String dbDirectory = "";
  private Connection conn = null;

  public UnidexDao(String dataDirectory, String sqliteFilename) {
    // One trailing separator is removed so that getDataFile does not produce a doubled separator.
    dbDirectory = dataDirectory.endsWith(File.separator) ? dataDirectory.substring(0, dataDirectory.length()-1) : dataDirectory ;
    dbFilename = sqliteFilename;
  }

  /**
   * Escapes single quotes so the value can be placed inside an SQL string literal.
   */
  private static String escapeQuotes(String value) {
    return value.replace("'", "''");
  }

  private SearchResult[] getTitlesAndGenResults(RankedTopic[] topics) throws SQLException {
      SearchResult[] results = new SearchResult[topics.length];

    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      // An empty input gives an empty array and runs no query.
      if (topics.length != 0) {
        StringBuilder tids = new StringBuilder();
        boolean first = true;
        for (RankedTopic rt : topics) {
          if (first) {
            tids.append('\'');
            first = false;
          } else {
            tids.append(", \'");
          }
          tids.append(rt.getTopicId());
          tids.append('\'');
        }
        String spellResult =
            String.format(Locale.US,
                LOOKUP_TOPIC_INFO_SQL_FMT,
                tids.toString());
        // Lookup topic info
        Map<String, String> dbTopicsById = new HashMap<String, String>();
        ps = conn.prepareStatement(spellResult);

        rs = ps.executeQuery();
        while (rs.next()) {
          String topicId = rs.getString(1);  // TODO Handle more than one id?
          String title = rs.getString(2);
          dbTopicsById.put(topicId, title);
        }
        int resultCursor = 0;
        // Results follow the order of the input topics, not the order of the rows. A topic with no
        // row in the topic table gets a null title.
        for (RankedTopic rt : topics) {
          String topicId = rt.getTopicId();
          String title = dbTopicsById.get(topicId);

          // TODO Need to generate abstract
          String gen = null;
          results[resultCursor++] = new SearchResult(topicId, null, null, title, gen);
        }
      }
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
    }
    return results;
  }

  /**
   * Closes the database for reading
   */
  public void close() {

    if (conn != null) {
      try {
        conn.close();
      } catch (SQLException e) {
        // TODO What do we do here?
      } finally {
        // The field is cleared even when close fails, so a later open() creates a new connection.
        conn = null;
      }
    }
  }

  /**
   * Looks up synonyms of the input query in the DB
   * @param query {@link String} query to look up synonyms
   * @return List of synonyms
   * @throws SQLException
   */
  public List<String> collectSynonyms(String query) throws SQLException {
    List<String> synonyms = new ArrayList<String>();

    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      // DISTINCT works on synonym and weight together, so one synonym can come back with several
      // weights; the set keeps only its first, heaviest occurrence.
      Set<String> displayedTerms = new HashSet<String>();
      if (!StringTool.isEmpty(query)) {
        // Lookup is an exact match on disp after lowercasing and trimming.
        query = query.toLowerCase();
        ps = conn.prepareStatement(LOOKUP_SYNONYMS_SQL_FMT);
        ps.setString(1, query.trim());
        rs = ps.executeQuery();
        while (rs.next()) {
          String syn = rs.getString(1);
          if (!displayedTerms.contains(syn)) {
            displayedTerms.add(syn);
            synonyms.add(syn);
          }
        }
      }
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
    }
    return synonyms;
  }

  /**
   * Does the long list of replacements from the DB.
   * <p>
   * Looks up replacements for the whole query, for each single word and for each pair of adjacent
   * words, and applies every replacement found to the query.
   *
   * @param query The query to pass through the replacement rules.
   * @param replTypeCodes (Varargs) The typecodes of the rules to apply to the input query.
   * @return The modified query
   * @throws SQLException
   */
  public ReplaceInfo doReplace(String query, ReplaceTypeEncoding... replTypeCodes) throws SQLException {
    ReplaceInfo replInfo = new ReplaceInfo(query);

    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      if (query != null) {
        String[] words = query.split("\\s+");
        // Nothing to look up when the query has no words
        int n = words.length;
        // split yields no words only for a query made entirely of whitespace, and in that case the
        // original query is returned unchanged.
        if (n == 0) {
          return replInfo;
        }
        // Build a query that will test for replacements
        // First test for whole query.
        StringBuilder inwords = new StringBuilder();
        // Values are placed in the SQL text as quoted literals, so any single quote is doubled
        // first.
        inwords.append('\'').append(escapeQuotes(query)).append('\'');
        // Then test for individual words and pairs of adjacent words
        for (int i = 0; i < n; i++) {
          inwords.append(", \'").append(escapeQuotes(words[i])).append('\'');
          if (i+1 < n) {
            inwords.append(", \'").append(escapeQuotes(words[i])).append(' ').append(escapeQuotes(words[i+1])).append('\'');
          }
        }
        StringBuilder rtypes = new StringBuilder();
        boolean first = true;
        // Type codes are joined as 'M', 'S', and so on, for the rtype IN list.
        for (ReplaceTypeEncoding replType : replTypeCodes) {
          if (first) {
            rtypes.append('\'');
            first = false;
          } else {
            rtypes.append("\', \'");
          }
          rtypes.append(replType.getCode());
        }
        rtypes.append('\'');
        String replAllSql = String.format(Locale.US,
            LOOKUP_REPLAC_FMT,
            inwords.toString(), rtypes.toString());
        ps = conn.prepareStatement(replAllSql);
        rs = ps.executeQuery();
        // The query is padded with one space on each side so that " original " matches whole words
        // at the start and end too; for example, "heart attack" becomes " heart attack ".
        String correction = " " + query.replaceAll("\\s+", " ") + " ";  // <START> <QUERY> <END>
        while (rs.next()) {
          String original = rs.getString(1);
          String replacement = rs.getString(2);
          replInfo.addReplacement(original,  replacement);
          // Each row is applied to the result of the previous rows, so the order the database
          // returns them in can change the outcome.
          correction = correction.replace(" " + original + " ", " " + replacement + " ");
          // An empty replacement leaves two spaces behind, for example " the heart " with "the"
          // removed gives "  heart ", so whitespace is collapsed after every row to keep the
          // padded match working.
          correction = correction.replaceAll("\\s+", " "); // Normalize whitespace
        }
        replInfo.updateQuery(correction.trim());
      }
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
    }
    return replInfo;
  }

  /**
   * Does replacements from the DB on the end of the query.
   * <p>
   * Looks up replacements for the last word of the query and, when the query has three or more
   * words, for the last two words, and applies them to the end of the query.
   *
   * @param query         The query to pass through the replacement rules.
   * @param replTypeCodes (Varargs) The typecodes of the rules to apply to the input query.
   * @return The modified query
   */
  public ReplaceInfo doReplaceTail(String query, ReplaceTypeEncoding... replTypeCodes) throws SQLException {
    String correction = query;
    ReplaceInfo replInfo = new ReplaceInfo(query);

    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      if (query != null) {
        String[] words = query.split("\\s+");
        // Queries of a single word are left alone
        int n = words.length;
        if (n <= 1) {
          return replInfo;
        }
        // Build a query that will test for replacements of the last word(s)
        StringBuilder end4inwords = new StringBuilder();
        String word = words[n - 1];
        end4inwords.append('\'').append(escapeQuotes(word));
        // For "a b c" the lookup covers 'c' and 'b c'. With two words only 'b' is checked, because
        // the pair there would be the whole query.
        if (n >= 3) {
          // also check the last two words
          word = words[n - 2];
          end4inwords.append("\', \'").append(escapeQuotes(word)).append(' ').append(escapeQuotes(words[n - 1]));
        }
        end4inwords.append('\'');

        StringBuilder rtypes = new StringBuilder();
        boolean first = true;
        for (ReplaceTypeEncoding replType : replTypeCodes) {
          if (first) {
            rtypes.append('\'');
            first = false;
          } else {
            rtypes.append("\', \'");
          }
          rtypes.append(replType.getCode());
        }
        rtypes.append('\'');
        String replAllSql = String.format(Locale.US,
            LOOKUP_REPLAC_FMT,
            end4inwords.toString(), rtypes.toString());
        ps = conn.prepareStatement(replAllSql);
        rs = ps.executeQuery();
        while (rs.next()) {
          String original = rs.getString(1);
          String replacement = rs.getString(2);
          replInfo.addReplacement(original,  replacement);
          // The match is anchored with \z, so only a match at the very end of the current string
          // is replaced.
          correction = correction.replaceAll(Pattern.quote(original) + "\\z", Matcher.quoteReplacement(replacement));
          correction = correction.replaceAll("\\s+", " "); // Normalize whitespace
        }
        replInfo.updateQuery(correction);
      }
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
    }
    return replInfo;
  }

  /**
   * Searches for topics ranked in order of relevance that are preferable to the specified search priority.
   *
   * @param queryTerm
   * @param searchPriority
   * @param limit          Not used.
   * @return A container of the search results and information specific to this query's details.
   * @throws SQLException
   */
  public SearchResultsGroup doSearch(String queryTerm, SearchBundle.SearchPriority searchPriority, int limit) throws SQLException {

    ResultSet rs = null;
    PreparedStatement ps = null;

    SearchPrefEncoding pref =
        (searchPriority == SearchBundle.SearchPriority.ADULT) ? SearchPrefEncoding.ADULT :
            (searchPriority == SearchBundle.SearchPriority.PATIENT) ? SearchPrefEncoding.PATIENT_EDUCATION :
                (searchPriority == SearchBundle.SearchPriority.PEDIATRIC) ? SearchPrefEncoding.PEDIATRIC :
                    (searchPriority == SearchBundle.SearchPriority.ALL) ? SearchPrefEncoding.ALL : null;

    // pref stays null for any value other than the four handled above.
    if (pref == null) {
      throw new IllegalArgumentException("Invalid search priority specified" + searchPriority + ", cannot translate to valid search preference.");
    }
    List<SearchResult> searchResults;
    SearchResultsGroup results;
    try {
      ps = conn.prepareStatement(SINGLE_SEARCH_SQL_FMT);
      String sPref = String.valueOf(pref.getCode());
      ps.setString(1, queryTerm.trim());
      ps.setString(2, sPref);
      rs = ps.executeQuery();
      // Only the first matching row is used, and any extra rows are only logged.
      if (rs.next()) {
        QueryBlendType qbType = QueryBlendType.NORMAL;
        String qbTypeStr = rs.getString(1);
        // An empty or null qbtype means NORMAL.
        if (!StringTool.isEmpty(qbTypeStr)) {
          qbType = QueryBlendType.fromEncoding(qbTypeStr);
        }
        byte[] topicData = rs.getBytes(2);
        String message = rs.getString(3);
        if (rs.next()) {
          log.warn("WARNING - Search for single expression '" + queryTerm + "' returned more than one row, only first used.");
        }
        RankedTopic[] rrts = RankedTopic.fromBytes(topicData, qbType);
        SearchResult[] sqrs = getTitlesAndGenResults(rrts);
        searchResults = new ArrayList<SearchResult>(Arrays.asList(sqrs));
        results = new SearchResultsGroup(searchResults);
        results.setMessage(message);
        results.setSubQuery(queryTerm);
        results.setBlendType(qbType);
      } else {
        // No results
        results = new SearchResultsGroup();
      }

    } finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
    }
    return results;
  }

  public boolean dropQueryTable() throws SQLException {
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(DROP_SEARCH_TABLE);
      // Under JDBC, execute returns true only when the statement yields a result set, so a
      // successful DROP TABLE returns false.
      ps.execute();
    } finally {
      if (ps != null) {
        ps.close();
      }
    }
    return true;
  }

  /**
   * Gets auto complete suggestions from the DB.
   * @param queryPrefix {@link String} query term to look for
   * @param limit The maximum number of suggestions
   * @return A list of suggested queries
   * @throws SQLException
   */
  public List<AutoCompleteSuggestion> getAutocompSuggestions(String queryPrefix, int limit) throws SQLException {
    List<AutoCompleteSuggestion> searchSuggestions = new ArrayList<AutoCompleteSuggestion>();

    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      // queryPrefix must not be null. An empty prefix returns an empty list without querying.
      int query_len = queryPrefix.length();
      if (query_len > 0) {
        String query_prefix_fld;
        String queryParam = null;
        // Prefixes of up to three characters match the column d1, d2 or d3 that has the same
        // length. Longer ones narrow on d3 first and then filter with LIKE, so "heart" gives d3 =
        // 'hea' AND disp LIKE 'heart%'.
        if (query_len > 3) {
          query_prefix_fld = LOOKUP_AUTOCOMP_SQL_COND_FMT2;
          queryParam = queryPrefix.substring(0, 3);
          queryPrefix = queryPrefix + "%";
        } else {
          query_prefix_fld = String.format(Locale.US, LOOKUP_AUTOCOMP_SQL_COND_FMT1, query_len);
        }
        String qprefix = String.format(Locale.US, LOOKUP_AUTOCOMP_SQL_FMT, query_prefix_fld);
        ps = conn.prepareStatement(qprefix);
        // Parameters are bound in the order of the placeholders, and LIMIT always comes last.
        if (queryParam != null) {
          ps.setString(1, queryParam);
          ps.setString(2, queryPrefix);
          ps.setInt(3, limit);
        } else {
          ps.setString(1, queryPrefix);
          ps.setInt(2, limit);
        }
        rs = ps.executeQuery();

        while (rs.next()) {
          String display = rs.getString(1);
          String query = rs.getString(2);
          rs.getString(4);
          String auth = rs.getString(5);
          if (auth == null) {
            auth = "";
          }
          searchSuggestions.add(new AutoCompleteSuggestion(display, query, auth));
        }
      }
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
    }
    return searchSuggestions;
  }

  /**
   * Gets the {@link Connection} to the database.  This connection will be open during the lifespan of the DAO.
   *
   * @return the {@link Connection} to the SQLite database.
   */
  public Connection getConnection() {
    if (conn == null) {
      throw new IllegalStateException("You cannot get a db connection when the database is not open");
    }
    return conn;
  }

  public File getDataFile() {
    String path = dbDirectory + File.separator + dbFilename;
    return new File(path);
  }

  /***
   * Checks for optimized search table
   *
   * @return true if table is present, otherwise false
   */
  public boolean isSearchTableExists() throws SQLException {
    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      // doSearch joins query_topic, so it needs this table to exist.
      ps = conn.prepareStatement(LOOKUP_IF_SEARCH_TABLE_EXIST);
      rs = ps.executeQuery();
      return rs.next();
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
    }
  }

  /**
   * Opens the existing database for reading.
   *
   * @throws java.sql.SQLException         if there is a problem opening the database resource
   * @throws IOException if there is a problem opening the database resource
   * @throws ClassNotFoundException if there is a problem loading class
   */
  public void open() throws SQLException, IOException, ClassNotFoundException {
    // Opening is idempotent, and an already open connection is kept as it is.
    if (conn != null) {
      return;
    }
    File dbFile = getDataFile();

    if (!dbFile.exists()) {
      throw new FileNotFoundException("SQLite database at \"" + dbFile.getAbsolutePath() + "\" not found");
    }

    try {
      Class.forName("org.sqlite.JDBC");
      conn = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
    } catch (ClassNotFoundException cnfe) {
      // SQLDroid registers itself for jdbc:sqlite: when its class loads; the constant alone does not load it.
      Class.forName(SQLDroidDriver.class.getName());
      String flags = SQLDroidDriver.DATABASE_FLAGS;
      conn = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
    }

  }

  public static enum QueryBlendType {
    NORMAL(""),
    BROAD("B"),
    MODIFIER("M"),
    DEMOTE("D"),
    DEMOTEMORE("+");

    private String encoding;

    QueryBlendType(String encoding) {
      this.encoding = encoding;
    }

    /**
     * An unknown code maps to NORMAL, whose encoding is the empty string.
     */
    public static QueryBlendType fromEncoding(String code) {
      for (QueryBlendType value : QueryBlendType.values()) {
        if (value.getEncoding().equals(code)) {
          return value;
        }
      }
      return NORMAL;
    }

    /**
     * @return the encoding
     */
    public String getEncoding() {
      return encoding;
    }
  }

  /**
   * Keeps track of all ranking information for a topic.
   * <p>
   * The ranks are kept in ascending order so that the n-th entry is always the n-th best rank.
   * </p>
   */
  public static class RankedTopic implements Comparable<RankedTopic> {
    private int adj = 0;
    private int count = 1;
    private int[] ranks;
    private String topicId;
    private String title;
    private QueryBlendType qbtyp;

    @Override
    public int compareTo(RankedTopic rr) {
      int diff = rr.getAdjCount() - getAdjCount();
      if (diff == 0) {
        int n = Math.min(this.count, rr.count);
        for (int i = 0; i < n; i++) {
          diff = this.ranks[i] - rr.ranks[i];
          if (diff != 0) {
            return diff;
          }
        }
      }
      if (diff == 0) {
        // The id is parsed as an Integer, so it must be numeric or a NumberFormatException is
        // thrown; "007" and "7" compare as the same number.
        return Integer.compare(Integer.parseInt(topicId), Integer.parseInt(rr.topicId));
      }
      return diff;
    }

    public RankedTopic(String topicId, String label, int posnum, QueryBlendType qbtyp) {
      this.ranks = new int[1];
      this.topicId = topicId;
      this.title = label;
      this.qbtyp = qbtyp;
      this.ranks[0] = posnum;
      // A demoted topic counts one hit fewer when it is compared.
      if (QueryBlendType.DEMOTE.equals(qbtyp)) {
        adj = -1;
      }
    }

    public static RankedTopic[] fromBytes(byte[] topicData, QueryBlendType qbtyp) {
      ByteBuffer bb = ByteBuffer.wrap(topicData);
      int n = bb.getShort();
      // The blob is a big-endian 2-byte signed count followed by that many 4-byte topic ids, so
      // three topics take 3 * 4 + 2 = 14 bytes; any other length is rejected before reading.
      if (topicData.length != n * 4 + 2) {
        throw new RuntimeException("Buffer size " + topicData.length + " bytes does not match expected size for element count of " + n + ".");
      }
      RankedTopic[] result = new RankedTopic[n];
      for (int i = 0; i < n; i++) {
        int topicId = bb.getInt();
        // Note that label is currently not given below
        // It is assumed to be provided at a later point
        result[i] = new RankedTopic(Integer.toString(topicId), "", i, qbtyp);
      }
      return result;
    }

    /**
     * Adds the specified RankedTopic record to the result.
     * The new item is stored in such a way to maintain overall ranking.
     *
     * @param ranking
     */
    public void add(RankedTopic ranking) {
      // Only the primary rank of the added topic is merged in, and ascending order is kept: ranks
      // [2, 5] plus rank 4 give [2, 4, 5]. An equal rank is placed before the existing one.
      int[] a = new int[count + 1];
      int t = ranking.getRank();
      int i = 0;
      for (; i < count; i++) {
        int n = ranks[i];
        if (t <= n) {
          break;
        }
        a[i] = n;
      }
      a[i] = t;
      for (; i < count; i++) {
        a[i + 1] = ranks[i];
      }
      ranks = a;
      count++;
    }

    public int getAdj() {
      return adj;
    }

    public int getAdjCount() {
      return count + adj;
    }

    public int getCount() {
      return count;
    }

    public QueryBlendType getQbtyp() {
      return qbtyp;
    }

    /**
     * Returns the rank number of the primary (top) rank in this result.
     *
     * @return The rank of this result.
     */
    public int getRank() {
      return ranks[0];
    }

    public String getTitle() {
      return title;
    }

    public String getTopicId() {
      return topicId;
    }

    @Override
    public int hashCode() {
      // This requires a numeric topic id, for the same reason as compareTo.
      return (ranks[0]) ^ new Integer(topicId).toString().hashCode();
    }

    /**
     * Sets the count of rankings.
     *
     * @param count The value to set the count to.
     */
    public void setCount(int count) {
      this.count = count;
    }
  }

  public static class SearchResultsGroup {
    private String subQuery;
    private String message;
    private QueryBlendType blendType;
    private List<SearchResult> rankedTopics;

    public SearchResultsGroup() {
      this.rankedTopics = new ArrayList<SearchResult>();
    }

    public SearchResultsGroup(List<SearchResult> rankedTopics) {
      this.rankedTopics = rankedTopics;
    }

    public QueryBlendType getBlendType() {
      return blendType;
    }

    public String getMessage() {
      return message;
    }

    public List<SearchResult> getRankedTopics() {
      return rankedTopics;
    }

    public String getSubQuery() {
      return subQuery;
    }

    public boolean hasHits() {
      return (rankedTopics != null) && (rankedTopics.size() > 0);
    }

    public void setBlendType(QueryBlendType blendType) {
      this.blendType = blendType;
    }

    public void setMessage(String message) {
      this.message = message;
    }

    public void setRankedTopics(List<SearchResult> rankedTopics) {
      this.rankedTopics = rankedTopics;
    }

    public void setSubQuery(String query) {
      this.subQuery = query;
    }

  }

  /**
   * Keeps track of replacements made in the doReplace() method.
   */
  public static class ReplaceInfo {

    StringChange queryChange;
    List<StringChange> replacements;
    int numReplacements;

    public void addReplacement(StringChange constraint) {
      // A change from a value to the same value is not recorded, so isChanged stays false when
      // every rule maps a term to itself.
      if (!constraint.isSame()) {
        replacements.add(constraint);
        numReplacements++;
      }
    }

    public void addReplacement(String from, String to) {
      addReplacement(new StringChange(from, to));
    }

    public ReplaceInfo(String query) {
      this.queryChange = new StringChange(query, query);
      this.numReplacements = 0;
      this.replacements = new ArrayList<StringChange>();
    }

    public String getModifiedQuery() {
      return queryChange.getTo();
    }

    public int getNumReplacements() {
      return numReplacements;
    }

    public String getOriginalQuery() {
      return queryChange.getFrom();
    }

    public StringChange getQueryChange() {
      return queryChange;
    }

    public List<StringChange> getReplacements() {
      return replacements;
    }

    public boolean isChanged() {
      return numReplacements > 0;
    }

    public void updateQuery(String newBegQuery) {
      // The original query is kept, and only the target is replaced.
      this.queryChange = new StringChange(queryChange.getFrom(), newBegQuery);
    }

  }

  public static enum ReplaceTypeEncoding {
    MISSPELL('M'),
    STOPWORD('S'),
    IGNORE('G'),
    EQUAL('='),
    AUTOFILTER('F'),
    PREFPED('P'),
    PREFPATI('I'),
    PREFADLT('A');

    char code;

    ReplaceTypeEncoding(char code) {
      this.code = code;
    }

    /**
     * An unknown code maps to IGNORE.
     */
    public static ReplaceTypeEncoding fromCode(char code) {
      for (ReplaceTypeEncoding type : values()) {
        if (code == type.getCode()) {
          return type;
        }
      }
      return ReplaceTypeEncoding.IGNORE;
    }

    public char getCode() {
      return code;
    }
  }

  public static class StringChange {
    private boolean same;
    private String from;
    private String to;

    public StringChange(String from, String to) {
      this.from = (from == null) ? "" : from;
      this.to = (to == null) ? "" : to;
      // Sameness is decided on the raw arguments: from null with to "" is not the same, even
      // though both are stored as "".
      same = (from == null) ? (to == null) : from.equals(to);
    }

    public String getFrom() {
      return from;
    }

    public String getTo() {
      return to;
    }

    public boolean isSame() {
      return same;
    }
  }

}
