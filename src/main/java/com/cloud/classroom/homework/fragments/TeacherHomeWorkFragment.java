/*
 * Shows and edits a teacher's reply to a homework submission: the reply text, a score or remark
 * label, and a horizontal list of at most ten attachments in most paths. newInstance packs the
 * homework detail, an optional publish-task bean, a starting edit state and a share flag into
 * arguments, and onCreate unpacks them. onCreateView then builds the list and add menu in initView
 * and calls showTeacherContent, which chooses edit or view mode from the user type, homework
 * status and task type. The add menu, the media-tool callbacks and the app-wide clipboard feed new
 * attachments into addAttach, which appends them to mAttachList and starts uploads. Upload and
 * download callbacks find beans by local path or web URL, set their state code and progress, and
 * refresh the adapter, while a host reads the result through getEditState, getTeacherContent and
 * getAttachList.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.capricorn.ArcMenu;
import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.activity.homework.EditFileNameActivity;
import com.cloud.classroom.adapter.AttachmentRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.ui.AttachBeanGridLayout;
import com.cloud.classroom.ui.HomeWorkTeacherRemarkPopuWindow;
import com.cloud.classroom.ui.LoadingCommonView;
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
 * 作业批复fragment
 */
public class TeacherHomeWorkFragment extends BaseFragment implements View.OnClickListener, AttachBeanGridLayout.OnAttachBeanClickListener, DownLoadFileListener, UpLoadFileListener, HomeWorkTeacherRemarkPopuWindow.OnHomeworkTeacherRemarkListener {
    /**
     * Holds HomeWorkState.EDITMODE (0) or VIEWMODE (1) once set by showTeacherContent or
     * changeMode; it starts at -1, and while it matches neither mode a long press on an attachment
     * opens no menu.
     */
    private int mEditState = -1;

    /**
     * Mode constants compared against mEditState and passed to changeMode; 0 lets the teacher edit
     * the reply and add attachments, 1 shows everything read-only.
     */
    public class HomeWorkState {
        public static final int EDITMODE = 0;
        public static final int VIEWMODE = 1;
    }

    /**
     * Popup for choosing a stock remark, created in initView, opened from the score label and
     * dismissed in setRemarkText once a remark is picked.
     */
    private HomeWorkTeacherRemarkPopuWindow remarkPopuWindow;
    @ViewInject(R.id.teacher_assignment_content_text)
    private EditText mTeacherContentText;
    @ViewInject(R.id.teacher_assignment_content)
    private EditText mTeacherContent;
    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView mLoadingcommon;
    @ViewInject(R.id.board)
    private LinearLayout contentBoard;
    private RichMediaToolsUtils mRichMediaToolsUtils;
    private HomeWorkDetailThreeTypeBean mHomeWorkDetailBean;
    private PublishTaskThreeTypeBean mPublishTaskBean;
    /**
     * Attachments in display order; the adapter is given this list after every add, remove or
     * reload, and the transfer callbacks change its beans in place. showTeacherContent replaces
     * the reference, so callers of getAttachList should fetch it again after a reload.
     */
    private List<AttachBean> mAttachList = new ArrayList<AttachBean>();
    @ViewInject(R.id.attachment_file_view_line)
    private View attachmentFileViewLine;
    @ViewInject(R.id.homework_score)
    private TextView homeworkScore;
    /**
     * When true, showTeacherContent forces view mode whatever the user type or status, and the
     * score label is left as it was.
     */
    private boolean fromShare = false;
    @ViewInject(R.id.teacher_homework_attachment_recyclerview)
    private RecyclerView recyclerView;
    private AttachmentRecyclerAdapter attachmentRecyclerAdapter;
    private LinearLayoutManager attachmentListLayoutManager;
    @ViewInject(R.id.tool_arc_menu)
    private ArcMenu toolArcMenu;

    /**
     * Writes the keys onCreate reads back; the publish-task bean is stored only when non-null, so
     * onCreate can test for its key and otherwise leave mPublishTaskBean null.
     */
    public static TeacherHomeWorkFragment newInstance(HomeWorkDetailThreeTypeBean mHomeWorkDetailBean, PublishTaskThreeTypeBean mPublishTaskBean, int mEditState, boolean fromShare) {
        TeacherHomeWorkFragment f = new TeacherHomeWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HomeWorkDetailThreeTypeBean", mHomeWorkDetailBean);
        if (mPublishTaskBean != null) {
            bundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
        }
        bundle.putInt("EditState", mEditState);
        bundle.putBoolean("fromShare", fromShare);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance; without them getArguments() returns null.
        Bundle bundle = getArguments();
        mHomeWorkDetailBean = (HomeWorkDetailThreeTypeBean) bundle.getSerializable("HomeWorkDetailThreeTypeBean");
        if (bundle.containsKey("PublishTaskThreeTypeBean")) {
            mPublishTaskBean = (PublishTaskThreeTypeBean) bundle.getSerializable("PublishTaskThreeTypeBean");
        }
        mEditState = bundle.getInt("EditState");
        fromShare = bundle.getBoolean("fromShare");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_homework, container, false);
        ViewUtils.inject(this, view);
        registBaseReceiver(null, true, true);
        // initView must run before showTeacherContent because it creates the adapter that
        // showTeacherContent fills; initView already calls showTeacherContent once, and this
        // second call repeats the reset and reload after the media helper exists.
        initView(view);
        showTeacherContent(mHomeWorkDetailBean, mPublishTaskBean, mEditState);
        return view;
    }

    @Override
    public void onReceiver(Intent intent) {
    }

    /**
     * Wires the score label, remark popup, add menu and attachment list, then routes every
     * RichMediaToolsUtils result into addAttach with the type "image", "sound" or "video".
     */
    private void initView(View view) {
        homeworkScore.setOnClickListener(this);
        remarkPopuWindow = new HomeWorkTeacherRemarkPopuWindow(getActivity(), this);

        // The click handler in initArcMenu maps slots 0 to 3 to audio, camera, gallery and paste,
        // so the order of this drawable array decides which icon triggers which action.
        initArcMenu(toolArcMenu, PostHomeWorkFragment.ITEM_DRAWABLES);
        //=========================  初始化作业附件列表start  ============================//
        attachmentRecyclerAdapter = new AttachmentRecyclerAdapter(getActivity(), false, R.drawable.mp3, "homeWork");
        attachmentRecyclerAdapter.setShowFileName(true);
        attachmentRecyclerAdapter.setOnAttachBeanClickListener(this);
        attachmentListLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal layout, so attachments scroll sideways in a single row.
        attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(attachmentListLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(attachmentRecyclerAdapter);
        //=========================  初始化作业附件列表end  ============================//
        showTeacherContent(mHomeWorkDetailBean, mPublishTaskBean, mEditState);
        mRichMediaToolsUtils = new RichMediaToolsUtils(getActivity());
        // The gallery picker can return several paths at once, so this listener uses the list
        // overload of addAttach while the camera, audio and video listeners pass a single path.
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
        mRichMediaToolsUtils.setOnRecordVideoListener(new RichMediaToolsUtils.OnRecordVideoListener() {

            @Override
            public void onRecordVideo(String filepath) {
                addAttach(filepath, "video");
            }
        });
    }

    /**
     * Adds one ImageView per drawable; the final copy of the loop index lets each click listener
     * know its slot. Slots 0 to 2 refuse with a toast once ten attachments exist, while slot 3
     * pastes and leaves the limit to addAttach.
     */
    private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
        final int itemCount = itemDrawables.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(getActivity());
            item.setImageResource(itemDrawables[i]);

            final int position = i;
            menu.addItem(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remaining free slots, e.g. 7 attachments give 3; only the gallery slot uses
                    // it, to cap how many images may be picked.
                    int size = 10 - mAttachList.size();

                    switch (position) {
                        case 0:
                            if (mAttachList.size() < 10) {
                                // 1000 * 60 * 10 evaluates to 600000, the limit handed to the
                                // recorder; the audio button in onClick passes 1800000 instead.
                                mRichMediaToolsUtils.recordAudio(1000 * 60 * 10);
                            } else {
                                CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                            }
                            break;
                        case 1:
                            if (mAttachList.size() < 10) {
                                // Target file for the camera; the captured path returns through
                                // OnTakePhotoListener and then addAttach.
                                String photoPath = CommonUtils.getBitmapFilePath();
                                mRichMediaToolsUtils.takephoto(photoPath);
                            } else {
                                CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                            }
                            break;
                        case 2:
                            if (mAttachList.size() < 10) {
                                // The image paths already attached are passed with the remaining
                                // count, e.g. 7 attachments give a picker limit of 3.
                                mRichMediaToolsUtils.getphoto(size, CommonUtils.getAttachImageFilePath(mAttachList));
                            } else {
                                CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                            }

                            break;
                        case 3:
                            // The clipboard lives on the application object and is filled by the
                            // copy item of popuMenuWindow, so a bean copied on another screen can
                            // be pasted here.
                            AttachBean mAttachBean = ClassRoomApplication.getInstance().getClickBoard();
                            if (mAttachBean == null) {
                                CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
                            } else {
                                addAttach(mAttachBean);
                            }

                            break;
                        default:

                            break;
                    }
                }
            });
        }
    }


    /**
     * Unlike addAttach, this adds beans without the ten-file check, the duplicate-path lookup or
     * an adapter refresh; each bean is set to state 11 before its upload is started.
     */
    public void uploadAttachList(ArrayList<String> filePathList, String attachType) {
        for (String filePath : filePathList) {
            AttachBean mAttachBean = new AttachBean(filePath, attachType);
            // 11 is the code onUpLoadLoading sets, and addAttach skips starting an upload for
            // beans in that state.
            mAttachBean.setFileState(11);
            mAttachList.add(mAttachBean);
            upLoadFile(mAttachBean, "homework");
        }
    }


    /**
     * Values other than VIEWMODE and EDITMODE change neither the views nor mEditState.
     */
    private void changeMode(int mEditState) {
        if (mEditState == HomeWorkState.VIEWMODE) {
            this.mEditState = HomeWorkState.VIEWMODE;
            mTeacherContentText.setVisibility(View.VISIBLE);
            mTeacherContent.setVisibility(View.GONE);
            setAddAttachmentVisibility(View.GONE);
            // In view mode the attachment divider shows only when there are attachments; edit mode
            // shows it unconditionally.
            if (mAttachList == null || mAttachList.size() == 0) {
                attachmentFileViewLine.setVisibility(View.GONE);
            } else {
                attachmentFileViewLine.setVisibility(View.VISIBLE);
            }

        } else if (mEditState == HomeWorkState.EDITMODE) {
            this.mEditState = HomeWorkState.EDITMODE;
            mTeacherContentText.setVisibility(View.GONE);
            mTeacherContent.setVisibility(View.VISIBLE);
            attachmentFileViewLine.setVisibility(View.VISIBLE);
            setAddAttachmentVisibility(View.VISIBLE);
        }
    }


    /**
     * changeMode calls this on every mode switch, so a host's earlier setting is overridden by the
     * next switch.
     */
    public void setAddAttachmentVisibility(int visibility) {
        toolArcMenu.setVisibility(visibility);
    }


    /**
     * Besides the score label registered in initView, handles ids for image, paste, audio and file
     * buttons if they are wired to this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attachment_image: {
                // Rejects only above ten; with exactly ten attachments the check passes and 0 is
                // handed to cameraPhoto as the remaining count.
                if (mAttachList.size() > 10) {
                    CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                    return;
                }
                int size = 10 - mAttachList.size();
                mRichMediaToolsUtils.cameraPhoto(size, CommonUtils.getAttachImageFilePath(mAttachList));
            }

            break;
            case R.id.attachment_paste:
                AttachBean mAttachBean = ClassRoomApplication.getInstance().getClickBoard();
                if (mAttachBean == null) {
                    CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
                } else {
                    addAttach(mAttachBean);
                }

                break;
            case R.id.attachment_audio:
                if (mAttachList.size() < 10) {
                    // 1000 * 60 * 30 evaluates to 1800000, three times the limit used by the add
                    // menu's audio slot.
                    mRichMediaToolsUtils.recordAudio(1000 * 60 * 30);
                } else {
                    CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                }

                break;
            case R.id.attachment_file:
                // No attachment-count check is made on this path.
                mRichMediaToolsUtils.cameraShooting();

                break;
            case R.id.homework_score: {
                // The popup is anchored to the score label and reports the chosen remark back
                // through setRemarkText.
                if (remarkPopuWindow != null)
                    remarkPopuWindow.show(homeworkScore);
            }
            break;
            default:
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled results are not forwarded to
        // mRichMediaToolsUtils either.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BrowseImageFileActivity.ActivityResult:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The image browser returns the beans the user deleted under
                        // "deletefilePathList".
                        if (bundle != null && bundle.containsKey("deletefilePathList")) {
                            ArrayList<AttachBean> mDeleteAttachList = (ArrayList<AttachBean>) bundle.getSerializable("deletefilePathList");
                            removeAttachment(mDeleteAttachList);
                        }
                    }
                    break;
                case EditFileNameActivity.ActivityResultCode:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The rename screen returns the edited bean; modifiyAttachment copies only
                        // its description into the list.
                        if (bundle != null && bundle.containsKey("AttachBean")) {
                            AttachBean mAttachBean = (AttachBean) bundle.getSerializable("AttachBean");
                            modifiyAttachment(mAttachBean);
                        }
                    }
                    break;
            }

            // Forwarded for every request code, including the two above, so camera, gallery and
            // recorder results reach their listeners and from there addAttach.
            mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void fragmentVisiable() {
    }

    @Override
    public void fragmentInVisiable() {
    }

    @Override
    public void releaseResources() {

    }


    /**
     * Each deleted bean is located with getAttachBeanIndex and removed by position, so every bean
     * in the list must match an entry; the adapter is refreshed once after all removals.
     */
    protected void removeAttachment(ArrayList<AttachBean> mDeleteAttachBeanList) {
        for (AttachBean mDeleteAttachBean : mDeleteAttachBeanList) {
            int index = CommonUtils.getAttachBeanIndex(mAttachList, mDeleteAttachBean);
            mAttachList.remove(index);
        }

        if (attachmentRecyclerAdapter != null) {
            attachmentRecyclerAdapter.setUrlList(mAttachList);
        }
    }


    /**
     * Chooses between the content board and the loading view. With a reply id the board is shown.
     * Without one, a teacher sees the board only if a record id exists; a parent or student with a
     * record id gets the loading view with a not-yet-reviewed notice, worded for practice at grade
     * "1" or "2" and for homework otherwise; with no record id both are hidden. Other user types
     * change nothing.
     */
    public void setFragmentVisiable() {

        // Requires mHomeWorkDetailBean to be non-null.
        if (TextUtils.isEmpty(mHomeWorkDetailBean.getReplyId())) {
            UserModule userModule = UserAccountManage.getUserModule(getActivity());
            if (userModule.getUserType().equals(UserBeanFactory.Teacher)) {
                if (TextUtils.isEmpty(mHomeWorkDetailBean.getRecordId())) {
                    contentBoard.setVisibility(View.GONE);
                    mLoadingcommon.setVisibility(View.GONE);
                } else {
                    contentBoard.setVisibility(View.VISIBLE);

                    mLoadingcommon.setVisibility(View.GONE);
                }

            } else if (userModule.getUserType().equals(UserBeanFactory.Parent)) {
                if (TextUtils.isEmpty(mHomeWorkDetailBean.getRecordId())) {
                    contentBoard.setVisibility(View.GONE);
                    mLoadingcommon.setVisibility(View.GONE);
                } else {
                    contentBoard.setVisibility(View.GONE);
                    mLoadingcommon.setVisibility(View.VISIBLE);
                    if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
                        mLoadingcommon.setNodataState(-1, "此练习还未批复");
                    } else {
                        mLoadingcommon.setNodataState(-1, "此作业还未批复");
                    }
                }

            } else if (userModule.getUserType().equals(UserBeanFactory.Student)) {
                if (TextUtils.isEmpty(mHomeWorkDetailBean.getRecordId())) {
                    contentBoard.setVisibility(View.GONE);
                    mLoadingcommon.setVisibility(View.GONE);
                } else {
                    contentBoard.setVisibility(View.GONE);
                    mLoadingcommon.setVisibility(View.VISIBLE);
                    if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
                        mLoadingcommon.setNodataState(-1, "此练习还未批复");
                    } else {
                        mLoadingcommon.setNodataState(-1, "此作业还未批复");
                    }
                }

            }
        } else {
            contentBoard.setVisibility(View.VISIBLE);
            mLoadingcommon.setVisibility(View.GONE);
        }
    }


    /**
     * Each path goes through the single-bean addAttach, so the limit and upload start apply per
     * file; once ten is reached each remaining path shows its own toast.
     */
    public void addAttach(ArrayList<String> filePathList, String attachType) {
        for (String filePath : filePathList) {
            AttachBean mAttachBean = new AttachBean(filePath, attachType);
            addAttach(mAttachBean);
        }
    }

    public void addAttach(AttachBean mAttachBean) {
        // The limit is tested as exactly ten, so adding stops at the tenth attachment.
        if (mAttachList.size() != 10) {
            // If an existing attachment has the same local path, its web URL is copied onto the
            // new bean, e.g. pasting a copy of an already uploaded photo carries over its server
            // address.
            for (AttachBean attachBean : mAttachList) {
                if (!TextUtils.isEmpty(mAttachBean.getSdCardFileSDPath()) && attachBean.getSdCardFileSDPath().equals(mAttachBean.getSdCardFileSDPath())) {
                    mAttachBean.setFileWebUrl(attachBean.getFileWebUrl());
                    break;
                }
            }
            mAttachList.add(mAttachBean);
            // An upload starts only for beans that are not web URLs and whose state is neither 12
            // (set on upload success) nor 11 (set while uploading).
            if (!mAttachBean.isWebUrl() && mAttachBean.getFileState() != 12 && mAttachBean.getFileState() != 11) {
                upLoadFile(mAttachBean, "homework");
            }

            // Not null-checked, so this overload must not run before initView has created the
            // adapter.
            attachmentRecyclerAdapter.setUrlList(mAttachList);
        } else {
            CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
        }
    }

    protected void addAttach(String filePath, String attachType) {
        AttachBean mAttachBean = new AttachBean(filePath, attachType);
        addAttach(mAttachBean);
    }


    /**
     * Removal uses AttachBean equality; this is the delete action of the long-press menu.
     */
    protected void removeAttachment(AttachBean mAttachBean) {
        mAttachList.remove(mAttachBean);
        if (attachmentRecyclerAdapter != null) {
            attachmentRecyclerAdapter.setUrlList(mAttachList);
        }
    }


    /**
     * Matches by UUID and copies only the description, so path, URL and transfer state stay as
     * they were; every entry with that UUID is updated.
     */
    protected void modifiyAttachment(AttachBean mAttachBean) {
        for (AttachBean mNowAttachBean : mAttachList) {
            if (mNowAttachBean.getUUid().equals(mAttachBean.getUUid())) {
                mNowAttachBean.setFileDes(mAttachBean.getFileDes());
            }
        }
        attachmentRecyclerAdapter.setUrlList(mAttachList);
    }

    /**
     * With canDelete, position 0 deletes, 1 copies to the app clipboard and 2 opens
     * EditFileNameActivity, whose result returns through onActivityResult; without it the shorter
     * item array is shown and position 0 copies.
     */
    public void popuMenuWindow(View view, final AttachBean mAttachBean, final boolean canDelete) {
        String[] items;
        if (canDelete)
            items = getActivity().getResources().getStringArray(R.array.Attach_copyDeleteRename);
        else
            items = getActivity().getResources().getStringArray(R.array.Attach_onlyCopy);

        new PopuMenuWindow(getActivity()).setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {
                // Dismissed before acting, so the rename screen opens with the popup already gone.
                popupWindow.dismiss();
                switch (position) {
                    case 0:
                        if (canDelete) {
                            removeAttachment(mAttachBean);
                        } else {
                            ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                        }
                        break;
                    case 1:
                        if (canDelete) {
                            ClassRoomApplication.getInstance().setClickBoard(mAttachBean);
                        }
                        break;
                    case 2:
                        if (canDelete) {
                            Bundle pBundle = new Bundle();
                            pBundle.putSerializable("AttachBean", mAttachBean);
                            openActivityForResult(EditFileNameActivity.class, pBundle, EditFileNameActivity.ActivityResultCode);
                        }
                        break;
                }
            }
        }).show(view,items);
    }


    /**
     * Download callbacks match beans by web URL, update every match and refresh the adapter; the
     * codes set are 1 on start, 2 while loading, 3 on stop, 4 on success, 5 on finish and 6 on
     * failure.
     */
    @Override
    public void onDownLoadFailure(String url, String strMsg) {
        for (AttachBean attachBean : mAttachList) {
            if (attachBean.getFileWebUrl().equals(url)) {
                attachBean.setFileState(6);
            }
        }
        attachmentRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownLoadLoading(String url, long count, long current, long speed) {
        for (AttachBean attachBean : mAttachList) {
            if (attachBean.getFileWebUrl().equals(url)) {
                attachBean.setFileState(2);
                if (count != 0) {
                    // Percent done, e.g. current 512 of count 2048 gives 51200 / 2048 = 25; a zero
                    // count leaves the previous progress in place.
                    int fileProgress = (int) (current * 100.0f / count);
                    attachBean.setFileProgress(fileProgress);
                }
            }
        }
        attachmentRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownLoadStart(String url) {
        for (AttachBean attachBean : mAttachList) {
            if (attachBean.getFileWebUrl().equals(url)) {
                attachBean.setFileState(1);
            }
        }
        attachmentRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownLoadSuccess(String url) {
        for (AttachBean attachBean : mAttachList) {
            if (attachBean.getFileWebUrl().equals(url)) {
                attachBean.setFileState(4);
            }
        }
        attachmentRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownLoadStop(String url) {
        for (AttachBean attachBean : mAttachList) {
            if (attachBean.getFileWebUrl().equals(url)) {
                attachBean.setFileState(3);
            }
        }
        attachmentRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownLoadFinish(String url) {
        for (AttachBean attachBean : mAttachList) {
            if (attachBean.getFileWebUrl().equals(url)) {
                attachBean.setFileState(5);
            }
        }
        attachmentRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownLoadPause(String url) {
    }


    @Override
    public void onImgaeAttachBean(List<AttachBean> mImgaeAttachBeanList, AttachBean mAttachBean) {
        if (mAttachBean.isWebUrl()) {
            Bundle bundle = new Bundle();
            int index = CommonUtils.getAttachBeanIndex(mImgaeAttachBeanList, mAttachBean);
            ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(mImgaeAttachBeanList, "image");
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
        } else {
            upLoadFile(mAttachBean, "homework");
        }
    }


    /**
     * Set by the host; without it, tapping an uploaded audio attachment does nothing.
     */
    private PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener;

    @Override
    public void onAudioAttachBean(List<AttachBean> mAudioAttachBeanList, AttachBean mAttachBean) {
        // Playback is handed to the host listener; a local audio file has its upload started again
        // instead.
        if (mAttachBean.isWebUrl()) {
            if (onAttachAudioClickListener != null) {
                onAttachAudioClickListener.onAttachAucio(mAttachBean);
            }
        } else {
            upLoadFile(mAttachBean, "homework");
        }
    }

    public void setOnAttachAudioClickListener(PlayAudioRecordBottomBoardControl.OnAttachAudioClickListener onAttachAudioClickListener) {
        this.onAttachAudioClickListener = onAttachAudioClickListener;
    }


    @Override
    public void onFileAttachBean(AttachBean mAttachBean) {
        String filePath = CommonUtils.getLocalCacheFilePath(mAttachBean.getBrowFileUrl(), "homeWork");
        if (CommonUtils.isFileExist(filePath)) {
            IntentBuilder.viewFile(getActivity(), filePath, mAttachBean.getFileDes(), "", false);
        } else {
            downLoadFile(mAttachBean.getBrowFileUrl(), filePath, "", mAttachBean.getFileDes(), "homeWork");
        }
    }


    @Override
    public void onAttachItemLongClick(View anchorView, AttachBean mAttachBean) {
        // Edit mode offers delete, copy and rename; view mode offers copy only.
        if (mEditState == HomeWorkState.EDITMODE) {
            popuMenuWindow(anchorView, mAttachBean, true);
        } else if (mEditState == HomeWorkState.VIEWMODE) {
            popuMenuWindow(anchorView, mAttachBean, false);
        }

    }


    /**
     * Upload callbacks match beans by local path and update every match; the codes set are 10 on
     * start, 11 while loading, 12 on success and 13 on failure.
     */
    @Override
    public void onUpLoadFailure(String sdCardFileUrl) {
        for (AttachBean mAttachBean : mAttachList) {
            if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                mAttachBean.setFileState(13);
            }
        }
        if (attachmentRecyclerAdapter != null) {
            attachmentRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
        for (AttachBean mAttachBean : mAttachList) {
            if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                mAttachBean.setFileState(11);
                if (count != 0) {
                    int fileProgress = (int) (current * 100.0f / count);
                    mAttachBean.setFileProgress(fileProgress);
                }
            }
        }

        if (attachmentRecyclerAdapter != null) {
            attachmentRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpLoadStart(String sdCardFileUrl) {
        for (AttachBean mAttachBean : mAttachList) {
            if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                mAttachBean.setFileState(10);
            }
        }

        if (attachmentRecyclerAdapter != null) {
            attachmentRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
        for (AttachBean mAttachBean : mAttachList) {
            if (mAttachBean.getSdCardFileSDPath().equals(sdCardFileUrl)) {
                // A success with an empty URL is treated like a failure: state 13 and the web URL
                // is cleared.
                if (TextUtils.isEmpty(fileUrl)) {
                    mAttachBean.setFileState(13);
                    mAttachBean.setFileWebUrl("");
                } else {
                    mAttachBean.setFileState(12);
                    mAttachBean.setFileWebUrl(fileUrl);
                }
            }
        }

        if (attachmentRecyclerAdapter != null) {
            attachmentRecyclerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Stores the bean and editState, clears the editor, text view and attachment list, then
     * reloads them from the bean; the publish-task argument is only read for the status "3" rule
     * and is not stored.
     */
    public void showTeacherContent(HomeWorkDetailThreeTypeBean mHomeWorkDetailBean, PublishTaskThreeTypeBean mPublishTaskBean, int editState) {
        this.mHomeWorkDetailBean = mHomeWorkDetailBean;
        this.mEditState = editState;
        mTeacherContent.setText("");
        mTeacherContentText.setText("");
        mAttachList.clear();
        attachmentRecyclerAdapter.setUrlList(mAttachList);
        if (mHomeWorkDetailBean != null) {
            mTeacherContent.setText(CommonUtils.nullToString(mHomeWorkDetailBean.getReplyContent()));
            mTeacherContentText.setText(CommonUtils.nullToString(mHomeWorkDetailBean.getReplyContent()));
            // Replaces the list reference with the bean's teacher attachments, so later adds and
            // removes act on that list.
            mAttachList = mHomeWorkDetailBean.getTeacherAttachBeanList();
            attachmentRecyclerAdapter.setUrlList(mAttachList);

            if (fromShare) {
                changeMode(HomeWorkState.VIEWMODE);
            } else {
                homeworkScore.setText("");
                UserModule mUserModule = getUserModule();
                if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {//教师 批复评语
                    // Status "3" stays editable with a remark label when the task type is 0, or
                    // when the publish task has type 1 and receipt "1"; otherwise the score is
                    // shown read-only.
                    if (mHomeWorkDetailBean.getStatus().equals("3")) {
                        if (mHomeWorkDetailBean.getTaskType() == 0 || (mPublishTaskBean != null && 1 == mPublishTaskBean.getTaskType() && mPublishTaskBean.getReceipt().equals("1"))) {
                            homeworkScore.setText("评语");
                            homeworkScore.setClickable(true);
                            changeMode(HomeWorkState.EDITMODE);
                        } else {
                            if (mHomeWorkDetailBean.getTaskType() == 2) {
                                // Label depends on task type, e.g. type 2 with score "85" gives
                                // "正确率:85" and type 3 gives "评分:85"; other types show the score
                                // through CommonUtils.nullToString.
                                homeworkScore.setText("正确率:" + mHomeWorkDetailBean.getScore());
                            } else if (mHomeWorkDetailBean.getTaskType() == 3) {
                                homeworkScore.setText("评分:" + mHomeWorkDetailBean.getScore());
                            } else {
                                homeworkScore.setText(CommonUtils.nullToString(mHomeWorkDetailBean.getScore(), ""));
                            }
                            changeMode(HomeWorkState.VIEWMODE);
                        }
                    } else if (mHomeWorkDetailBean.getStatus().equals("2")) {
                        String replyStatu = mHomeWorkDetailBean.getReplyStatu();
                        // A null reply status is passed through nullToString before comparison;
                        // values other than "0" and "1" leave the mode as stored from editState.
                        replyStatu = CommonUtils.nullToString(replyStatu);
                        if (replyStatu.equals("0")) {
                            homeworkScore.setText("评语");
                            homeworkScore.setClickable(true);
                            changeMode(HomeWorkState.EDITMODE);
                        } else if (replyStatu.equals("1")) {
                            if (mHomeWorkDetailBean.getTaskType() == 2) {
                                homeworkScore.setText("正确率:" + mHomeWorkDetailBean.getScore());
                            } else if (mHomeWorkDetailBean.getTaskType() == 3) {
                                homeworkScore.setText("评分:" + mHomeWorkDetailBean.getScore());
                            } else {
                                homeworkScore.setText(CommonUtils.nullToString(mHomeWorkDetailBean.getScore(), ""));
                            }
                            homeworkScore.setClickable(false);
                            changeMode(HomeWorkState.VIEWMODE);
                        }
                    } else if (mHomeWorkDetailBean.getStatus().equals("1")) {
                        // Status "1" is always editable with the remark label; status "0" below is
                        // always read-only, and statuses outside "0" to "3" leave the mode from
                        // editState.
                        homeworkScore.setText("评语");
                        homeworkScore.setClickable(true);
                        changeMode(HomeWorkState.EDITMODE);
                    } else if (mHomeWorkDetailBean.getStatus().equals("0")) {
                        if (mHomeWorkDetailBean.getTaskType() == 2) {
                            homeworkScore.setText("正确率:" + mHomeWorkDetailBean.getScore());
                        } else if (mHomeWorkDetailBean.getTaskType() == 3) {
                            homeworkScore.setText("评分:" + mHomeWorkDetailBean.getScore());
                        } else {
                            homeworkScore.setText(CommonUtils.nullToString(mHomeWorkDetailBean.getScore(), ""));
                        }
                        homeworkScore.setClickable(false);
                        changeMode(HomeWorkState.VIEWMODE);
                    }
                }
                else if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {//学生 查看评语
                    // Students and parents always get view mode with the score label built the
                    // same way as for teachers.
                    changeMode(HomeWorkState.VIEWMODE);
                    homeworkScore.setClickable(false);
                    if (mHomeWorkDetailBean.getTaskType() == 2) {
                        homeworkScore.setText("正确率:" + mHomeWorkDetailBean.getScore());
                    } else if (mHomeWorkDetailBean.getTaskType() == 3) {
                        homeworkScore.setText("评分:" + mHomeWorkDetailBean.getScore());
                    } else {
                        homeworkScore.setText(CommonUtils.nullToString(mHomeWorkDetailBean.getScore(), ""));
                    }

                } else if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {//家长 查看评语
                    changeMode(HomeWorkState.VIEWMODE);
                    homeworkScore.setClickable(false);
                    if (mHomeWorkDetailBean.getTaskType() == 2) {
                        homeworkScore.setText("正确率:" + mHomeWorkDetailBean.getScore());
                    } else if (mHomeWorkDetailBean.getTaskType() == 3) {
                        homeworkScore.setText("评分:" + mHomeWorkDetailBean.getScore());
                    } else {
                        homeworkScore.setText(CommonUtils.nullToString(mHomeWorkDetailBean.getScore(), ""));
                    }
                }
            }
        }

        // Runs whether or not a bean was given, and setFragmentVisiable reads the stored bean.
        setFragmentVisiable();
    }

    public int getEditState() {
        return mEditState;
    }

    public String getTeacherContent() {
        // Returns the trimmed editor text; in view mode the hidden editor still holds the reply
        // loaded by showTeacherContent.
        return mTeacherContent.getText().toString().trim();
    }

    public List<AttachBean> getAttachList() {
        // Returns the live list, including beans whose uploads have not finished or have failed.
        return mAttachList;
    }

    @Override
    public void setRemarkText(String remark) {
        // Replaces the editor text with the chosen remark rather than appending; the read-only
        // text view is not updated.
        if (remarkPopuWindow != null)
            remarkPopuWindow.dismiss();
        mTeacherContent.setText(remark);
    }


    /**
     * Callbacks for a host taking the teacher's action, each given an action type with the reply
     * text and attachment list.
     */
    public interface OnTeacherFragmentListener {
        void onTeacherCorrectingHomeWork(String actionType, String teacherContent, List<AttachBean> teacherAttachList);

        void onTeacherPassHomeWork(String actionType, String teacherContent, List<AttachBean> teacherAttachList);
    }
}
