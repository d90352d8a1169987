/*
 * Shows a randomly chosen full-screen advert image, then moves on to HomeActivity after three
 * seconds, or at once when the skip button is tapped. Any push message that arrived with the
 * launching intent is read once in onCreate and handed on to HomeActivity. Both exits carry it the
 * same way. A Handler posting to this activity drives the timed exit, and releaseResources cancels
 * it.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.PushMessageBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.Random;

/**
 * 启动广告页
 *
 */
public class AdvertisingViewPagerActivity extends BaseActivity implements Handler.Callback {

    private Handler mHandler;

    /** 延迟时间毫秒数 */
    private final long delayMillis = 3000;

    private TextView skip;

    private ImageView advertiseBg;

    private PushMessageBean mPushMessageBean;

    /**
     * Some images appear twice in this array, so they are picked more often than the others.
     */
    private static final int[] pics = {R.drawable.advertising_page1, R.drawable.advertising_page2, R.drawable.advertising_page3, R.drawable.advertising_page4, R.drawable.advertising_page5, R.drawable.advertising_page3,
            R.drawable.advertising_page4, R.drawable.advertising_page5};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisting_viewpage_layout);
        skip = (TextView) findViewById(R.id.skip_button);

        advertiseBg = (ImageView) findViewById(R.id.advertise_bg);

        Random rand = new Random();
        // nextInt is bounded by the array length, so every index is valid; with eight entries it
        // yields 0 to 7.
        int randNum = rand.nextInt(pics.length);//0-7
        advertiseBg.setImageResource(pics[randNum]);

        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //防止双击
                if (!CommonUtils.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    if (mPushMessageBean != null) {
                        bundle.putSerializable(PushMessageBean.className, mPushMessageBean);
                    }
                    // Skipping opens the home screen and finishes this one, so back does not
                    // return to the advert.
                    openActivity(HomeActivity.class, bundle);
                    finish();
                }
            }
        });

        mHandler = new Handler(this);
        // The message what code 0 is not inspected; any message that arrives triggers the timed
        // exit in handleMessage.
        mHandler.sendEmptyMessageDelayed(0, delayMillis);// 延迟几秒发送消息
        // The extras are read after the timer is scheduled, well before its three seconds elapse.
        getBundleExtras();
    }

    private void getBundleExtras() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The message is looked for first as a direct intent extra and then in the extras bundle;
        // if neither holds it, the field stays null and no message is forwarded.
        if (intent.hasExtra(PushMessageBean.className)) {
            mPushMessageBean = (PushMessageBean) intent.getSerializableExtra(PushMessageBean.className);

        } else if (bundle != null && bundle.containsKey(PushMessageBean.className)) {
            mPushMessageBean = (PushMessageBean) bundle.getSerializable(PushMessageBean.className);
        }
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {
        // Clears every queued message on this handler, so the delayed exit cannot fire once
        // resources are released.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Runs when the delayed message arrives and performs the same exit as the skip button. It
     * returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = new Bundle();
        if (mPushMessageBean != null) {
            bundle.putSerializable(PushMessageBean.className, mPushMessageBean);
        }
        openActivity(HomeActivity.class, bundle);
        finish();
        return false;
    }
}
