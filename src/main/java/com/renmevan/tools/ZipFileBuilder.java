/*
 * Writes files and directory trees into a new zip archive through one ZipOutputStream opened by
 * the constructor. Call add any number of times, then close, which finishes the archive. Every
 * failure is logged and rethrown as an Error. Entry names are relative to each added root: adding
 * directory "docs" holding "a.txt" gives an entry "docs" + File.separator + "a.txt".
 */
package com.renmevan.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ZipFileBuilder {
    private transient Log log = LogFactory.getLog(this.getClass());

    private ZipOutputStream zos;

    public ZipFileBuilder(File zipfile) {
        log.info("Creating zip file " + zipfile.getAbsolutePath());
        try {
            // FileOutputStream replaces any existing file at this path.
            this.zos = new ZipOutputStream(new FileOutputStream(zipfile));
        } catch (Throwable t) {
            log.error(t);
            throw new Error(t);
        }
    }

    public void add(File f) {
        this.add(f, null);
    }

    /**
     * pathSoFar is the name prefix built from parent directories and is null for a top-level add.
     * Directories get no entry of their own, so empty directories do not appear in the archive.
     */
    public void add(File f, String pathSoFar) {
        try {
            if (f.isDirectory()) {
                String sarchivename = pathSoFar == null ? f.getName() : pathSoFar + File.separator + f.getName();
                File[] files = f.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.add(files[i], sarchivename);
                }
            } else {
                FileInputStream fis = new FileInputStream(f.getAbsolutePath());
                try {
                ZipEntry entry = pathSoFar == null ? new ZipEntry(f.getName()) : new ZipEntry(pathSoFar + File.separator
                        + f.getName());
                log.info(" Adding: " + f.getAbsolutePath() + " as " + entry.getName());
                // Each entry must be closed before the next putNextEntry, which is why closeEntry
                // follows the copy loop.
                this.zos.putNextEntry(entry);
                int length;
                byte[] buffer = new byte[16 * 1024];
                while ((length = fis.read(buffer)) > 0) {
                    this.zos.write(buffer, 0, length);
                }
                this.zos.closeEntry();
                } finally {
                    // The input file is closed even when writing the entry fails.
                    fis.close();
                }
            }
        } catch (Throwable t) {
            log.error(t);
            throw new Error(t);
        }
    }

    /**
     * Must be called once after all adds; without it the archive is left incomplete.
     */
    public void close() {
        try {
            this.zos.close();
        } catch (IOException e) {
            log.error(e);
            throw new Error(e);
        }
    }
}
