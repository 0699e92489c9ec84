/*
 * Fetches a PDF over HTTP into a fixed folder under the external files directory and then opens it
 * in an installed PDF viewer. downloadAndViewFile() moves to a background thread and recreates the
 * target file. It then calls the private download overload, which sends the REST client's cookies
 * and deletes the file on failure. Only if the file still exists does it switch to the UI thread
 * for viewFile. viewFile rebuilds the same path from path and fileName, so those fields must not
 * change between the two steps.
 */
package com.renmevan.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.renmevan.android.R;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.tools.DialogFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class PDFUtil {

    private String fileName;// the name the file is saved as
    private Activity activity;
    /**
     * The trailing slash matters, because viewFile concatenates this path directly with fileName.
     */
    private String path = File.separator + "UpToDate" + File.separator + "cmeCertificates/";//hard coded path under the external files dir to save to
    private String url; // The string url that is the endpoint for the cme request
    /**
     * 1024 * 1024 = 1,048,576 bytes, the size of the read buffer used for each chunk.
     */
    private static final int MEGABYTE = 1024 * 1024;
    public static final String MIME_TYPE_PDF = "application/pdf";

    private UtdClientAndroid utdClientAndroid;


    public PDFUtil(String fileName, String url, Activity activity, UtdClientAndroid utdClientAndroid){
        this.fileName = fileName;
        this.activity = activity;
        this.url = url;
        this.utdClientAndroid = utdClientAndroid;
    }

    /**
     * Downloads on AsyncTask's shared executor and then opens the file on the UI thread. viewFile
     * is skipped when the download fails, because the inner method then removes the file.
     */
    public void downloadAndViewFile(){
        // Network and disk work run off the UI thread. The Runnable uses AsyncTask's shared serial
        // executor, so it queues behind other such tasks.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String extPath = UtdFileUtil.INSTANCE.getExternalFilesDirPath();
                File destinationDirectory = new File(extPath, path); //The directory of the file
                // mkdirs also creates the UpToDate parent when it is absent.
                destinationDirectory.mkdirs();
                File destinationFile = new File(destinationDirectory, fileName);

                try {
                    // Deleting and recreating gives an empty file, so a certificate from an
                    // earlier download is never shown if this one fails.
                    if(destinationFile.exists()){
                        destinationFile.delete();
                    }
                    destinationFile.createNewFile();
                    downloadAndViewFile(url, destinationFile);
                    // The download overload deletes saveTo on any caught failure, so this check is
                    // what stops a missing or partial file from being opened.
                    if (destinationFile.exists()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewFile();
                            }
                        });
                    }
                } catch (IOException e) {
                    // An IOException from createNewFile skips both the download and the viewer.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Downloads the file at the given url, sending the RestClient's cookies, and writes it to disk.
     *
     * @param downloadUrl the url to download from
     * @param saveTo where on the device to locate the file
     */

    private void downloadAndViewFile(String downloadUrl, File saveTo) {

        InputStream in = null;
        FileOutputStream out = null;
        int length = 0;
        byte[] buffer = new byte[MEGABYTE];
        HttpURLConnection connection = null;
        boolean downloaded = false;

        try {
             connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            /**
             * Add cookies from the RestClient before downloading
             */
            List<HttpCookie> cookies = utdClientAndroid.getUtdRestClient().getAllCookies();
            // Cookies are joined as name=value pairs separated by "; ". For example, cookies a=1
            // and b=2 give "a=1; b=2".
            StringBuilder cookieHeader = new StringBuilder();
            for(HttpCookie cookie: cookies){
                if (cookieHeader.length() > 0) {
                    cookieHeader.append("; ");
                }
                cookieHeader.append(cookie.getName() + "=" + cookie.getValue());
            }
            // When the client holds no cookies, no Cookie header is sent at all.
            if (cookieHeader.length() > 0) {
                connection.setRequestProperty("Cookie", cookieHeader.toString());
            }

            connection.setRequestMethod("GET");
            connection.connect();
            in = connection.getInputStream();
            out = new FileOutputStream(saveTo);
            connection.getContentLength();

            // read returns -1 at end of stream, which ends the loop. Each chunk is up to MEGABYTE
            // bytes and is written with its actual length.
            while((length = in.read(buffer))>0){
                out.write(buffer, 0 , length);
            }
            // Closing here lets buffered bytes flush before downloaded is set. The close in
            // finally repeats it, and that second close has no effect on a FileOutputStream.
            out.close();
            downloaded = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Any failure caught above leaves downloaded false. The partial or empty file is
            // removed, which the caller's exists() check relies on.
            if (!downloaded) {
                saveTo.delete();
            }
        }
    }

    /**
     * Asks PackageManager whether at least one activity in the default category accepts
     * ACTION_VIEW for application/pdf. It returns false when the list is empty.
     */
    public static boolean canDisplayPdf(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(MIME_TYPE_PDF);
        return !(packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0);
    }

    private void viewFile() {
        if (canDisplayPdf(activity)) {
            // This resolves to the same file the download wrote, because path ends in a separator.
            File pdfFile = new File(UtdFileUtil.INSTANCE.getExternalFilesDirPath() + path + fileName);
            Uri uri = Uri.fromFile(pdfFile);
            // setDataAndType below replaces this file URI with the FileProvider content URI, so
            // only the content URI reaches the viewer.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK and CLEAR_TOP are set before the read grant is added below, because
            // setFlags would overwrite earlier flags.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try {

                // The authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException if no matching FileProvider covers this path.
                Uri data = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", pdfFile);

                intent.setDataAndType(data, MIME_TYPE_PDF);
                // This grant lets the external viewer read the content URI without any storage
                // permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
            }
        } else {
            // This is reached when canDisplayPdf finds no handler, so the user gets an OK dialog
            // instead of a failed launch.
            DialogFactory.createOkDialog(activity, R.string.error_loading,
                    "Kindly download a PDF Viewer to view the PDF.").show();
        }
    }
    
}
