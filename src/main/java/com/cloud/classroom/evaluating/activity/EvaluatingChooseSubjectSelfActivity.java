/*
 * Hosts the self-test chapter-picking screen for one book. The activity reads a serialized book
 * bean from its intent extras and uses the book's name as the title. It then places the choosing
 * fragment in its container and passes the same bean on to it. If the bean is absent, only a toast
 * is shown and no fragment is added.
 */
package com.cloud.classroom.evaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.DataBaseBookBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 自测选择题目页面
 */
public class EvaluatingChooseSubjectSelfActivity extends BaseActivity {
    private EvaluatingChooseSubjectSelfFragment evaluatingChooseSubjectSelfFragment;
    private DataBaseBookBean dataBaseBookBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluating_choose_subject_self_layout);
        // Extras must be read before initViews, because initViews checks dataBaseBookBean to
        // decide whether to add the fragment or only show the missing-parameter toast.
        getBundleExtras();
        initViews();
    }

    @Override
    public void onReceiver(Intent intent) {
    }


    @Override
    public void releaseResources() {
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("DataBaseBookBean")) {
            // The key "DataBaseBookBean" is the same key the fragment's newInstance uses for its
            // own arguments, so the bean travels unchanged from the intent to the fragment.
            dataBaseBookBean = (DataBaseBookBean) bundle.getSerializable("DataBaseBookBean");
        }
    }

    private void initViews() {
        initTitleBar();
        setTitleLeftWithArrowBack(getResources().getString(R.string.back));
        if (dataBaseBookBean != null) {
            //设置标题
            setTitle(dataBaseBookBean.getName());
            initEvaluatingChooseSubjectSelfFragment();
        } else {//缺少参数
            CommonUtils.showShortToast(this, "缺少必要参数");
        }
    }

    private void initEvaluatingChooseSubjectSelfFragment() {
        // After the activity is recreated, the FragmentManager has already restored the earlier
        // fragment into the container, so it is reused here rather than stacking a second copy on
        // top.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.evaluating_choose_subject_self_fragment_container);
        if (existing instanceof EvaluatingChooseSubjectSelfFragment) {
            evaluatingChooseSubjectSelfFragment = (EvaluatingChooseSubjectSelfFragment) existing;
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        evaluatingChooseSubjectSelfFragment = EvaluatingChooseSubjectSelfFragment.newInstance(dataBaseBookBean);
        ft.add(R.id.evaluating_choose_subject_self_fragment_container, evaluatingChooseSubjectSelfFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved; the
        // cost is that the transaction may be lost.
        ft.commitAllowingStateLoss();
    }
}
