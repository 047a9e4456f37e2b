/*
 * Helpers for copying a bundled asset to storage once, listing document files under a folder tree,
 * and testing whether a path exists.
 */
package com.almetix.iappoffice;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * 将assets中的文件复制到SD卡，目标文件已存在时不复制
     *
     * @param fileName assets中的文件名称
     * @param outPath 目标文件路径
     * @throws IOException
     */
    public static void copyAssetsFileToSDCard(Activity activity, String fileName, String outPath) throws IOException {
        File file = new File(outPath);
        // An existing target is never overwritten, whatever its content, so repeated calls copy
        // only once.
        if (file.exists()) {
            return;
        }

        OutputStream fos = null;
        InputStream is = null;
        boolean copied = false;
        try {
            fos = new FileOutputStream(outPath);
            is = activity.getAssets().open(fileName);
            byte[] buffer = new byte[1024];

            // Copies in 1024-byte chunks until read signals the end of the stream with -1.
            int count = is.read(buffer);
            while (count > 0) {
                fos.write(buffer, 0, count);
                count = is.read(buffer);
            }
            fos.flush();
            copied = true;
        } finally {
            if (is != null) is.close();
            if (fos != null) fos.close();
            // A failed copy leaves no file behind, so the next call copies again.
            if (!copied) file.delete();
        }
    }

    /**
     * Inner, non-static filter used by refreshFileList. accept lets every directory through for
     * recursion, and otherwise only the listed office extensions, compared case-sensitively, so
     * a.DOC is rejected.
     */
    public class FileNameSelector implements FilenameFilter {
        String extension = ".";

        public FileNameSelector(String str) {
            extension += str;
        }

        @Override
        public boolean accept(File dir, String name) {

            return new File(dir, name).isDirectory() || name.endsWith(".doc")
                    || name.endsWith(".docx") || name.endsWith(".xls")
                    || name.endsWith(".xlsx") || name.endsWith(".et") || name.endsWith(".pgf")
                    || name.endsWith(".ppt") || name.endsWith(".pptx");
        }
    }


    /***
     * 获取本地文件列表
     */
    private List<String> getLocalFileData(String path) {
        return refreshFileList(path);
    }

    /**
     * Returns bare file names, not paths, flattened across all subfolders, or null when strPath
     * cannot be listed. A tree holding a.doc and sub/b.xlsx yields a.doc and b.xlsx, in listFiles
     * order.
     */
    public List<String> refreshFileList(String strPath) {
        List<String> list = new ArrayList<String>();
        File dir = new File(strPath);
        File[] files = dir.listFiles(new FileNameSelector(""));
        if (files == null)
            return null;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Unreadable subfolders return null and are skipped rather than ending the
                // listing.
                List<String> subList = refreshFileList(files[i].getAbsolutePath());
                if (subList != null) {
                    list.addAll(subList);
                }
            } else {
                list.add(files[i].getName());
            }
        }
        return list;
    }

    /**
     * 根据路径判断文件是否存在
     *
     * @param path 文件路径
     * @return
     */
    public static boolean fileIsExists(String path) {
        // A null path makes new File throw NullPointerException, which is caught here and reported
        // as false.
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
