/*
 * Hosts the main screen: a bottom menu of five items with ids 1 to 5 and five container views,
 * each driven by its own tab manager that adds fragments through the shared support fragment
 * manager. Selecting a menu item calls switchHomeMenu, which hides the other containers, shows the
 * chosen one and asks that tab's manager to show its fragment. Tabs 1 to 4 are blocked for a
 * signed-in user whose valid flag isn't "1". A scanned-code URI or a push message, arriving in
 * onCreate or onNewIntent, is routed by getBundleExtras to the matching detail screen. User-info
 * and account-switch callbacks refresh badges and labels, warn about expiring membership and
 * rebuild the tab fragments for the new account.
 */
package com.cloud.classroom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cloud.classroom.activity.homework.StudentDoHomeWorkActivity;
import com.cloud.classroom.activity.homework.TeacherCheckClassHomeWorkStateThreeTypeActivity;
import com.cloud.classroom.activity.notification.NotificationBoxControlActivity;
import com.cloud.classroom.adapter.HomeViewAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.ModelNumberBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.PushMessageBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.evaluating.EvaluatingManager;
import com.cloud.classroom.friendscircle.fragments.FriendsCircleManager;
import com.cloud.classroom.homework.fragments.HomeWorkManager;
import com.cloud.classroom.login.activity.LoginActivty;
import com.cloud.classroom.mine.fragments.MineManager;
import com.cloud.classroom.phone.service.GetModelMessageService;
import com.cloud.classroom.product.fragment.ProductManager;
import com.cloud.classroom.upgrade.CheckAppUpdate;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.MyPushMessageReceiver;
import com.melvoza.phone.R;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

/**
 * 主界面
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        UserAccountManage.OnUserInfoListener {

    // 主页菜单
    private LinearLayout homeMenuView;
    /**
     * Menu items in display order, with index 0 to 4 holding ids 1 to 5. The festival icons and
     * the homework badge code address items by index, so the order built in initMainMenuData must
     * be kept.
     */
    private ArrayList<HomeViewAdapter.HomeMenuBean> mMainMenuList = new ArrayList<HomeViewAdapter.HomeMenuBean>();
    private View homeWorkManagerLayout;
    private HomeViewAdapter homeViewAdapter;
    private View productManagerLayout;
    private View mineManagerLayout;
    private View friendsCircleManagerLayout ;
    private View evaluatingLayout;

    private HomeWorkManager mHomeWorkManager;
    private ProductManager mProductManager;
    private FriendsCircleManager mFriendsCircleManager;

    private MineManager mMineManager;

    private EvaluatingManager evaluatingManager;


    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    /**
     * Membership end time last read in onChangeUserInfo.
     */
    private String userEndTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab managers built in firstLoadData add their fragments anew, so a recreated screen
        // does not restore the saved ones under them.
        super.onCreate(null);

        setContentView(R.layout.main_home);

        // Marks the main screen as existing in the application. onNewIntent sets the flag again
        // and onDestroy clears it.
        ClassRoomApplication.getInstance().setHomeActivityExist(true);

        // initView must run before firstLoadData, which hands the containers found there to the
        // tab managers. firstLoadData must run before switchHomeMenu, which calls every manager.
        initView();

        initInterface();

        firstLoadData();

        UserModule mUserModule = getUserModule();

        // A code URI stored in the application is handled once and then cleared, so a later
        // creation of this screen does not open the same resource again.
        Uri uri = ClassRoomApplication.getInstance().getDataStringUri();
        if (uri != null) {//扫描二维码
            praseQRCodeString(uri);
            ClassRoomApplication.getInstance().setDataStringUri(null);
        }
        // Signed-in users register for push under an alias made of the fixed prefix plus their
        // user id, so messages can target one user. Guests register without an alias.
        String userId = mUserModule.getUserId();
        if (TextUtils.isEmpty(userId)) {
            XGPushManager.registerPush(getApplicationContext());
        } else {
            XGPushManager.registerPush(getApplicationContext(),
                    "xddpush_" + userId);
        }

        switchHomeMenu(1, true);
        // Push and URI extras are only replayed on a fresh start, not when the system recreates
        // the screen.
        if (savedInstanceState == null) {
            getBundleExtras();
        }

        // Guests are sent to the login screen. Signed-in users get an automatic update check
        // instead.
        if(TextUtils.isEmpty(userId)){
            this.openActivity(LoginActivty.class);
        }else{

            new CheckAppUpdate(HomeActivity.this).startUpdate(CheckAppUpdate.UPDATE_AUTO);
        }
    }

    private void initView() {

        productManagerLayout = findViewById(R.id.home_product_layout);

        homeWorkManagerLayout = findViewById(R.id.home_homework_layout);

        friendsCircleManagerLayout = findViewById(R.id.home_friendscircle_layout);

        mineManagerLayout = findViewById(R.id.home_mine_layout);

        evaluatingLayout = findViewById(R.id.home_evaluating_layout);

        homeMenuView = (LinearLayout) findViewById(R.id.main_menu_view);
        // The adapter fills homeMenuView itself and reports taps back through onItemClick.
        homeViewAdapter = new HomeViewAdapter(this, homeMenuView);
        homeViewAdapter.setOnItemClickListener(this);
        initMainMenuData();

        getModelNumber();

        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initInterface() {
        // When the model counts arrive, the id 2 item's badge takes lookTaskNums. The whole list
        // is then pushed to the adapter again so the badge redraws.
        setOnModleNumberListener(new GetModelMessageService.OnModleMessageListener() {
            @Override
            public void OnModleNumFinish(ModelNumberBean mModelNumberBean) {
                for (HomeViewAdapter.HomeMenuBean homeMenuBean : mMainMenuList) {
                    if (homeMenuBean.id == 2) {
                        homeMenuBean.number = mModelNumberBean.lookTaskNums;
                    }
                }
                homeViewAdapter.setSlidingMenuDataList(mMainMenuList);
            }
        });
        setOnGetUserInfoListener(this);
    }

    /**
     * Builds the five items. The second item reads as practice for grade "1" or "2" and as
     * homework for any other grade. During the New Year festival each item swaps to festival
     * icons, addressed by index.
     */
    private void initMainMenuData() {
        mMainMenuList.clear();
        mMainMenuList.add(new HomeViewAdapter.HomeMenuBean(getString(R.string.homepage_course), 1,
                R.drawable.main_menu_class_normal, R.drawable.main_menu_class_checked, 0));
        UserModule userModule = getUserModule();
        if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
            mMainMenuList.add(new HomeViewAdapter.HomeMenuBean(getString(R.string.homepage_practice), 2,
                    R.drawable.main_menu_homework_normal, R.drawable.main_menu_homework_checked, 0));
        } else {
            mMainMenuList.add(new HomeViewAdapter.HomeMenuBean(getString(R.string.homepage_homework), 2,
                    R.drawable.main_menu_homework_normal, R.drawable.main_menu_homework_checked, 0));
        }
        mMainMenuList.add(new HomeViewAdapter.HomeMenuBean(getString(R.string.homepage_evaluating), 3,
                R.drawable.main_menu_evaluating_normal, R.drawable.main_menu_evaluating_checked, 0));
        mMainMenuList.add(new HomeViewAdapter.HomeMenuBean(getString(R.string.homepage_circle), 4,
                R.drawable.main_menu_circle_normal, R.drawable.main_menu_circle_checked, 0));
        mMainMenuList.add(new HomeViewAdapter.HomeMenuBean(getString(R.string.homepage_me), 5,
                R.drawable.main_menu_mine_normal, R.drawable.main_menu_mine_checked, 0));
        if (CommonUtils.isNewYearFestival()) {
            mMainMenuList.get(0).setThemeIcons(R.drawable.main_menu_class_festival_normal,
                    R.drawable.main_menu_festival_checked);
            mMainMenuList.get(1).setThemeIcons(R.drawable.main_menu_homework_festival_normal,
                    R.drawable.main_menu_festival_checked);
            mMainMenuList.get(2).setThemeIcons(R.drawable.main_menu_evaluating_festival_normal,
                    R.drawable.main_menu_festival_checked);
            mMainMenuList.get(3).setThemeIcons(R.drawable.main_menu_circle_festival_normal,
                    R.drawable.main_menu_festival_checked);
            mMainMenuList.get(4).setThemeIcons(R.drawable.main_menu_mine_festival_normal,
                    R.drawable.main_menu_festival_checked);
        }
        homeViewAdapter.setSlidingMenuDataList(mMainMenuList);
    }

    /**
     * Each manager gets the shared support fragment manager and its own container view, which
     * switchHomeMenu later shows or hides.
     */
    public void firstLoadData() {
        //朋友圈
        mFriendsCircleManager = new FriendsCircleManager(this, getSupportFragmentManager(), friendsCircleManagerLayout);
        //作业
        mHomeWorkManager = new HomeWorkManager(this, getSupportFragmentManager(), homeWorkManagerLayout);

        mMineManager = new MineManager(this, getSupportFragmentManager(), mineManagerLayout);

        evaluatingManager = new EvaluatingManager(this, getSupportFragmentManager(), evaluatingLayout);

        mProductManager = new ProductManager(this, getSupportFragmentManager(), productManagerLayout);
    }

    /**
     * position is a menu id from 1 to 5. Any other value hides the managers and shows nothing new.
     */
    public void switchHomeMenu(int position, boolean isLoadData) {
        mProductManager.setVisibility(View.GONE);
        mHomeWorkManager.setVisibility(View.GONE);
        mHomeWorkManager.setVisibility(View.GONE);
        mFriendsCircleManager.setVisibility(View.GONE);
        mMineManager.setVisibility(View.GONE);
        switch (position) {
            case 1:
                // Tabs 1 to 4 are refused to a signed-in user whose valid flag isn't "1". A toast
                // asks them to renew, and the method returns before any container is made visible.
                // Guests, whose user id is empty, pass through.
                if (!TextUtils.isEmpty(getUserModule().getUserId()) && !getUserModule().getIsValid().equals("1")) {
                    CommonUtils.showShortToast(HomeActivity.this, "您的会员已到期，请前往个人中心续费");
                    return;
                }
                homeWorkManagerLayout.setVisibility(View.GONE);
                friendsCircleManagerLayout.setVisibility(View.GONE);
                mineManagerLayout.setVisibility(View.GONE);
                evaluatingLayout.setVisibility(View.GONE);
                productManagerLayout.setVisibility(View.VISIBLE);
                //教学内容
                mProductManager.showProductFragment(getSupportFragmentManager());
                break;
            case 2:
                if (!TextUtils.isEmpty(getUserModule().getUserId()) && !getUserModule().getIsValid().equals("1")) {
                    CommonUtils.showShortToast(HomeActivity.this, "您的会员已到期，请前往个人中心续费");
                    return;
                }
                productManagerLayout.setVisibility(View.GONE);
                friendsCircleManagerLayout.setVisibility(View.GONE);
                mineManagerLayout.setVisibility(View.GONE);
                evaluatingLayout.setVisibility(View.GONE);
                homeWorkManagerLayout.setVisibility(View.VISIBLE);
                //作业
                mHomeWorkManager.showHomeWorkFragment(getSupportFragmentManager());
                // Opening the homework tab clears its badge by turning a positive count into -1.
                // The adapter is refreshed only when the count changed. Example: a count of 3
                // becomes -1 and redraws, while a count of 0 is left alone.
                if (mMainMenuList != null && mMainMenuList.size() != 0) {
                    if (mMainMenuList.get(1).number > 0) {
                        mMainMenuList.get(1).number = -1;
                        homeViewAdapter.setSlidingMenuDataList(mMainMenuList);
                    }
                }
                break;

            case 3:
                if (!TextUtils.isEmpty(getUserModule().getUserId()) && !getUserModule().getIsValid().equals("1")) {
                    CommonUtils.showShortToast(HomeActivity.this, "您的会员已到期，请前往个人中心续费");
                    return;
                }
                productManagerLayout.setVisibility(View.GONE);
                homeWorkManagerLayout.setVisibility(View.GONE);
                mineManagerLayout.setVisibility(View.GONE);
                friendsCircleManagerLayout.setVisibility(View.GONE);
                evaluatingLayout.setVisibility(View.VISIBLE);
                evaluatingManager.showFragment(getSupportFragmentManager());
                break;
            case 4:
                if (!TextUtils.isEmpty(getUserModule().getUserId()) && !getUserModule().getIsValid().equals("1")) {
                    CommonUtils.showShortToast(HomeActivity.this, "您的会员已到期，请前往个人中心续费");
                    return;
                }
                productManagerLayout.setVisibility(View.GONE);
                homeWorkManagerLayout.setVisibility(View.GONE);
                mineManagerLayout.setVisibility(View.GONE);
                evaluatingLayout.setVisibility(View.GONE);
                friendsCircleManagerLayout.setVisibility(View.VISIBLE);
                //课伴圈
                mFriendsCircleManager.showCommunityBriefListFragment(getSupportFragmentManager());
                break;
            // The personal tab has no membership check, so an expired user can still reach it.
            // onChangeUserInfo relies on this when it sends such a user here.
            case 5:

                productManagerLayout.setVisibility(View.GONE);
                homeWorkManagerLayout.setVisibility(View.GONE);
                friendsCircleManagerLayout.setVisibility(View.GONE);
                evaluatingLayout.setVisibility(View.GONE);
                mineManagerLayout.setVisibility(View.VISIBLE);

                mMineManager.showFragment(getSupportFragmentManager());
                mMineManager.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs on an account switch. It refetches badge counts, drops each tab's fragments so they
     * rebuild for the new user, resets the badges of items 2, 4 and 5, and relabels item 2 for the
     * new grade.
     */
    public void switchAccountData() {
        //切换了用户信息
        Log.v("account", "切换用户数据");
        getModelNumber();
        UserModule userModule = getUserModule();

        if (mProductManager != null) {
            mProductManager.clearFragment(this, getSupportFragmentManager());
        }

        if (mHomeWorkManager != null) {
            mHomeWorkManager.clearFragment(this, getSupportFragmentManager());
            mHomeWorkManager.resetHomeworkTitle();
        }

        if (evaluatingManager != null) {
            evaluatingManager.clearFragment(this, getSupportFragmentManager());
        }

        if (mFriendsCircleManager != null) {
            mFriendsCircleManager.clearFragment(this, getSupportFragmentManager());
        }

        if (mMineManager != null) {
            mMineManager.clearFragment(this, getSupportFragmentManager());
        }

        for (HomeViewAdapter.HomeMenuBean homeMenuBean : mMainMenuList) {
            if (homeMenuBean.id == 2) {
                homeMenuBean.number = 0;
                if (userModule.getGrade().equals("1") || userModule.getGrade().equals("2")) {
                    homeMenuBean.text = getString(R.string.homepage_practice);
                } else {
                    homeMenuBean.text = getString(R.string.homepage_homework);
                }
            }
            if (homeMenuBean.id == 4) {
                homeMenuBean.number = 0;
            }
            if (homeMenuBean.id == 5) {
                homeMenuBean.number = 0;
            }
        }
        homeViewAdapter.setSlidingMenuDataList(mMainMenuList);

        // Re-shows the tab the user last picked, which recreates its fragments for the new
        // account. The membership check inside switchHomeMenu still applies.
        int position = homeViewAdapter.getClickPosition();
        switchHomeMenu(position, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v(MyPushMessageReceiver.TAG, "HomeActivity--onNewIntent");

        // setIntent replaces the stored intent, so getBundleExtras, which reads getIntent, sees
        // the new extras instead of the launch intent.
        setIntent(intent);
        getBundleExtras();

        ClassRoomApplication.getInstance().setHomeActivityExist(true);
    }

    private void getBundleExtras() {
        Log.v("推送测试", "HomeActivity打开Bundle");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        UserModule userModule = getUserModule();
        // A data URI from a scanned code takes precedence. Push extras are only read when the
        // intent has no URI.
        Uri uri = getIntent().getData();
        //跳转到课件
        if (uri != null) {//扫描二维码
            praseQRCodeString(uri);
        } else {
            PushMessageBean mPushMessageBean = null;
            if (intent.hasExtra(PushMessageBean.className)) {
                mPushMessageBean = (PushMessageBean) intent
                        .getSerializableExtra(PushMessageBean.className);
            } else if (bundle != null && bundle.containsKey(PushMessageBean.className)) {
                mPushMessageBean = (PushMessageBean) bundle
                        .getSerializable(PushMessageBean.className);
            }
            if (mPushMessageBean != null) {
                // The push model string picks the action. Product and URL messages open for
                // anyone, while notice, task and record messages need a signed-in user. Models
                // matching none of the strings do nothing.
                if (mPushMessageBean.getModel().equals("push_product")) {

                    ProductResourceBean mProductResourceBean = mPushMessageBean.prasePushProduct();

                    if (mProductResourceBean != null) {
                        //判断资源类型，并执行相应操作
                        ProductOperationUtils.openProductResource(this, mProductResourceBean, null);
                    }
                } else if (mPushMessageBean.getModel().equals("push_url")) {
                    ProductResourceBean mBannerBean = mPushMessageBean.prasePushURL();
                    if (mBannerBean != null) {
                        Bundle pbundle = new Bundle();
                        pbundle.putSerializable("ProductResourceBean", mBannerBean);
                        this.openActivity(WebViewActivity.class, pbundle);
                    }
                } else if (mPushMessageBean.getModel().equals("push_notice")
                        || mPushMessageBean.getModel().equals("push_notice_reply")) {

                    //消息盒子
                    if (!TextUtils.isEmpty(userModule.getUserId())) {
                        openActivity(NotificationBoxControlActivity.class);
                    }
                } else if (mPushMessageBean.getModel().equals("push_task")) {
                    //老师——布置任务
                    if (!TextUtils.isEmpty(userModule.getUserId())) {
                        PublishTaskThreeTypeBean mPublishTaskBean = mPushMessageBean.praseHomeWorkFromTreacher(HomeActivity.this);
                        if (mPublishTaskBean != null) {
                            Bundle pBundle = new Bundle();
                            pBundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
                            this.openActivity(StudentDoHomeWorkActivity.class, pBundle);
                        }
                    }
                } else if (mPushMessageBean.getModel().equals("push_record")) {

                    //老师——学生提交作业状态
                    if (!TextUtils.isEmpty(userModule.getUserId())) {
                        // The student-record parse returns a Bundle. Only its task bean is copied
                        // into a fresh bundle for the teacher's class-state screen, and nothing
                        // opens when the key is absent.
                        Bundle b = mPushMessageBean.praseHomeWorkFromStudent(HomeActivity.this);
                        if (b != null && b.containsKey("PublishTaskThreeTypeBean")) {
                            PublishTaskThreeTypeBean mPublishTaskBean = (PublishTaskThreeTypeBean) b.getSerializable("PublishTaskThreeTypeBean");
                            Bundle pBundle = new Bundle();
                            pBundle.putSerializable("PublishTaskThreeTypeBean", mPublishTaskBean);
                            this.openActivity(TeacherCheckClassHomeWorkStateThreeTypeActivity.class, pBundle);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and only to the manager of the tab currently
        // selected in the menu. Canceled results are dropped.
        if (resultCode == Activity.RESULT_OK) {
            int position = homeViewAdapter.getClickPosition();
            switch (position) {
                case 1:        //教学内容
                    if (mProductManager != null) {
                        mProductManager.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 2:        //作业内容
                    if (mHomeWorkManager != null) {
                        mHomeWorkManager.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 3:        //课学评
                    if (evaluatingManager != null) {
                    }
                    break;
                case 4:        //课伴圈
                    if (mFriendsCircleManager != null) {
                        mFriendsCircleManager.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 5:
                    if (mMineManager != null) {
                    }
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back must be pressed twice to exit. A press more than 2000 ms after the last hint
            // shows the hint and restarts the window, while a press within it resets account state
            // and exits. Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500
            // ms show the hint twice.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                //切换用户初始话数据
                UserAccountManage.switchAccountInitApplication(this);
                ClassRoomApplication.getInstance().exitApp(this, true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is used directly as the menu id, so it has to match the ids 1 to 5
        // that switchHomeMenu expects.
        switchHomeMenu(position, true);
    }

    @Override
    public void onChangeUserInfo() {
        UserModule mUserModule = getUserModule();
        userEndTime = mUserModule.getEndTime();
        if (!TextUtils.isEmpty(userEndTime)) {
            // The end time is moved one full day forward so the end day itself still counts, then
            // whole remaining days are taken by integer division. Example: 2.5 days left gives day
            // 2 and the renewal warning, while 5 days left gives none. A past end date with the
            // valid flag not "1" sends a signed-in user to the personal tab instead.
            long userEndDate = CommonUtils.stringDateformatToLong(userEndTime) + 24 * 60 * 60 * 1000;
            long surplusTime = userEndDate - System.currentTimeMillis();
            Log.v("test", "剩余时间：" + surplusTime);
            if (surplusTime >= 0) {
                long day = surplusTime / (24 * 60 * 60 * 1000);
                Log.v("test", "剩余天数：" + day);
                if (0 <= day && day < 4) {
                    CommonUtils.showLongToast(HomeActivity.this, "您的会员即将到期，请尽早前往个人中心续费");
                }
            } else if (!TextUtils.isEmpty(getUserModule().getUserId()) && !getUserModule().getIsValid().equals("1")) {
                switchHomeMenu(5, true);
            }
        }
    }

    @Override
    public void onReceiver(Intent intent) {
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onSwitchAccount() {
        switchAccountData();
    }

    /**
     * Builds a resource from the URI's query parameters product, isSub and productType, which are
     * all required, plus an optional productName. If a required parameter is missing or parsing
     * throws, nothing is opened. Example: a URI with product and isSub but no productType opens
     * nothing.
     */
    private void praseQRCodeString(Uri data) {
        ProductResourceBean mProductResourceBean = null;
        if (data != null) {
            try {
                //获取课件信息
                String productId = data.getQueryParameter("product");
                String isSub = data.getQueryParameter("isSub");
                String productType = data.getQueryParameter("productType");
                String productName = data.getQueryParameter("productName");
                if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(isSub) && !TextUtils.isEmpty(productType)) {
                    mProductResourceBean = new ProductResourceBean();
                    mProductResourceBean.setProductId(productId);
                    mProductResourceBean.setIsSub(isSub);
                    mProductResourceBean.setProductType(productType);
                    mProductResourceBean.setProductName(productName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mProductResourceBean = null;
            }
            if (mProductResourceBean != null) {
                //判断资源类型，并执行相应操作
                ProductOperationUtils.openProductResource(this, mProductResourceBean, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the existence flag set in onCreate, so the application can tell the main screen
        // is gone.
        ClassRoomApplication.getInstance().setHomeActivityExist(false);
    }
}
