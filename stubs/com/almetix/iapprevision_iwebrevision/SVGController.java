/*
 * Stand-in for the vendor's revision (handwriting) SDK: in-process; the licence gate is the
 * project's own check (com.almetix.commonrequestauthority).
 */
package com.almetix.iapprevision_iwebrevision;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The SVG state of every field, and zipping of SVG files.
 */
public class SVGController {
    private static final String TAG = "SVGController";
    private static SVGController instance;
    private Map<String, FieldSVGEntity> fieldSVGEntity_map = new HashMap<String, FieldSVGEntity>();

    public static synchronized SVGController getInstance() {
        if (instance == null) {
            instance = new SVGController();
        }
        return instance;
    }

    public synchronized FieldSVGEntity getFieldSVGEntity(String fieldName) {
        return fieldSVGEntity_map.get(fieldName);
    }

    public synchronized void setFieldSVGEntity_map(String fieldName, FieldSVGEntity entity) {
        fieldSVGEntity_map.put(fieldName, entity);
    }

    /**
     * Zips the files, each under its own name, into zipPath.
     */
    public boolean zipFiles(String zipPath, List<File> files) {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipPath));
            byte[] buffer = new byte[4096];
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "zipFiles: " + e.toString());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * The bytes of the zip file, empty when it cannot be read.
     */
    public byte[] zip2ByteArray(String zipPath) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = new FileInputStream(zipPath);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.e(TAG, "zip2ByteArray: " + e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return bytes.toByteArray();
    }
}
