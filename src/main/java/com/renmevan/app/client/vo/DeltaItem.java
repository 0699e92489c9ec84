/*
 * Tracks one content delta for an asset at a given content version: its local file path, size,
 * download and processing times, retry count and lifecycle status. The constructor fixes the key,
 * version, creation time and file path, and starts the item as NEW. Callers then record progress
 * through the setters. Status is held as the enum constant's name and turned back into the enum on
 * each read.
 */
package com.renmevan.app.client.vo;

import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.content.ContentVersion;

import java.io.File;
import java.util.Date;

public class DeltaItem
{
    /**
     * Constants are stored by name(), and getStatus reverses that with valueOf.
     */
    public static enum DeltaItemStatus
    {
        NEW, DOWNLOADED, APPLIED, FAILED;
    }

    private AssetKey assetKey;
    private long fileSize;
    private Date createdDate;
    private Date downloadStartDate;
    private Date downloadEndDate;
    private Date processStartDate;
    private Date processEndDate;
    private long retryAttempts;
    /**
     * Holds a DeltaItemStatus name rather than the enum itself. Only setStatus writes it, and the
     * constructor calls setStatus, so it is never null afterwards.
     */
    private String status;

    private ContentVersion contentVersion;

    private String fileName;

    public DeltaItem(AssetKey keyIn, File parentDirIn,
            ContentVersion versionIn)
    {
        this.assetKey = keyIn;
        this.contentVersion = versionIn;
        this.setStatus(DeltaItemStatus.NEW);
        this.createdDate = new Date();

        // Built once from the parent's absolute path, the asset id and the encoded version. For
        // example, directory /data, asset id 42 and encoded version E give /data/42.E on Unix.
        // setContentVersion does not rebuild it later.
        this.fileName = parentDirIn.getAbsolutePath() + File.separator
                + assetKey.getAssetId() + "." + contentVersion.encoded();

    }

    public AssetKey getAssetKey()
    {
        return assetKey;
    }

    public ContentVersion getContentVersion()
    {
        return contentVersion;
    }

    public Date getCreatedDate()
    {
        return createdDate;
    }

    public Date getDownloadEndDate()
    {
        return downloadEndDate;
    }

    public Date getDownloadStartDate()
    {
        return downloadStartDate;
    }

    public String getFileName()
    {
        return fileName;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    public Date getProcessEndDate()
    {
        return processEndDate;
    }

    public Date getProcessStartDate()
    {
        return processStartDate;
    }

    public long getRetryAttempts()
    {
        return retryAttempts;
    }

    public DeltaItemStatus getStatus()
    {
        // valueOf never sees an unknown name here, because setStatus stores only name() values.
        return DeltaItemStatus.valueOf(status);
    }

    public void setContentVersion(ContentVersion contentVersion)
    {
        this.contentVersion = contentVersion;
    }

    public void setDownloadEndDate(Date downloadEndDate)
    {
        this.downloadEndDate = downloadEndDate;
    }

    public void setDownloadStartDate(Date downloadStartDate)
    {
        this.downloadStartDate = downloadStartDate;
    }

    public void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }

    public void setProcessEndDate(Date processEndDate)
    {
        this.processEndDate = processEndDate;
    }

    public void setProcessStartDate(Date processStartDate)
    {
        this.processStartDate = processStartDate;
    }

    public void setRetryAttempts(long retryAttempts)
    {
        this.retryAttempts = retryAttempts;
    }

    public void setStatus(DeltaItemStatus status)
    {
        // A null status throws NullPointerException and leaves the previous status in place.
        this.status = status.name();
    }

    @Override
    public String toString()
    {
        return contentVersion + "/" + assetKey + ": " + status;
    }

}
