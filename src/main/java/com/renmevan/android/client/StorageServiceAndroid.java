/*
 * Persists app data on Android in two SQLite databases opened through DBHelperBase: a meta
 * database in the internal data directory for events, CME searches and other assets, and a data
 * database in the external data directory for topic, graphic and other assets plus the SYNC
 * bookkeeping table. init must run first; it reports a missing external storage, opens both
 * databases, creates their tables and adds columns that older schemas lack. Most methods then pick
 * a database with getDatabase or getConnection and treat a null database (before init or after
 * destroy) as a logged no-op or an empty result. Transactions only ever apply to the data
 * database, and destroy closes both databases and clears the references.
 */
package com.renmevan.android.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renmevan.android.DBHelperBase;
import com.renmevan.app.client.MessageBundleLocal;
import com.renmevan.app.client.services.StorageServiceMobile;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.event.Event;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.cme.CmeSearch;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class StorageServiceAndroid extends StorageServiceMobile
{
    /**
     * Settings key whose string value records whether external storage is expected; it is unset
     * until checkAvailableStorage stores TRUE, and Boolean.valueOf reads anything other than
     * "true" (any case) as false.
     */
    private static final String EXTERNAL_STORAGE_FLAG = "externalStorage";

    /**
     * Extra free space demanded on top of any request: 30 × 1024 × 1024 = 31,457,280 bytes.
     */
    private static final long STORAGE_SIZE_BUFFER = 30 * 1024 * 1024;

    /**
     * Both helpers stay null until init opens them and go back to null in destroy; many callers
     * check for that null.
     */
    private DBHelperBase metaDb = null;
    private DBHelperBase dataDb = null;
    /**
     * Directory that holds the data database, while the inherited dataDirectory holds the meta
     * database.
     */
    private File externalDataDirectory;
    private Context context;
    private static final String TAG = "StorageServiceAndroid";

    public StorageServiceAndroid( Context context, File dataDirectory, File externalDataDirectory )
    {
        super( dataDirectory );
        this.externalDataDirectory = externalDataDirectory;
        this.context = context;
    }

    /**
     * Runs on every init, so the create statement and the optional index statement are re-executed
     * against a database that may already contain them.
     */
    private void createTableIfNecessary( DBHelperBase dbHelper, TableDefinition tableDef )
    {
        dbHelper.execSQL( tableDef.getCreateDdl() );
        if( tableDef.getIndexDdl() != null )
        {
            dbHelper.execSQL( tableDef.getIndexDdl() );
        }
    }

    /**
     * The inherited getDatabase(assetKey) chooses DATA or META for the key, and the overload below
     * turns that choice into the open helper, which may be null.
     */
    private DBHelperBase getConnection( AssetKey assetKey )
    {
        return getDatabase( getDatabase( assetKey ) );
    }

    private DBHelperBase getConnection( AssetType assetType )
    {
        return getDatabase( getDatabase( assetType ) );
    }

    /**
     * Free bytes are the available block count times the block size, computed in double; for
     * example 1,000 blocks of 4,096 bytes give 4,096,000 bytes, reported as 8,192,000 when the
     * chromium brand and manufacturer both match.
     */
    private double getAvailableSpace( String pathname )
    {
        double size;

        // On chromium builds the reported available space is doubled
        boolean buggyForBlockReader = (Build.BRAND.equals( "chromium" ) && Build.MANUFACTURER.equals
            ( "chromium" ));

        StatFs stats = new StatFs( pathname );
        size = (double)stats.getAvailableBlocksLong()
            *(double)stats.getBlockSizeLong();

        return (buggyForBlockReader ? size*2 : size);
    }

    /**
     * Any value other than DATA, including null, yields the meta database.
     */
    private DBHelperBase getDatabase( DATABASE db )
    {
        return (DATABASE.DATA.equals( db ) ? dataDb : metaDb);
    }

    @Override
    public List<Event> getEvents()
    {
        Cursor results = null;
        List<Event> events = new ArrayList<>();

        DBHelperBase metaDb = getDatabase( DATABASE.META );

        if( metaDb == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase META is getDatabase returned null, returning empty event list" );
            return events;
        }
        try
        {
            results = metaDb.execSelect( "SELECT event_id, data FROM EVENT ORDER BY event_id LIMIT 10", null );
            if( results.moveToFirst() )
            {
                do
                {
                    Event event = JsonTool.fromJson( results.getString( 1 ), Event.class );
                    event.setEventId( results.getInt( 0 ) );
                    events.add( event );
                }
                while( results.moveToNext() );
            }
        }
        finally
        {
            // Closing here also runs when JSON parsing throws, so a failed read does not leak the
            // cursor.
            if( (results != null) && (!results.isClosed()) )
            {
                results.close();
            }
        }
        return events;
    }

    /**
     * Pages through events with ids strictly greater than fromId, oldest first; passing the last
     * id of one page as fromId gives the next page, and in SQLite a negative eventCount means no
     * limit.
     */
    public List<Event> getEvents( int fromId, int eventCount )
    {
        Cursor results = null;
        List<Event> events = new ArrayList<>();

        DBHelperBase metaDb = getDatabase( DATABASE.META );

        if( metaDb == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase META is getDatabase returned null, returning empty event list" );
            return events;
        }
        try
        {
            results =
                metaDb.execSelect( "SELECT event_id, data FROM EVENT WHERE event_id > " + fromId
                                   + " ORDER BY event_id LIMIT " + eventCount, null );
            if( results.moveToFirst() )
            {
                do
                {
                    Event event = JsonTool.fromJson( results.getString( 1 ), Event.class );
                    event.setEventId( results.getInt( 0 ) );
                    events.add( event );
                }
                while( results.moveToNext() );
            }
        }
        finally
        {
            if( (results != null) && (!results.isClosed()) )
            {
                results.close();
            }
        }
        return events;
    }

    private boolean hasExternalStorageAvailable()
    {
        String state = Environment.getExternalStorageState();

        return (Environment.MEDIA_MOUNTED.equals( state ));
    }

    /**
     * Selects from the table only to read its column names; a missing status column marks the
     * older layout, which gets untyped version and status columns appended so that getAsset and
     * saveAsset can use them.
     */
    private void patch( DBHelperBase db, String tableName )
    {
        Cursor columnCursor = db.execSelect( "select * from " + tableName, null );
        int statusIndex = columnCursor.getColumnIndex( "status" );
        columnCursor.close();
        if( statusIndex == -1 )
        {
            Log.i( TAG, "Upgrading table " + tableName + " to version 2 format" );

            db.execSQL( "alter table " + tableName + " add column version" );
            db.execSQL( "alter table " + tableName + " add column status" );
        }
    }

    /**
     * Same column probe as patch, adding target_content_version to SYNC when absent so
     * deleteSyncRecordsForTargetContentVersion and saveSyncRecords can use it.
     */
    private void patchSync( DBHelperBase db )
    {
        Cursor columnCursor = db.execSelect( "select * from sync", null );
        int targetIndex = columnCursor.getColumnIndex( "target_content_version" );
        columnCursor.close();
        if( targetIndex == -1 )
        {
            String datamart_table = "SYNC";
            Log.i( TAG, "Upgrading sync table: ALTER TABLE " + datamart_table + " ADD "
                    + "target_content_version" );
            db.execSQL( "ALTER TABLE " + datamart_table + " ADD " + "target_content_version" );
        }
    }

    @Override
    public void beginTransaction()
    {
        try
        {
            if( dataDb.getDatabase().inTransaction() )
            {
                Log.w( TAG, "beginTransaction: Coding error - already in transaction" );
            }
            dataDb.getDatabase().beginTransaction();
        }
        catch( Throwable th )
        {
            throw new UtdRuntimeException( "beginTransaction", th );
        }
    }

    /**
     * Fills in the setting only when it is empty and external storage is mounted.
     */
    public void checkAvailableStorage()
    {
        // Should set the default only if the settings is null and if
        // the external storage is available
        String externalStorageValue =
            Settings.getInstance().getString( EXTERNAL_STORAGE_FLAG );
        if( StringTool.isEmpty( externalStorageValue ) && hasExternalStorageAvailable() )
        {
            Settings.getInstance().put( EXTERNAL_STORAGE_FLAG, Boolean.TRUE );
        }

        // Report when external storage is expected but no longer available
        if( (externalStorageValue == null) || Boolean.valueOf( externalStorageValue ) )
        {
            if( !hasExternalStorageAvailable() )
            {
                FirebaseCrashlytics.getInstance().log( "External Storage State where external storage is not " +
                                                       "available: " + Environment
                    .getExternalStorageState() );
                FirebaseCrashlytics.getInstance().recordException(
                    new UtdRuntimeException( new MessageBundleLocal( LocalAppMessage.STORAGE_DETACHED ) ) );
            }
        }
    }

    @Override
    public void commitTransaction()
    {
        try
        {
            if( !dataDb.getDatabase().inTransaction() )
            {
                Log.w( TAG, "beginTransaction: Coding error - not in transaction" );
            }
            dataDb.getDatabase().setTransactionSuccessful();
            dataDb.getDatabase().endTransaction();
        }
        catch( Throwable th )
        {
            throw new UtdRuntimeException( "commitTransaction", th );
        }
    }

    @Override
    public void createAsset( Asset asset )
    {
        saveAsset( asset );
    }

    @Override
    public void createCmeSearchEvent( CmeSearch cmeSearch )
    {
        DBHelperBase metaDb = getDatabase( DATABASE.META );

        if( metaDb == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase META in createCmeSearchEvent returned null" );
            return;
        }

        ContentValues values = new ContentValues();
        // The whole search is stored as JSON in cme_data; its id is assigned by the table and
        // copied back in getCmeSearchEvents.
        values.put( "cme_data", JsonTool.toJson( cmeSearch ) );
        if( metaDb == null )
        {
            throw new UtdRuntimeException( "db == null" );
        }
        if( metaDb.getDatabase() == null )
        {
            throw new UtdRuntimeException( "db.getDatabase() == null" );
        }
        // Android's insert returns the new row id, or -1 when the insert fails, and that value is
        // only logged.
        long ret = metaDb.getDatabase().insert( CME_TABLE.getName(), null, values );
        Log.i( TAG, "createCmeSearchEvent result = " + ret );
    }

    @Override
    public void createEvent( Event event )
    {
        if( event == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase META in createEvent event received is null, not creating event" );
            return;
        }

        DBHelperBase metaDb = getDatabase( DATABASE.META );

        if( metaDb == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase META in createEvent returned null, returning without creating event" );
            return;
        }

        ContentValues values = new ContentValues();
        values.put( "data", JsonTool.toJson( event ) );
        metaDb.getDatabase().insert( EVENT_TABLE.getName(), null, values );
    }

    @Override
    public void deleteAllSyncRecords()
    {
        DBHelperBase db = getDatabase( DATABASE.DATA );
        // A null where clause deletes every row in SYNC, and the returned count is the number
        // removed.
        int deletedRows = db.getDatabase().delete( SYNC_TABLE.getName(), null, null );
        Log.i( TAG, deletedRows + " sync table truncated" );
    }

    @Override
    public void deleteAsset( AssetKey assetKey )
    {
        // The key decides both which database and which table hold the row; the row itself is
        // matched on getDbId(assetKey).
        DBHelperBase db = getConnection( assetKey );
        if( db == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getConnection for " + assetKey + " in deleteAsset returned a null DB" );
            return;
        }
        String tableName = getTableName( assetKey );
        db.getDatabase().delete( tableName, "id = ?", new String[] { getDbId( assetKey ) } );
    }

    @Override
    public void deleteCmeSearchEvent( CmeSearch cmeSearch )
    {
        DBHelperBase metaDb = getDatabase( DATABASE.META );

        if( metaDb == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase META in deleteCmeSearchEvent returned null, returning" );
            return;
        }

        int eventsDeleted =
            metaDb.getDatabase().delete( CME_TABLE.getName(), "cme_id = ?",
                new String[] { Integer.toString( cmeSearch.getCmeId() ) } );

        Log.d( TAG, eventsDeleted + " cme search deleted" );
    }

    @Override
    public void deleteDataDatabase()
    {
        throw new UnsupportedOperationException( this.getClass().getName() +
                                                 ".deleteDataDatabase()" );
    }

    @Override
    public void deleteEvent( int eventId )
    {

        DBHelperBase metaDb = getDatabase( DATABASE.META );

        if( metaDb == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase META in deleteEvent returned null" );
            return;
        }

        int eventsDeleted =
            metaDb.getDatabase().delete( EVENT_TABLE.getName(), "event_id = ?",
                new String[] { Long.toString( eventId ) } );

        Log.d( TAG, eventsDeleted + " events deleted" );
    }

    @Override
    public void deleteSyncRecord( AssetKey assetKey )
    {
        DBHelperBase db = getDatabase( DATABASE.DATA );
        int deletedRecords = db.getDatabase().delete( SYNC_TABLE.getName(),
            "asset_type = ? and asset_id = ?",
            new String[] { assetKey.getAssetType().name(), assetKey.getAssetId() } );

        if( deletedRecords > 0 )
        {
            Log.d( TAG, "Deleted sync asset " + assetKey );
        }
    }

    @Override
    public void deleteSyncRecordsForTargetContentVersion( String targetContentVersion )
    {
        DBHelperBase db = getDatabase( DATABASE.DATA );
        int deleted = db.getDatabase().delete( SYNC_TABLE.getName(),
            "target_content_version = ?", new String[] { targetContentVersion } );

        Log.d( TAG, "Deleted " + deleted + " sync assets for targetContentVersion " +
                    targetContentVersion );
    }

    @Override
    public void destroy()
    {
        if( metaDb != null )
        {
            metaDb.closeDatabase();
            metaDb = null;
        }

        if( dataDb != null )
        {
            dataDb.closeDatabase();
            dataDb = null;
        }
    }

    @Override
    public Asset getAsset( AssetKey assetKey )
    {
        Object payload = null;
        Asset asset = null;
        String sql = "select payload_format, status, version, payload from " +
                     getTableName( assetKey ) + " where id = ?";
        String queryParam = getDbId( assetKey );

        DBHelperBase db = getConnection( assetKey );
        if( db == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getConnection for " + assetKey + " returns a null DB" );
            return null;
        }

        Cursor cursor = null;
        try
        {
            cursor = db.execSelect( sql, new String[] { queryParam } );
            if( cursor.moveToFirst() )
            {
                Integer format = cursor.getInt( 0 );
                String status = cursor.getString( 1 );
                ContentStatus contentStatus =
                    (null == status ? null : ContentStatus.valueOf( status ));
                String version = cursor.getString( 2 );

                // Text payloads read directly; for a BLOB column Android's getString throws, and
                // the bytes are then read with getBlob instead.
                try
                {
                    payload = cursor.getString( 3 );
                }
                catch( Throwable th )
                {
                    payload = cursor.getBlob( 3 );
                }
                // Turns the stored integer back into the encoding set, the reverse of
                // makeFormatBitMask in saveAsset.
                Set<AssetEncoding> encodingFormat = makeFormatSet( format );
                asset = new Asset( assetKey, encodingFormat, payload, contentStatus, version );
            }
        }
        finally
        {
            if( (cursor != null) && (!cursor.isClosed()) )
            {
                cursor.close();
            }
        }
        return asset;
    }

    @Override
    public List<String> getAssetIdList( AssetType assetType )
    {
        String sql;
        String tableName;
        List<String> assetIds = new ArrayList<String>();

        DBHelperBase db = getConnection( assetType );
        if( db == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getConnection for " + assetType +
                " in getAssetIdList returned a null DB" );
            return assetIds;
        }

        tableName = getTableName( assetType );

        Log.i( TAG, "Get asset id list for table: " + tableName + ", for db: " +
                    db.getDbName() );
        sql = "select id from " + tableName;

        Cursor cursor = null;
        try
        {
            cursor = db.execSelect(
                sql, null );

            // The cursor starts before the first row, so moveToNext visits every row and an empty
            // table leaves the list empty.
            while( cursor.moveToNext() )
            {
                assetIds.add( cursor.getString( 0 ) );
            }
        }
        finally
        {
            if( (cursor != null) && (!cursor.isClosed()) )
            {
                cursor.close();
            }
        }
        int rows = assetIds.size();

        Log.i( TAG,
            "Rows in table: " + tableName + ", for db: " + db.getDbName() + ", : " + rows );
        return assetIds;
    }

    @Override
    public List<AssetKey> getAssetList()
    {
        throw new UnsupportedOperationException( this.getClass().getName() + ".getAssetList()" );
    }

    @Override
    public List<CmeSearch> getCmeSearchEvents()
    {
        Cursor results = null;
        List<CmeSearch> CMESearches = new ArrayList<>();

        DBHelperBase db = getDatabase( DATABASE.META );

        if( db == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase META in getCmeSearchEvents returned null, returned empty cme list" );
            return CMESearches;
        }
        try
        {
            // The cursor is read as column 0 for the CME id and column 1 for the JSON, the same
            // layout that getEvents uses.
            results = db.execSelect( CME_SELECT_DML, null );
            if( results == null )
            {
                Log.e( StorageServiceAndroid.class.getName(),
                    "No cursor in getCMESearchEvents" );
                return CMESearches;
            }

            if( results.moveToFirst() )
            {
                do
                {
                    CmeSearch cmeSearch =
                        JsonTool.fromJson( results.getString( 1 ), CmeSearch.class );
                    cmeSearch.setCmeId( results.getInt( 0 ) );
                    CMESearches.add( cmeSearch );
                }
                while( results.moveToNext() );
            }
        }
        finally
        {
            if( (results != null) && (!results.isClosed()) )
            {
                results.close();
            }
        }
        return CMESearches;
    }

    @Override
    public File getDataDbFile()
    {
        return new File( super.dataDirectory, "data.sqlite" );
    }

    @Override
    public File getMetaDbFile()
    {
        return new File( super.dataDirectory, "meta.sqlite" );
    }

    @Override
    public int getSyncRecordCount()
    {
        int rows = 0;

        DBHelperBase db = getDatabase( DATABASE.DATA );
        if( db == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase( DATA )in getSyncRecordCount returned null , returning 0" );
            return 0;
        }

        Cursor cursor = null;
        try
        {
            // A closed database or an illegal state counts as no records
            try
            {
                SQLiteDatabase database = db.getDatabase();
                if( !database.isOpen() )
                {
                    return 0;
                }

                cursor = database.rawQuery( "SELECT count(*) FROM SYNC", null );

                if( cursor.moveToFirst() )
                {
                    rows = cursor.getInt( 0 );
                }
            }
            catch (IllegalStateException ex)
            {
                Log.e( StorageServiceAndroid.class.getName(),
                    "getDatabase( DATA )in getSyncRecordCount Illegal State Exception" );
                return 0;
            }

        }
        finally
        {
            if( (cursor != null) && (!cursor.isClosed()) )
            {
                cursor.close();
            }
        }
        return rows;
    }

    /**
     * Checks external storage when it is mounted and internal storage otherwise; a negative
     * request is treated as zero, so only the buffer is needed, and a 10 MiB request needs at
     * least 41,943,040 bytes free.
     */
    public boolean hasAvailableStorage( double requiredSpace )
    {
        double availableSpace;
        double bufferedRequiredSpace;

        if( hasExternalStorageAvailable() )
        {
            availableSpace = getAvailableSpace( externalDataDirectory.getAbsolutePath() );
        }
        else
        {
            availableSpace = getAvailableSpace( super.dataDirectory.getAbsolutePath() );
        }

        bufferedRequiredSpace = (requiredSpace < 0) ? STORAGE_SIZE_BUFFER :
                                requiredSpace + STORAGE_SIZE_BUFFER;

        return availableSpace >= bufferedRequiredSpace;
    }

    @Override
    public boolean hasSyncRecord( AssetKey assetKey )
    {
        boolean isDirty;

        DBHelperBase db = getDatabase( DATABASE.DATA );
        if( db == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase( DATA )in hasSyncRecord returned null " );
            return false;
        }

        Cursor results = null;
        try
        {
            results =
                db.execSelect(
                    "SELECT asset_id FROM SYNC WHERE asset_type = ? AND asset_id = ?",
                    new String[] { assetKey.getAssetType().name(), assetKey.getAssetId() }
                );
            // moveToFirst is true only when at least one row came back.
            isDirty = results.moveToFirst();
        }
        finally
        {
            if( (results != null) && (!results.isClosed()) )
            {
                results.close();
            }
        }

        return isDirty;
    }

    @Override
    public void init()
    {
        // Report when external storage is expected but not available
        String externalStorageValue =
            Settings.getInstance().getString( EXTERNAL_STORAGE_FLAG );
        if( null == externalStorageValue || Boolean.valueOf( externalStorageValue ) )
        {
            if( !hasExternalStorageAvailable() )
            {
                FirebaseCrashlytics.getInstance().log( "External Storage State where external storage is not " +
                                                       "available: " + Environment
                    .getExternalStorageState() );
                FirebaseCrashlytics.getInstance().recordException(
                    new UtdRuntimeException( new MessageBundleLocal( LocalAppMessage.STORAGE_DETACHED ) ) );
            }
        }

        try
        {
            // Open the meta database before its tables are created and patched; patch needs
            // other_asset to exist, so it runs after the create calls.
            metaDb = new DBHelperBase( this.context, this.dataDirectory, getMetaDbFile().getName(), true );

            createTableIfNecessary( metaDb, OTHER_ASSET_TABLE );
            createTableIfNecessary( metaDb, CME_TABLE );
            createTableIfNecessary( metaDb, EVENT_TABLE );
            patch( metaDb, "other_asset" );

            // Open the data database next, in the external directory; patchSync likewise runs only
            // after SYNC has been created.
            dataDb = new DBHelperBase( this.context, this.externalDataDirectory, getDataDbFile().getName(), true );

            createTableIfNecessary( dataDb, OTHER_ASSET_TABLE );
            createTableIfNecessary( dataDb, TOPIC_ASSET_TABLE );
            createTableIfNecessary( dataDb, GRAPHIC_ASSET_TABLE );
            createTableIfNecessary( dataDb, SYNC_TABLE );
            patchSync( dataDb );
        }
        catch (Throwable t)
        {
            // Any failure while opening or upgrading either database is logged and rethrown, so a
            // half-initialised service is not used silently.
            String message = "Error initilalizing database" + " in " + dataDirectory.getAbsolutePath();

            Log.e( TAG, message, t );
            throw new UtdRuntimeException( message, t );
        }
    }

    @Override
    public void mergeContentUpdates( File patchfile )
    {
        DBHelperBase dataDb = getDatabase( DATABASE.DATA );
        dataDb.applyUpdate( patchfile );
    }

    @Override
    public void rollbackTransaction()
    {
        try
        {
            if( !dataDb.getDatabase().inTransaction() )
            {
                Log.w( TAG, "beginTransaction: Coding error - not in transaction" );
            }
            dataDb.getDatabase().endTransaction();
        }
        catch( Throwable th )
        {
            throw new UtdRuntimeException( "rollbackTransaction", th );
        }
    }

    @Override
    public void saveAsset( Asset asset )
    {
        AssetKey assetKey = asset.getAssetKey();
        Log.d( TAG, "saveAsset " + assetKey );
        // Strips the base64 from the asset before its encoding and data are read, so the stored
        // format and payload match the decoded form.
        AssetTool.removeBase64( asset );
        Integer format = makeFormatBitMask( asset.getAssetEncoding() );
        Object payload = asset.getData();
        ContentValues values = new ContentValues();

        values.put( "id", getDbId( assetKey ) );
        values.put( "payload_format", format );

        if( asset.getContentStatus() != null )
        {
            values.put( "status", asset.getContentStatus().name() );
        }
        else
        {
            // An explicit null clears the status on replace instead of leaving the column out.
            values.put( "status", (String)null );
        }

        // Because replace rewrites the whole row, a null version leaves the column at its default
        // rather than keeping an earlier value.
        if( asset.getVersion() != null )
        {
            values.put( "version", asset.getVersion() );
        }

        // The payload must be a String, stored as text, or a byte[], stored as a BLOB; any other
        // type fails at the cast, and getAsset reads both forms back.
        if( payload instanceof String )
        {
            values.put( "payload", (String)payload );
        }
        else
        {
            values.put( "payload", (byte[])payload );
        }


        DBHelperBase db = getConnection( assetKey );
        if( db == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getConnection for " + assetKey + " in saveAsset returned a null DB" );
            return;
        }
        db.getDatabase().replace( getTableName( assetKey ), null, values );
    }

    @Override
    public void saveSyncRecords( AssetType assetType, String targetContentVersion,
                                 String[] assetIds )
    {
        DBHelperBase db = getDatabase( DATABASE.DATA );

        if( db == null )
        {
            Log.e( StorageServiceAndroid.class.getName(),
                "getDatabase DATA in saveSyncRecords returned null, returning" );
            return;
        }

        ContentValues values = new ContentValues();

        values.put( "asset_type", assetType.name() );
        values.put( "target_content_version", targetContentVersion );

        for( String assetId : assetIds )
        {
            // One ContentValues is reused, and only asset_id is overwritten each time; an empty
            // array writes nothing and logs 0 records.
            values.put( "asset_id", assetId );
            db.getDatabase().replace( SYNC_TABLE.getName(), null, values );
        }
        Log.i( TAG, "Saved " + assetIds.length + " sync " + assetType.name() + " records." );
    }

    @Override
    public void setBulkMode( boolean value )
    {
        //Do nothing.
    }

    @Override
    public void updateAsset( Asset asset )
    {
        saveAsset( asset );
    }
}
