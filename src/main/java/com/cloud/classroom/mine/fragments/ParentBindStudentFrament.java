/*
 * Lets a parent bind student accounts and remove existing bindings, listing the bound students
 * from the cached user module. Clicking addRelationLayout reveals the form. bindStudent validates
 * its three fields and sends them through a lazily created BindUserControl, and onBindUserFinish
 * clears and collapses the form on code "0". Unbinding runs from the adapter's item callback
 * through a confirmation dialog to cancelBinding, with onUnBindUserFinish handling the reply.
 * After either succeeds, getBindUserInfo fetches the user again, and onFinish caches the returned
 * module and refills the adapter from it. releaseResources cancels and drops both request objects.
 */
package com.cloud.classroom.mine.fragments;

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
import com.cloud.classroom.entry.GetUserInfo;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class ParentBindStudentFrament extends BaseFragment implements
		BindUserControl.BindUserListener,
		BindListAdapter.OnBindUserListItemListener,
		GetUserInfo.GetUserInfoListener {
	private EditText studentAccount, studentPassword, studentRelation;
	private ImageView bindStudent;
	private ListView mStudentListView;
	/**
	 * Created on the first bind or unbind and then reused for both operations until
	 * releaseResources drops it.
	 */
	private BindUserControl mBindStudentControl;
	private BindListAdapter mApdater;
	/**
	 * Created on the first list refresh, which follows a successful bind or unbind.
	 */
	private GetUserInfo mGetUserInfo;

	private TextView bindTitle, returnTv;
	private RelativeLayout relationLayout, addRelationLayout;

	public static ParentBindStudentFrament newInstance() {
		ParentBindStudentFrament f = new ParentBindStudentFrament();

		Bundle b = new Bundle();

		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_bind_relation,
				container, false);
		initView(mRootView);
		return mRootView;
	}

	public void initView(View mRootView) {
		bindTitle = (TextView) mRootView.findViewById(R.id.bindTitle);
		bindTitle.setText("绑定学生");
		returnTv = (TextView) mRootView.findViewById(R.id.back_iv);
		returnTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		addRelationLayout = (RelativeLayout) mRootView
				.findViewById(R.id.show_relation_layout);
		relationLayout = (RelativeLayout) mRootView
				.findViewById(R.id.relation_layout);
		mStudentListView = (ListView) mRootView
				.findViewById(R.id.bind_relation_list);
		studentAccount = (EditText) mRootView.findViewById(R.id.bind_account);
		studentPassword = (EditText) mRootView
				.findViewById(R.id.bind_passwrod);
		studentRelation = (EditText) mRootView.findViewById(R.id.bind_relation);
		studentRelation.setHint("关系");
		studentAccount.setHint("账号");
		studentPassword.setHint("密码");
		bindStudent = (ImageView) mRootView
				.findViewById(R.id.bind_relation_commit);
		bindStudent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bindStudent();
			}
		});
		addRelationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the collapsed add entry for the input form; onBindUserFinish swaps them
				// back after a successful bind.
				addRelationLayout.setVisibility(View.GONE);
				relationLayout.setVisibility(View.VISIBLE);
			}
		});
		UserModule mParent = getUserModule();
		mApdater = new BindListAdapter(getActivity());
		mApdater.setOnBindUserListItemListener(this);
		mStudentListView.setAdapter(mApdater);
		// The list is filled from the cached user module without a network call, and the user type
		// is passed along with the student list.
		mApdater.setStudentInfoList(mParent.getStudentsInfoList(),
				mParent.getUserType());
	}

	/**
	 * The progress dialog shown here is dismissed in onUnBindUserFinish; this method is reached
	 * only after the user confirms in unBindUserTask.
	 */
	public void cancelBindStudent(String parentId, String studentId) {
		showProgressDialog("正在接触绑定");
		if (mBindStudentControl == null) {
			mBindStudentControl = new BindUserControl(getActivity(), this);
		}
		mBindStudentControl.cancelBinding(parentId, studentId);
	}

	/**
	 * Refetches the current user so the bound-student list matches the server; onFinish receives
	 * the reply and dismisses the dialog.
	 */
	public void getBindUserInfo() {
		showProgressDialog("");
		if (mGetUserInfo == null) {
			mGetUserInfo = new GetUserInfo(getActivity(), this);
		}
		UserModule mUserModule = getUserModule();
		mGetUserInfo.getUserInfo(mUserModule.getUserId());
	}

	private void bindStudent() {
		String studentAccountStr = studentAccount.getText().toString().trim();
		String studentPasswordStr = studentPassword.getText().toString()
				.trim();
		String studentRelationStr = studentRelation.getText().toString()
				.trim();

		// Fields are checked in the order account, password, relation; only the first empty one is
		// reported and nothing is sent. Because the values are trimmed, input made only of
		// whitespace counts as empty.
		if (studentAccountStr.equals("")) {
			CommonUtils.showShortToast(getActivity(), "孩子账号必填");
		} else if (studentPasswordStr.equals("")) {
			CommonUtils.showShortToast(getActivity(), "孩子密码必填");
		} else if (studentRelationStr.equals("")) {
			CommonUtils.showShortToast(getActivity(), "与孩子关系必填");
		} else {
			showProgressDialog("正在绑定孩子信息,请稍后...");

			UserModule mUserModule = getUserModule();
			if (mBindStudentControl == null) {
				mBindStudentControl = new BindUserControl(getActivity(), this);
			}
			mBindStudentControl.bindStudent(mUserModule.getUserId(),
					studentAccountStr, studentPasswordStr, studentRelationStr);
		}
	}

	@Override
	public void onBindUserFinish(String code, String message) {
		dismissProgressDialog();
		CommonUtils.showShortToast(getActivity(), message);
		// The message is toasted for every outcome; only code "0" clears, collapses and reloads,
		// so a failed bind keeps the typed values for another try.
		if (code.equals("0")) {
			studentAccount.setText("");
			studentPassword.setText("");
			studentRelation.setText("");
			getBindUserInfo();
			addRelationLayout.setVisibility(View.VISIBLE);
			relationLayout.setVisibility(View.GONE);
		}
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
		// Cancelling and nulling lets the next bind or refresh create fresh request objects.
		if (mBindStudentControl != null) {
			mBindStudentControl.cancelEntry();
			mBindStudentControl = null;
		}

		if (mGetUserInfo != null) {
			mGetUserInfo.cancelEntry();
			mGetUserInfo = null;
		}
	}

	/**
	 * 解绑用户返回
	 */
	@Override
	public void onUnBindUserFinish(String code, String message) {
		dismissProgressDialog();
		// Both branches toast the message; success also refreshes the list.
		if (code.equals("0")) {
			getBindUserInfo();
			CommonUtils.showShortToast(getActivity(), message);
		} else {
			CommonUtils.showShortToast(getActivity(), message);
		}
	}

	/**
	 * List列表中某个用户,解除绑定
	 */
	@Override
	public void OnBindUserListItemClick(String userId) {
		UserModule mParent = getUserModule();
		// The parent is always the current user, and the row's userId is the student to unbind.
		unBindUserTask(mParent.getUserId(), userId);
	}

	/**
	 * 确定是否解绑用户
	 */
	public void unBindUserTask(final String parentId, final String studentId) {
		showCommitDialog(getActivity(), "提示", "是否解除该用户的绑定关系", "确定", "取消",
				new CommonDialog.OnCommonDialog() {

					@Override
					public void OnClick(boolean isOk, CommonDialog dialog) {
						// The dialog closes for either button, and only confirmation proceeds to
						// the unbind request.
						dialog.dismiss();
						if (isOk) {
							cancelBindStudent(parentId, studentId);
						}
					}
				});
	}

	/**
	 * 获取绑定用户的接口
	 */
	@Override
	public void onFinish(String code, String message, UserModule mUserModule) {
		dismissProgressDialog();
		if (code.equals("0")) {
			// The fetched module is stored first and then read back through getUserModule, instead
			// of being passed to the adapter directly, so these two calls must stay in this order.
			UserAccountManage.catchUserJsonStr(getActivity(), mUserModule);
			UserModule mParent = getUserModule();
			mApdater.setStudentInfoList(mParent.getStudentsInfoList(),
					mParent.getUserType());
		} else {
			CommonUtils.showShortToast(getActivity(), message);
		}

	}
}
