/*
 * Lists purchasable membership items and pays for one through the Alipay SDK. initView sets up the
 * list and calls getSysMemberInfo, whose result arrives in getSysMemberInfoFinish and either fills
 * the adapter or shows an error state. Tapping an item leads to createOrderInfo.
 * onCreateOrderInfoFinish then hands the order's sign string to payV2, which runs PayTask on a
 * worker thread and posts the result map to mHandler on the main thread. A success status shows a
 * toast and calls getUserInfo. Back with an empty back stack may sign out a user of the unknown
 * type.
 */
package com.cloud.classroom.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.cloud.classroom.adapter.PayExpenseRecyclerAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.MemberPayBean;
import com.cloud.classroom.bean.MemberPayOrderBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.CreateOrderInfoEntry;
import com.cloud.classroom.entry.GetSysMemberInfoEntry;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MinePayExpenseActivity extends BaseActivity implements GetSysMemberInfoEntry.GetSysMemberInfoListener
        ,PayExpenseRecyclerAdapter.PayExpenseListener,CreateOrderInfoEntry.CreateOrderInfoListener{

    @BindView(R.id.pay_recyclerview)
    RecyclerView payRecyclerview;
    @BindView(R.id.loadingcommonview)
    LoadingCommonView loadingcommonview;

    private GetSysMemberInfoEntry getSysMemberInfoEntry;
    private PayExpenseRecyclerAdapter payExpenseRecyclerAdapter;
    /**
     * Starts empty and non-null, and is replaced by the list passed to getSysMemberInfoFinish when
     * a load succeeds.
     */
    private List<MemberPayBean> memberPayBeanList = new ArrayList<MemberPayBean>();
    private LinearLayoutManager linearLayoutManager;
    private CreateOrderInfoEntry createOrderInfoEntry;
    /**
     * Order whose sign string was last passed to payV2.
     */
    private MemberPayOrderBean memberPayOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_pay_expense_layout);
        // Binding must come after setContentView, because it looks the views up in that layout. It
        // must come before initView, which uses payRecyclerview and loadingcommonview.
        ButterKnife.bind(this);
        initView();
    }
    private void initView(){
        initTitleBar();
        setTitle("会员续费");
        setTitleLeftWithArrowBack("返回");
        // This activity is passed for both arguments. It implements PayExpenseListener, whose
        // onItemClick starts order creation.
        payExpenseRecyclerAdapter = new PayExpenseRecyclerAdapter(this,this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecyclerview.setLayoutManager(linearLayoutManager);
        payRecyclerview.setItemAnimator(new DefaultItemAnimator());
        payRecyclerview.setAdapter(payExpenseRecyclerAdapter);
        getSysMemberInfo();
    }
    /**
     * The entry is created lazily and reused on later calls. Previously shown items are cleared
     * first so that old items do not sit under the loading state. The request then goes out with
     * the current user id.
     */
    private void getSysMemberInfo(){
        if(getSysMemberInfoEntry == null){
            getSysMemberInfoEntry = new GetSysMemberInfoEntry(this,this);
        }
        if(memberPayBeanList != null && memberPayBeanList.size() != 0){
            memberPayBeanList.clear();
            payExpenseRecyclerAdapter.setDataList(memberPayBeanList);
        }
        loadingcommonview.setLoadingState("正在加载，请稍后...");
        String userId = getUserModule().getUserId();
        getSysMemberInfoEntry.getSysMemberInfo(userId);
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {
        // Cancels any pending item request and drops the entry, so a later getSysMemberInfo builds
        // a fresh one.
        if(getSysMemberInfoEntry != null){
            getSysMemberInfoEntry.cancelEntry();
            getSysMemberInfoEntry = null;
        }
    }

    /**
     * 处理back退出登录的问题
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            FragmentManager fragmentManager = getSupportFragmentManager();
            if(fragmentManager.getBackStackEntryCount() == 0){
                UserModule mUserModule = getUserModule();
                String userId = mUserModule.getUserId();
                if(!TextUtils.isEmpty(userId)){
                    String userType = mUserModule.getUserType();
                    if(TextUtils.equals(userType, UserBeanFactory.UnKonwUser)){
                        UserAccountManage.exitUserAccount(this);
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /*------------------------------------- 获取所有的收费项 -------------------------------------*/
    @Override
    public void getSysMemberInfoFinish(String code, String message, List<MemberPayBean> memberPayBeanList) {
        // The loading view is hidden first and shown again only with an error: for code "-2" or
        // "-1", or for code "0" with a null or empty list. Any other code leaves it hidden and the
        // adapter unchanged. For example, code "0" with three items stores and shows those three.
        loadingcommonview.setVisibility(View.GONE);
        if(code.equals("-2")){
            payExpenseRecyclerAdapter.setDataList(new ArrayList<MemberPayBean>());
            loadingcommonview.setVisibility(View.VISIBLE);
            loadingcommonview.setErrorState(-1,message);
        }else if(code.equals("-1")){
            payExpenseRecyclerAdapter.setDataList(new ArrayList<MemberPayBean>());
            loadingcommonview.setVisibility(View.VISIBLE);
            loadingcommonview.setErrorState(-1,message);
        }else if(code.equals("0")){
            if(memberPayBeanList == null || memberPayBeanList.size() == 0){
                payExpenseRecyclerAdapter.setDataList(new ArrayList<MemberPayBean>());
                loadingcommonview.setVisibility(View.VISIBLE);
                loadingcommonview.setErrorState(-1,"暂无可续费项目");
            }else {
                // The parameter shadows the field, so this. is needed to store the new list.
                this.memberPayBeanList = memberPayBeanList;
                payExpenseRecyclerAdapter.setDataList(memberPayBeanList);
            }
        }
    }
    /*----------------------------------------- 生成订单 -----------------------------------------*/
    @Override
    public void onItemClick(MemberPayBean memberPayBean) {
        // Null items are ignored, so no order request is made for them.
        if(memberPayBean != null){
            createOrderInfo(memberPayBean);
        }
    }
    private void createOrderInfo(MemberPayBean memberPayBean){
        if(createOrderInfoEntry == null){
            createOrderInfoEntry = new CreateOrderInfoEntry(this,this);
        }
        String userId = getUserModule().getUserId();
        // payType is always "member". The sale price is sent in its string form, produced by
        // concatenating it with an empty string.
        String payType = "member";
        String mcode = memberPayBean.getMcode();
        String price = "" + memberPayBean.getSalePrice();
        createOrderInfoEntry.createOrderInfo(userId,payType,mcode,price);
        // The progress dialog opens after the request is issued, and onCreateOrderInfoFinish
        // dismisses it.
        showProgressDialog(this,"正在创建订单，请稍后");
    }

    @Override
    public void onCreateOrderInfoFinish(String code, String message, MemberPayOrderBean memberPayOrderBean) {
        // The dialog is dismissed whatever the outcome. Payment starts only for code "0" with a
        // non-null order that has a non-empty sign string, and every other case shows the same
        // failure toast.
        dismissProgressDialog();
        if(code.equals("0")){
            if(memberPayOrderBean == null || TextUtils.isEmpty(memberPayOrderBean.getSignString())){
                CommonUtils.showShortToast(this,"创建订单失败");
            }else {
                this.memberPayOrderBean = memberPayOrderBean;
                payV2(memberPayOrderBean.getSignString());
            }
        }else {
            CommonUtils.showShortToast(this,"创建订单失败");
        }
    }
    /*------------------------------------------ 支付宝支付 ------------------------------------------*/
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The handler is created while the activity is constructed on the main thread, so it is bound
     * to the main looper. handleMessage therefore runs where Toast and UI calls are allowed, and
     * only SDK_PAY_FLAG messages are acted on.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map that payV2's runnable put there.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The value of getResult is not used here. Only resultStatus decides between
                    // success and failure.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MinePayExpenseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        getUserInfo();
                    } else {
                        Toast.makeText(MinePayExpenseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the payment flow ends, which is why this runs off the
                // main thread.
                PayTask alipay = new PayTask(MinePayExpenseActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                // The SDK_PAY_FLAG tag is what lets handleMessage recognise a payment result.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付，结果通过mHandler回到主线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
