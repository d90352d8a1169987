/*
 * Implements a notification composer: the user enters a title and content, picks receivers and
 * attaches up to ten files. Attachments come from the arc menu or the attachment buttons as file
 * paths from RichMediaToolsUtils, or as a bean pasted from the application clipboard. Each new
 * entry is appended to mAttachList and its upload starts at once. The UpLoadFileListener callbacks
 * find entries by local path to update their state and progress, then refresh the adapter. Sending
 * checks the form, stops while any attachment is not committed, and passes the joined attachment
 * URLs to CommitNotification; onFinish closes the host activity on code "0".
 */
package com.cloud.classroom.notification.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capricorn.ArcMenu;
import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.adapter.AttachmentRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CommitNotification;
import com.cloud.classroom.homework.fragments.PostHomeWorkFragment;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.ui.PopuMenuWindow;
import com.cloud.classroom.upload.UpLoadFileListener;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.RichMediaToolsUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, notification-commit callback and upload listener, so all
 * three paths read and change the same mAttachList.
 */
public class EditNotificationFragment extends BaseFragment implements  View.OnClickListener,CommitNotification.CommitNotificationListener ,  UpLoadFileListener {

    /**
     * Request code matched in onActivityResult; that result must carry both the ReceiverIds and
     * ReceiverNames extras.
     */
    public static final int RECEIVER_SELECT_REQUEST = 101;
    @ViewInject(R.id.message_title)
    private EditText mTitle;

    @ViewInject(R.id.message_reveiver_layout)
    private LinearLayout mReceiverLayout;
    @ViewInject(R.id.message_reveiver)
    private TextView  mReceiver;

    @ViewInject(R.id.message_content)
    private EditText mContent;

    @ViewInject(R.id.publish_new_notification)
    private RelativeLayout publishNewNotification;
    @ViewInject(R.id.tool_arc_menu)
    private ArcMenu toolArcMenu;



    /**
     * Null until a receiver-selection result arrives; sendNotification refuses to send while it is
     * null or empty.
     */
    private String receieverIds;
    private String receieverNames;

    /**
     * Built in setViewListener rather than field init because it needs getActivity();
     * onActivityResult forwards every result to it, so it must exist before any result comes back.
     */
    private RichMediaToolsUtils mRichMediaToolsUtils;

    @ViewInject(R.id.attachment_recyclerview)
    private RecyclerView recyclerView;
    private AttachmentRecyclerAdapter attachmentRecyclerAdapter;
    private LinearLayoutManager attachmentListLayoutManager;
    /**
     * The single list behind the attachment strip: every add and remove changes it and then hands
     * it to the adapter, and the ten-file cap is checked against its size.
     */
    private List<AttachBean> mAttachList = new ArrayList<AttachBean>();
    /**
     * Optional; onAudioAttachBean null-checks it before playing an uploaded audio attachment.
     */
    private PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener;

    private CommitNotification mCommitNotification;
    public static EditNotificationFragment newInstance() {
        EditNotificationFragment fragment = new EditNotificationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAttachAudioClickListener(PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener) {
        this.onAttachAudioClickListener = onAttachAudioClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: ViewUtils.inject fills the @ViewInject fields before initView uses them,
        // and initView builds the adapter that setViewListener then attaches its click listener
        // to.
        View mRootView = inflater.inflate(R.layout.fragment_send_notification, container, false);
        ViewUtils.inject(this, mRootView);
        registBaseReceiver(null, false, true);
        initView(mRootView);
        setViewListener();
        return mRootView;
    }

    public void initView(View mRootView) {
        // The drawable array fixes both the menu icons and their order, and initArcMenu maps that
        // order to actions.
        initArcMenu(toolArcMenu, PostHomeWorkFragment.ITEM_DRAWABLES);
        mReceiverLayout.setOnClickListener(this);
        publishNewNotification.setOnClickListener(this);

        attachmentRecyclerAdapter = new AttachmentRecyclerAdapter(getActivity(), true ,R.drawable.mp3,"homeWork");
        attachmentListLayoutManager = new LinearLayoutManager(getActivity());
        // Attachments are shown as a horizontal strip rather than a vertical list.
        attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(attachmentListLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(attachmentRecyclerAdapter);
    }
    private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
        // Each drawable becomes one ImageView; the loop index is copied into the final position so
        // each listener knows its action: 0 records audio, 1 takes a photo, 2 picks images, 3
        // pastes, and any other index does nothing.
        final int itemCount = itemDrawables.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(getActivity());
            item.setImageResource(itemDrawables[i]);
            final int position = i;
            menu.addItem(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Free slots left under the ten-file cap, e.g. 3 attachments leave 7 images
                    // that may be picked; only the image-picker case uses it.
                    int size = 10-mAttachList.size();
                    switch (position) {
                        case 0://附件-语音
                            if(mAttachList.size()<10){
                                mRichMediaToolsUtils.recordAudio(600000);
                            }
                            else{
                                CommonUtils.showShortToast(getActivity(),"只能添加10个文件");
                            }
                            break;
                        case 1://附件-拍照
                            if(mAttachList.size()>=10){
                                CommonUtils.showShortToast(getActivity(),"只能添加10个文件");
                            }
                            else {
                                String photoPath= CommonUtils.getBitmapFilePath();
                                mRichMediaToolsUtils.takephoto(photoPath);
                            }
                            break;
                        case 2://附件-图片
                            if(mAttachList.size()>=10){
                                CommonUtils.showShortToast(getActivity(),"只能添加10个文件");
                            }
                            else {
                                // The picker gets the free-slot count and the paths of images
                                // already attached.
                                mRichMediaToolsUtils.getphoto(size,CommonUtils.getAttachImageFilePath(mAttachList));
                            }
                            break;
                        case 3://附件-粘贴
                            // The clipboard bean is set by the copy actions in popuMenuWindow and
                            // attachBeanAlertDialog; its null check comes first, so an empty
                            // clipboard gets that message even when the list is full.
                            AttachBean mAttachBean = ClassRoomApplication.getInstance().getClickBoard();
                            if (mAttachBean == null) {
                                CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
                            } else if (mAttachList.size() >= 10) {
                                CommonUtils.showShortToast(getActivity(),"只能添加10个文件");
                            } else {
                                addAttach(mAttachBean);
                            }
                            break;
                    }
                }
            });

        }
    }
    /**
     * Creates the media helper with compression on for both picked and taken photos, and routes
     * each of its results into addAttach with the type tag "image", "sound" or "video".
     */
    public void setViewListener(){
        mRichMediaToolsUtils = new RichMediaToolsUtils(getActivity());
        mRichMediaToolsUtils.compressGetPhotoImage(true);
        mRichMediaToolsUtils.compressTakePhotoImage(true);
        mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {
            @Override
            public void onPhoto(ArrayList<String> filePathList) {
                addAttach(filePathList, "image");
            }
        });
        mRichMediaToolsUtils.setOnTakePhotoListener(new RichMediaToolsUtils.OnTakePhotoListener() {
            @Override
            public void onPhotoPath(String filepath) {
                addAttach(filepath, "image");
            }
        });
        mRichMediaToolsUtils.setOnRecordAudioListener(new RichMediaToolsUtils.OnRecordAudioListener() {
            @Override
            public void onRecordAudio(String filepath) {
                addAttach(filepath, "sound");
            }
        });
        mRichMediaToolsUtils.setOnRecordVideoListener(new RichMediaToolsUtils.OnRecordVideoListener (){
            @Override
            public void onRecordVideo(String filepath) {
                addAttach(filepath, "video");
            }
        });

        // For image and audio items, a bean with a web URL is opened or played; any other bean has
        // not reached the server yet, so tapping it starts its upload again.
        attachmentRecyclerAdapter.setOnAttachBeanClickListener(new AttachBeanGridLayout.OnAttachBeanClickListener() {
            @Override
            public void onImgaeAttachBean(List<AttachBean> mImgaeAttachBeanList, AttachBean mAttachBean) {
                if (mAttachBean.isWebUrl()) {
                    Bundle bundle = new Bundle();
                    // The tapped bean's index becomes the browser's start position; deletions made
                    // there come back under BrowseImageFileActivity.ActivityResult and are handled
                    // in onActivityResult.
                    int index = CommonUtils.getAttachBeanIndex(mImgaeAttachBeanList, mAttachBean);
                    ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(mImgaeAttachBeanList, "image");
                    bundle.putInt("initImageBrowsePosition", index);
                    bundle.putSerializable("filePathList", mAttachImageList);
                    openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
                } else {
                    upLoadFile(mAttachBean,"notification");
                }
            }

            @Override
            public void onFileAttachBean(AttachBean mAttachBean) {
                // The local cache path is derived from the browse URL under "homeWork"; a cached
                // file is opened directly, otherwise it is downloaded to that path first.
                String filePath= CommonUtils.getLocalCacheFilePath(mAttachBean.getBrowFileUrl(), "homeWork");
               if(CommonUtils.isFileExist(filePath)){
                   IntentBuilder.viewFile(getActivity(),filePath,mAttachBean.getFileName(),"",true) ;
               }
                else{
                  downLoadFile(mAttachBean.getBrowFileUrl(), filePath, "", mAttachBean.getFileDes(), "homeWork");
               }
            }

            @Override
            public void onAudioAttachBean(List<AttachBean> mAudioAttachBeanList, AttachBean mAttachBean) {
                if (mAttachBean.isWebUrl()) {
                    if (onAttachAudioClickListener != null) {
                        onAttachAudioClickListener.onAttachAucio(mAttachBean);
                    }
                } else {
                    upLoadFile(mAttachBean,"notification");
                }
            }

            @Override
            public void onAttachItemLongClick(View anchorView, AttachBean mAttachBean) {
                // Long clicks always pass canDelete true, so the strip's menu offers delete and
                // copy.
                popuMenuWindow(anchorView, mAttachBean,true);
            }
        });
    }

    /**
     * The item array depends on canDelete, and so does the meaning of each position: with delete,
     * 0 removes and 1 copies; without it, 0 copies and 1 does nothing.
     */
    public void popuMenuWindow(View view,final AttachBean mAttachBean,final boolean canDelete){
        String [] items =null;
        if(canDelete){
            items =getActivity(). getResources().getStringArray(R.array.Attach_copyDelete);
        }else{
            items = getActivity().getResources().getStringArray(R.array.Attach_onlyCopy);
        }
        PopuMenuWindow mPopuMenuWindow =new PopuMenuWindow(getActivity());
        mPopuMenuWindow.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow,int position) {
                popupWindow.dismiss();
                switch (position){
                    case 0://删除or拷贝
                        if(canDelete){
                            removeAttachment(mAttachBean);
                        }
                        else{
                            ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                        }
                        break;
                    case 1://拷贝
                        if(canDelete){
                            ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                        }
                        break;
                }
            }
        }).show(view,items);
    }
    /**
     * The attachment buttons repeat the arc-menu actions, but here paste checks the ten-file cap
     * before the clipboard, so a full list reports the cap even when the clipboard is empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.attachment_image://附件-图片
            {
                if(mAttachList.size()>=10){
                    CommonUtils.showShortToast(getActivity(),"只能添加10个文件");
                }
                else{
                    int size =10-mAttachList.size();
                    // Passes the free-slot count, e.g. 10 minus 4 attachments gives 6.
                    mRichMediaToolsUtils.cameraPhoto(size,CommonUtils.getAttachImageFilePath(mAttachList));
                }
            }
            break;
            case R.id.attachment_paste://附件-粘贴
            {
                if(mAttachList.size()<10){
                    AttachBean mAttachBean = ClassRoomApplication.getInstance().getClickBoard();
                    if(mAttachBean==null){
                        CommonUtils.showShortToast(getActivity(),"请先长按页面中的附件,拷贝后再粘贴!");
                    }
                    else{
                        addAttach(mAttachBean);
                    }
                }else{
                    CommonUtils.showShortToast(getActivity(),"只能添加10个文件");
                }
            }
            break;
            case R.id.attachment_audio://附件-语音
            {
                if(mAttachList.size()<10){
                    mRichMediaToolsUtils.recordAudio(600000);
                }
                else{
                    CommonUtils.showShortToast(getActivity(),"只能添加10个文件");
                }
            }
            break;
             case R.id.attachment_file:
                 // The shot video arrives through the OnRecordVideoListener set in setViewListener
                 // and is added with type "video".
                 mRichMediaToolsUtils.cameraShooting();
                 break;
            case R.id.publish_new_notification:
                sendNotification();
                break;
        }
    }

    /**
     * These BaseFragment hooks are left empty; visibility changes, broadcasts and release need no
     * handling here.
     */
    @Override
    public void fragmentVisiable() {

    }

    @Override
    public void fragmentInVisiable() {

    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }

    /**
     * Only RESULT_OK results for the two request codes are handled here. Every result, canceled
     * ones included, is then forwarded to the media helper, which reports photos, audio and video
     * through the listeners set in setViewListener.
     */
    @Override
    public void onActivityResult(int requests, int result, Intent data) {
        if (result == Activity.RESULT_OK) {
            switch (requests) {
                    case RECEIVER_SELECT_REQUEST:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // Both extras must be present; otherwise the earlier receiver
                            // selection and label are kept.
                            if (bundle.containsKey("ReceiverIds") && bundle.containsKey("ReceiverNames")) {
                                receieverIds = bundle.getString("ReceiverIds");
                                receieverNames= bundle.getString("ReceiverNames");
                                mReceiver.setText(receieverNames);
                            }
                        }
                    }
                    break;
                case BrowseImageFileActivity.ActivityResult:
                    if (data != null) {
                        Bundle mBundle = data.getExtras();
                        if (mBundle != null && mBundle.containsKey("deletefilePathList")) {
                            // The image browser returns the beans the user removed there, and they
                            // are dropped from this list too.
                            ArrayList<AttachBean> mDeleteAttachList = (ArrayList<AttachBean>) mBundle.getSerializable("deletefilePathList");
                            removeAttachment(mDeleteAttachList);
                        }
                    }
                    break;
            }
        }
        mRichMediaToolsUtils.onActivityResult(requests, result, data);
    }

    /**
     * Each deleted bean's position is found with CommonUtils.getAttachBeanIndex and removed one by
     * one, and the adapter is refreshed once after the loop.
     */
    protected void removeAttachment(ArrayList<AttachBean> mDeleteAttachBeanList){
        for(AttachBean mDeleteAttachBean:mDeleteAttachBeanList){
            int index = CommonUtils.getAttachBeanIndex(mAttachList, mDeleteAttachBean);
            mAttachList.remove(index);
        }
        if (attachmentRecyclerAdapter != null) {
            attachmentRecyclerAdapter.setUrlList(mAttachList);
        }
    }

    /**
     * List.remove(Object) drops only the first bean equal to the argument.
     */
    protected void removeAttachment(AttachBean mAttachBean){
        mAttachList.remove(mAttachBean);
        attachmentRecyclerAdapter.setUrlList(mAttachList);
    }

    /**
     * Wraps one path in a one-element list so single results share the batch path.
     */
    protected void addAttach(String filepath, String attachType){
        ArrayList<String> filePathList = new ArrayList<String>();
        filePathList.add(filepath);
        addAttach(filePathList,attachType);
    }

    /**
     * Passes the list on to the batch method that creates, stores and uploads each bean.
     */
    public void addAttach(ArrayList<String> filePathList, String attachType) {
        uploadAttachList(filePathList,attachType);
        attachmentRecyclerAdapter.setUrlList(mAttachList);
    }

    /**
     * Each path becomes a bean with state 11 that is appended before its upload starts, so the
     * upload callbacks can find it by its local path (getSdCardFileSDPath).
     */
    public void uploadAttachList(ArrayList<String> filePathList, String attachType){
        for (String filePath : filePathList) {
            AttachBean mAttachBean = new AttachBean(filePath, attachType);
            mAttachBean.setFileState(11);
            mAttachList.add(mAttachBean);
            upLoadFile(mAttachBean, "homework");
        }
        attachmentRecyclerAdapter.setUrlList(mAttachList);
    }

    /**
     * A single-button dialog that only dismisses; the send stays blocked until the user deals with
     * the attachments.
     */
    public void showAttachNotCommitDialog(Context context) {
        showCommitDialog(
                getActivity(),
                "提示",
                "您还有附件尚未提交成功，请先处理这些未提交的附件!",
                "确认", new CommonDialog.OnCommonDialog() {
                    @Override
                    public void OnClick(boolean isOk, CommonDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * A non-empty fileUrl sets state 12 with the web URL, and null or empty sets 13 with the URL
     * cleared. The loop has no break, so every bean with that local path is updated, e.g. the same
     * photo added twice. The adapter is refreshed only when some bean matched.
     */
    public void setUpLoadFileResult(String filePath, String fileUrl) {
        boolean dataSetChanged = false;
        for (AttachBean mAttachBean : mAttachList) {
            if (mAttachBean.getSdCardFileSDPath().equals(filePath)) {
                dataSetChanged = true;
                if (fileUrl != null && !fileUrl.equals("")) {
                    //附件上传成功
                    mAttachBean.setFileState(12);
                    mAttachBean.setFileWebUrl(fileUrl);
                } else {
                    // 附件上传失败
                    mAttachBean.setFileState(13);
                    mAttachBean.setFileWebUrl("");
                }
            }
        }
        if (dataSetChanged) {
            if (mAttachList != null) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            attachmentRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same item arrays and position meanings as popuMenuWindow, but shows them in an
     * AlertDialog.
     */
    public void attachBeanAlertDialog(final AttachBean mAttachBean, final boolean canDelete) {
        // setting list item and its click listener
        String[] items = null;
        if (canDelete) {
            items = getActivity().getResources().getStringArray(R.array.Attach_copyDelete);
        } else {
            items = getActivity().getResources().getStringArray(R.array.Attach_onlyCopy);
        }
        // An empty description falls back to a type label: the image label for type "image", the
        // audio label for any other type.
        String title = CommonUtils.nullToString(mAttachBean.getFileDes());
        if (title.equals("")) {
            if (mAttachBean.getFileType().equals("image")) {
                title = "图片";
            } else {
                title = "音频";
            }
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        switch (which) {
                            case 0://删除or拷贝
                                if(canDelete){
                                    removeAttachment(mAttachBean);
                                }
                                else{
                                    ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                                }
                                break;
                            case 1://拷贝
                                if(canDelete){
                                    ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                                }
                                break;
                        }
                    }
                })
                .create().show();
    }

    /**
     * Used for pasted beans: the bean is appended and uploaded only if it has no web URL and its
     * state is neither 12 nor 11. For example, a copied bean whose upload failed (state 13) is
     * uploaded again, while one with state 12 is reused as it is.
     */
    public void addAttach(AttachBean mAttachBean){
        mAttachList.add(mAttachBean);
        if (!mAttachBean.isWebUrl() && mAttachBean.getFileState() != 12 && mAttachBean.getFileState() != 11) {
            upLoadFile(mAttachBean, "homework");
        }
        attachmentRecyclerAdapter.setUrlList(mAttachList);
    }

    /**
     * Checks run in order: title, then content, then receivers, and only the first failure's
     * message is shown. Only then are attachments checked for any not yet committed.
     */
    public void sendNotification(){
        //判断标题不能为空
        String mTitleString =mTitle.getText().toString().trim();
        //判断内容不能为空
        String mContentString =  mContent.getText().toString().trim();
        //判断收件人不能为空
        if(mTitleString.equals("")){
            CommonUtils.showShortToast(getActivity(),"通知标题不能为空");
        }
        else if(mContentString.equals("")){
            CommonUtils.showShortToast(getActivity(),"通知内容不能为空");
        }
        else if(receieverIds==null||receieverIds.equals("")){
            CommonUtils.showShortToast(getActivity(),"没有选择收件人");
        }
        else{
            if (mAttachList.size() > 0) {
                boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(mAttachList);
                if (hasAttachNotCommit) {
                    showAttachNotCommitDialog(getActivity());
                    return;
                }
            }
            // Built only after the commit check, so the joined URLs come from attachments that all
            // passed it.
            String attachUrl= CommonUtils.getAttachCommitUrls(mAttachList);
            // The progress dialog stays up until onFinish dismisses it.
            showProgressDialog("正在发送通知,请稍后...");
            UserModule mUserModule =getUserModule();
            commitNotification(mUserModule.getUserId(),mTitleString,mContentString,receieverIds,attachUrl);
        }

    }
    /**
     * Creates CommitNotification once and reuses it for later sends; its result arrives in
     * onFinish.
     */
    public void commitNotification(String userId,String title,String content,String mUserIds,String attachUrl){
        if(mCommitNotification==null){
            mCommitNotification =new CommitNotification(getActivity(),this);
        }
        mCommitNotification.sendNotification(userId,title, content, mUserIds, attachUrl);
    }

    /**
     * Always dismisses the progress dialog and shows the returned message. Code "0" sets RESULT_OK
     * and finishes the host activity; any other code leaves the form filled so the user can retry.
     */
    @Override
    public void onFinish(String code, String message) {
        dismissProgressDialog();
        CommonUtils.showShortToast(getActivity(),message);
        if(code.equals("0")){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Sets state 13 only on the first bean whose local path matches, then refreshes the strip.
     */
    @Override
    public void onUpLoadFailure(String sdCardFileUrl) {
        for (AttachBean attachBean : mAttachList) {
            if (!attachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                continue;
            }
            attachBean.setFileState(13);
            attachmentRecyclerAdapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Sets state 11 and a percentage, e.g. current 512 of count 2048 gives 25. A zero count is
     * skipped so no percentage is computed from an empty total, and then the adapter is not
     * refreshed.
     */
    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
        for (AttachBean attachBean : mAttachList) {
            if (!attachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                continue;
            }
            attachBean.setFileState(11);
            if (count != 0) {
                int fileProgress = (int) (current * 100.0f / count);//上传的百分比
                attachBean.setFileProgress(fileProgress);
                attachmentRecyclerAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Sets state 10 on the first bean whose local path matches.
     */
    @Override
    public void onUpLoadStart(String sdCardFileUrl) {
        for (AttachBean attachBean : mAttachList) {
            if (attachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                attachBean.setFileState(10);
                attachmentRecyclerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Success is passed to setUpLoadFileResult, which also covers an empty URL as a failure.
     */
    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
        setUpLoadFileResult(sdCardFileUrl,fileUrl);
    }
}
