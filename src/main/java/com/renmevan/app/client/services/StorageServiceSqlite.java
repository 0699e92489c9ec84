/*
 * Stores content assets, sync records, queued events and CME search records in two SQLite files
 * under dataDirectory: meta.sqlite for events and CME searches and data.sqlite for topic, graphic
 * and other assets plus the SYNC table. init must run before any other call, because both
 * connections stay null until it opens them and creates the tables. Asset calls pick the
 * connection, table and row id through getDatabase, getTableName and getDbId from
 * StorageServiceMobile. Most single-statement writes go through executeDML, which binds parameters
 * by position and wraps any failure in UtdRuntimeException. Transactions and the patch merge act
 * only on the data connection.
 */
package com.renmevan.app.client.services;

import com.renmevan.tools.JsonTool;
import com.renmevan.vo.event.Event;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.cme.CmeSearch;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.exceptions.UtdDuplicateException;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StorageServiceSqlite extends StorageServiceMobile {

   /**
    * These CME statements run on metaConnection. The select returns at most the ten lowest ids, so
    * the rows after them are reached only once the caller deletes the processed ones through
    * CME_DELETE_DML.
    */
   protected static final String CME_DELETE_DML = "DELETE FROM CME WHERE cme_id = ?";
   protected static final String CME_INSERT_DML = "INSERT INTO CME (cme_data) VALUES (?)";
   protected static final String CME_SELECT_DML = "SELECT cme_id, cme_data FROM CME ORDER BY cme_id LIMIT 10";

   /**
    * The %s is filled with the asset's table name before preparing. The id itself is bound as a
    * parameter.
    */
   static final String DELETE_ASSET_DML = "DELETE FROM %s WHERE id = ?";

   static final String EVENT_DELETE_DML = "DELETE FROM EVENT WHERE event_id = ?";
   static final String EVENT_INSERT_DML = "INSERT INTO EVENT (data) VALUES(?)";
   /**
    * This has the same ten-row window as the CME select: events must be deleted after handling
    * before later ones are returned.
    */
   static final String EVENT_SELECT_DML = "SELECT event_id, data FROM EVENT ORDER BY event_id LIMIT 10";

   /**
    * The first two %s take the same table name, one for the target table in the main database and
    * one for its counterpart in the attached patchdb. The third takes the asset type's enum name.
    * Only patch rows whose id is listed in SYNC for that type are copied, and insert or replace
    * overwrites any existing row with the same key. For example, a SYNC row (TOPIC, 123) copies
    * row 123 from patchdb's topic table into the main topic table.
    */
   static final String MERGE_ASSETS_DML = "" +
         "insert or replace into %s " +
         "  (id, payload_format, status, version, payload) " +
         "select " +
         "   id, payload_format, status, version, payload " +
         "from patchdb.%s as source, sync " +
         "where sync.asset_type = '%s' and sync.asset_id = source.id";

   /* id, payload_format, payload, status, version, */
   static final String SAVE_ASSET_DML = "INSERT OR REPLACE INTO %s (id, payload_format, payload, status, version) values (?,?,?,?,?)";
   /**
    * This equals the LIMIT 10 written into the CME and event select statements.
    */
   static final int TOT_FETCH_SIZE = 10;
   /**
    * With AUTOINCREMENT, SQLite never reuses the id of a deleted CME row, so an id set on a
    * CmeSearch keeps naming that one row. No index DDL is supplied.
    */
   static final TableDefinition CME_TABLE = new TableDefinition(
         "CME",
         "CREATE TABLE IF NOT EXISTS CME (" +
               "cme_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
               "cme_data LONGVARCHAR NOT NULL)",
         null);
   protected static final String SYNC_ALTER_DDL =
         "ALTER TABLE SYNC ADD IF NOT EXISTS target_content_version VARCHAR(12)";
   protected static final String SYNC_COUNT_SELECT_DML = "SELECT count(*) FROM SYNC";
   protected static final String SYNC_DELETE_ALL_CONTENT_VERSION_DML =
         "DELETE FROM SYNC WHERE target_content_version = ?";
   protected static final String SYNC_DELETE_ALL_DML = "DELETE FROM SYNC";
   protected static final String SYNC_DELETE_DML = "DELETE FROM SYNC WHERE asset_type = ? AND asset_id = ?";
   /**
    * INSERT OR REPLACE keys on (asset_type, asset_id). Saving the same asset again overwrites its
    * target_content_version instead of failing.
    */
   protected static final String SYNC_MERGE_DML = "INSERT OR REPLACE INTO SYNC (asset_type, asset_id, target_content_version) VALUES(?,?,?)";
   protected static final String SYNC_SELECT_ONE_DML = "SELECT asset_id FROM SYNC WHERE asset_type = ? AND asset_id = ?";
   private Logger log = LoggerFactory.getLogger(this.getClass());
   /**
    * metaConnection serves events and CME searches, and dataConnection serves the asset tables and
    * SYNC. Both are assigned only in init.
    */
   private Connection metaConnection = null;
   private Connection dataConnection = null;

   // Flag to verify database has been created in init().
   boolean initialized = false;

   /**
    * The composite primary key allows one sync row per asset. target_content_version may be null,
    * and deleteSyncRecordsForTargetContentVersion does not match such rows.
    */
   protected TableDefinition SYNC_TABLE = new TableDefinition(
         "SYNC",
         "CREATE TABLE IF NOT EXISTS SYNC (" +
               " asset_type VARCHAR(32) NOT NULL," +
               " asset_id VARCHAR(32) NOT NULL," +
               " target_content_version VARCHAR(12) NULL," +
               " PRIMARY KEY (asset_type, asset_id))",
         null);

   private int executeDML(Connection connection, String sql) {
      return executeDML(connection, sql, null);
   }

   private Connection getConnection(AssetKey assetKey) {
      return getConnection(getDatabase(assetKey));
   }

   /**
    * Parameters are bound in list order starting at JDBC index 1, and a null list binds nothing.
    * The method returns the statement's update count, which is -1 when the statement produced no
    * count. The finally block logs the elapsed time on failure as well, and any exception is
    * rethrown with the SQL text and arguments attached.
    */
   private int executeDML(Connection connection, String sql, List<Object> parms) {
      log.debug("executeDML {} args {}", sql, parms);
      int updatecount = -1;
      long startmsecs = System.currentTimeMillis();
      try (PreparedStatement ptstmt = connection.prepareStatement(sql)) {
         if ( parms != null ) {
            int iii = 0;
            for (Object obj: parms) {
               ptstmt.setObject(++iii, obj);
            }
         }
         ptstmt.execute();
         updatecount = ptstmt.getUpdateCount();
      } catch ( Exception ex ) {
         throw new UtdRuntimeException(String.format("Error executeDML: %s args: %s", sql, parms), ex);
      } finally {
         long endmsecs = System.currentTimeMillis();
         log.debug("executeDML {} rows affected in {} ms : {}",
               updatecount,
               endmsecs - startmsecs,
               sql);
      }
      return updatecount;
   }

   /**
    * Any value other than DATA, including null, selects the meta connection.
    */
   private Connection getConnection(DATABASE database) {
      if ( DATABASE.DATA.equals(database) ) {
         return dataConnection;
      } else {
         return metaConnection;
      }
   }

   public StorageServiceSqlite(File dataDirectory) {
      super(dataDirectory);
   }

   /**
    * The merge SQL only works while the patch file is attached as patchdb, which
    * mergeContentUpdates arranges before calling this.
    */
   private void applyMergesForAssetType(AssetType assetType) {
      String sql = String.format(MERGE_ASSETS_DML,
            getTableName(assetType),
            getTableName(assetType),
            assetType.name());
      executeDML(dataConnection, sql);
   }

   /**
    * The result set is closed before its statement. Close errors are swallowed so that cleanup in
    * a finally block does not hide the exception that triggered it.
    */
   public static void closeResources(Statement ptstmt, ResultSet rs) {
      if ( rs != null ) {
         try { rs.close(); } catch (SQLException ignorable) {}
      }
      if ( ptstmt != null ) {
         try { ptstmt.close(); } catch (SQLException ignorable) {}
      }
   }

   /**
    * The index DDL runs only when the definition provides one. The CME and SYNC DDL uses IF NOT
    * EXISTS, so running init again leaves those tables and their rows as they are.
    */
   private void createTable(Connection connection, TableDefinition defn) {
      Statement stmt = null;
      try {
         stmt = connection.createStatement();
         stmt.executeUpdate(defn.getCreateDdl());
         if ( defn.getIndexDdl() != null ) {
            stmt = connection.createStatement();
            stmt.executeUpdate(defn.getIndexDdl());
         }
      } catch (SQLException e) {
         throw new UtdRuntimeException("Creating table " + defn, e);
      } finally {
         closeResources(stmt, null);
      }
   }

   /**
    * Turning off autocommit starts a JDBC transaction on the data connection only, so event and
    * CME writes on the meta connection still commit at once. A nested call only logs a warning and
    * does not throw.
    */
   @Override
   public void beginTransaction() {
      try {
         if ( ! dataConnection.getAutoCommit() ) {
            log.warn("beginTransaction: Coding error already in transaction");
         }
         dataConnection.setAutoCommit(false);
      } catch (SQLException e) {
         throw new UtdRuntimeException("beginTransaction", e);
      }
   }

   /**
    * The commit runs even when no transaction was open, and only a warning is logged. Autocommit
    * is restored afterwards so later writes commit one by one again.
    */
   @Override
   public void commitTransaction() {
      try {
         if ( dataConnection.getAutoCommit() ) {
            log.warn("commitTransaction: Coding error not in transaction");
         }
         dataConnection.commit();
         dataConnection.setAutoCommit(true);
      } catch (SQLException e) {
         throw new UtdRuntimeException("commitTransaction", e);
      }
   }

   /**
    * Creating and updating both delegate to saveAsset, whose INSERT OR REPLACE makes them the same
    * upsert.
    */
   @Override
   public void createAsset(Asset asset) {
      log.info("createAsset called for {}", asset.getAssetKey());
      saveAsset(asset);
   }

   @Override
   public void createCmeSearchEvent(CmeSearch cmeSearch) {
      // The search is stored as JSON. Its row id comes from AUTOINCREMENT and is set on the object
      // only when getCmeSearchEvents reads it back.
      int rowcount = executeDML(metaConnection, CME_INSERT_DML, Arrays.asList((Object) JsonTool.toJson(cmeSearch)));
      log.debug("createCmeSearchEvent rowcount = {}", rowcount);
   }

   @Override
   public void createEvent(Event event) {
      int rowcount = executeDML(metaConnection, EVENT_INSERT_DML, Arrays.asList((Object) JsonTool.toJson(event)));
      log.debug("createEvent rowcount = {}", rowcount);
   }

   @Override
   public void deleteAllSyncRecords() {
      // Every sync row is removed, whatever its target version.
      int rowcount = executeDML(dataConnection, SYNC_DELETE_ALL_DML);
      log.debug("deleteSyncRecordsForTargetContentVersion rowcount = {}", rowcount);
   }

   @Override
   public void deleteAsset(AssetKey assetKey) {
      // The table name and the id are both derived from the key, so this targets the same row that
      // saveAsset wrote.
      int rowcount = executeDML(getConnection(assetKey), String.format(DELETE_ASSET_DML, getTableName(assetKey)), Arrays.asList((Object)getDbId(assetKey)));
      log.debug("deleteAsset {} from {} id {} rowcount = {}",
            assetKey,
            getTableName(assetKey),
            getDbId(assetKey),
            rowcount);
   }

   @Override
   public void deleteCmeSearchEvent(CmeSearch cmeSearch) {
      // The cme id is set by getCmeSearchEvents, so only searches read back from the table
      // identify a row to delete.
      int rowcount = executeDML(metaConnection, CME_DELETE_DML, Arrays.asList((Object) cmeSearch.getCmeId()));
      log.debug("deleteCmeSearchEvent {} rowcount = {}", cmeSearch.getCmeId(), rowcount);
   }

   @Override
   public void deleteDataDatabase() {
      // A missing file does nothing. A failed delete is logged but not thrown.
      File file = new File(dataDirectory.getAbsolutePath() + File.separator + "data.sqlite");
      if ( file.exists() ) {
         boolean der = file.delete();
         if ( der ) {
            log.info("Database {} deleted", file);
         } else {
            log.info("Database {} delete failed", file);
         }
      }
   }

   @Override
   public void deleteEvent(int eventId) {
      // The eventId comes from the value getEvents set from the event_id column.
      int rowcount = executeDML(metaConnection, EVENT_DELETE_DML, Arrays.asList((Object) eventId));
      log.debug("deleteEvent {} rowcount = {}", eventId, rowcount);
   }

   @Override
   public void deleteSyncRecord(AssetKey assetKey) {
      // asset_type holds the enum name, matching what saveSyncRecords writes and what the merge
      // SQL compares against.
      int rowcount = executeDML(dataConnection, SYNC_DELETE_DML, Arrays.asList((Object) assetKey.getAssetType().name(), assetKey.getAssetId()));
      log.debug("deleteSyncRecord {} rowcount = {}", assetKey, rowcount);
   }

   @Override
   public void deleteSyncRecordsForTargetContentVersion(
         String targetContentVersion) {
      // The = comparison matches only rows carrying this exact version, and rows with a null
      // version are never removed here.
      int rowcount = executeDML(dataConnection, SYNC_DELETE_ALL_CONTENT_VERSION_DML, Arrays.asList((Object) targetContentVersion));
      log.debug("deleteSyncRecordsForTargetContentVersion {} rowcount = {}", targetContentVersion, rowcount);
   }

   @Override
   public void destroy() {
      try {
         log.info("StorageServiceSqlite destroy "+dataDirectory.getAbsolutePath()+" ...");
         // The fields keep their closed connections, so init must run again before this instance
         // is used.
         metaConnection.close();
         dataConnection.close();
         log.info("StorageServiceSqlite destroy end.");
      } catch (SQLException e) {
         throw new UtdRuntimeException("destroy()", e);
      }
   }

   @Override
   public Asset getAsset(AssetKey assetKey) {
      PreparedStatement selectStmt = null;
      ResultSet resultSet = null;
      try {
         // The table name is concatenated into the SQL and the id is bound as a parameter.
         String selectSql = "select payload_format, payload, status, version from " +
            getTableName(assetKey)+ " where id = ?";
         selectStmt = getConnection(assetKey).prepareStatement(selectSql);
         selectStmt.setString(1, getDbId(assetKey));

         resultSet = selectStmt.executeQuery();

         // A missing row returns null rather than throwing.
         if ( resultSet.next() ) {
            // The format column holds a bit mask that makeFormatSet turns back into a set, and the
            // status is stored as the enum name. Because every Throwable is caught, an unknown
            // status name from ContentStatus.valueOf is also wrapped in UtdRuntimeException.
            int formatMask = resultSet.getInt(1);
            Object content = resultSet.getObject(2);
            String statusStr = resultSet.getString(3);
            ContentStatus contentStatus = statusStr != null ? ContentStatus.valueOf(statusStr) : null;
            String assetVersion = resultSet.getString(4);
            Asset asset = new Asset(assetKey, makeFormatSet(formatMask), content, contentStatus, assetVersion);
            return asset;
         } else {
            return null;
         }

      } catch (Throwable t) {
         throw new UtdRuntimeException("getAsset("+ assetKey+ ")", t);
      } finally {
         closeResources(selectStmt, resultSet);
      }
   }

   @Override
   public List<String> getAssetIdList(AssetType assetType) {
      // This always throws for every asset type.
      throw new UnsupportedOperationException("getAssetIdList");
   }

   @Override
   public List<AssetKey> getAssetList() {
      // Ids are read from the data connection in a fixed order: other, topic, then graphic.
      // other_asset ids hold "type/id" and are split on the slash, so an id "X/42" yields type
      // string "X" and asset id "42". Topic and graphic ids are bare, and their type follows from
      // the table.
      List<AssetKey> assetKeys = new ArrayList<AssetKey>();

      Statement statement = null;
      ResultSet resultSet = null;

      try {
         statement = dataConnection.createStatement();

         // One Statement serves all three queries, and each result set is closed before the next
         // query replaces it.
         resultSet = statement.executeQuery("SELECT id FROM other_asset");
         while ( resultSet.next() ) {
            String assetIdStr = resultSet.getString(1);
            String[] fields = assetIdStr.split("/");
            String assetTypeStr = fields[0];
            String assetId = fields[1];
            assetKeys.add(new AssetKey(assetTypeStr, assetId));
         }
         resultSet.close();

         resultSet = statement.executeQuery("SELECT id FROM topic_asset");
         while ( resultSet.next() ) {
            String assetId = resultSet.getString(1);
            assetKeys.add(new AssetKey(AssetType.TOPIC, assetId));
         }
         resultSet.close();

         resultSet = statement.executeQuery("SELECT id FROM graphic_asset");
         while ( resultSet.next() ) {
            String assetId = resultSet.getString(1);
            assetKeys.add(new AssetKey(AssetType.GRAPHIC, assetId));
         }

      } catch (Exception e) {
         throw new UtdRuntimeException("Error retrieving assets ", e);

      } finally {
         closeResources(statement, resultSet);
      }

      return assetKeys;
   }

   @Override
   public List<CmeSearch> getCmeSearchEvents() {
      List<CmeSearch> cmeSearches = new ArrayList<CmeSearch>();
      // Before init this returns an empty list instead of touching a null connection.
      if ( ! initialized ) return cmeSearches;
      PreparedStatement selectStmt = null;
      ResultSet resultSet = null;
      try {
         selectStmt = metaConnection.prepareStatement(CME_SELECT_DML);
         resultSet = selectStmt.executeQuery();
         int totrecs = 0;
         while ( resultSet.next() ) {
            int cmeId = resultSet.getInt(1);
            String cmeData = resultSet.getString(2);
            // The row id is copied onto the search so that deleteCmeSearchEvent can remove that
            // row later.
            CmeSearch search = JsonTool.fromJson(cmeData, CmeSearch.class);
            search.setCmeId(cmeId);
            cmeSearches.add(search);
            totrecs++;
         }
         log.debug("Read {} CmeSearchEvents", totrecs);
      } catch (SQLException e) {
         log.warn("Error fetching CmeSearch records.", e);
         throw new UtdRuntimeException(e);
      } finally {
         closeResources(selectStmt, resultSet);
      }
      return cmeSearches;
   }

   @Override
   public File getDataDbFile() {
      return new File(dataDirectory, "data.sqlite");
   }

   @Override
   public List<Event> getEvents() {
      List<Event> events = new ArrayList<Event>();
      if ( ! initialized ) return events;
      PreparedStatement selectStmt = null;
      ResultSet resultSet = null;
      try {
         selectStmt = metaConnection.prepareStatement(EVENT_SELECT_DML);
         resultSet = selectStmt.executeQuery();
         while ( resultSet.next() ) {
            String jsonData = resultSet.getString(2);
            Event event = JsonTool.fromJson(jsonData, Event.class);
            int eventId = resultSet.getInt(1);
            event.setEventId(eventId);
            events.add(event);
         }
         log.debug("Returning {} events.", events.size());
      } catch (SQLException e) {
         // An exception whose message contains this phrase becomes UtdDuplicateException. Any
         // other SQL error is wrapped in UtdRuntimeException.
         if ( e.getMessage().contains("Unique index or primary key violation") ) {
            log.warn("Unique index or primary key violation", e);
            throw new UtdDuplicateException(e);
         } else {
            log.warn("Error fetching Events from Event table", e);
            throw new UtdRuntimeException("Error fetching Events", e);
         }
      } finally {
         closeResources(selectStmt, resultSet);
      }
      return events;
   }

   @Override
   public File getMetaDbFile() {
      return new File(dataDirectory, "meta.sqlite");
   }

   @Override
   public int getSyncRecordCount() {
      // Before init this reports zero.
      if ( ! initialized ) return 0;
      int count = 0;
      ResultSet resultSet = null;
      PreparedStatement selectStmt = null;
      try {
         selectStmt = dataConnection.prepareStatement(SYNC_COUNT_SELECT_DML);
         resultSet = selectStmt.executeQuery();
         if ( resultSet.next() ) {
            count = resultSet.getInt(1);
         }
      } catch (SQLException e) {
         throw new UtdRuntimeException("getSyncRecords:", e);
      } finally {
         closeResources(selectStmt, resultSet);
      }
      return count;
   }

   @Override
   public boolean hasSyncRecord(AssetKey assetKey) {
      // Before init this reports that no record exists.
      if ( ! initialized ) {
         log.debug("hasSyncRecord {} not initialized!", assetKey);
         return false;
      }
      PreparedStatement selectStmt = null;
      ResultSet resultSet = null;
      try {
         selectStmt = dataConnection.prepareStatement(SYNC_SELECT_ONE_DML);
         selectStmt.setString(1, assetKey.getAssetType().name());
         selectStmt.setString(2, assetKey.getAssetId());
         resultSet = selectStmt.executeQuery();
         // Any returned row means the sync record exists.
         boolean found = resultSet.next();
         log.debug("hasSyncRecord {} = {}", assetKey, found);
         return found;
      } catch (SQLException e) {
         throw new UtdRuntimeException("hasSyncRecord:", e);
      } finally {
         closeResources(selectStmt, resultSet);
      }
   }

   @Override
   public void init() {
      try {
         log.info("StorageServiceSqlite init "+dataDirectory.getAbsolutePath()+" ...");
         String dataDir = dataDirectory.getAbsolutePath()+File.separator;
         // Loading the driver class registers the SQLite JDBC driver with DriverManager. The
         // driver creates each database file if it is missing.
         Class.forName("org.sqlite.JDBC");
         metaConnection = DriverManager.getConnection("jdbc:sqlite:"+dataDir+"meta.sqlite");

         dataConnection = DriverManager.getConnection("jdbc:sqlite:"+dataDir+"data.sqlite");

         // OTHER_ASSET_TABLE is created in both databases, while the topic, graphic and SYNC
         // tables are created only in data.sqlite.
         createTable(metaConnection, OTHER_ASSET_TABLE);
         createTable(metaConnection, CME_TABLE);
         createTable(metaConnection, EVENT_TABLE);

         createTable(dataConnection, OTHER_ASSET_TABLE);
         createTable(dataConnection, TOPIC_ASSET_TABLE);
         createTable(dataConnection, GRAPHIC_ASSET_TABLE);
         createTable(dataConnection, SYNC_TABLE);

         // This is set only after every table exists, so a failed init leaves the guarded reads
         // returning empty results.
         initialized = true;
         log.info("StorageServiceSqlite init end.");
      } catch ( Throwable t ) {
         throw new UtdRuntimeException("Error initializing "+this.getClass().getName(), t);
      }
   }

   @Override
   public void mergeContentUpdates(File patchFile) {
      // step records the last stage reached, so the wrapped error message shows where the merge
      // failed.
      String step = null;
      boolean attached = false;
      log.info("applyUpdate:begin ...");
      long startTime = System.currentTimeMillis();
      try {
         /* Attach db file */
         step = "1 - ATTACH";
         String sql = "ATTACH DATABASE ? AS patchdb";
         // The path is bound as a parameter. attached becomes true only after ATTACH succeeds, so
         // the finally block detaches only a database that was actually attached.
         executeDML(dataConnection, sql, Arrays.asList((Object) patchFile.getAbsolutePath()));
         attached = true;
         step = "2 - TOPIC";
         long topicStartTime = System.currentTimeMillis();
         // Topics merge before graphics, and other assets are not merged. These statements run in
         // a transaction only if the caller began one.
         applyMergesForAssetType(AssetType.TOPIC);
         log.info("applyUpdate:Finished applying topic updates, {} ms elapsed", System.currentTimeMillis() - topicStartTime);
         step = "3 - GRAPHIC";
         long graphicStartTime = System.currentTimeMillis();
         applyMergesForAssetType(AssetType.GRAPHIC);
         log.info("applyUpdate:Finished applying graphic updates, {} ms elapsed", System.currentTimeMillis() - graphicStartTime);
      } catch ( UtdRuntimeException ex ) {
         throw ex;
      } catch ( Throwable t ) {
         String errorMsg = "Error applying delta: "+patchFile.getAbsolutePath() + ", step " + step;
         log.info("applyUpdate"+errorMsg, t);
         throw new UtdRuntimeException(errorMsg, t);
      } finally {
         /* Detach db file */
         if ( attached ) {
            String sql = "DETACH DATABASE patchdb";
            executeDML(dataConnection, sql);
         }
      }
      // This total time is logged only when both merges succeed.
      log.info("applyUpdate:Finished applying all updates, {} ms elapsed", System.currentTimeMillis() - startTime);
   }

   @Override
   public void rollbackTransaction() {
      try {
         if ( dataConnection.getAutoCommit() ) {
            log.warn("commitTransaction: Coding error not in transaction");
         }
         // This discards the data connection's uncommitted changes and then restores autocommit.
         dataConnection.rollback();
         dataConnection.setAutoCommit(true);
      } catch (SQLException e) {
         throw new UtdRuntimeException("rollbackTransaction", e);
      }
   }

   @Override
   public void saveAsset(Asset asset) {
      AssetKey assetKey = asset.getAssetKey();
      Connection connection = getConnection(assetKey);
      String tableName = getTableName(assetKey);
      String id = getDbId(assetKey);
      // The parameters are added in the order of the placeholders: id, format bit mask, payload,
      // status name or null, version. A row with the same id is fully replaced.
      String insertSql = String.format(SAVE_ASSET_DML, tableName);
      List<Object> parms = new ArrayList<Object>();
      parms.add(id);
      parms.add(makeFormatBitMask(asset.getAssetEncoding()));
      parms.add(asset.getData());
      parms.add(asset.getContentStatus() == null ? null : asset.getContentStatus().name());
      parms.add(asset.getVersion());
      int rowcount = executeDML(connection, insertSql, parms);
      log.debug("saveAsset {} to {} id {} rowcount = {}", assetKey, tableName, id, rowcount);
   }

   @Override
   public void saveSyncRecords(AssetType assetType,
         String targetContentVersion,
         String[] assetIds) {
      PreparedStatement insertStmt = null;
      try {
         int counter = 0;
         // The asset type and the version are bound once, and only parameter 2 changes for each
         // id. Ids written before a failure stay written unless the caller holds a transaction. A
         // repeated id in assetIds replaces its earlier row and is counted twice.
         insertStmt = dataConnection.prepareStatement(SYNC_MERGE_DML);
         insertStmt.setString(1, assetType.name());
         insertStmt.setString(3, targetContentVersion);
         for (String assetId: assetIds) {
            try {
            insertStmt.setString(2, assetId);
            insertStmt.executeUpdate();
            counter++;
            } catch (SQLException e) {
               // Skip records rejected with error code 23001 (unique constraint violation)
               if ( e.getErrorCode() == 23001 ) {
                  continue;
               } else {
                  throw e;
               }
            }
         }
         log.info("Inserted {} sync records.", counter);
      } catch (SQLException e) {
         throw new UtdRuntimeException("Error creating SyncRecord ", e);
      } finally {
         closeResources(insertStmt, null);
      }
   }

   @Override
   public void setBulkMode(boolean bulkMode) {
      // With synchronous OFF, SQLite stops waiting for disk syncs on the data connection, so
      // writes are faster but a crash or power loss can corrupt the file. Passing false always
      // throws, so bulk mode stays on for the life of the connection.
      if ( bulkMode ) {
         try (PreparedStatement stmt = dataConnection.prepareStatement("PRAGMA synchronous = OFF;")) {
            stmt.execute();
         } catch (SQLException e) {
            throw new UtdRuntimeException(e);
         }
      } else {
         throw new UtdRuntimeException("Can't exit bulk mode");
      }
   }

   @Override
   public void updateAsset(Asset asset) {
      log.info("updateAsset called for {}", asset.getAssetKey());
      saveAsset(asset);
   }
}
