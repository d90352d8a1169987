/*
 * Composes a post: a text field with a live character counter, plus a horizontal list of
 * attachments built from an arc menu of capture tools and an app-wide clipboard. Attachments live
 * in mAttachList, where addAttach refuses new entries once ten are held. Each new local file
 * starts an upload, and the UpLoadFileListener callbacks find entries by SD-card path to set state
 * 10 on start, 11 while uploading, 12 on success and 13 on failure, then refresh the adapter. The
 * host activity must implement OnPublishBlogListener; it learns of the publish tap and reads the
 * result through getPublishBlog and getFileList.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capricorn.ArcMenu;
import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.adapter.AttachmentRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.homework.fragments.PostHomeWorkFragment;
import com.cloud.classroom.ui.AttachBeanGridLayout;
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
 * 发帖的页面
 */
public class PublishBlogFragment extends BaseFragment implements UpLoadFileListener {

    /**
     * Taken from the host activity in onAttach; the publish button calls it and does nothing else.
     */
    private OnPublishBlogListener listener;

    //附件列表的适配器
    private AttachmentRecyclerAdapter attachmentRecyclerAdapter;
    /**
     * Set to horizontal in initView so attachments scroll sideways in one row.
     */
    private LinearLayoutManager attachmentListLayoutManager;
    //媒体工具类
    private RichMediaToolsUtils mRichMediaToolsUtils;

    //变量
    //用于保存当前所有的附件内容.
    private List<AttachBean> mAttachList = new ArrayList<>();

    // 控件
    @ViewInject(R.id.tool_arc_menu)
    private ArcMenu toolArcMenu;
    /**
     * These views are filled by ViewUtils.inject in onCreateView and stay null until then, so
     * initView must run after injection.
     */
    @ViewInject(R.id.blog_attachment_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.content)
    private EditText blogEditContent;
    @ViewInject(R.id.textnumber)
    private TextView textnumber;
    @ViewInject(R.id.publish_new_blog)
    private RelativeLayout publishNewBlog;

    /**
     * Optional; when it is null, tapping an already uploaded audio attachment does nothing.
     */
    private PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener;

    //字数的限制
    private int maxLength = 1000;

    /**
     * The arguments bundle is empty, so no setup values are passed through it.
     */
    public static PublishBlogFragment newInstance() {
        PublishBlogFragment fragment = new PublishBlogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 设置点击音频的回调事件
     *
     * @param onAttachAudioClickListener
     */
    public void setOnAttachAudioClickListener(PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener) {
        this.onAttachAudioClickListener = onAttachAudioClickListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here with a message naming the
        // activity, rather than later at the publish tap.
        try {
            listener = (OnPublishBlogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPublishBlogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_blog, container, false);
        // Injection must come before initView, which reads every injected field.
        ViewUtils.inject(this, view);
        registBaseReceiver(null, false, true);
        initTitleBar(view);
        setTitle("发帖");
        setTitleLeftWithArrowBack(getString(R.string.back));
        // The back arrow closes the whole host activity, not just this fragment.
        setTitleLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        initView(view);
        return view;
    }


    /**
     * Order matters: the adapter exists before its click listener is attached.
     * mRichMediaToolsUtils is created last, which works because the arc menu reads it only when an
     * item is clicked.
     */
    private void initView(final View view) {
        //1.初始化界面按钮
        initArcMenu(toolArcMenu, PostHomeWorkFragment.ITEM_DRAWABLES);

        //2.图片结果的控件.
        attachmentRecyclerAdapter = new AttachmentRecyclerAdapter(getActivity(), false, R.drawable.mp3, "homeWork");
        // Attachments show as thumbnails or icons only, with the mp3 drawable passed in for audio
        // entries.
        attachmentRecyclerAdapter.setShowFileName(false);//不显示文件名
        attachmentListLayoutManager = new LinearLayoutManager(getActivity());
        attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(attachmentListLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(attachmentRecyclerAdapter);


        //输入框的监听
        blogEditContent.setCursorVisible(true);//设置光标可见
        blogEditContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Shows current length over the limit, for example "12/1000". The counter only reports
            // the length and does not cut the text at maxLength.
            @Override
            public void afterTextChanged(Editable s) {
                int number = s.toString().length();
                textnumber.setText(number + "/" + maxLength);
            }
        });
        blogEditContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While a finger is on the field, parent views are told not to intercept, so the
                // text can scroll inside a scrolling parent. ACTION_UP hands control back, and
                // returning false lets the EditText still handle the event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        // afterTextChanged fires only on edits, so the counter needs this starting value.
        textnumber.setText("0/" + maxLength);
        publishNewBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.OnPublishBlog();
                }
            }
        });

        // Routes taps on list items by type: images, other files, audio, and long presses.
        attachmentRecyclerAdapter.setOnAttachBeanClickListener(new AttachBeanGridLayout.OnAttachBeanClickListener() {

            @Override
            public void onImgaeAttachBean(List<AttachBean> mImgaeAttachBeanList, AttachBean mAttachBean) {

                // Only an uploaded image can be browsed. Tapping a local one calls upLoadFile
                // again, which acts as a retry for a failed upload.
                if (mAttachBean.isWebUrl()) {
                    //远程的文件的文件才能直接浏览.
                    Bundle bundle = new Bundle();
                    // The position is looked up in the list handed to the callback, while the
                    // browser receives only the image entries. Deletions made while browsing come
                    // back in onActivityResult.
                    int index = CommonUtils.getAttachBeanIndex(mImgaeAttachBeanList, mAttachBean);
                    //获取所有的图片,才能进行浏览
                    ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(mImgaeAttachBeanList, "image");
                    bundle.putInt("initImageBrowsePosition", index);
                    bundle.putSerializable("filePathList", mAttachImageList);
                    openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
                } else {
                    upLoadFile(mAttachBean, "homework");
                }
            }

            @Override
            public void onFileAttachBean(AttachBean mAttachBean) {
                // Files are cached by browse URL under "friendCircle". An existing copy is opened
                // directly; otherwise the file is downloaded to that same path.
                String filePath = CommonUtils.getLocalCacheFilePath(mAttachBean.getBrowFileUrl(), "friendCircle");
                if (CommonUtils.isFileExist(filePath)) {
                    //本地已有文件,直接打开
                    IntentBuilder.viewFile(getActivity(), filePath, mAttachBean.getFileName(), "", true);
                } else {
                    //本地没有的文件直接下载
                    downLoadFile(mAttachBean.getBrowFileUrl(), filePath, "", mAttachBean.getFileDes(), "friendCircle");
                }
            }

            @Override
            public void onAudioAttachBean(List<AttachBean> mAudioAttachBeanList, AttachBean mAttachBean) {
                // Uploaded audio is handed to the outside listener for playback, and local audio
                // is sent to upload again.
                if (mAttachBean.isWebUrl()) {
                    if (onAttachAudioClickListener != null) {
                        onAttachAudioClickListener.onAttachAucio(mAttachBean);
                    }
                } else {
                    upLoadFile(mAttachBean, "homework");
                }
            }

            @Override
            public void onAttachItemLongClick(View anchorView, AttachBean mAttachBean) {
                // Passing true offers both delete and copy for items in this editor.
                popuMenuWindow(anchorView, mAttachBean, true);
            }
        });
        mRichMediaToolsUtils = new RichMediaToolsUtils(getActivity());
        // Both picked and newly taken photos are compressed before their paths reach the listeners
        // below.
        mRichMediaToolsUtils.compressGetPhotoImage(true);
        mRichMediaToolsUtils.compressTakePhotoImage(true);
        //多图片选择的回调
        mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {

            @Override
            public void onPhoto(ArrayList<String> filePathList) {
                // Each picked path goes through addAttach, so the ten-item cap and duplicate-path
                // matching apply to every one.
                addAttach(filePathList, "image");
            }
        });
        //设置拍照回调
        mRichMediaToolsUtils.setOnTakePhotoListener(new RichMediaToolsUtils.OnTakePhotoListener() {

            @Override
            public void onPhotoPath(String filepath) {
                addAttach(filepath, "image");
            }
        });
        //录像回调
        mRichMediaToolsUtils.setOnRecordVideoListener(new RichMediaToolsUtils.OnRecordVideoListener() {

            @Override
            public void onRecordVideo(String filepath) {
                // Video and audio results enter the list the same way as photos, tagged "video"
                // and "sound".
                addAttach(filepath, "video");
            }
        });
        //录音
        mRichMediaToolsUtils.setOnRecordAudioListener(new RichMediaToolsUtils.OnRecordAudioListener() {

            @Override
            public void onRecordAudio(String filepath) {
                addAttach(filepath, "sound");
            }
        });
    }

    /***
     * 初始化arcMenu的动作选择项目
     *
     * @param menu
     * @param itemDrawables
     */
    private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
        // Adds one ImageView per drawable. Copying i into the final position gives each click
        // listener its own index: 0 records audio, 1 takes a photo, 2 picks photos, 3 pastes. The
        // drawable order must follow this mapping.
        final int itemCount = itemDrawables.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(getActivity());
            item.setImageResource(itemDrawables[i]);
            final int position = i;
            menu.addItem(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remaining free slots, passed on as the pick limit; with 3 attachments, num
                    // is 7.
                    int num = 10 - mAttachList.size();
                    switch (position) {
                        case 0:
                            if (mAttachList.size() < 10) {
                                //录音
                                mRichMediaToolsUtils.recordAudio(10 * 60 * 1000);
                            } else {
                                CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                            }
                            break;
                        case 1: {
                            //拍照
                            if (mAttachList.size() < 10) {
                                // A fresh file path is generated for the camera to write into, and
                                // the result arrives through onPhotoPath.
                                String photoPath = CommonUtils.getBitmapFilePath();
                                mRichMediaToolsUtils.takephoto(photoPath);
                            } else {
                                CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                            }
                        }
                        break;
                        case 2: {
                            //选择照片
                            if (mAttachList.size() < 10) {
                                // The paths of images already attached are passed along with the
                                // slot count.
                                mRichMediaToolsUtils.getphoto(num, CommonUtils.getAttachImageFilePath(mAttachList));
                            } else {
                                CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                            }
                        }
                        break;
                        case 3: {
                            //粘贴内容板
                            AttachBean mAttachBean = ClassRoomApplication.getInstance().getClickBoard();
                            if (mAttachBean == null) {
                                CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
                            } else {
                                // Pasting goes through addAttach, so the ten-item cap applies and
                                // a bean with a web URL is not uploaded again.
                                addAttach(mAttachBean);
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    public void popuMenuWindow(View view, final AttachBean mAttachBean, final boolean canDelete) {
        String[] items;
        if (canDelete) {
            // The action for a tapped position depends on which array is shown. In the copy-delete
            // array, item 0 deletes and item 1 copies; in the copy-only array, item 0 copies. The
            // string arrays must keep that order.
            items = getActivity().getResources().getStringArray(R.array.Attach_copyDelete);
        } else {
            items = getActivity().getResources().getStringArray(R.array.Attach_onlyCopy);
        }
        PopuMenuWindow popuWindow = new PopuMenuWindow(getActivity());
        popuWindow.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {

            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {

                // The window is dismissed before acting, so a removal that refreshes the list runs
                // with the menu already gone.
                popupWindow.dismiss();
                switch (position) {
                    case 0:
                        if (canDelete) {
                            removeAttachment(mAttachBean);
                        } else {
                            //设置拷贝
                            ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                        }
                        break;
                    case 1:
                        if (canDelete) {
                            //设置拷贝
                            ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        popuWindow.show(view, items);
    }

    /*
     * 获取当前列表附件
     */
    public List<AttachBean> getFileList() {
        // Returns the live list itself, so the host sees the current upload state and web URL of
        // each entry.
        return mAttachList;
    }

    public void addAttach(ArrayList<String> filePathList, String attachType) {
        //一次增加一个AttachBean文件
        for (String filePath : filePathList) {
            AttachBean mAttachBean = new AttachBean(filePath, attachType);
            // Each path is checked against the cap separately; once the list is full, every
            // remaining path shows its own toast.
            addAttach(mAttachBean);
        }
    }

    /*
     *新增附件
     */
    public void addAttach(AttachBean mAttachBean) {
        /**
         * 在添加之前如果与现有内容相同,那么拷贝之前的webUrl信息
         */
        if (mAttachList.size() != 10) {
            // If an entry with the same SD path exists, its web URL is copied onto the new bean,
            // and the loop stops at the first match. The duplicate is still appended.
            for (AttachBean attachBean : mAttachList) {
                if (attachBean.getSdCardFileSDPath().equals(mAttachBean.getSdCardFileSDPath())) {
                    //两者的sd文件路径相同，那么就直接拷贝.
                    mAttachBean.setFileWebUrl(attachBean.getFileWebUrl());
                    break;
                }
            }
            //添加列表
            mAttachList.add(mAttachBean);
            //上传到服务器 (12:上传成功, 11:上传中)
            if (!mAttachBean.isWebUrl() && mAttachBean.getFileState() != 12 && mAttachBean.getFileState() != 11) {
                mAttachBean.setFileState(11);
                upLoadFile(mAttachBean, "homework");
            }
            // The adapter receives the whole list again rather than a single insertion.
            attachmentRecyclerAdapter.setUrlList(mAttachList);
        } else {
            // Reached only when the size is exactly ten.
            CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
        }
    }

    /*
     * 添加附件
     */
    protected void addAttach(String filePath, String attachType) {
        AttachBean mAttachBean = new AttachBean(filePath, attachType);
        addAttach(mAttachBean);
    }

    /*
     * 删除附件
     */
    protected void removeAttachment(AttachBean mAttachBean) {
        // Removes by the list's equality test; an absent bean leaves the list unchanged, and the
        // adapter is still refreshed.
        mAttachList.remove(mAttachBean);
        if (attachmentRecyclerAdapter != null) {
            attachmentRecyclerAdapter.setUrlList(mAttachList);
        }
    }

    /*
     * 删除多个选中的附件
     */
    protected void removeAttachment(ArrayList<AttachBean> mDeleteAttachBeanList) {
        for (AttachBean mDeleteAttachBean : mDeleteAttachBeanList) {
            // The index is looked up again for each bean, because every removal shifts the entries
            // after it.
            int index = CommonUtils.getAttachBeanIndex(mAttachList, mDeleteAttachBean);
            mAttachList.remove(index);
        }
        if (attachmentRecyclerAdapter != null) {
            if (mAttachList.size() > 0) {
                attachmentRecyclerAdapter.setUrlList(mAttachList);
            } else {
                attachmentRecyclerAdapter.setUrlList(mAttachList);
            }
        }
    }

    /**
     * 修改附件的属性
     *
     * @param mAttachBean
     */
    protected void modifiyAttachment(AttachBean mAttachBean) {
        // Entries are matched by UUID, and only the description is copied; state, URLs and
        // progress stay as they are.
        for (AttachBean mNowAttachBean : mAttachList) {
            if (mNowAttachBean.getUUid().equals(mAttachBean.getUUid())) {
                mNowAttachBean.setFileDes(mAttachBean.getFileDes());
            }
        }
        // The adapter is refreshed only when at least one attachment remains.
        if (mAttachList.size() > 0) {
            attachmentRecyclerAdapter.setUrlList(mAttachList);
        }
    }


    /**
     * 添加附件列表并逐个上传
     *
     * @param filePathList
     * @return
     */
    public boolean uploadAttachList(ArrayList<String> filePathList, String attachType) {
        // Returns true when at least one path was given and false for an empty list. Unlike
        // addAttach, this does no cap check and no path matching.
        boolean dataSetChanged = false;
        for (String filePath : filePathList) {
            AttachBean mAttachBean = new AttachBean(filePath, attachType);
            mAttachBean.setFileState(11);
            dataSetChanged = true;
            mAttachList.add(mAttachBean);
            // Each bean is appended and its upload started at once, through the one-argument
            // overload.
            upLoadFile(mAttachBean);
        }
        return dataSetChanged;
    }

    private void upLoadFile(AttachBean mAttachBean) {
        // 设置为正在上传的状态
        mAttachBean.setFileState(11);

        // Uploads by SD path under "friendscircle". Result callbacks match on that same path, so
        // it is the key that links an upload to its entry.
        upLoadFile(mAttachBean.getSdCardFileSDPath(), "friendscircle");

        // 更新ui
        attachmentRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled for the browse and description request codes; other results
        // fall through to the media tools below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BrowseImageFileActivity.ActivityResult:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if (bundle.containsKey("deletefilePathList")) {
                                //从列表中删除浏览时删掉的附件
                                ArrayList<AttachBean> mDeleteAttachList = (ArrayList<AttachBean>) bundle.getSerializable("deletefilePathList");
                                removeAttachment(mDeleteAttachList);
                            }
                        }
                    }
                    break;
                // Request code 45 returns an edited bean under key "AttachBean"; its description
                // is copied into the entry with the same UUID.
                case 45:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if (bundle.containsKey("AttachBean")) {
                                //更新附件的描述
                                AttachBean mAttachBean = (AttachBean) bundle.getSerializable("AttachBean");
                                modifiyAttachment(mAttachBean);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

        }

        // Runs for every result whatever the code, so photo, video and audio results reach
        // mRichMediaToolsUtils and then its listeners.
        mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
    }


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

    public String getPublishBlog() {
        // Trimmed text, which may be empty; whether an empty post is allowed is left to the host.
        return blogEditContent.getText().toString().trim();
    }

    public void attachBeanAlertDialog(final AttachBean mAttachBean, final boolean canDelete) {
        String[] items;
        if (canDelete) {
            items = getActivity().getResources().getStringArray(R.array.Attach_copyDelete);
        } else {
            items = getActivity().getResources().getStringArray(R.array.Attach_onlyCopy);
        }

        // A missing description becomes a type label: "图片" for images and "音频" for every other
        // type, including video.
        String title = CommonUtils.nullToString(mAttachBean.getFileDes());
        if (title.equals("")) {
            if (mAttachBean.getFileType().equals("image")) {
                title = "图片";
            } else {
                title = "音频";
            }
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice-to-action mapping matches popuMenuWindow: position 0 deletes
                        // or copies depending on canDelete, and position 1 copies only when delete
                        // is offered.
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                if (canDelete) {
                                    removeAttachment(mAttachBean);
                                } else {
                                    //设置拷贝
                                    ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                                }
                                break;
                            case 1:
                                if (canDelete) {
                                    //设置拷贝
                                    ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Lets the host add a finished recording from outside, typed as "sound" like the arc menu
     * recording.
     */
    public void onStopRecord(String filePath) {
        addAttach(filePath, "sound");
    }


    /**
     * The host activity implements this; onAttach enforces it, and it fires when the publish
     * button is tapped.
     */
    public interface OnPublishBlogListener {
        /**
         * 点击了发帖
         */
        public void OnPublishBlog();
    }

    @Override
    public void onUpLoadFailure(String sdCardFileUrl) {
        // 找到sdCardFileSDPath一样的文件设置为失败状态.

        for (AttachBean mAttachBean : mAttachList) {
            // Every entry with this SD path is marked failed (13), including duplicates added from
            // the same file.
            if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                mAttachBean.setFileState(13);
            }
        }
        // 更新ui
        attachmentRecyclerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
        // 找到sdCardFileSDPath一样的文件进度重新计算.
        for (AttachBean mAttachBean : mAttachList) {
            if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                mAttachBean.setFileState(11);
                if (count != 0) {
                    // Percent done, for example current 512 of count 2048 gives 25. A zero count
                    // is skipped to avoid dividing by zero, which leaves the last progress in
                    // place.
                    int fileProgress = (int) (current * 100.0F / count);
                    mAttachBean.setFileProgress(fileProgress);
                }
            }
        }
        // 更新ui
        attachmentRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpLoadStart(String sdCardFileUrl) {
        // 找到sdCardFileSDPath一样的文件设置为开始上传状态.
        for (AttachBean mAttachBean : mAttachList) {
            if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                // State 10 marks a started upload; the progress callback later sets 11.
                mAttachBean.setFileState(10);
            }
        }
        // 更新ui
        attachmentRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
        // 找到sdCardFileSDPath一样的文件设置上传结果.
        for (AttachBean mAttachBean : mAttachList) {
            if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                // An empty returned URL counts as a failure: state 13 with the web URL cleared.
                // Otherwise the state becomes 12 and the URL is stored. Entries sharing the path
                // all receive the same outcome.
                if (TextUtils.isEmpty(fileUrl)) {
                    mAttachBean.setFileState(13);
                    mAttachBean.setFileWebUrl("");
                } else {
                    // 设置为上传成功的状态
                    mAttachBean.setFileState(12);
                    mAttachBean.setFileWebUrl(fileUrl);
                }

            }
        }
        // 更新ui
        attachmentRecyclerAdapter.notifyDataSetChanged();
    }
}
