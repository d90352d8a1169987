/*
 * Shows and edits the signed-in user's profile. It fills injected views from the cached user
 * module, sends taps to edit screens, and submits sex changes through EditUserInfo, whose result
 * comes back in onFinish. A new head photo goes through several steps: pick or take a photo, crop
 * it, upload the file under "headLogo", call updateHeadLogo on a worker thread, then handleMessage
 * on the handler's thread. mAttachBean carries the photo's state across these steps. State 11
 * triggers an "uploading" toast, handleMessage sets 12 on success, and failures set 13, which lets
 * a later tap retry.
 */
package com.cloud.classroom.mine.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.CropImageActivity;
import com.cloud.classroom.EditPasswordActivity;
import com.cloud.classroom.UserBindContactInformationActivity;
import com.cloud.classroom.UserBindRelationActivity;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.EditUserInfo;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.mine.activity.MinePayExpenseActivity;
import com.cloud.classroom.mine.activity.MineStudentJoinClassActivity;
import com.cloud.classroom.mine.activity.UserInfoEditActivity;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.UserSexSelectPopuWindow;
import com.cloud.classroom.upload.UpLoadFileListener;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.RichMediaToolsUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * <p>
 * Title:EditUserInforFragment
 * </p>
 * 
 * @描述:用户账户信息编辑fragment
 */

public class EditUserInforFragment extends BaseFragment implements View.OnClickListener, UpLoadFileListener,
        Handler.Callback, UserAccountManage.OnUserInfoListener, UserSexSelectPopuWindow.OnSexSelectListener,
        EditUserInfo.CommitEditUserInfoListener {
    // 更换头像的参数
    private final int Crop_Photo = 32;
    /**
     * Pending head photo; null means no upload in progress. It is created on the first photo tap
     * and cleared after a confirmed update or in releaseResources. A late callback therefore finds
     * it null and does nothing.
     */
    private AttachBean mAttachBean;
    private RichMediaToolsUtils mRichMediaToolsUtils;
    /**
     * Handler(Callback) binds to the Looper of the thread that builds the fragment, so messages
     * from updateHeadLogo's worker thread run handleMessage there rather than on the worker.
     */
    private Handler handler = new Handler(this);
    /**
     * Set by onChangeUserInfo while the fragment is not visible; fragmentVisiable consumes it and
     * redraws once.
     */
    private boolean refreshData = false;
    /**
     * Sex chosen in the popup. It is held until onFinish confirms code "0" and only then written
     * into the user module.
     */
    private String sex = "";

    /**
     * Always attaches an empty argument bundle.
     */
    public static EditUserInforFragment newInstance() {
        EditUserInforFragment f = new EditUserInforFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    /**
     * 布局文件
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come before initView and setUserData, because both touch the @ViewInject
        // fields. The cached data is drawn first, and the listener is registered before
        // getUserInfo is requested.
        View mRootView = inflater.inflate(R.layout.fragment_user_info, container, false);
        ViewUtils.inject(this, mRootView);
        registBaseReceiver(null, false, true);
        initView(mRootView);
        setUserData();
        setOnGetUserInfoListener(this);
        getUserInfo();
        mRichMediaToolsUtils = new RichMediaToolsUtils(getActivity());
        // Gallery result: only a list of exactly one path is cropped, so a null list or a list of
        // zero or several paths is ignored. 150 is the crop size passed to CropPhoto.
        mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {
            @Override
            public void onPhoto(ArrayList<String> filePathList) {
                if (filePathList != null && filePathList.size() == 1) {
                    CropPhoto(filePathList.get(0), 150);
                }
            }
        });
        // A camera shot goes to the same 150 crop as a picked photo.
        mRichMediaToolsUtils.setOnTakePhotoListener(new RichMediaToolsUtils.OnTakePhotoListener() {
            @Override
            public void onPhotoPath(String filepath) {
                CropPhoto(filepath, 150);
            }
        });

        return mRootView;
    }

    // 布局里面的控件
    @ViewInject(R.id.user_photo)
    private ImageView userPhoto;
    @ViewInject(R.id.user_name)
    private TextView userNameText;
    @ViewInject(R.id.user_phone)
    private TextView mUserPhone;
    @ViewInject(R.id.change_password)
    private TextView changePassword;
    @ViewInject(R.id.user_bind_info)
    private TextView userBindInfo;
    @ViewInject(R.id.user_nickname)
    private TextView userNickNameText;
    @ViewInject(R.id.user_signature)
    private TextView userSignatureText;
    @ViewInject(R.id.user_sex)
    private TextView userSexText;
    @ViewInject(R.id.user_school)
    private TextView userSchoolText;
    @ViewInject(R.id.user_class)
    private TextView userClassText;

    @ViewInject(R.id.user_name_view)
    private RelativeLayout userNameView;
    @ViewInject(R.id.user_nickname_view)
    private RelativeLayout userNickNameView;
    @ViewInject(R.id.user_valid_time_view)
    private RelativeLayout validTimeView;
    @ViewInject(R.id.user_signature_view)
    private RelativeLayout userSignatureView;
    @ViewInject(R.id.user_sex_view)
    private RelativeLayout userSexView;
    @ViewInject(R.id.user_student_no_view)
    private RelativeLayout studentNoView;
    @ViewInject(R.id.user_id_no_view)
    private RelativeLayout userIdNoView;

    @ViewInject(R.id.user_class_view)
    private RelativeLayout userClassView;

    @ViewInject(R.id.attachment_progress)
    private ProgressBar mHeaderPhotoProgress;

    @ViewInject(R.id.attachment_uploadfile_error)
    private ImageView mUploadHeaderPhotoError;

    @ViewInject(R.id.valid_time_arrow)
    private ImageView validTimeArrow;

    @ViewInject(R.id.valid_time)
    private TextView validTimeText;

    @ViewInject(R.id.class_arrow)
    private ImageView classArrow;

    @ViewInject(R.id.user_student_no_title)
    private TextView studentNoTextTitle;

    @ViewInject(R.id.user_student_no)
    private TextView studentNoText;

    @ViewInject(R.id.user_id_no)
    private TextView userIdNoText;

    private UserSexSelectPopuWindow userSexSelectPopuWindow;

    /**
     * The popup reports its choice back through setSexText on this fragment. userNameView gets no
     * click listener, so the user code row is read-only here.
     */
    public void initView(View mRootView) {
        userSexSelectPopuWindow = new UserSexSelectPopuWindow(getActivity(), this);

        changePassword.setOnClickListener(this);
        userBindInfo.setOnClickListener(this);
        userPhoto.setOnClickListener(this);
        mUserPhone.setOnClickListener(this);
        validTimeView.setOnClickListener(this);
        userNickNameView.setOnClickListener(this);
        userSignatureView.setOnClickListener(this);
        userSexView.setOnClickListener(this);
        studentNoView.setOnClickListener(this);
        userIdNoView.setOnClickListener(this);
        userClassView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The user module is read fresh on every tap, so the role and class checks below see the
        // latest cached data.
        UserModule userModule = getUserModule();
        Bundle b = new Bundle();
        switch (v.getId()) {
        case R.id.user_photo:
            // The first tap creates an empty bean, and the code then falls through to the picker
            // below.
            if (mAttachBean == null) {
                mAttachBean = new AttachBean();
                mAttachBean.setSdCardFilePath("");
            } else {
                // State checks. 13 with a stored path re-uploads the same file without opening the
                // picker; 12 swaps in a fresh empty bean so the next choice starts clean.
                if (mAttachBean.getFileState() == 11) {
                    CommonUtils.showShortToast(getActivity(), "正在上传图片...");
                } else if (mAttachBean.getFileState() == 13
                        && !TextUtils.isEmpty(mAttachBean.getSdCardFileSDPath())) {
                    upLoadFile(mAttachBean, "headLogo");
                    break;
                } else if (mAttachBean.getFileState() == 12) {
                    // 上传成功,释放对象资源
                    mAttachBean = null;
                    System.gc();
                    mAttachBean = new AttachBean();
                    mAttachBean.setSdCardFilePath("");
                }
            }
            // If the bean already holds a local path, it is passed as the picker's initial
            // selection.
            ArrayList<String> mInitFileList = new ArrayList<String>();
            if (!TextUtils.isEmpty(mAttachBean.getSdCardFileSDPath())) {
                mInitFileList.add(mAttachBean.getSdCardFileSDPath());
            }
            mRichMediaToolsUtils.cameraPhoto(1, mInitFileList);
            break;
        case R.id.user_nickname_view:
            // InfoState tells UserInfoEditActivity which field to edit: 0 nickname, 1 signature, 2
            // number, 3 ID. All four share ReuqestUserInfoEidt, so any OK result redraws through
            // setUserData.
            b.putInt("InfoState", 0);
            openActivityForResult(UserInfoEditActivity.class, b, ReuqestUserInfoEidt);
            break;
        case R.id.user_signature_view:
            b.putInt("InfoState", 1);
            openActivityForResult(UserInfoEditActivity.class, b, ReuqestUserInfoEidt);
            break;
        case R.id.user_sex_view:
            if (null != userSexSelectPopuWindow) {
                userSexSelectPopuWindow.show(userSexView);
            }
            break;
        case R.id.user_student_no_view:
            b.putInt("InfoState", 2);
            openActivityForResult(UserInfoEditActivity.class, b, ReuqestUserInfoEidt);
            break;
        case R.id.user_id_no_view:
            b.putInt("InfoState", 3);
            openActivityForResult(UserInfoEditActivity.class, b, ReuqestUserInfoEidt);
            break;
        case R.id.user_class_view:
            // 加入班级
            if (userModule.getIsClassManage().equals("1") && userModule.getUserType().equals(UserBeanFactory.Student)) {
                if (userModule.getClassName() == null || TextUtils.isEmpty(userModule.getClassName())) {
                    openActivity(MineStudentJoinClassActivity.class);
                } else {
                    showChangeClassDialog();
                }
            }
            break;
        case R.id.user_valid_time_view:
            // Only the "2C" identity may open the payment screen; for others the row does nothing,
            // matching the hidden arrow in setUserData.
            if (userModule.getUserIdentify().equals("2C")) {
                openActivity(MinePayExpenseActivity.class);
            }

            break;
        case R.id.user_phone:
            openActivity(UserBindContactInformationActivity.class);
            break;
        case R.id.change_password:
            openActivity(EditPasswordActivity.class);
            break;
        case R.id.user_bind_info:
            openActivity(UserBindRelationActivity.class);
            break;
        default:
            break;
        }
    }

    // 填充用户数据
    public void setUserData() {
        // Every view is rebuilt from the cached module, so any change to the module becomes
        // visible only after this is called again.
        UserModule mUserModule = getUserModule();

        userNameText.setText((CommonUtils.nullToString(mUserModule.getUserCode())));
        userNickNameText.setText((CommonUtils.nullToString(mUserModule.getUserEngName())));
        userSignatureText.setText(CommonUtils.nullToString(mUserModule.getSignature()));
        // A school id of "-9" blanks the school field instead of showing a name.
        if (!mUserModule.getSchoolId().equals("-9")) {
            userSchoolText.setText(CommonUtils.nullToString(mUserModule.getSchoolName(), "无"));
        } else {
            userSchoolText.setText("");
        }

        // Role decides the rows. A parent sees the bind row with the child count, for example
        // "亲子绑定(已绑定2位孩子)". A teacher loses the bind and class rows, and the number title switches
        // to the teacher label. A student sees both rows with the parent count and the student
        // number label.
        if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
            // 家长
            userBindInfo.setVisibility(View.VISIBLE);
            List<UserModule.StudentsInfo> studentsInfoList = mUserModule.getStudentsInfoList();
            if (studentsInfoList == null || studentsInfoList.size() == 0) {
                userBindInfo.setText("亲子绑定");
            } else {
                userBindInfo.setText("亲子绑定(已绑定" + studentsInfoList.size() + "位孩子)");
            }

        } else if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
            // 老师
            userBindInfo.setVisibility(View.GONE);
            userClassView.setVisibility(View.GONE);
            studentNoTextTitle.setText(getString(R.string.edit_user_jsbh));

        } else if (mUserModule.getUserType().equals(UserBeanFactory.Student)) {
            userBindInfo.setVisibility(View.VISIBLE);
            userClassView.setVisibility(View.VISIBLE);
            studentNoTextTitle.setText(getString(R.string.edit_user_xjh));

            List<UserModule.ParentsInfo> parentsInfo = mUserModule.getParentsInfoList();
            if (parentsInfo == null || parentsInfo.size() == 0) {
                userBindInfo.setText(getString(R.string.edit_user_bind_relation));
            } else {
                userBindInfo.setText(getString(R.string.edit_user_bind_relation) + "(已绑定" + parentsInfo.size() + "位家长)");
            }

            // For a class-managed student, the arrow marks the row as tappable, and an empty class
            // name shows the join prompt; otherwise the name is shown read-only with the arrow
            // hidden.
            if (mUserModule.getIsClassManage().equals("1")) {
                classArrow.setVisibility(View.VISIBLE);
                if (mUserModule.getClassName() == null || TextUtils.isEmpty(mUserModule.getClassName())) {
                    userClassText.setText("加入班级");
                } else {
                    userClassText.setText(mUserModule.getClassName());
                }
            } else {
                classArrow.setVisibility(View.INVISIBLE);
                userClassText.setText(mUserModule.getClassName());
            }
        }

        String mSexString = CommonUtils.nullToString(mUserModule.getUserSex());
        userSexText.setText(mSexString);
        // The role picks the placeholder drawable shown while, or instead of, loading the logo
        // URL, which is drawn rounded.
        if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
            UrlImageViewHelper.setUrlDrawable(getActivity(), userPhoto,
                    CommonUtils.nullToString(mUserModule.getLogoUrl()), R.drawable.role_teacher, UrlImageViewHelper.ImageRoundType);
        } else if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
            UrlImageViewHelper.setUrlDrawable(getActivity(), userPhoto,
                    CommonUtils.nullToString(mUserModule.getLogoUrl()), R.drawable.role_parent, UrlImageViewHelper.ImageRoundType);
        } else {
            UrlImageViewHelper.setUrlDrawable(getActivity(), userPhoto,
                    CommonUtils.nullToString(mUserModule.getLogoUrl()), R.drawable.role_student, UrlImageViewHelper.ImageRoundType);
        }
        // 手机根据手机状态来判断,0：未验证，1：已验证
        String phone = CommonUtils.nullToString(mUserModule.getMobile());
        // An empty number shows "not bound". Status "1" appends verified and "0" unverified; any
        // other status leaves the phone text as it was.
        if (TextUtils.isEmpty(phone)) {
            mUserPhone.setText("未绑定手机号");
        } else {
            String status = mUserModule.getMobileStatus();
            if (status.equals("1")) {
                mUserPhone.setText(phone + "(验证)");
            } else if (status.equals("0")) {
                mUserPhone.setText(phone + "(未验证)");
            }
        }

        validTimeText.setText(mUserModule.getEndTime());
        // The arrow is kept INVISIBLE rather than GONE so the row layout does not shift between
        // identities.
        if (mUserModule.getUserIdentify().equals("2C")) {
            // 用户2C才可以看自己的账户
            validTimeArrow.setVisibility(View.VISIBLE);
        } else {
            validTimeArrow.setVisibility(View.INVISIBLE);
        }

        studentNoText.setText(mUserModule.getXjh());
        userIdNoText.setText(mUserModule.getIdno());

    }

    /**
     * Created lazily on the first sex commit and cancelled in releaseResources.
     */
    private EditUserInfo editUserInfo;

    /**
     * Sends only the single key "userSex" for this user; the progress dialog shown here is
     * dismissed in onFinish.
     */
    private void commitUserInfo(String sex) {
        if (null == editUserInfo) {
            editUserInfo = new EditUserInfo(getActivity(), this);
        }
        UserModule userModule = getUserModule();
        String userId = userModule.getUserId();
        String key = "userSex";
        showProgressDialog("正在提交用户信息,请稍后...");
        editUserInfo.commitEditUserInfo(userId, key, sex);
    }

    /**
     * Uploads only when a local cropped path exists; otherwise it tells the user the photo needs
     * no change. Upload callbacks arrive through onUpLoadStart, onUpLoadSuccess and
     * onUpLoadFailure.
     */
    private void commitUserPhotoInfo() {
        if (null != mAttachBean) {
            if (TextUtils.isEmpty(mAttachBean.getSdCardFileSDPath())) {
                CommonUtils.showShortToast(getActivity(), "头像无需修改");
            } else {
                upLoadFile(mAttachBean, "headLogo");
            }
        }
    }

    // 进入编辑
    private final int ReuqestUserInfoEidt = 132;

    // 裁剪头像
    private void CropPhoto(String imagePath, int size) {
        // Started through the host activity, so the crop result reaches this fragment's
        // onActivityResult only if that activity passes it on.
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CropSize", size);
        bundle.putString("CropFilePath", imagePath);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, Crop_Photo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled crop or edit leaves the bean and views unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // 裁剪图片
            case Crop_Photo:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // The crop screen returns its output under the same "CropFilePath" key it was
                    // given. An empty path returns early, which also skips the forwarding to
                    // mRichMediaToolsUtils below.
                    String headerPhotoPath = bundle.getString("CropFilePath");
                    if (headerPhotoPath == null || headerPhotoPath.equals(""))
                        return;
                    mAttachBean.setFileSdCardPath(headerPhotoPath);
                    // 直接显示本地
                    UserModule mUserModule = getUserModule();

                    // The module's logo is pointed at the local file so the new photo shows at
                    // once, before the server accepts it.
                    mUserModule.setLogoUrl(headerPhotoPath);
                    if (mUserModule.getUserType().equals(UserBeanFactory.Teacher)) {
                        UrlImageViewHelper.setUrlDrawable(getActivity(), userPhoto,
                                CommonUtils.nullToString(mUserModule.getLogoUrl()), R.drawable.role_teacher, UrlImageViewHelper.ImageRoundType);
                    } else if (mUserModule.getUserType().equals(UserBeanFactory.Parent)) {
                        UrlImageViewHelper.setUrlDrawable(getActivity(), userPhoto,
                                CommonUtils.nullToString(mUserModule.getLogoUrl()), R.drawable.role_parent, UrlImageViewHelper.ImageRoundType);
                    } else {
                        UrlImageViewHelper.setUrlDrawable(getActivity(), userPhoto,
                                CommonUtils.nullToString(mUserModule.getLogoUrl()), R.drawable.role_student, UrlImageViewHelper.ImageRoundType);
                    }

                    // The progress bar stays visible until handleMessage or onUpLoadFailure hides
                    // it.
                    mHeaderPhotoProgress.setVisibility(View.VISIBLE);
                    commitUserPhotoInfo();
                }
                break;
            case ReuqestUserInfoEidt:
                // 刷新用户数据
                setUserData();
                break;
            default:
                break;
            }
            // Every OK result is also forwarded, so RichMediaToolsUtils can complete its own
            // camera or gallery requests.
            if (null != mRichMediaToolsUtils) {
                mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Second half of the photo change: it tells the server the uploaded file URL. resultCode "0"
     * posts what=0, any other code posts -1, and any exception, including unparsable JSON, also
     * posts -1. Each message carries the URL.
     */
    public void updateHeadLogo(final AttachBean mAttachBean, final String userId, final String logoUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String returnData;
                try {
                    returnData = GetWebData.updateHeadLogo(getActivity(), userId, logoUrl);
                    JSONObject json = new JSONObject(returnData.toString());
                    if (json.optString("resultCode").equals("0")) {
                        Message message = new Message();
                        message.obj = logoUrl;
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.obj = logoUrl;
                        message.what = -1;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.obj = logoUrl;
                    message.what = -1;
                    handler.sendMessage(message);
                }

            }
        }).start();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // If the bean was released or replaced with null meanwhile, the result is dropped.
        String logoUrl = (String) msg.obj;
        if (null == mAttachBean) {
            return false;
        }
        switch (msg.what) {
        // Failure stores the URL and sets state 13 with the error icon, so the next photo tap
        // re-uploads instead of picking again.
        case -1:
            mAttachBean.setFileWebUrl(logoUrl);
            mAttachBean.setFileState(13);
            mHeaderPhotoProgress.setVisibility(View.GONE);
            mUploadHeaderPhotoError.setVisibility(View.VISIBLE);
            break;
        // Success sets state 12 and then drops the bean, so the next tap starts fresh. getUserInfo
        // then reloads the profile from the server.
        case 0:
            mAttachBean.setFileWebUrl(logoUrl);
            mAttachBean.setFileState(12);
            mHeaderPhotoProgress.setVisibility(View.GONE);
            mUploadHeaderPhotoError.setVisibility(View.GONE);
            mAttachBean = null;
            getUserInfo();
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public void onFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            UserModule mUserModule = getUserModule();
            mUserModule.setUserSex(this.sex);
            UserAccountManage.catchUserJsonStr(getActivity(), mUserModule);

            setUserData();
        }
        CommonUtils.showShortToast(getActivity(), message);
    }

    @Override
    public void fragmentVisiable() {
        Log.v("我的资料测试", "调用fragmentVisiable");
        if (refreshData) {
            setUserData();
            refreshData = false;
        }

    }

    @Override
    public void fragmentInVisiable() {
        // A commit still pending when the page is hidden leaves no dialog on screen; onFinish
        // dismisses again when it arrives.
        dismissProgressDialog();
        Log.v("我的资料测试", "调用fragmentInVisiable");
    }

    @Override
    public void onReceiver(Intent intent) {
    }

    @Override
    public void releaseResources() {
        if (null != editUserInfo) {
            editUserInfo.cancelEntry();
            editUserInfo = null;
        }

        mRichMediaToolsUtils = null;
        mAttachBean = null;
        mRichMediaToolsUtils = null;
        Log.v("我的资料测试", "调用releaseResources");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("我的资料测试", "调用onDestroy");
    }

    @Override
    public void onUpLoadFailure(String sdCardFileUrl) {
        if (null != mAttachBean && sdCardFileUrl.equals(mAttachBean.getFileSdCardPath())) {
            mAttachBean.setFileState(13);
            mHeaderPhotoProgress.setVisibility(View.GONE);
            mUploadHeaderPhotoError.setVisibility(View.VISIBLE);
            CommonUtils.showShortToast(getActivity(), "头像更新失败");
        }
    }

    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
    }

    @Override
    public void onUpLoadStart(String sdCardFileUrl) {
    }

    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
        if (null != mAttachBean && sdCardFileUrl.equals(mAttachBean.getFileSdCardPath())) {
            UserModule mUserModule = getUserModule();
            updateHeadLogo(mAttachBean, mUserModule.getUserId(), fileUrl);
        }
    }

    @Override
    public void onChangeUserInfo() {
        if (isVisible()) {
            setUserData();
        } else {
            refreshData = true;
        }
    }

    @Override
    public void onSwitchAccount() {
    }

    /**
     * Confirming opens the join-class screen; cancelling just closes the dialog.
     */
    public void showChangeClassDialog() {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setMsg("是否要更换班级");
        dialog.setShowOkButtonText("确定");
        dialog.setCancle_text("取消");
        dialog.setListener(new CommonDialog.OnCommonDialog() {

            @Override
            public void OnClick(boolean isOk, CommonDialog dialog) {
                dialog.dismiss();
                if (isOk) {
                    openActivity(MineStudentJoinClassActivity.class);
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    @Override
    public void setSexText(String sex) {
        this.sex = sex;
        commitUserInfo(sex);
    }

}
