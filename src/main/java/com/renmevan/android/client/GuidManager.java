/*
 * Supplies a per-installation ID string from two separate stores, each filled once and then cached
 * in a static field. getGUIDFromFile goes through ExternalFileManager's device state and creates
 * and saves a random UUID when none is stored. getGuid keeps the ID in its own file under external
 * storage, creating the file with a random UUID if it is missing, then reading the whole file
 * back. Both methods are synchronized on the class, so only one caller at a time can create a
 * value, and the two stores never share their IDs.
 */
package com.renmevan.android.client;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class GuidManager
{
    private static final String GUID_FILE_NAME = "com.renmevan.android.data";
    /**
     * Cache for getGuid; once set, even to the error marker, the file is not read again in this
     * process.
     */
    private static volatile String GUID;
    private static volatile String GUID_FROM_FILE;
    
    public synchronized static String getGUIDFromFile() throws IOException
    {
        // Once cached, later calls skip ExternalFileManager entirely.
        if ( GUID_FROM_FILE == null )
        {
            DeviceState state = ExternalFileManager.readDeviceInfo();
            // A missing state and an empty UUID are both treated as no ID; a new DeviceState is
            // written, not the one read.
            if ( state == null || StringUtils.isEmpty( state.getUUID() ) )
            {
                state = new DeviceState();
                String guid = UUID.randomUUID().toString();
                state.setUUID( guid );
                // The cache is set before the write, so if writeDeviceInfo throws, this call fails
                // but later calls return the new UUID without writing it.
                GUID_FROM_FILE = guid;
                ExternalFileManager.writeDeviceInfo( state );
            }
            else
            {
                GUID_FROM_FILE = state.getUUID();
            }
        }
        
        return GUID_FROM_FILE;
    }

    public synchronized static String getGuid( Context context )
    {
        if ( GUID == null )
        {
            File root = context.getExternalFilesDir( null );
            // Walks up out of the app's own "files" directory, and past a parent named
            // "com.renmevan.android", so the ID file sits beside the app's folder.
            if ( root != null && "files".equals( root.getName() ) )
            {
                root = root.getParentFile();
                if ( "com.renmevan.android".equals( root.getName() ) )
                {
                    root = root.getParentFile();
                }
            }
            try
            {
                File installation = new File( root, GUID_FILE_NAME );
                if ( !installation.exists() )
                {
                    writeInstallationFile( installation );
                }
                GUID = readInstallationFile( installation );
            }
            catch ( Exception e1 )
            {
                // Second attempt uses the external files directory itself, without walking up.
                try
                {
                    File installation = new File( context.getExternalFilesDir( null ), GUID_FILE_NAME );
                    if ( !installation.exists() )
                    {
                        writeInstallationFile( installation );
                    }
                    GUID = readInstallationFile( installation );
                }
                catch ( Exception e )
                {
                    // This fixed marker is then cached and returned by every later call.
                    GUID = "ErrorCreatingFile";
                }
            }
        }
        return GUID;
    }

    /**
     * Sizes the buffer from the file length and decodes it with the platform default charset, so a
     * file holding a 36-character UUID returns exactly that string.
     */
    private static String readInstallationFile( File file ) throws IOException
    {
        RandomAccessFile f = new RandomAccessFile( file, "r" );
        try
        {
            byte[ ] bytes = new byte[ ( int ) f.length() ];
            f.readFully( bytes );
            return new String( bytes );
        }
        finally
        {
            f.close();
        }
    }

    /**
     * Closes the stream before deleting, and deletes only when the write failed, so a later
     * exists() check never finds a partly written file.
     */
    private static void writeInstallationFile( File installation ) throws IOException
    {
        FileOutputStream out = new FileOutputStream( installation );
        boolean written = false;
        try
        {
            String id = UUID.randomUUID().toString();
            out.write( id.getBytes() );
            written = true;
        }
        finally
        {
            try
            {
                out.close();
            }
            finally
            {
                if ( !written )
                {
                    installation.delete();
                }
            }
        }
    }
}
