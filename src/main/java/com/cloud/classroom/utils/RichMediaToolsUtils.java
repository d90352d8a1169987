/*
 * Launches the camera, an in-app picture picker, video and audio recorders and an image compressor
 * from the host activity, then hands their results to registered listeners as file paths. The
 * context must be an Activity, since every launch casts it to start an activity for result, and
 * the host must forward its onActivityResult calls here. The same instance has to receive the
 * result, because the camera's output path and the compression flags live only in its fields.
 * Large photos detour through the compressor, whose result names their origin so the matching
 * listener is called.
 */
package com.cloud.classroom.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.cloud.classroom.CompressImageActivity;
import com.cloud.classroom.FileSelectorExplorerActivity;
import com.cloud.classroom.RecordAudioActivity;
import com.cloud.classroom.RecordVideoActivity;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.util.fileutil.FileCategoryHelper;

import java.io.File;
import java.util.ArrayList;

public class RichMediaToolsUtils {

    // 550 KB
    public final static long CompressFileSize_MAX = 563200L;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the
     * compressor uses 5, distinct from these four.
     */
    private final int TakePhoto = 1;
    private final int GetPhoto = 2;
    private final int TakeVideo = 3;
    private final int TakeAudio = 4;

    private Context mContext;

    /**
     * Used both for dialogs and for launching activities, so it must be an Activity.
     */
    public RichMediaToolsUtils(Context context) {
        mContext = context;
    }


    /**
     * Target file of the latest camera launch; the TakePhoto result is handled from this field
     * without reading the returned intent.
     */
    private String photoPath = "";
    // 是否压缩从相册中获取的图片
    private boolean compressGetPhoto = false;

    public void compressGetPhotoImage(boolean compressImage) {
        compressGetPhoto = compressImage;
    }

    // 是否压缩照相拍照获取的图片
    private boolean compressTakePhoto = false;

    public void compressTakePhotoImage(boolean compressImage) {
        compressTakePhoto = compressImage;
    }

    /**
     * 照相
     */
    public void cameraTakePhoto() {
        photoPath = CommonUtils.getBitmapFilePath();
        takephoto(photoPath);
    }

    /**
     * 多功能拍照选择
     */
    public void cameraPhoto(final int limitNumber, final ArrayList<String> mInitFileList) {
        // Item positions map to actions in onClick: 0 takes a photo, 1 opens the picture picker
        // with the given limit and preselected paths.
        String[] items = {"拍照", "从相册中选取"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("图像选择").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // camera
                        photoPath = CommonUtils.getBitmapFilePath();
                        takephoto(photoPath);
                        break;
                    case 1:
                        // photo
                        getphoto(limitNumber, mInitFileList);
                        break;
                    default:
                        break;
                }
            }
        }).create().show();
    }

    /**
     * 拍摄函数
     */
    public void cameraShooting() {
        // The recorder's result arrives under TakeVideo and is read from the VideoPath extra.
        Intent intent = new Intent(mContext, RecordVideoActivity.class);
        ((Activity) mContext).startActivityForResult(intent, TakeVideo);
    }

    /**
     * 录音
     */
    public void recordAudio(int RecordMaxTime) {
        // Without the record permission only a notice dialog is shown; otherwise the maximum time
        // goes to the recorder under RecordAudioMaxTime.
        if (CommonUtils.checkPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(mContext, RecordAudioActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("RecordAudioMaxTime", RecordMaxTime);
            intent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(intent, TakeAudio);
        } else {
            showPermissionDialog(mContext,"您还没有开启录音权限");
        }
    }

    /**
     * Shows a notice with one confirm button whose click only dismisses it; being static, it needs
     * no instance.
     */
    public static void showPermissionDialog(Context context, String msg){
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle("提示");
        dialog.setMsg(msg);
        dialog.setShowOkButtonText("确认");
        dialog.setListener(new CommonDialog.OnCommonDialog() {

            @Override
            public void OnClick(boolean isOk, CommonDialog dialog) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 从相册中间选图片
     */
    public void getphoto(int limitNumber, ArrayList<String> mInitFileList) {
        // Opens the in-app file selector limited to pictures, passing the selection limit and
        // already chosen paths; its chosen paths come back under the result extra.
        Intent intent = new Intent(mContext, FileSelectorExplorerActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("title", "图库");
        mBundle.putInt("FileCategoryType", FileCategoryHelper.FileCategory.Picture.getValue());
        mBundle.putInt("LimitNumber", limitNumber);
        mBundle.putStringArrayList("FilePathList", mInitFileList);
        intent.putExtras(mBundle);
        ((Activity) mContext).startActivityForResult(intent, GetPhoto);
    }

    /**
     * 拍照函数
     */
    public void takephoto(String filePath) {
        // The path is stored before the permission check, so onActivityResult reads the path of
        // the latest attempt.
        photoPath = filePath;
        if (CommonUtils.checkPermission(mContext, Manifest.permission.CAMERA)) {
            // When external storage is not mounted nothing is launched and no message is shown.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File out = new File(filePath);
                    Uri uri = Uri.fromFile(out);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    ((Activity) mContext).startActivityForResult(intent, TakePhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            showPermissionDialog(mContext,"您还没有开启拍照的权限");
        }
    }

    /**
     * onActivityResult reads CompressOriginType back from the result to decide which listener gets
     * the compressed path.
     */
    public void compressImage(String filePath, int compressOriginType) {
        Intent intent = new Intent(mContext, CompressImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CompressFilePath", filePath);
        bundle.putInt("CompressOriginType", compressOriginType);
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, 5);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so no listener hears about them.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = null;
            switch (requestCode) {
                case TakePhoto:
                    // 拍摄图片
                    if (compressTakePhoto && getFileSize(photoPath) >= CompressFileSize_MAX) {
                        compressImage(photoPath, TakePhoto);
                    } else {
                        // Listeners left unset are skipped silently in every branch.
                        if (mOnTakePhotoListener != null) {
                            mOnTakePhotoListener.onPhotoPath(photoPath);
                        }
                    }
                    break;
                case GetPhoto:
                    // A missing intent or extras bundle ends the case without calling the
                    // listener.
                    if (data != null) {
                        bundle = data.getExtras();
                        // 获取多个图片信息
                        if (bundle != null) {
                            ArrayList<String> photofilepath = bundle.getStringArrayList("result");
                            // Only a single picked photo is considered for compression; with
                            // several, every path goes to the listener unchanged. A compressed
                            // photo returns later through case 5 instead, hence the break.
                            if (photofilepath.size() == 1) {
                                if (this.compressGetPhoto) {
                                    String filePath = photofilepath.get(0);
                                    if (getFileSize(filePath) >= CompressFileSize_MAX) {
                                        compressImage(filePath, GetPhoto);
                                        break;
                                    }
                                }
                            }

                            if (mOnGetPhotoListener != null) {
                                mOnGetPhotoListener.onPhoto(photofilepath);
                            }
                        }
                    }
                    break;
                case TakeVideo:
                    // 获取拍摄的视频
                    if (data != null) {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            String videofilepath = bundle.getString("VideoPath");
                            if (mOnRecordVideoListener != null) {
                                mOnRecordVideoListener.onRecordVideo(videofilepath);
                            }
                        }
                    }
                    break;
                case TakeAudio:
                    // 获取录音
                    if (data != null) {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            String audiofilepath = bundle.getString("AudioPath");
                            if (mOnRecordAudioListener != null) {
                                mOnRecordAudioListener.onRecordAudio(audiofilepath);
                            }
                        }
                    }
                    break;
                case 5:
                    // 获取压缩图片
                    if (data != null) {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            // 获取压缩后的路径
                            String filepath = bundle.getString("CompressFilePath");
                            int compressOriginType = bundle.getInt("CompressOriginType");
                            // A TakePhoto origin gets the compressed path as is; a GetPhoto origin
                            // gets it wrapped in a one-element list to match the picker listener.
                            if (compressOriginType == TakePhoto) {
                                if (mOnTakePhotoListener != null) {
                                    mOnTakePhotoListener.onPhotoPath(filepath);
                                }
                            } else if (compressOriginType == GetPhoto) {
                                if (mOnGetPhotoListener != null) {
                                    ArrayList<String> fileListPath = new ArrayList<String>();
                                    fileListPath.add(filepath);
                                    mOnGetPhotoListener.onPhoto(fileListPath);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    public interface OnTakePhotoListener {
        void onPhotoPath(String photoPath);
    }

    public interface OnGetPhotoListener {
        void onPhoto(ArrayList<String> photoPaths);
    }

    public interface OnRecordVideoListener {
        void onRecordVideo(String videoPath);
    }

    public interface OnRecordAudioListener {
        void onRecordAudio(String audioPath);
    }

    /**
     * Only one listener of each kind is kept; a later setter call replaces it, and null turns that
     * callback off.
     */
    private OnTakePhotoListener mOnTakePhotoListener;

    public void setOnTakePhotoListener(OnTakePhotoListener mOnTakePhotoListener) {
        this.mOnTakePhotoListener = mOnTakePhotoListener;
    }

    private OnGetPhotoListener mOnGetPhotoListener;

    public void setOnGetPhotoListener(OnGetPhotoListener mOnGetPhotoListener) {
        this.mOnGetPhotoListener = mOnGetPhotoListener;
    }

    private OnRecordAudioListener mOnRecordAudioListener;

    public void setOnRecordAudioListener(OnRecordAudioListener mOnRecordAudioListener) {
        this.mOnRecordAudioListener = mOnRecordAudioListener;
    }

    private OnRecordVideoListener mOnRecordVideoListener;

    public void setOnRecordVideoListener(OnRecordVideoListener mOnRecordVideoListener) {
        this.mOnRecordVideoListener = mOnRecordVideoListener;
    }

    /**
     * Byte size compared against CompressFileSize_MAX; File.length gives 0 when the file does not
     * exist.
     */
    private long getFileSize(String filePath) {
        File file = new File(filePath);
        return file.length();
    }
}
