/*
 * Downloads one asset into a local file as a series of byte-range requests, appending to whatever
 * is already on disk so an interrupted download resumes at the last whole chunk. start() reads the
 * total and chunk sizes from the SyncAssetBundle. If the file is already full length, it only
 * verifies it. Otherwise it drops any partial chunk, checks storage, then requests each range,
 * writes it and checks that chunk's MD5. Progress, speed, messages and the error count go to the
 * shared SyncContext. Communication failures roll back the chunk and retry it until the context's
 * error limit is exceeded.
 */
package com.renmevan.app.client;

import com.renmevan.tools.Md5Tool;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.UtdRestResponseLocal;
import com.renmevan.web.api.content.CdnGetRequest;
import com.renmevan.web.api.content.SyncAssetBundle;
import com.renmevan.web.exceptions.UtdCommunicationException;
import com.renmevan.web.exceptions.UtdInterruptedException;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URI;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Download a single file with resume capability.
 */
public class FileDownloader {

	private transient Log log = LogFactory.getLog( this.getClass() );
	
	SyncAssetBundle syncAssetBundle;
	SyncContext syncContext;
	File output;
	
	// used to compute the download speed
	long bytesReadSinceStart = 0;
	/**
	 * Set just before the chunk loop, so the speed covers only bytes fetched in this run, not
	 * bytes already on disk.
	 */
	long startTime = 0;
	
	/**
	 * User-facing status texts, loaded once per class for the default locale at class load.
	 */
	private static final ResourceBundle bundleSyncMessages = ResourceBundle.getBundle("Miscellaneous", Locale.getDefault());
	
	
	FileDownloader( SyncAssetBundle syncAssetBundle, File output, SyncContext syncContext ) {
		
		this.syncAssetBundle = syncAssetBundle;
		this.syncContext = syncContext;
		this.output = output;
		
	}
	
	/**
	 * A null expected hash skips the check; otherwise the digest bytes are hex-encoded and
	 * compared as strings, and a mismatch throws UtdMD5Exception, which start() turns into the
	 * context's MD5 error flag.
	 */
	private void assertMd5Bytes( byte[] bytes, String expectedMd5 ) throws Throwable {
		if ( expectedMd5 == null ) {
			return;
		}
		
		String calculatedMd5 = Md5Tool.getHexString( bytes );
		
		if ( !expectedMd5.equals( calculatedMd5 ) ) {
			String err = "MD5 mismatch downloading " + output.getName() + " " + calculatedMd5 + " <> " + expectedMd5; 
			
			log.error( err );
			throw new UtdMD5Exception( err );
		}
	}
	
	private void checkInterrupted() {
		if ( Thread.currentThread().isInterrupted() ) {
			log.info("Download interrupted.");
			throw new UtdInterruptedException("Download interrupted.");
		}
	}
	
	/**
	 * The count may be negative when a failed chunk is rolled back; the speed is recomputed only
	 * for a positive count and reset to 0 otherwise.
	 */
	private void updateProgress( long bytesDownloaded ) {
		// progress
		syncContext.addDownloadedBytes( bytesDownloaded );
		
		if ( bytesDownloaded > 0 ) {
			syncContext.setDownloadSpeed( getDownloadSpeed() );
		} else {
			syncContext.setDownloadSpeed( 0 );			
		}
	}
	
	/**
	 * Hashes the whole output file and compares it to the expected whole-file MD5.
	 */
	private void validateFileMd5( File file, String expectedMd5 ) throws Throwable {
		// validate it
		log.info("       file md5 ...");
		assertMd5Bytes( Md5Tool.getMd5ChecksumBytes( output ), expectedMd5 );
		log.info("Validating file md5 ... match.");
	}
	
	/**
	 * Lets the network state refuse a download of this size, surfacing a Wi-Fi-required message to
	 * the user.
	 */
	void assertAppropriateNetwork( long totalBytes ) {
		boolean isProceed = UtdClient.getInstance().getNetworkState().isDownloadPermitted( totalBytes );
		
		if ( !isProceed ) {
			log.warn( "Tried to download " + totalBytes + " bytes over 3G connection" );
			throw new UtdCommunicationException( new MessageBundleLocal( LocalAppMessage.WIFI_CONNECTION_REQUIRED ) );
		}
	}
	
	/**
	 * KB per second since startTime, with whole seconds truncated and clamped to at least 1 to
	 * avoid dividing by zero; e.g. 3,145,728 bytes after 2.5 s gives 2 s and 3072 / 2 = 1536.
	 */
	int getDownloadSpeed() {
		int elapsedSeconds = (int)( ( System.currentTimeMillis() - startTime ) / 1000 );
		if ( elapsedSeconds == 0 ) {
			elapsedSeconds = 1;
		}
		return (int)( bytesReadSinceStart / 1024 / elapsedSeconds );
	}
	
	/**
	 * 
	 * Start the download.
	 *
	 */
	void start() {
		
		// Resets the failure count so the retry limit applies per download.
		syncContext.clearErrorCount();
		DataOutputStream fos = null;

		try {
			URI uri = new URI( syncAssetBundle.getUrl() );
			// A missing or non-numeric size throws NumberFormatException, which the outer catch
			// wraps as an unspecified local error.
			long totalBytes = Long.parseLong( syncAssetBundle.getTotalBytes() );
			
			int chunkBytes;
			// Uses the bundle's chunk size when both sizes are given; otherwise it uses 1,048,576
			// bytes.
			if ( syncAssetBundle.getChunkBytes() != null && syncAssetBundle.getTotalBytes() != null ) {
				if ( Long.parseLong( syncAssetBundle.getTotalBytes() ) != totalBytes ) {
					String err = "filesize mismatch! " + "sab.getTotalBytes() " + syncAssetBundle.getTotalBytes() + " <> " + totalBytes;
					log.error( err );
					throw new UtdRuntimeException( err );
				}
				
				if ( syncAssetBundle.getChunkBytes() != null ) {
					chunkBytes = Integer.parseInt( syncAssetBundle.getChunkBytes() );
				} else {
					chunkBytes = 1024 * 1024; // default 1MB
				}
			} else {
				chunkBytes = 1024 * 1024;
			}
				
			// Only fills the context total if nothing set it yet, keeping a total the caller
			// already established.
			if ( syncContext.getTotalBytes() == 0 ) {
				syncContext.setTotalBytes( totalBytes );
			}
				
			log.info("Download " + syncAssetBundle.getAssetKey() + " to " + output.getName() + " (" + totalBytes + " bytes) begin ...");
			
			// Append mode keeps existing bytes on disk so the download can resume instead of
			// restarting.
			FileOutputStream fosNonBuff = new FileOutputStream( output, true ); // append = true
			fos = new DataOutputStream( fosNonBuff );
			
			// is the file already complete?
			long size = output.length();
			// A full-length file needs no network traffic: it is verified when a whole-file MD5
			// exists, credited as full progress, and the method returns.
			if ( size == totalBytes ) {
				log.info("File " + output.getName() + " exists and is correct length.");
				
				if ( syncAssetBundle.getMd5Hash() != null ) {
					syncContext.setMessage( bundleSyncMessages.getString( "message.resuming.download" ) );
					
					// validate it
					validateFileMd5( output, syncAssetBundle.getMd5Hash() );
					
					// progress - should be 100%
					updateProgress( size );
				} else {
					log.info("No MD5 information, assuming OK.");
				}
				
				return;
			}
			
			// Rounds the resume point down to a chunk boundary; e.g. 2,500,000 bytes on disk with
			// 1,048,576-byte chunks gives chunk 2 and startByte 2,097,152.
			long startByte = ( size );
			int chunk = (int)( startByte / (long)chunkBytes );
			
			startByte = (long)chunk * chunkBytes;

			// Credits the bytes kept on disk so progress starts from the resume point.
			updateProgress( startByte );
			
			log.info( new StringBuilder().append("Downloading file starting at chunk ").append( chunk )
					.append(" of ").append( syncAssetBundle.getChunkMd5Hashes().size() ).toString() );
			
	        // drop any partial chunk and adjust storage space requirement
	        FileChannel outFile = fosNonBuff.getChannel();
	        // Cuts the file back to the chunk boundary; because the stream appends, the next write
	        // lands exactly at startByte.
	        outFile.truncate( startByte );   	     
	        // Only resumed downloads get the final whole-file MD5 check, since a fresh one is
	        // covered by per-chunk hashes.
	        boolean resuming = ( startByte != 0 );
	        
	        // Bytes already on disk are subtracted from the storage the asset needs before asking
	        // whether there is room.
	        long requiredStorageSpace = UtdClient.getInstance().getRequiredStorageSpaceToProcess( syncAssetBundle.getAssetKey(), totalBytes, syncContext.getSyncType() ) - startByte;
	        UtdClient.getInstance().assertDownloadPossible( requiredStorageSpace, output.getName() );
			        
	        syncContext.clearErrorCount();
			
	        // Read buffer size, independent of the chunk size requested per range.
	        int CHUNK = 64 * 1024;
	        
	        byte[] buf = new byte[ CHUNK ];
			MessageDigest md5er = MessageDigest.getInstance("MD5");
			
			startTime = System.currentTimeMillis();
	
	        while ( startByte<totalBytes ) {
	        	
	        	UtdRestResponseLocal response = null;
	        	InputStream inputStream = null;
	        	
	        	checkInterrupted();
	        	
	        	// Ranges are inclusive and capped at totalBytes; e.g. startByte 2,097,152 with
	        	// 1,048,576-byte chunks asks up to 3,145,727, capped to 2,500,000 for a
	        	// 2,500,000-byte file.
	        	long offset1 = startByte;
	        	long offset2 = startByte + chunkBytes - 1;
	            
	            if ( offset2 > totalBytes ) {
	            	offset2 = totalBytes;
	            }
	            
	            CdnGetRequest cdnGetRequest = new CdnGetRequest( uri, offset1, offset2 );
	            // The cookie is set again before every range request.
	            UtdClient.getInstance().getUtdRestClient().setCookie( uri, syncAssetBundle.getCookieName(), syncAssetBundle.getCookieValue() );
	            
	            log.info("Requesting chunk " + chunk + ": " + offset1 + " - " + offset2 );
	            
	            long totalChunkBytesRead = 0;
	            
	    		try {
		            	           
		            // The network check runs for each chunk, so a switch to a restricted
		            // connection mid-download stops it.
		            if ( !syncContext.isAllowLargeDownloadOverWWAN() ) {
		            	assertAppropriateNetwork( totalBytes );
		            }

		            response = UtdClient.getInstance().getUtdRestClient().performRequestOnly( cdnGetRequest );
		            
		            inputStream = response.getInputStream();
		            
		            // Cleared once a response arrives, so the retry limit counts failures since
		            // the last successful request.
		            syncContext.clearErrorCount();
		            
		            // The digest is reset per chunk because each chunk is checked against its own
		            // hash.
		            md5er.reset();
		            int bytesRead;
		            while ( ( bytesRead = inputStream.read( buf, 0, buf.length ) ) > 0 ) {
		            	
		            	checkInterrupted();
		            	
		            	totalChunkBytesRead += bytesRead;
		            	
		            	bytesReadSinceStart += bytesRead; 
		            	
		            	// write it out to file
		            	fos.write( buf, 0, bytesRead );
		            	
		            	// for MD5 checksum
		            	md5er.update( buf, 0, bytesRead);
		            	
		            	// Flushing each buffer keeps the file length in step with what was read,
		            	// which the truncate on failure and a later resume rely on.
		            	fos.flush();
		            
		            	// progress
		            	updateProgress( bytesRead );
		            	
		            }
		            
		            checkInterrupted();
		
		            // validate it
		            assertMd5Bytes( md5er.digest(), syncAssetBundle.getChunkMd5Hash( chunk ) );
		            
		            // Advances by the bytes actually received rather than the requested range
		            // size.
		            startByte += totalChunkBytesRead;
		            chunk += 1;
	    		
	    		} catch ( InterruptedIOException interupted ) {
	    			// Interruptions end the download at once instead of being retried.
	    			throw new UtdInterruptedException();
	    		} catch ( UtdInterruptedException interrupted ) {
	    			throw interrupted;
	    		} catch ( Throwable t ) {
	    			
	    			// Any other failure of this chunk lands here and is either rethrown or
	    			// retried.
	    			log.warn( t );
	    			
	    			// only communication problems are retried
	    			if ( t instanceof UtdRuntimeException && !( t instanceof UtdCommunicationException ) ) {
	    				// Non-communication application errors abort; I/O and other exceptions
	    				// fall through to a retry.
	    				throw t;
	    			}
	    			
	    			// backtrack our OK byte progress since we will be retrying this chunk
	    			updateProgress( -1 * totalChunkBytesRead );
	    			
	    			// drop the partial chunk so the retry appends at startByte
	    			outFile.truncate( startByte );
	    			
	    			if ( inputStream != null ) {
	    				inputStream.close();
	    			}
	    			
	    			// Once the context reports too many errors, the failure is logged as an event
	    			// and the download gives up.
	    			syncContext.incrementErrorCount();
	    			
	    			// too many retries, give up
	    			if ( syncContext.isExceededMaxErrors() ) {
	    				
	    				if ( UtdClient.getInstance().getEventService() != null ) {
	    					UtdClient.getInstance().getEventService().logErrorEvent("FileDownloader/TooManyErrors",syncAssetBundle.getAssetKey().toString(), 0, t);	
	    				} 
	    				
	    				throw new UtdCommunicationException( new MessageBundle( LocalAppMessage.WIFI_CONNECTION_REQUIRED ) );
	    			}
	    			
	    			// wait up to 10s for the network to come back before retrying
	    			long timeToGiveUp;
	    			// While offline, it polls every 5 s until a 10 s deadline, so at most two
	    			// sleeps. The loop then repeats the same chunk, since startByte and chunk were
	    			// not advanced.
	    			timeToGiveUp = System.currentTimeMillis() + 10000;
	    			while ( !UtdClient.getInstance().getNetworkState().isOnline() && ( System.currentTimeMillis() < timeToGiveUp ) ) {
	    				syncContext.setMessage( bundleSyncMessages.getString( "message.waiting.for.network" ) );
	    				try {
	    					Thread.sleep( 5000 ); // sleep 5s (poll for connection status) or give up			            	
	    				} catch ( InterruptedException e ) {
	    					throw new UtdInterruptedException("Download interrupted");
	    				}
	    			}
	    			
	    		} finally {
	    			
	    			// Runs for every chunk, success or failure, so each request releases its
	    			// stream and connection.
	    			if ( inputStream != null ) {
	    				inputStream.close();
	    			}
					
	    			if ( response != null ) {
	    				response.closeConnection();
	    			}
	    		}
			}
	
	        checkInterrupted();
	        
	        // A resumed file mixes bytes from earlier runs, so it gets a whole-file check when an
	        // MD5 is supplied.
	        if ( resuming ) {
	        	String md5 = syncAssetBundle.getMd5Hash();
	        	if ( md5 != null ) {
	        		syncContext.setMessage( bundleSyncMessages.getString( "message.verifying.download" ) );
	        		
	        		// validate it
	        		validateFileMd5( output, md5 );
	        	}
	        }
	
			// successful download log it
			String successMessage = "Download " + syncAssetBundle.getAssetKey() + " to " + output.getName() + " (" + totalBytes + " bytes) end.";
			log.info( successMessage );
			
			if ( UtdClient.getInstance().getEventService() != null ) {
				// The event's duration is measured from startTime, covering only this run's
				// transfer.
				UtdClient.getInstance().getEventService().logInfoEvent( "fileDownloaded", successMessage, "INFO", System.currentTimeMillis() - startTime );	
			} 
			
		} catch ( UtdMD5Exception e ) {
			// Flags the MD5 failure on the shared context before passing the exception on.
			syncContext.setMD5Error( true );
			throw e;
		} catch ( UtdRuntimeException e ) {
			throw e;
		} catch ( Throwable t ) {
			// Any remaining exception, such as a bad URI or size string or a file error, is
			// wrapped with an unspecified local error and the URL.
			MessageBundleLocal exception = new MessageBundleLocal( LocalAppMessage.UNSPECIFIED_LOCAL_APP_ERROR );
			throw new UtdRuntimeException( exception, t, "Error retrieving " + syncAssetBundle.getUrl() );
		} finally {
			// A close failure throws here, which in Java replaces any exception already leaving
			// the try block.
			try {
				if ( fos != null ) {
					fos.flush();
					fos.close();
				}
			} catch ( IOException e ) {
				throw new UtdRuntimeException( "Error closing file " + output.getName(), e );
			}
		}
	}
	
}
