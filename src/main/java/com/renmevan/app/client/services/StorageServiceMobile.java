/*
 * Fixes the SQLite file names, table layouts and SQL strings shared by mobile storage subclasses.
 * Assets are split across per-type tables: topics and graphics each have their own, and every
 * other type goes to one shared table. getTableName and getDbId together decide which table an
 * asset row lives in and which value serves as its primary key. Payload encodings are handled as a
 * small bit mask, with makeFormatBitMask and makeFormatSet converting between an AssetEncoding set
 * and its integer form.
 */
package com.renmevan.app.client.services;

import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public abstract class StorageServiceMobile extends StorageService
{
    public StorageServiceMobile(File dataDirectory)
    {
        super(dataDirectory);
    }
    
    @Override
    public File getDataDbFile()
    {
        // Both files sit directly in dataDirectory; with a null directory the bare file name is
        // used, resolved against the working directory.
        return new File(dataDirectory, "data.sqlite");
    }
    
    @Override
    public File getMetaDbFile()
    {
        return new File(dataDirectory, "meta.sqlite");
    }
    
    /**
     * Columns other than id carry no declared type, so SQLite stores whatever value each insert
     * supplies.
     */
    protected static final TableDefinition TOPIC_ASSET_TABLE = new TableDefinition("topic_asset", "CREATE TABLE IF NOT EXISTS topic_asset (id PRIMARY KEY NOT NULL, payload_format, status, version, payload);",
            null);

    protected static final TableDefinition GRAPHIC_ASSET_TABLE = new TableDefinition("graphic_asset", "CREATE TABLE IF NOT EXISTS graphic_asset (id PRIMARY KEY NOT NULL, payload_format, status, version, payload);",
            null);

    // this table is used for any of the other asset types
    protected static final TableDefinition OTHER_ASSET_TABLE = new TableDefinition("other_asset", "CREATE TABLE IF NOT EXISTS other_asset (id PRIMARY KEY NOT NULL, payload_format, status, version, payload);",
            null);

    /**
     * AUTOINCREMENT makes SQLite assign event_id values that are not reused after rows are
     * deleted.
     */
    protected static final TableDefinition EVENT_TABLE = new TableDefinition("EVENT", "CREATE TABLE IF NOT EXISTS EVENT (event_id INTEGER PRIMARY KEY AUTOINCREMENT, data);",
            null);
    
    protected static final TableDefinition CME_TABLE = new TableDefinition("CME", "CREATE TABLE IF NOT EXISTS CME (cme_id INTEGER PRIMARY KEY AUTOINCREMENT, cme_data)",
            null);
    
    /**
     * Read once when CME_SELECT_DML is built during class initialization, so the query says LIMIT
     * 10; changing this field later does not alter the query, and it must stay declared above that
     * constant or the query would read LIMIT 0.
     */
    static int TOT_FETCH_SIZE = 10;
    
    /**
     * Returns CME rows lowest cme_id first, at most TOT_FETCH_SIZE of them per query.
     */
    protected static final String CME_SELECT_DML = "SELECT cme_id, cme_data FROM CME ORDER BY cme_id LIMIT "
            + TOT_FETCH_SIZE;
    
    /**
     * Adds target_content_version to a SYNC table that lacks it; tables created from SYNC_TABLE
     * already declare that column.
     */
    protected static final String SYNC_ALTER_DDL = "ALTER TABLE SYNC ADD target_content_version";    

    protected static final String SYNC_COUNT_SELECT_DML = "SELECT count(*) FROM SYNC";

    /**
     * Bind asset_type first, then asset_id; a returned row means the sync record exists.
     */
    protected static final String SYNC_SELECT_ONE_DML = "SELECT asset_id FROM SYNC WHERE asset_type = ? AND asset_id = ?";

    /**
     * One bit per encoding so any combination fits in one int, e.g. JSON plus COMPRESSED is 0x01 |
     * 0x04 = 5.
     */
    protected static int kBitUTDPayloadFormatJson = 0x01;
    protected static int kBitUTDPayloadFormatBase64 = 0x02;
    protected static int kBitUTDPayloadFormatCompressed = 0x04;
    protected static int kBitUTDPayloadFormatEncrypted = 0x08;

    protected String getTableName(AssetKey assetKey)
    {
        return getTableName(assetKey.getAssetType());
    }

    protected String getTableName(AssetType assetType)
    {
        // TOPIC and GRAPHIC have dedicated tables; every other type, including RESOURCE and META,
        // shares other_asset.
        switch (assetType)
        {
        case TOPIC:
            return TOPIC_ASSET_TABLE.getName();
        case GRAPHIC:
            return GRAPHIC_ASSET_TABLE.getName();

        // the rest:
        default:
            return OTHER_ASSET_TABLE.getName();
        }
    }

    protected int makeFormatBitMask(Set<AssetEncoding> formats)
    {
        // Encodings outside the four known ones add no bit, and an empty set gives 0.
        int f = 0;
        for (AssetEncoding format : formats)
        {
            if (AssetEncoding.JSON == format)
                f |= kBitUTDPayloadFormatJson;
            else if (AssetEncoding.BASE64 == format)
                f |= kBitUTDPayloadFormatBase64;
            else if (AssetEncoding.COMPRESSED == format)
                f |= kBitUTDPayloadFormatCompressed;
            else if (AssetEncoding.ENCRYPTED == format)
                f |= kBitUTDPayloadFormatEncrypted;
        }
        return f;
    }

    protected java.util.Set<com.renmevan.web.api.AssetEncoding> makeFormatSet(Integer formats)
    {
        java.util.HashSet<com.renmevan.web.api.AssetEncoding> s = new java.util.HashSet<com.renmevan.web.api.AssetEncoding>();
        // A null mask yields an empty set, the same as 0. Each bit is tested on its own, so 5
        // gives JSON and COMPRESSED; bits above 0x08 are ignored.
        if (formats != null)
        {
            if ((kBitUTDPayloadFormatJson & formats) > 0)
                s.add(AssetEncoding.JSON);
            if ((kBitUTDPayloadFormatBase64 & formats) > 0)
                s.add(AssetEncoding.BASE64);
            if ((kBitUTDPayloadFormatCompressed & formats) > 0)
                s.add(AssetEncoding.COMPRESSED);
            if ((kBitUTDPayloadFormatEncrypted & formats) > 0)
                s.add(AssetEncoding.ENCRYPTED);
        }
        return s;
    }

    /**
     * Topic and graphic rows, each in their own table, use the bare asset id; types sharing
     * other_asset are keyed by the whole key's toString() form instead.
     */
    protected String getDbId(AssetKey assetKey)
    {
        AssetType type = assetKey.getAssetType();
        switch (type)
        {
        case TOPIC:
            return assetKey.getAssetId();
        case GRAPHIC:
            return assetKey.getAssetId();

        case RESOURCE:
            return assetKey.toString();

        // the rest
        case META:
        default:
            return assetKey.toString();
        }

    }

    /**
     * The composite primary key allows one sync record per asset type and id pair, and
     * target_content_version may be null. Unlike the other table definitions, this is an instance
     * field.
     */
    protected TableDefinition SYNC_TABLE = new TableDefinition("SYNC",
            "CREATE TABLE IF NOT EXISTS SYNC (asset_type NOT NULL, asset_id NOT NULL, target_content_version NULL, PRIMARY KEY (asset_type, asset_id))",
            null);

}
