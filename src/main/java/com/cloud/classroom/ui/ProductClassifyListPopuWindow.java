/*
 * Shows a full-screen drop-down list below an anchor view for picking a grade, a subject or a
 * version. mState decides which list is built and which listener method a tap calls. Grades are
 * handed in by the caller and listed at once. Subjects and versions are requested through
 * GetResourceClassifyEntry, which reports back through onGetCategoryFinish while a loading view is
 * shown. Every list starts with an "all" row that reaches the listener as null, and any tap
 * dismisses the popup. Dismissing cancels a pending request and drops the PopupWindow, so the next
 * show rebuilds it and its adapter around the same inflated root view.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.cloud.classroom.adapter.HomeWorkConditionsListAdapter;
import com.cloud.classroom.bean.ResourceClassifyBean;
import com.cloud.classroom.bean.ResourceClassifyBean.ClassifyGradeBean;
import com.cloud.classroom.bean.ResourceClassifyBean.ClassifySubjectBean;
import com.cloud.classroom.bean.ResourceClassifyBean.ClassifyVersionBean;
import com.cloud.classroom.entry.GetResourceClassifyEntry;
import com.cloud.classroom.entry.GetResourceClassifyEntry.GetResourceClassifyListener;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ProductClassifyListPopuWindow implements OnItemClickListener, OnClickListener, GetResourceClassifyListener {
    /**
     * These state values are also passed as the request type to getResourceClassify. While mState
     * is at its initial -1, show builds no list.
     */
    public static final int GradeState    = 0;// 年级
    public static final int SubjectState  = 1;// 学科
    public static final int VersionState  = 2;// 版本
    /**
     * Set by the showXxxList methods before show. It is read again when the asynchronous result
     * arrives, so that result is handled according to the state current at callback time.
     */
    public int              mState        = -1;
    private PopupWindow     popupWindow;
    private Activity        activity;
    private LayoutInflater  inflater;
    private LoadingCommonView mLoadingCommonView;
    private ListView mListView;

    private OnClassifyItemClickListener       listener;
    private GetResourceClassifyEntry          getResourceClassifyEntry;
    private View                              anchorView;
    private View rootView;

    private HomeWorkConditionsListAdapter      productClassifyListAdapter;
    /**
     * Replaced by the caller's list in showGradeList and by server results in onGetCategoryFinish.
     * The entry at index i appears as row i+1, because row 0 is the "all" row.
     */
    private List<ClassifyGradeBean>           gradeList    = new ArrayList<ClassifyGradeBean>();
    private List<ClassifySubjectBean>         subjectList  = new ArrayList<ClassifySubjectBean>();
    private List<ClassifyVersionBean>         versionList  = new ArrayList<ClassifyVersionBean>();
    /**
     * Labels handed to the adapter; cleared and rebuilt on every load.
     */
    private ArrayList<String> datalist = new ArrayList<String>();

    /**
     * Query values sent with each subject or version request.
     */
    private String                            grade          = "";
    private String                            disciplineCode = "";
    private String                            keyword        = "";
    private String                            productType    = "";

    private OnDismissListener mOnDismissListener;


    public interface OnClassifyItemClickListener {

        public void OnGradeListItem(ClassifyGradeBean gradeBean);

        public void OnSubjectListItem(ClassifySubjectBean subjectListBean);

        public void OnVersionListItem(ClassifyVersionBean versionListBean);
    }

    public ProductClassifyListPopuWindow(Activity activity,OnClassifyItemClickListener listener) {
        this.activity            = activity;
        this.listener = listener ;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.popu_product_classify_text_list, null);
    }

    public void showGradeList(View view,List<ClassifyGradeBean> gradeList){
        this.gradeList = gradeList;
        mState = GradeState ;
        show(view);
    }

    /**
     * Stores the query and switches to the subject state; the list itself arrives asynchronously
     * after show.
     */
    public void showSubjectList(View view,String grade, String productType){
        this.productType = productType ;
        this.grade = grade ;
        mState = SubjectState;
        show(view);
    }

    /**
     * Stores the query, including the chosen subject code, and switches to the version state
     * before showing.
     */
    public void showVersionList(View view,String grade,String disciplineCode, String productType){
        this.productType = productType ;
        this.grade = grade ;
        this.disciplineCode = disciplineCode ;
        mState = VersionState;
        show(view);
    }

    /**
     * The window is built on first use and again after each dismiss. The list for the current
     * state is loaded before the window appears: a grade list shows at once, while subject and
     * version lists show the loading view until the callback fills them.
     */
    public void show(View view){
        this.anchorView = view ;
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
        switch (mState){
            case GradeState:
                initGradeListData();
                break;
            case SubjectState:
                getResourceClassifyEntry();
                break;
            case VersionState:
                getResourceClassifyEntry();
                break;
        }
        popupWindow.showAsDropDown(anchorView);
    }

    public void initPupWindow() {
       // This dismiss handler also cancels any pending request, which covers dismissals that
       // bypass dismiss(), such as an outside touch. mOnDismissListener is then notified if one is
       // set.
       popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(getResourceClassifyEntry!=null){
                    getResourceClassifyEntry.cancelEntry();
                    getResourceClassifyEntry = null ;
                }
                if(mOnDismissListener!=null){
                    mOnDismissListener.onDismiss();
                }
            }
        });
        // A background drawable, here fully transparent, is set together with outside-touchable
        // and focusable so that touches outside the window or the back key close it.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    /**
     * Cancels the request before closing. Setting popupWindow to null makes the next show call
     * initPupWindow and initView again.
     */
    public void dismiss(){
        if(getResourceClassifyEntry!=null){
            getResourceClassifyEntry.cancelEntry();
            getResourceClassifyEntry = null ;
        }
        if(popupWindow!=null){
            popupWindow.dismiss();
            popupWindow = null ;
        }
    }

    private void initView() {
        mLoadingCommonView = (LoadingCommonView)rootView.findViewById(R.id.loadingcommon);
        mListView = (ListView) rootView.findViewById(R.id.classify_list);
        productClassifyListAdapter = new HomeWorkConditionsListAdapter(activity);
        mListView.setAdapter(productClassifyListAdapter);
        mListView.setOnItemClickListener(this);
        // The root fills the window, so a tap on any part of it not taken by the list closes the
        // popup.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * With two grades the rows become ["全部年级", name0, name1]. A null or empty list hides the list
     * and shows the error message in the loading view instead; an empty but non-null list still
     * gets the single "all" label.
     */
    private void initGradeListData() {
        datalist.clear();productClassifyListAdapter.clearDatalist();
        mLoadingCommonView.setVisibility(View.GONE);mListView.setVisibility(View.VISIBLE);
        if(gradeList==null||gradeList.size()==0){
            mListView.setVisibility(View.GONE);
            mLoadingCommonView.setErrorState(-1, "没有查询到您的班级学科信息");
        }
        if(gradeList!=null){
            for(int i = 0 ;i<gradeList.size()+1;i++){
                if(i == 0){
                    datalist.add("全部年级");
                }else{
                    datalist.add(gradeList.get(i-1).getGradeName());
                }
            }
        }
        productClassifyListAdapter.setDatalist(datalist);
    }

    /**
     * Unlike the grade list, an empty result still shows the list with just the "全部学科" row, and a
     * tap on it reports null.
     */
    private void initSubjectListData() {
        datalist.clear();productClassifyListAdapter.clearDatalist();
        mLoadingCommonView.setVisibility(View.GONE);mListView.setVisibility(View.VISIBLE);
        if(subjectList==null||subjectList.size()==0){
            datalist.add("全部学科");
        }else{
            for(int i = 0 ;i<subjectList.size()+1;i++){
                if(i == 0){
                    datalist.add("全部学科");
                }else{
                    datalist.add(subjectList.get(i-1).getDisciplineName());
                }
            }
        }
        productClassifyListAdapter.setDatalist(datalist);
    }

    /**
     * Same pattern as subjects: with no versions only the "全部版本" row is listed, and it still
     * responds to taps.
     */
    private void initVersionListData() {
        datalist.clear();productClassifyListAdapter.clearDatalist();
        mLoadingCommonView.setVisibility(View.GONE);mListView.setVisibility(View.VISIBLE);
        if(versionList==null||versionList.size()==0){
            datalist.add("全部版本");
        }else{
            for(int i = 0 ;i<versionList.size()+1;i++){
                if(i == 0){
                    datalist.add("全部版本");
                }else{
                    datalist.add(versionList.get(i-1).getTextName());
                }
            }
        }
        productClassifyListAdapter.setDatalist(datalist);
    }

    /**
     * Does nothing when productType is empty. Otherwise it reuses one request object, shows the
     * loading view with a message for the current state and sends mState as the request type. For
     * subjects, disciplineCode is cleared first so that a code left over from an earlier version
     * request is not sent.
     */
    private void getResourceClassifyEntry() {
        if (!TextUtils.isEmpty(productType)) {
            if(getResourceClassifyEntry==null){
                getResourceClassifyEntry = new GetResourceClassifyEntry(activity, this);
            }
            datalist.clear();
            mLoadingCommonView.setVisibility(View.VISIBLE);
            if(mState == SubjectState){
                mLoadingCommonView.setLoadingState("正在加载学科列表，请稍后...");
                disciplineCode = "";
            }else if(mState == VersionState){
                mLoadingCommonView.setLoadingState("正在加载版本列表，请稍后...");
            }
            getResourceClassifyEntry.getResourceClassify(productType, grade, disciplineCode, keyword, mState);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mState){
            case GradeState:
                if(gradeList.size()>0 && listener != null){
                    if(position == 0){
                        listener.OnGradeListItem(null);
                    }else{
                        listener.OnGradeListItem(gradeList.get(position - 1));
                    }
                }
                break;
            case SubjectState:
                if(subjectList==null||subjectList.size()==0){
                    if(position == 0){
                        listener.OnSubjectListItem(null);
                    }
                }else{
                    if(listener!=null){
                        if(position == 0){
                            listener.OnSubjectListItem(null);
                        }else{
                            listener.OnSubjectListItem(subjectList.get(position-1));
                        }
                    }
                }
                break;
            case VersionState:
                if(versionList==null||versionList.size()==0){
                    if(position == 0){
                        listener.OnVersionListItem(null);
                    }
                }else{
                    if(listener!=null){
                        if(position == 0){
                            listener.OnVersionListItem(null);
                        }else{
                            listener.OnVersionListItem(versionList.get(position-1));
                        }
                    }
                }
                break;
        }
        dismiss();
    }

    @Override
    public void onGetCategoryFinish(String code, String message, ResourceClassifyBean resourceClassifyBean) {
        if(code.equals("0")){
            if(mState == SubjectState){
                if(resourceClassifyBean.getSubjectList()!=null&&resourceClassifyBean.getSubjectList().size()!=0){
                    subjectList = resourceClassifyBean.getSubjectList();
                }else{
                    subjectList.clear();
                }
                initSubjectListData();
            }else if(mState == VersionState){
                if(resourceClassifyBean.getVersionList()!=null&&resourceClassifyBean.getVersionList().size()!=0){
                    versionList = resourceClassifyBean.getVersionList();
                }else{
                    versionList.clear();
                }
                initVersionListData();
            }
        }else{
            mLoadingCommonView.setErrorState(-1, message);
        }
    }

}
