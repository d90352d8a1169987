/*
 * Lists the signed-in user's class invitation codes and lets them enter a code, create a class,
 * open a code's members, or share a code through QQ or WeChat. initView builds the title bar and
 * list and starts the first load. getClassActiveCodeList clears the current codes, shows a loading
 * state and asks GetClassActiveCodeListEntry for the user's codes. The reply arrives in
 * onGetClassActiveCodeListFinish, which either fills the adapter or shows an error state.
 * Navigation is handed to the host through ClassManageControlListener. Sharing is two steps: the
 * row callback stores the chosen code, then the channel popup's callback reads it.
 */
package com.cloud.classroom.mine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.MineClassActiveCodeRecycleAdapter;
import com.cloud.classroom.adapter.PopuTitleBarStandardListRecycleAdapter;
import com.cloud.classroom.application.ApplicationConfig;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ClassActiveCodeBean;
import com.cloud.classroom.bean.ClassActiveInfoBean;
import com.cloud.classroom.bean.SchoolBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetClassActiveCodeListEntry;
import com.cloud.classroom.otherplatform.OtherPlatform;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.MineActiveCodeSharePopuWindow;
import com.cloud.classroom.ui.TitleBarStandardListPopuWindow;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 班级管理
 */
public class MineClassManagementFragment extends BaseFragment implements View.OnClickListener, GetClassActiveCodeListEntry.GetClassActiveCodeListListener, PopuTitleBarStandardListRecycleAdapter.TitleBarPopuStandardListener, MineClassActiveCodeRecycleAdapter.ClassActiveCodeManagementListener, MineActiveCodeSharePopuWindow.ShareChannelPopuListener, UserAccountManage.OnUserInfoListener {

    /**
     * Host callback for navigation. Every use is null-checked, so without it menu choices only
     * dismiss the popup and row clicks do nothing.
     */
    private ClassManageControlListener listener;

    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView loadingCommonView;
    @ViewInject(R.id.class_management_recycler_view)
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MineClassActiveCodeRecycleAdapter mineClassActiveCodeRecycleAdapter;

    private GetClassActiveCodeListEntry getClassActiveCodeListEntry;

    /**
     * Codes from the latest load. The list is emptied when a load starts and replaced by the
     * callback's list when codes arrive.
     */
    private List<ClassActiveCodeBean> classActiveCodeBeanList = new ArrayList<>();
    /**
     * Class info from the last successful load, which is passed on to the create-class flow. It is
     * reset to an empty list when a load succeeds but has no codes.
     */
    private ArrayList<ClassActiveInfoBean> classActiveInfoBeanList = new ArrayList<>();

    private TitleBarStandardListPopuWindow titleBarStandardListPopuWindow;

    private MineActiveCodeSharePopuWindow mineActiveCodeSharePopuWindow;

    /**
     * The order of these menu entries fixes the positions handled in onClickItemPosition: 0 is
     * code entry and 1 is class creation.
     */
    private String[] functions = new String[]{"输入邀请码", "新建班级"};
    private Tencent mTencent;  //分享到qq
    private IWXAPI iWXApi;  //分享到微信

    /**
     * Set by onActiveCodeShare before the channel popup opens, and read by both share methods
     * after the user picks a channel.
     */
    private ClassActiveCodeBean shareActiveCode;

    /**
     * Set when user info changes while the fragment is hidden, so the next fragmentVisiable
     * reloads once and then clears the flag.
     */
    private boolean refreshData = false;

    public static MineClassManagementFragment newInstance() {
        MineClassManagementFragment f = new MineClassManagementFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    public void setClassManageControlListener(ClassManageControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_management_layout, container, false);
        // Injection must run before initView, because initView uses recyclerView and
        // loadingCommonView, which the @ViewInject annotations fill.
        ViewUtils.inject(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initTitleBar(view);
        setTitle("班级管理");
        setTitleLeftWithArrowBack(getResources().getString(R.string.back));
        setTitleRightImage(R.drawable.homework_add_objective);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCLassManagementPopuList(v);
            }
        });

        // Registering the fragment as OnUserInfoListener routes user-info changes to
        // onChangeUserInfo.
        setOnGetUserInfoListener(this);  //监听用户信息变更

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_transparent_divider_normal));
        mineClassActiveCodeRecycleAdapter = new MineClassActiveCodeRecycleAdapter(getActivity(), this);
        recyclerView.setAdapter(mineClassActiveCodeRecycleAdapter);
        // Tapping the error layout retries the same load.
        loadingCommonView.setErrorLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClassActiveCodeList();
            }
        });
        getClassActiveCodeList();
    }

    private void getClassActiveCodeList() {
        // The entry is created lazily and reused. releaseResources cancels it and drops it, so a
        // later load builds a new one.
        if (getClassActiveCodeListEntry == null) {
            getClassActiveCodeListEntry = new GetClassActiveCodeListEntry(getActivity(), this);
        }
        // The list field holds nothing while a request is pending.
        if (classActiveCodeBeanList != null && classActiveCodeBeanList.size() != 0) {
            classActiveCodeBeanList.clear();
        }
        loadingCommonView.setLoadingState("正在加载班级邀请码，请稍后");
        // The user id is the only value sent with the request.
        UserModule userModule = getUserModule();
        String userId = userModule.getUserId();
        getClassActiveCodeListEntry.getClassActiveCodeList(userId);
    }

    @Override
    public void onGetClassActiveCodeListFinish(String code, String message, List<ClassActiveCodeBean> classActiveCodeBeanList, List<ClassActiveInfoBean> dataList) {
        // The loading view is hidden first, and the failure branches make it visible again to show
        // their error text.
        loadingCommonView.setVisibility(View.GONE);
        // Three outcomes: "0" is success, "-2" is shown as having no codes, and any other code
        // shows the server message. Success with a null or empty list still ends in the
        // empty-state message plus a toast.
        if (code.equals("0")) {
            loadingCommonView.setVisibility(View.GONE);
            // With, say, three codes, the field and adapter take those three and the info list is
            // replaced with dataList.
            if (classActiveCodeBeanList != null && classActiveCodeBeanList.size() != 0) {
                this.classActiveCodeBeanList = classActiveCodeBeanList;
                this.classActiveInfoBeanList = (ArrayList<ClassActiveInfoBean>) dataList;
                mineClassActiveCodeRecycleAdapter.setDataList(classActiveCodeBeanList);
            } else {
                this.classActiveInfoBeanList = new ArrayList<>();
                // The field was emptied when the load started, so the adapter receives an empty
                // list here.
                mineClassActiveCodeRecycleAdapter.setDataList(this.classActiveCodeBeanList);
                loadingCommonView.setErrorState(-1, "当前没有班级邀请码");
                CommonUtils.showShortToast(getActivity(), "没有班级邀请码");
            }
        } else if (code.equals("-2")) {
            loadingCommonView.setVisibility(View.VISIBLE);
            loadingCommonView.setErrorState(-1, "没有班级邀请码");
        } else {
            loadingCommonView.setVisibility(View.VISIBLE);
            loadingCommonView.setErrorState(-1, message);
        }
    }

    public void showCLassManagementPopuList(View view) {
        // Both popups are built on first use and then reused for later taps.
        if (titleBarStandardListPopuWindow == null) {
            titleBarStandardListPopuWindow = new TitleBarStandardListPopuWindow(getActivity(), this);
        }
        titleBarStandardListPopuWindow.show(view, Arrays.asList(functions));
    }

    public void showShareChannelPopuList(View view) {
        if (mineActiveCodeSharePopuWindow == null) {
            mineActiveCodeSharePopuWindow = new MineActiveCodeSharePopuWindow(getActivity(), this);
        }
        mineActiveCodeSharePopuWindow.show(view);
    }

    @Override
    public void onClickItemPosition(int position) {
        // Positions outside 0 and 1 are ignored and leave the popup open.
        switch (position) {
            case 0:
                if (listener != null) {
                    listener.openCMEnterActiveCodeFragment();
                }
                titleBarStandardListPopuWindow.dismiss();
                break;
            case 1:
                //查看用户所属的学校id
                UserModule userModule = getUserModule();
                String schoolId = userModule.getSchoolId();
                // An empty school id and the value "-9" are both routed to region selection.
                // Otherwise a SchoolBean built from the user's school id and name, together with
                // the class info from the last load, goes to the grade/class chooser.
                if (TextUtils.isEmpty(schoolId) || schoolId.equals("-9")) {
                    if (listener != null) {
                        listener.openRegionFragment();
                    }
                } else {
                    SchoolBean schoolBean = new SchoolBean(schoolId, userModule.getSchoolName());
                    if (listener != null) {
                        listener.openGradeClassDisplineChooseFragment(schoolBean, classActiveInfoBeanList);
                    }
                }
                titleBarStandardListPopuWindow.dismiss();
                break;
        }
    }

    @Override
    public void onActiveCodeClick(ClassActiveCodeBean classActiveCodeBean) {
        if (listener != null) {
            listener.openCMNumberManagementFragment(classActiveCodeBean);
        }
    }

    @Override
    public void onActiveCodeShare(ClassActiveCodeBean classActiveCodeBean, View v) {
        // The code must be stored before the popup shows, because the channel callback only
        // receives a position.
        shareActiveCode = classActiveCodeBean;
        showShareChannelPopuList(v);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void fragmentVisiable() {
        if (refreshData) {
            getClassActiveCodeList();
            refreshData = false;
        }
    }

    @Override
    public void fragmentInVisiable() {
        // Only the title-bar menu is closed when the fragment is hidden.
        if (titleBarStandardListPopuWindow != null) {
            titleBarStandardListPopuWindow.dismiss();
        }
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {
        // Cancelling stops a pending load from calling back after release.
        if (getClassActiveCodeListEntry != null) {
            getClassActiveCodeListEntry.cancelEntry();
            getClassActiveCodeListEntry = null;
        }
        if (titleBarStandardListPopuWindow != null) {
            titleBarStandardListPopuWindow.dismiss();
            titleBarStandardListPopuWindow = null;
        }
        // The Tencent instance only exists after a first QQ share, hence the null check.
        if (mTencent != null) {
            mTencent.releaseResource();
        }
    }

    @Override
    public void onShareChannelClick(int position) {
        // Position 0 shares to QQ and 1 to WeChat. Any other position does nothing.
        switch (position) {
            case 0:  //qq分享
                Bundle params = new Bundle();
                params.putString("title", "分享班级邀请码");//分享的标题
                // The summary carries only the code, while targetUrl carries the same text that
                // WeChat sends, including the class name and code.
                params.putString("summary", "邀请码为：" + shareActiveCode.getActiveCode()); // 分享的摘要
                params.putString("targetUrl", "http://www.classroom.example/share.html，欢迎使用学多多，" + shareActiveCode.getClassName() + "的邀请码为：" + shareActiveCode.getActiveCode());
                params.putString("appName", getResources().getString(R.string.app_name));
                doShareToQQ(params);
                break;
            case 1:  //微信分享
                doShareToWeiXin();
                break;
        }
    }

    private void doShareToQQ(final Bundle params) {
        // Created on the first QQ share with the app id looked up by package name and platform,
        // then reused.
        if (mTencent == null) {
            String platformAppId = ApplicationConfig.getAppId(CommonUtils.getPackageName(getActivity()), OtherPlatform.QQ);
            mTencent = Tencent.createInstance(platformAppId, getActivity().getApplicationContext());
        }
        // shareToQQ is posted to the SDK's main-thread handler. The null check is repeated inside
        // because the runnable runs later.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQQ(getActivity(), params, qqShareListener);
                }
            }
        });
    }

    /**
     * One listener serves both shareToQQ and handleResultData, so every outcome shows a toast. The
     * error toast appends the SDK's error message.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            CommonUtils.showShortToast(getActivity(), "分享取消");
        }

        @Override
        public void onComplete(Object response) {
            CommonUtils.showShortToast(getActivity(), "分享完成");
        }

        @Override
        public void onError(UiError e) {
            CommonUtils.showShortToast(getActivity(), "分享错误" + e.errorMessage);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 分享回调的请求码与结果码
        if ((requestCode == 10103 || requestCode == 10100) && (resultCode == 10103 || resultCode == 10104)) {
            // The result is handed to the same listener, so completion or cancel toasts appear
            // here too.
            Tencent.handleResultData(data, qqShareListener);
        }
    }

    private void doShareToWeiXin() {
        // The WeChat API is created and registered once, and later shares reuse it.
        if (iWXApi == null) {
            String platformAppId = ApplicationConfig.getAppId(CommonUtils.getPackageName(getActivity()), OtherPlatform.WeiXin);
            iWXApi = WXAPIFactory.createWXAPI(getActivity(), platformAppId);
            // 将该app注册到微信
            iWXApi.registerApp(platformAppId);
        }
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        // This is the same text QQ gets as targetUrl: fixed text followed by the class name and
        // the invitation code.
        textObj.text = "http://www.classroom.example/share.html，欢迎使用学多多，" + shareActiveCode.getClassName() + "的邀请码为：" + shareActiveCode.getActiveCode();
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // 发送文本类型的消息时，title字段不起作用
        msg.title = "Will be ignored";
        msg.description = "xueduoduo";
        // 构造一个Req
        com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
        // The timestamp makes the transaction differ between sends made in different milliseconds.
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req.WXSceneSession;  //分享到好友会话
        // 调用api接口发送数据到微信
        iWXApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // For example, type "text" at 12345 ms gives "text12345", while a null type gives just
        // "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onChangeUserInfo() {
        // Reloads at once if the fragment is visible. Otherwise it defers to fragmentVisiable
        // through refreshData.
        if(isVisible()){
            getClassActiveCodeList();
        }else{
            refreshData=true;
        }
    }

    /**
     * Account switches take no action here.
     */
    @Override
    public void onSwitchAccount() {

    }
}
