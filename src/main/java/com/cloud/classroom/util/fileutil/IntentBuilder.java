/*
 * Opens a local file either in one of the app's own viewer activities, chosen by the lowercase
 * text after the path's last dot, or through a system ACTION_VIEW intent with a MIME type guessed
 * from that same text. viewFile is the entry point: it always calls checkFileCanOpen first, which
 * starts the in-app viewer itself and reports whether the suffix was handled. Failures to start an
 * activity are reported not by a return value but by a broadcast carrying an error code and the
 * path.
 */
package com.cloud.classroom.util.fileutil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.artifex.mupdf.MuPDFActivity;
import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.PlayAudioActivity;
import com.cloud.classroom.PlayVideoActivity;
import com.cloud.classroom.ReadTextActivity;
import com.cloud.classroom.bean.AttachBean;

import java.io.File;
import java.util.ArrayList;

/**
 * IntentBuilder
 * <p/>
 * File open intent utility class
 */
public class IntentBuilder {
    /**
     * Action of the failure broadcast; receivers must filter on this exact string.
     */
    public static final String OPEN_ACTION = "open_aciton";
    /**
     * Extra key for the error code: "-1" when no activity matches the intent, "-2" for any other
     * exception.
     */
    public static final String OPEN_CODE = "open_code";
    public static final String OPEN_FILE_PATH = "open_file_path";

    /**
     * When isApplicationOpen is true and an in-app viewer handled the file, the method stops
     * there; otherwise the file is also handed to the system. It never throws, because every
     * exception becomes a broadcast.
     */
    public static void viewFile(Context context, String filePath, String title, String fileId, boolean isApplicationOpen) {

        try {
            if (checkFileCanOpen(context, filePath, title, fileId)) {
                if (isApplicationOpen) {
                    Log.v("tag","suffix:true");
                    return;
                }
            }
            // Reached whenever checkFileCanOpen returned false or isApplicationOpen is false.
            Log.v("tag","suffix:false");
            String fileType = getMimeType(filePath);
            if (TextUtils.isEmpty(fileType) || TextUtils.equals(fileType, "*/*")) {

                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(new File(filePath));
                intent.setDataAndType(uri, fileType);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(new File(filePath));
                intent.setDataAndType(uri, fileType);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            sendBroadcast(context, "-1", filePath);
        } catch (Exception e) {
            e.printStackTrace();
            sendBroadcast(context, "-2", filePath);
        }
    }


    /**
     * Determines whether the file can be opened in the application and, if so, opens it
     *
     * @param filePath the path of the file to open
     * @return whether you can open the file.
     */
    private static boolean checkFileCanOpen(Context ct, String filePath, String title, String fileId) {
        // Starts true so that each recognized suffix only needs to launch its viewer; only the
        // empty-path check and the final else set it to false.
        boolean can = true;
        String suffix = getFileSuffix(filePath);
        Log.v("tag",suffix);
        if (TextUtils.isEmpty(filePath) || TextUtils.equals(filePath, "*/*")) {

            Log.v("tag","suffix:isEmpty");
            can = false;
        } else if (suffix.equals("txt")) {
            String fileType = getMimeType(filePath);
            // Without a file id the text goes to an external viewer through ACTION_VIEW; either
            // way this branch returns true.
            if(TextUtils.isEmpty(fileId)){
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(new File(filePath));
                intent.setDataAndType(uri, fileType);
                ct.startActivity(intent);
            }else{
                Log.v("tag","suffix:txt");
                Bundle bundleActivity = new Bundle();
                bundleActivity.putString("filename",title);
                bundleActivity.putString("filepath", filePath);
                bundleActivity.putString("fileid", fileId);
                Intent itTextViewActivity = new Intent(ct, ReadTextActivity.class);
                itTextViewActivity.putExtras(bundleActivity);
                itTextViewActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ct.startActivity(itTextViewActivity);
            }
        }else if (suffix.equals("jpg") || suffix.equals("png")) {
            Log.v("tag","suffix:jpg/png");

            Bundle bundleActivity = new Bundle();
            Intent itBrowseImageActivity = new Intent();
            // The image browser gets a one-item list opened at index 0 with deletion disabled.
            bundleActivity.putInt("initImageBrowsePosition", 0);
            bundleActivity.putBoolean("fileCanDelete", false);
            ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
            AttachBean mAttachBean = new AttachBean(filePath,"image");
            mAttachImageList.add(mAttachBean);
            bundleActivity.putSerializable("filePathList", mAttachImageList);
            itBrowseImageActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            itBrowseImageActivity.setClass(ct, BrowseImageFileActivity.class);
            itBrowseImageActivity.putExtras(bundleActivity);
            ct.startActivity(itBrowseImageActivity);
        } else if (suffix.equals("pdf")) {
            // PDFs use the same filename, filepath and fileid extras as the text reader.
            Intent intent = new Intent(ct, MuPDFActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundleActivity = new Bundle();
            bundleActivity.putString("filename",title);
            bundleActivity.putString("filepath", filePath);
            bundleActivity.putString("fileid", fileId);
            intent.putExtras(bundleActivity);
            ct.startActivity(intent);

        } else if (suffix.equals("mp4") || suffix.equals("3gp") ||suffix.equals("flv") ||suffix.equals("avi")) {
            Log.v("tag","suffix:mp4/3gp/flv/avi");
            Bundle bundleActivity = new Bundle();
            bundleActivity.putString("VideoPath",filePath);
            Intent itPlayVideoActivity = new Intent(ct, PlayVideoActivity.class);
            itPlayVideoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            itPlayVideoActivity.putExtras(bundleActivity);
            ct.startActivity(itPlayVideoActivity);
        } else if(suffix.equals("mp3")){
            Log.v("tag","suffix:mp3");
            Bundle bundleActivity = new Bundle();
            bundleActivity.putString("AudioPath",filePath);
            Intent itPlayAudioActivity = new Intent(ct, PlayAudioActivity.class);
            itPlayAudioActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            itPlayAudioActivity.putExtras(bundleActivity);
            ct.startActivity(itPlayAudioActivity);
        } else if (suffix.equals("zip")) {
            // zip files count as openable without launching anything
        } else {
            can = false;
        }

        return can;
    }

    /**
     * Obtain the file MIME type
     *
     * @param path the path of the file
     * @return MIME type
     */
    private static String getMimeType(String path) {
        // lastIndexOf scans the whole path, so a dot in a directory name counts too:
        // "/data/a.b/readme" gives the extension "b/readme".
        int dotIndex = path.lastIndexOf('.');
        String mime = "*/*";
        if (dotIndex < 0) {
            return mime;
        }
        String extension = path.substring(dotIndex + 1, path.length()).toLowerCase();
        String guessedMime = MimeUtils.guessMimeTypeFromExtension(extension);
        // Applied after the lookup, so it replaces whatever MimeUtils returned for this extension.
        if (extension.equals("mtz"))
            guessedMime = "application/miui-mtz";
        if (guessedMime != null) {
            mime = guessedMime;
        }
        return mime;
    }


    /**
     * Uses the same extraction as getMimeType but skips the lookup; a trailing dot, as in "file.",
     * returns the empty string.
     */
    public static String getFileSuffix(String path) {
        int dotIndex = path.lastIndexOf('.');
        String mime = "*/*";
        if (dotIndex < 0) {
            return mime;
        }
        mime = path.substring(dotIndex + 1, path.length()).toLowerCase();
        return mime;
    }

    /**
     * Puts the code and path under OPEN_CODE and OPEN_FILE_PATH so that receivers of OPEN_ACTION
     * can tell which file failed and how.
     */
    public static void sendBroadcast(Context context, String code, String filePath) {
        Intent intent = new Intent(OPEN_ACTION);
        Bundle bundle = new Bundle();
        bundle.putString(OPEN_CODE, code);
        bundle.putString(OPEN_FILE_PATH, filePath);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
