/*
 * Defines the storage contract the client uses for assets, sync records, events and CME searches,
 * split across a data database and a meta database whose files subclasses name. Each asset is
 * routed to one of the two databases by getDatabase, which checks a few special asset keys first
 * and then the asset type. The constructor creates the data directory that subclasses place their
 * database files in. The static isDatabaseFile check sniffs a file's header, and TableDefinition
 * carries a table's name with its create and index DDL for subclasses to run.
 */
package com.renmevan.app.client.services;

import com.renmevan.vo.event.Event;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.cme.CmeSearch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class StorageService
{
    /**
     * The two stores an asset can live in; getDatabase picks one per key or type.
     */
    public enum DATABASE
    {
        DATA,
        META
    }

    public static final String UTF8 = "UTF-8";
    /**
     * Root folder for the database files; may be null, in which case no directory is created.
     */
    public final File dataDirectory;

    /**
     * Returns DATABASE.META or DATABASE.DATA for meta and data assets. The
     * CLIENT_CONTENT_INFO and BUILD_CONTENT_INFO assets are placed in the
     * data database
     */
    protected DATABASE getDatabase(AssetKey assetKey)
    {
        // The two content-info keys are checked before the type, so they land in DATA whatever
        // asset type they carry.
        if (AssetKey.CLIENT_CONTENT_INFO.equals(assetKey) || AssetKey.BUILD_CONTENT_INFO.equals(assetKey))
        {
            return DATABASE.DATA;
        }
        return getDatabase(assetKey.getAssetType());
    }

    /**
     * Returns DATABASE.META or DATABASE.DATA for asset types
     */
    protected DATABASE getDatabase(AssetType assetType)
    {
        // Only the META type maps to the meta database; every other type, including null, gives
        // DATA.
        return AssetType.META.equals(assetType) ? DATABASE.META : DATABASE.DATA;
    }

    public StorageService(File dataDirectory)
    {
        this.dataDirectory = dataDirectory;
        // mkdirs also creates any missing parent folders, so a nested path works on first run.
        if (dataDirectory != null)
            dataDirectory.mkdirs();
    }

    public abstract void init();

    public abstract Asset getAsset(AssetKey assetKey);

    public abstract void updateAsset(Asset asset);

    public abstract void saveAsset(Asset asset);

    public abstract List<AssetKey> getAssetList();

    public abstract List<String> getAssetIdList(AssetType assetType);

    public abstract void deleteAsset(AssetKey assetKey);

    public abstract void createAsset(Asset asset);

    public abstract void deleteDataDatabase();

    public abstract void saveSyncRecords(AssetType assetType, String targetContentVersion, String[] assetIds);

    public abstract void deleteAllSyncRecords();

    public abstract int getSyncRecordCount();

    public abstract void deleteSyncRecord(AssetKey assetKey);

    public abstract boolean hasSyncRecord(AssetKey assetKey);

    public abstract void deleteSyncRecordsForTargetContentVersion(String targetContentVersion);

    public abstract void beginTransaction();

    public abstract void commitTransaction();

    public abstract void rollbackTransaction();
    
    public abstract File getDataDbFile();
    
    public abstract File getMetaDbFile();

    public abstract void destroy();
    
    public abstract void createEvent(Event event);

    public abstract void deleteEvent(int eventId);       
    
    public abstract List<Event> getEvents();       
    
    public abstract void createCmeSearchEvent(CmeSearch cmeSearch);
    
    public abstract void deleteCmeSearchEvent(CmeSearch cmeSearch);
    
    public abstract List<CmeSearch> getCmeSearchEvents();
    
    public abstract void setBulkMode(boolean bulkMode);
    
    /**
     * Returns true only when the first six bytes match the SQLite or H2 header; any IOException,
     * including a missing file, yields false.
     */
    public static boolean isDatabaseFile(File file)
    {
        try
        {
            InputStream inputStream = new FileInputStream(file);
            // Only the first six of these 64 bytes are examined; bytes that are not read stay
            // zero, so a file shorter than six bytes matches neither header.
            byte[] buffer = new byte[64];
            inputStream.read(buffer);
            boolean isDbFile;

            // for SQLite3 the first 6 bytes are 'SQLite' for H2 first 6 bytes
            // are '-- H2 '
            if ((buffer[0] == 'S' && buffer[1] == 'Q' && buffer[2] == 'L' && buffer[3] == 'i' && buffer[4] == 't' && buffer[5] == 'e')
                    || (buffer[0] == '-' && buffer[1] == '-' && buffer[2] == ' ' && buffer[3] == 'H' && buffer[4] == '2' && buffer[5] == ' '))
            {
                isDbFile = true;
            }
            else
            {
                isDbFile = false;
            }

            inputStream.close();
            return isDbFile;
        }
        catch (IOException ex)
        {
            return false;
        }
    }

    public abstract void mergeContentUpdates(File metaDbFile);

    /**
     * Holds a table's name, CREATE statement and index DDL, which may be null as in every mobile
     * table; there are no setters, so values are fixed at construction.
     */
    public static class TableDefinition
    {
        private String name;
        private String createDdl, indexDdl;

        public TableDefinition(String name, String createDdl, String indexDdl)
        {
            this.name = name;
            this.createDdl = createDdl;
            this.indexDdl = indexDdl;
        }

        public String getCreateDdl()
        {
            return this.createDdl;
        }

        public String getIndexDdl()
        {
            return this.indexDdl;
        }

        public String getName()
        {
            return this.name;
        }
    }


}
