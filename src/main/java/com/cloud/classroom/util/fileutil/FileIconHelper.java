/*
 * Maps lowercase file extensions to drawable resource ids through a static table filled once when
 * the class loads, falling back to R.drawable.unknow. setIcon sets an extension icon only for
 * paths outside the apk, picture, music and video categories.
 */
package com.cloud.classroom.util.fileutil;

import android.widget.ImageView;

import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.HashMap;

public class FileIconHelper {

    private static HashMap<String, Integer> fileExtToIcons = new HashMap<String, Integer>();
    static {
        addItem(new String[] { "mp3" }, R.drawable.mp3);
        addItem(new String[] { "mp4" }, R.drawable.mp4);
        addItem(new String[] { "mov" }, R.drawable.mov);
        addItem(new String[] { "jpg", "jpeg", "png" }, R.drawable.png);
        addItem(new String[] { "doc", "docx" }, R.drawable.doc);
        addItem(new String[] { "xls", "xlsx" }, R.drawable.xls);
        addItem(new String[] { "ppt", "pptx" }, R.drawable.ppt);
        addItem(new String[] { "pdf" }, R.drawable.pdf);
        addItem(new String[] { "txt" }, R.drawable.txt);
        addItem(new String[] { "rar" }, R.drawable.rar);
        addItem(new String[] { "avi" }, R.drawable.avi);
        addItem(new String[] { "wav" }, R.drawable.wav);
        addItem(new String[] { "zip" }, R.drawable.zip);
        addItem(new String[] { "eps" }, R.drawable.eps);
    }

    /**
     * Keys are stored lowercased and getFileIcon lowercases its input too, so lookups ignore case;
     * e.g. "JPG" maps to R.drawable.png.
     */
    private static void addItem(String[] exts, int resId) {
        if (exts != null) {
            for (String ext : exts) {
                fileExtToIcons.put(ext.toLowerCase(), Integer.valueOf(resId));
            }
        }
    }

    public static int getFileIcon(String ext) {
        // ext must not be null, because toLowerCase is called on it.
        Integer i = fileExtToIcons.get(ext.toLowerCase());
        return i != null ? i.intValue() : R.drawable.unknow;
    }

    public void setIcon(String filePath, ImageView fileImage, float compressSize, int defaultIcon) {
        String path = CommonUtils.nullToString(filePath);
        FileCategoryHelper.FileCategory fc = FileCategoryHelper.getCategoryFromPath(path);
        switch (fc) {
        case Apk:
        case Picture:
        case Music:
        case Video:
            // Files in these categories leave the ImageView unchanged here.
            break;
        default:
            int id = getFileIcon(CommonUtils.getExtFromFilename(path));
            fileImage.setImageResource(id);
        }
    }
}
