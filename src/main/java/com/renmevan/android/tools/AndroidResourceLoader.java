/*
 * Reads a named file from the activity's assets and returns its whole content as a UTF-8 string,
 * serving as the resource loader for HtmlResources.
 */
package com.renmevan.android.tools;

import android.app.Activity;

import com.renmevan.android.html.HtmlResources;
import com.renmevan.tools.FileTool;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AndroidResourceLoader implements HtmlResources.ResourceLoader {

    private final Activity activity;

    public AndroidResourceLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getResource(String filename) {
        // try-with-resources closes the asset stream whether the copy succeeds or fails; the whole
        // file is buffered in memory before decoding.
        try (InputStream inputStream = activity.getAssets().open(filename)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileTool.copyStream(inputStream, bos);
            return bos.toString("UTF-8");
        } catch (IOException e) {
            // Any IOException, including a missing asset, becomes an unchecked UtdRuntimeException
            // that names the file.
            throw new UtdRuntimeException("Error reading " + filename, e);
        }
    }
}
