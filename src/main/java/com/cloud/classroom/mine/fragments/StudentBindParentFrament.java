/*
 * Lets a student bind parent accounts: it shows a collapsible form plus a list of already-bound
 * parents read from the cached user module, and sends a bind request once all three fields are
 * filled in. The fragment is the listener for its controls, so results arrive in onBindUserFinish,
 * onUnBindUserFinish and onFinish, each of which dismisses the progress dialog shown before the
 * request. After a successful bind, the form is cleared and collapsed, the user's info is fetched
 * again through GetUserInfo, and onFinish stores it and rebuilds the list. Request objects are
 * created lazily, reused, and cancelled and cleared in releaseResources.
 */
package com.cloud.classroom.mine.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.BindListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.BindUserControl;
import com.cloud.classroom.entry.GetBindParents;
import com.cloud.classroom.entry.GetUserInfo;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class StudentBindParentFrament extends BaseFragment implements BindListAdapter.OnBindUserListItemListener , BindUserControl.BindUserListener , GetUserInfo.GetUserInfoListener{


    private TextView bindTitle;
    private TextView returnTv;
    private EditText parentAccount , parentPassword , parentRelation;
    private ImageView bindParent ;
    private BindListAdapter mApdater ;
    /**
     * Two panels that swap visibility: tapping addRelationLayout opens the relationLayout form,
     * and a successful bind hides the form again.
     */
    private RelativeLayout relationLayout , addRelationLayout ;

    private GetBindParents mGetBindParents ;
    /**
     * Created on the first bind and reused for later binds; releaseResources nulls it so the next
     * bind builds a new one.
     */
    private BindUserControl mBindParentControl ;

    private ListView mParentListView ;

    /**
     * Created on the first refresh in getBindUserInfo; released and nulled the same way as
     * mBindParentControl.
     */
    private GetUserInfo mGetUserInfo ;

    public StudentBindParentFrament() {
        super();
    }


    /**
     * The arguments Bundle is empty; the fragment reads all its data from getUserModule() instead.
     */
    public static StudentBindParentFrament newInstance() {
        StudentBindParentFrament f = new StudentBindParentFrament();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View mRootView =  inflater.inflate(R.layout.fragment_bind_relation, container , false);
        // Views, listeners and the adapter all exist before the view is returned, so later
        // callbacks can update mApdater.
        initView(mRootView);
        getUserInfo();
        return mRootView;
    }

    /**
     * 初始化控件
     * @param mRootView
     */
    public void initView(View mRootView){
        //ActionBar
        bindTitle = (TextView)mRootView.findViewById(R.id.bindTitle);
        bindTitle.setText("绑定家长");
        returnTv = (TextView)mRootView.findViewById(R.id.back_iv);
        returnTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        addRelationLayout = (RelativeLayout)mRootView.findViewById(R.id.show_relation_layout);
        relationLayout = (RelativeLayout) mRootView.findViewById(R.id.relation_layout);
        parentAccount = (EditText) mRootView.findViewById(R.id.bind_account);
        parentPassword = (EditText) mRootView.findViewById(R.id.bind_passwrod);
        parentRelation = (EditText) mRootView.findViewById(R.id.bind_relation);
        parentRelation.setHint("关系");
        parentAccount.setHint("账号");
        parentPassword.setHint("密码");
        bindParent = (ImageView) mRootView.findViewById(R.id.bind_relation_commit);
        mParentListView = (ListView) mRootView.findViewById(R.id.bind_relation_list);
        UserModule mStudent = getUserModule();
        // The list is seeded from the cached module, so bound parents show before any network
        // refresh; the user type is passed to the adapter along with the list.
        mApdater = new BindListAdapter(getActivity());
        mApdater.setParentsInfoList(mStudent.getParentsInfoList(), mStudent.getUserType());
        mParentListView.setAdapter(mApdater);

        bindParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindParent();
            }
        });

        addRelationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Expands the form; onBindUserFinish reverses this after a successful bind.
            	addRelationLayout.setVisibility(View.GONE);
            	relationLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 绑定家长
     */
    private void bindParent(){
        // Trimming makes whitespace-only input count as empty, e.g. "  " becomes "" and triggers
        // the required-field toast.
        String parentAccountStr = parentAccount.getText().toString().trim();
        String parentPasswordStr = parentPassword.getText().toString().trim();
        String parentRelationStr = parentRelation.getText().toString().trim();
        // Fields are checked in the order account, password, relation; only the first empty one is
        // reported, and no request is sent.
        if(parentAccountStr.equals("")){
            CommonUtils.showShortToast(getActivity(), "家长账号必填");
        }else if(parentPasswordStr.equals("")){
            CommonUtils.showShortToast(getActivity(), "家长密码必填");
        }else if(parentRelationStr.equals("")){
            CommonUtils.showShortToast(getActivity(), "与家长关系必填");
        }else{
            // Shown before the request and dismissed in onBindUserFinish.
            showProgressDialog("正在绑定家长信息,请稍后...");
            UserModule mUserModule = getUserModule();
            if(mBindParentControl == null){
                mBindParentControl = new BindUserControl(getActivity() , this);
            }
            // Sends the student's own id together with the entered parent credentials and
            // relation.
            mBindParentControl.bindParent(mUserModule.getUserId() , parentAccountStr, parentPasswordStr, parentRelationStr);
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
        // Each pending request is cancelled and its reference cleared, so a later call builds a
        // fresh object.
        if(mGetBindParents != null){
            mGetBindParents.cancelEntry();
            mGetBindParents = null ;
        }

        if(mBindParentControl != null){
            mBindParentControl.cancelEntry();
            mBindParentControl = null ;
        }

        if(mGetUserInfo != null){
            mGetUserInfo.cancelEntry();
            mGetUserInfo = null ;
        }
    }


    @Override
    public void onBindUserFinish(String code, String message) {
        dismissProgressDialog();
        // The server message is shown whether or not the bind succeeded.
        CommonUtils.showShortToast(getActivity(), message);
        // "0" means success; on failure the entered text stays so the user can correct it.
        if(code.equals("0")){
            parentAccount.setText("");
            parentPassword.setText("");
            parentRelation.setText("");
            // Fetches the user info again so the new parent appears; the list itself is rebuilt in
            // onFinish.
            getBindUserInfo();
            addRelationLayout.setVisibility(View.VISIBLE);
            relationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnBindUserListItemClick(String userId) {
    }


    /**
     * 获取绑定学生信息
     */
    public void getBindUserInfo(){
        // Empty message; onFinish dismisses the dialog.
        showProgressDialog("");
        if(mGetUserInfo == null ){
            mGetUserInfo = new GetUserInfo(getActivity(), this);
        }
        UserModule mUserModule = getUserModule();
        mGetUserInfo.getUserInfo(mUserModule.getUserId());
    }

    @Override
    public void onReceiver(Intent intent) {
    }


    @Override
    public void onUnBindUserFinish(String code, String message) {
        dismissProgressDialog();
        if(code.equals("0")){
            // Rebuilds the list from the cached module without fetching anything from the server.
            UserModule mStudent = getUserModule();
            mApdater.setParentsInfoList(mStudent.getParentsInfoList(), mStudent.getUserType());
            CommonUtils.showShortToast(getActivity(), message);
        }else{
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void onFinish(String code, String message, UserModule mUserModule) {
        dismissProgressDialog();
        if(code.equals("0")){
            // Stores the fetched module through UserAccountManage, then rebuilds the list from
            // getUserModule() rather than directly from mUserModule.
            UserAccountManage.catchUserJsonStr(getActivity() , mUserModule);
            UserModule mStudent = getUserModule();
            mApdater.setParentsInfoList(mStudent.getParentsInfoList(), mStudent.getUserType());
        }else{
            CommonUtils.showShortToast(getActivity(), message);
        }
    }
}
