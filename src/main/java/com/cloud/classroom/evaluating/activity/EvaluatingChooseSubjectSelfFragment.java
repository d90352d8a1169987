/*
 * Lets the user pick chapters of one book and start a randomly generated self-test from them.
 * onCreate takes the book bean from the arguments, onCreateView injects the views, and initView
 * requests the book's chapter catalog, which arrives in onGetBookCatalogListFinish and fills the
 * adapter. Each time the adapter reports a new selection, resetDoEvaluationBar totals the
 * chapters' question counts into the question-count and minutes fields. Tapping the button runs
 * createSelfExamin, which checks the fields and asks the server for a self-test. A successful
 * reply opens DoEvaluatingActivity. The shared fields selectList and totalNum tie these steps
 * together.
 */
package com.cloud.classroom.evaluating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.DataBaseBookBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.evaluating.EvaluatingChooseSubjectRecycleAdapter;
import com.cloud.classroom.evaluating.EvaluatingSelfBriefBean;
import com.cloud.classroom.evaluating.entry.EvaluatingGetBookCatalogListEntry;
import com.cloud.classroom.evaluating.entry.EvaluatingGetSelfTestIdEntry;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自测选择题目页面
 */
public class EvaluatingChooseSubjectSelfFragment extends BaseFragment implements EvaluatingGetBookCatalogListEntry.EvaluatingGetBookCatalogListListener, EvaluatingChooseSubjectRecycleAdapter.OnEvaluatingSelectSubjectsListener, View.OnClickListener, EvaluatingGetSelfTestIdEntry.EvaluatingSelfTestIdListener {

    @ViewInject(R.id.loadingcommon)
    private LoadingCommonView loadingCommonView;
    @ViewInject(R.id.evaluating_choose_subject_recyclerview)
    private RecyclerView recyclerView;
    private EvaluatingGetBookCatalogListEntry evaluatingGetBookCatalogListEntry;
    private EvaluatingChooseSubjectRecycleAdapter evaluatingChooseSubjectRecycleAdapter;
    private DataBaseBookBean dataBaseBookBean;
    /**
     * Holds the chapters from the last successful catalog reply. Its size tells a first load,
     * where errors fill the loading view, from a later one, where errors are only toasted.
     */
    private List<DataBaseBookBean.DataBaseChapterBean> dataBaseChapterBeanList = new ArrayList<DataBaseBookBean.DataBaseChapterBean>();
    private LinearLayoutManager linearLayoutManager;
    @ViewInject(R.id.do_subject_button)
    private ImageView doEvaluationButton;
    /**
     * Holds the chapters the adapter reports as checked. onGetSelectedCatalogList replaces the
     * whole list rather than merging into it.
     */
    private List<DataBaseBookBean.DataBaseChapterBean> selectList = new ArrayList<DataBaseBookBean.DataBaseChapterBean>();
    @ViewInject(R.id.total_number_text)
    private TextView subjectNumText;
    @ViewInject(R.id.total_number_edit_text)
    private EditText subjectNumEdit;
    @ViewInject(R.id.total_time_edit_text)
    private EditText totalTimeEdit;
    /**
     * totalNum is the sum of the selected chapters' question counts. It is the upper bound for the
     * question-count field and the condition for the start button. totalTime is the default number
     * of minutes, one per question, capped at 300.
     */
    private int totalNum = 0;
    private int totalTime = 0;
    private EvaluatingGetSelfTestIdEntry evaluatingGetSelfTestIdEntry;

    /**
     * Stores the bean under the same key that onCreate reads back from the arguments.
     */
    public static EvaluatingChooseSubjectSelfFragment newInstance(DataBaseBookBean dataBaseBookBean) {
        EvaluatingChooseSubjectSelfFragment fragment = new EvaluatingChooseSubjectSelfFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DataBaseBookBean", dataBaseBookBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("DataBaseBookBean")) {
            dataBaseBookBean = (DataBaseBookBean) bundle.getSerializable("DataBaseBookBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluating_choose_subject_self_layout, container, false);
        // Injection has to happen before initView, because initView uses the injected views
        // straight away.
        ViewUtils.inject(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Both fields start disabled; resetDoEvaluationBar enables them once at least one chapter
        // is selected.
        subjectNumEdit.setEnabled(false);
        totalTimeEdit.setEnabled(false);
        subjectNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped so the user can clear the field. A value above totalNum is
                // replaced by totalNum. For example, with totalNum 25, typing 30 gives "25" and
                // the toast "最多做25题". The setText call fires this watcher again, but 25 is not
                // above 25, so it stops there.
                if(!TextUtils.isEmpty(s.toString())){
                    int customerNum = Integer.parseInt(s.toString());

                    if(customerNum>totalNum){
                        customerNum = totalNum;
                        CommonUtils.showShortToast(getActivity(),"最多做" + totalNum +  "题");
                        subjectNumEdit.setText("" + customerNum);
                        subjectNumEdit.setSelection(subjectNumEdit.length());
                    }

                }
            }
        });
        totalTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    int customerTime = Integer.parseInt(s.toString());

                    // Works like the question-count watcher, with a fixed limit of 300 minutes.
                    // For example, typing 450 becomes "300" with a toast.
                    if(customerTime>300){
                        customerTime = 300;
                        CommonUtils.showShortToast(getActivity(),"最多设置300分钟");
                        totalTimeEdit.setText("" + customerTime);
                        totalTimeEdit.setSelection(totalTimeEdit.length());
                    }

                }
            }
        });
        doEvaluationButton.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //分割线
        recyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_transparent_divider_normal));
        //设置适配器
        evaluatingChooseSubjectRecycleAdapter = new EvaluatingChooseSubjectRecycleAdapter(getActivity(), this);
        recyclerView.setAdapter(evaluatingChooseSubjectRecycleAdapter);
        //获取列表
        getEvaluatingCatalogList();
    }

    private void getEvaluatingCatalogList() {
        if (evaluatingGetBookCatalogListEntry == null) {
            evaluatingGetBookCatalogListEntry = new EvaluatingGetBookCatalogListEntry(getActivity(), this);
        }

        if (dataBaseChapterBeanList.size() == 0) {
            dataBaseChapterBeanList.clear();
        }

        // The loading view stays visible until onGetBookCatalogListFinish hides it, or shows an
        // error state in it.
        loadingCommonView.setVisibility(View.VISIBLE);
        loadingCommonView.setLoadingState("正在加载章节目录,请稍后...");
        // The book id comes from the bean that onCreate read from the arguments.
        String bookId = dataBaseBookBean.getId();
        evaluatingGetBookCatalogListEntry.getBookCatalogList(bookId);
    }

    @Override
    public void onGetBookCatalogListFinish(String code, String message, List<DataBaseBookBean.DataBaseChapterBean> dataBaseChapterBeanList) {
        loadingCommonView.setVisibility(View.GONE);
        // "0" means a reply, "-1" an error with a server message, and "-2" no catalog. In each
        // error case, if no chapters are held yet, the loading view shows the error; otherwise
        // only a toast appears, so the existing list stays on screen. Any other code leaves the
        // loading view hidden and shows nothing.
        switch (code) {
            case "0":
                if (dataBaseChapterBeanList == null || dataBaseChapterBeanList.size() <= 0) {
                    //第一次加载，显示加载失败
                    if (this.dataBaseChapterBeanList.size() == 0) {
                        loadingCommonView.setVisibility(View.VISIBLE);
                        loadingCommonView.setErrorState(-1, "暂无课本目录");
                    } else {
                        CommonUtils.showShortToast(getActivity(), "没有更多课本");
                    }
                } else {
                    loadingCommonView.setVisibility(View.GONE);
                    // The field and the adapter both hold the received list object.
                    this.dataBaseChapterBeanList = dataBaseChapterBeanList;
                    evaluatingChooseSubjectRecycleAdapter.setDataList(dataBaseChapterBeanList);
                }
                break;
            case "-1":
                if (this.dataBaseChapterBeanList.size() == 0) {
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setErrorState(-1, message);
                } else {
                    CommonUtils.showShortToast(getActivity(), message);
                }
                break;
            case "-2"://无课
                if (this.dataBaseChapterBeanList.size() == 0) {
                    loadingCommonView.setVisibility(View.VISIBLE);
                    loadingCommonView.setErrorState(-1, "暂无课本目录");
                } else {
                    CommonUtils.showShortToast(getActivity(), "没有更多课本");
                }
                break;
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
        // Both request entries are cancelled and set to null. getEvaluatingCatalogList or
        // createSelfExamin would then build fresh entries if called again.
        if (evaluatingGetBookCatalogListEntry != null) {
            evaluatingGetBookCatalogListEntry.cancelEntry();
            evaluatingGetBookCatalogListEntry = null;
        }
        if (evaluatingGetSelfTestIdEntry != null) {
            evaluatingGetSelfTestIdEntry.cancelEntry();
            evaluatingGetSelfTestIdEntry = null;
        }
    }

    @Override
    public void onGetSelectedCatalogList(List<DataBaseBookBean.DataBaseChapterBean> selectedList) {
        // The adapter calls this on each selection change, and the toolbar is rebuilt from the new
        // list.
        selectList = selectedList;
        resetDoEvaluationBar();
    }

    private void resetDoEvaluationBar() {
        // An empty or null selection zeroes totalNum, clears and disables both fields, and shows
        // the unselected button image.
        if (selectList == null || selectList.size() == 0) {
            totalNum = 0;
            subjectNumText.setText("共0题，做");
            subjectNumEdit.setText("");
            totalTimeEdit.setText("");
            subjectNumEdit.setEnabled(false);
            totalTimeEdit.setEnabled(false);
            doEvaluationButton.setImageResource(R.drawable.do_evaluating_unselect);
        } else {
            // Example: chapters with counts "10" and "15" give totalNum 25 and a default of 25
            // minutes. Counts summing to 420 give 420 questions, but the time is capped at 300
            // with a toast. Setting the count text fires its watcher, but the value equals
            // totalNum, so it is not clamped.
            totalNum = getSubjectTotalNumer();
            totalTime = totalNum;
            subjectNumText.setText("共" + totalNum + "题，做");
            //显示到编辑框
            subjectNumEdit.setText("" + totalNum);
            subjectNumEdit.setSelection(subjectNumEdit.getText().length());

            if(totalTime>300){
                totalTime = 300;
                CommonUtils.showShortToast(getActivity(),"最多设置300分钟");
            }
            //显示到编辑框
            totalTimeEdit.setText("" + totalTime);
            totalTimeEdit.setSelection(totalTimeEdit.getText().length());

            subjectNumEdit.setEnabled(true);
            totalTimeEdit.setEnabled(true);
            doEvaluationButton.setImageResource(R.drawable.do_evaluating_selected);
        }

    }

    private int getSubjectTotalNumer() {
        int totalNumber = 0;
        for (DataBaseBookBean.DataBaseChapterBean dataBaseChapterBean : selectList) {
            // Each chapter's count is a string, parsed to an int and added to the running total.
            totalNumber = totalNumber + Integer.parseInt(dataBaseChapterBean.getCount());
        }
        return totalNumber;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_subject_button:
                // The gate checks totalNum, the selection's sum, not the typed count;
                // createSelfExamin checks the typed count separately.
                if (totalNum > 0) {//做题
                    createSelfExamin();
                }  else {
                    CommonUtils.showShortToast(getActivity(), "请先选择题目");
                }
                break;
        }
    }

    private void createSelfExamin() {
        if (evaluatingGetSelfTestIdEntry == null) {
            evaluatingGetSelfTestIdEntry = new EvaluatingGetSelfTestIdEntry(getActivity(), this);
        }
        UserModule userModule = getUserModule();
        String userId = userModule.getUserId();

        // Builds the selected chapter ids as one comma-separated string. An empty result means
        // nothing is selected.
        String catalogIds = getCatalogIds();
        if (TextUtils.isEmpty(catalogIds)) {
            CommonUtils.showShortToast(getActivity(), "请先选择题目");
        } else {
            String bookName = dataBaseBookBean.getName();
            String customerTimeText = totalTimeEdit.getText().toString();
            if(TextUtils.isEmpty(customerTimeText)){
                CommonUtils.showShortToast(getActivity(), "请设置做题时间");
            } else {
                int customerTime = Integer.parseInt(customerTimeText);
                // Converts minutes to milliseconds: 25 minutes becomes 25 × 60 × 1000 = 1,500,000
                // ms. A value of 0 minutes is caught by the check below.
                int duration = customerTime * 60 * 1000;
                if(duration<=0){
                    CommonUtils.showShortToast(getActivity(), "请设置做题时间");
                } else {
                    String customerNumText = subjectNumEdit.getText().toString();
                    if(TextUtils.isEmpty(customerNumText)){
                        CommonUtils.showShortToast(getActivity(), "请设置做题数量");
                    } else {
                        int num = Integer.parseInt(customerNumText);
                        if(num<=0){
                            CommonUtils.showShortToast(getActivity(), "请设置做题数量");
                        } else {
                            // The selection type is fixed to "random", and the duration and
                            // question count are sent as strings.
                            String selfType = "random";
                            showProgressDialog("正在生成自测题目，请稍后");
                            // The progress dialog shown above is dismissed in
                            // onGetSelfTestIdFinish when the reply arrives.
                            evaluatingGetSelfTestIdEntry.getEvaluatingSelfTestId(userId,catalogIds,bookName,duration+"",num+"",selfType);
                        }
                    }
                }

            }
        }
    }

    private String getCatalogIds() {
        String ids = "";
        // Example: ids "a", "b" and "c" become "a,b,c"; an empty selection leaves "".
        for (int i = 0; i < selectList.size(); i++) {
            if (i == 0) {
                ids = selectList.get(0).getId();
            } else {
                ids = ids + "," + selectList.get(i).getId();
            }

        }
        return ids;
    }

    @Override
    public void onGetSelfTestIdFinish(String code, String message, EvaluatingSelfBriefBean evaluatingSelfBriefBean) {
        dismissProgressDialog();
        // Success also needs a bean with a non-empty id. Otherwise the server message is toasted.
        // The bean is passed to DoEvaluatingActivity under the key "EvaluatingSelfBriefBean".
        if (code.equals("0")) {//生成自测题目成功
            if(evaluatingSelfBriefBean!=null&&!TextUtils.isEmpty(evaluatingSelfBriefBean.getId())){
                Bundle bundle = new Bundle();
                bundle.putSerializable("EvaluatingSelfBriefBean",evaluatingSelfBriefBean);
                openActivity(DoEvaluatingActivity.class,bundle);
            } else {
                CommonUtils.showShortToast(getActivity(),message);
            }
        } else {//生成自测题目失败
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

}
