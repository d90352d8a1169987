/*
 * Lets a teacher tick disciplines for classes across a fixed list of twelve grades, then sends the
 * ticked set to create an activation code. newInstance stores the school and any earlier
 * activations as arguments, and onCreate reads them back. initViews then wires three recycler
 * lists, fills the grades and pre-ticks earlier choices. A grade click loads that grade's classes
 * and a class click loads its disciplines, while the tick state lives on the shared beans inside
 * gradeList. The confirm button calls createActiveCode, which turns that state into JSON through
 * createClassInfo, and createActiveCodeFinish handles the reply.
 */
package com.cloud.classroom.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.adapter.LoginClassChooseRecyclerAdapter;
import com.cloud.classroom.adapter.LoginDisciplineChooseRecyclerAdapter;
import com.cloud.classroom.adapter.LoginGradeChooseRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.ClassActiveInfoBean;
import com.cloud.classroom.bean.ClassBean;
import com.cloud.classroom.bean.DisciplineBean;
import com.cloud.classroom.bean.GradeBean;
import com.cloud.classroom.bean.SchoolBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.TeacherCreateActiveCodeEntry;
import com.cloud.classroom.mine.fragments.ClassManageControlListener;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for all three adapters and for the activation-code request, so item clicks
 * and the request result all come back into this one instance.
 */
public class LoginGradeClassDisciplineChooseFragment extends BaseFragment implements LoginGradeChooseRecyclerAdapter.LoginChooseGradeListener, LoginClassChooseRecyclerAdapter.LoginChooseClassListener, LoginDisciplineChooseRecyclerAdapter.LoginChooseDisciplineListener, TeacherCreateActiveCodeEntry.TeacherCreateActiveCodeListener {

    @ViewInject(R.id.grade_recycler_view)
    private RecyclerView gradeRecyclerView;
    private LoginGradeChooseRecyclerAdapter gradeAdapter;
    private LinearLayoutManager gradelinearLayoutManager;

    @ViewInject(R.id.class_recycler_view)
    private RecyclerView classRecyclerView;
    private LoginClassChooseRecyclerAdapter classAdapter;
    private LinearLayoutManager classlinearLayoutManager;

    @ViewInject(R.id.discipline_recycler_view)
    private RecyclerView disciplineRecyclerView;
    private LoginDisciplineChooseRecyclerAdapter disciplineAdapter;
    private LinearLayoutManager disciplinelinearLayoutManager;

    /**
     * Optional and used only after a successful creation; without it the screen stays open on
     * success.
     */
    private ClassManageControlListener listener;

    /**
     * Holds the whole selection tree: grades own their classes and classes own their disciplines,
     * and the checked flags createClassInfo later reads sit on these same beans.
     */
    private List<GradeBean> gradeList = new ArrayList<>();
    /**
     * Last grade clicked; onClickDisciplineItem reuses it to hand that grade's classes back to the
     * class adapter.
     */
    private GradeBean currentGradeBean;
    private ClassBean currentClassBean;

    private SchoolBean schoolBean;
    /**
     * Classes activated earlier; a null or empty list means a first activation, otherwise
     * initViews pre-ticks their disciplines.
     */
    private ArrayList<ClassActiveInfoBean> classActiveInfoBeanList = new ArrayList<>();

    /**
     * Created lazily on the first confirm and reused until releaseResources cancels and clears it.
     */
    private TeacherCreateActiveCodeEntry teacherCreateActiveCodeEntry;

    /**
     * Puts both values into the arguments Bundle under the keys onCreate reads, so they are
     * available again whenever the framework recreates the fragment.
     */
    public static LoginGradeClassDisciplineChooseFragment newInstance(SchoolBean schoolBean, ArrayList<ClassActiveInfoBean> classActiveInfoBeanList) {
        LoginGradeClassDisciplineChooseFragment f = new LoginGradeClassDisciplineChooseFragment();
        Bundle b = new Bundle();
        b.putSerializable("SchoolBean", schoolBean);
        b.putSerializable("ClassActiveInfoBeanList", classActiveInfoBeanList);
        f.setArguments(b);
        return f;
    }

    public void setClassManageControlListener(ClassManageControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only when present, so a missing list key leaves the empty default list
        // in place.
        Bundle b = getArguments();
        if (b != null && b.containsKey("SchoolBean")) {
            schoolBean = (SchoolBean) b.getSerializable("SchoolBean");
        }
        if (b != null && b.containsKey("ClassActiveInfoBeanList")) {
            classActiveInfoBeanList = (ArrayList<ClassActiveInfoBean>) b.getSerializable("ClassActiveInfoBeanList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_grade_class_discipline_choose_layout, container, false);
        ViewUtils.inject(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        initTitleBar(view);
        setTitle("选择班级");
        setTitleLeftWithArrowBack(getString(R.string.back));
        // Back goes through the activity's own back handling rather than removing this fragment
        // directly.
        setTitleLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        setTitleRightText("确认");
        // Confirm only starts the request; the check that something is ticked happens inside
        // createActiveCode.
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginGradeClassDisciplineChooseFragment.this.createActiveCode();
            }
        });

        gradeAdapter = new LoginGradeChooseRecyclerAdapter(getActivity(), this);
        gradelinearLayoutManager = new LinearLayoutManager(getActivity());
        gradelinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gradeRecyclerView.setLayoutManager(gradelinearLayoutManager);
        gradeRecyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_transparent_divider_normal));
        gradeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gradeRecyclerView.setAdapter(gradeAdapter);

        classAdapter = new LoginClassChooseRecyclerAdapter(getActivity(), this);
        classlinearLayoutManager = new LinearLayoutManager(getActivity());
        classlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classRecyclerView.setLayoutManager(classlinearLayoutManager);
        classRecyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_transparent_divider_normal));
        classRecyclerView.setItemAnimator(new DefaultItemAnimator());
        classRecyclerView.setAdapter(classAdapter);

        disciplineAdapter = new LoginDisciplineChooseRecyclerAdapter(getActivity(), this);
        disciplinelinearLayoutManager = new LinearLayoutManager(getActivity());
        disciplinelinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        disciplineRecyclerView.setLayoutManager(disciplinelinearLayoutManager);
        disciplineRecyclerView.addItemDecoration(new DividerListDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recyclerview_vertical_transparent_divider_normal));
        disciplineRecyclerView.setItemAnimator(new DefaultItemAnimator());
        disciplineRecyclerView.setAdapter(disciplineAdapter);

        // gradeList is a field and outlives the view, so filling it only when empty keeps a
        // recreated view from appending a second set of twelve grades.
        if (gradeList.isEmpty()) {
            initGradeList();
        }
        gradeAdapter.setDataList(gradeList);

        // A null list is treated the same as an empty one; otherwise the earlier activations'
        // disciplines are marked on the beans before any grade is clicked.
        if (classActiveInfoBeanList == null || classActiveInfoBeanList.size() == 0) {
            //首次激活班级
        } else {
            //二次班级激活
            setGradeClassDisciplineState();
        }

    }

    /**
     * Marks as checked each discipline bean whose code appears in an earlier activation with the
     * same grade string and class id. For example, an earlier entry with grade "7" matches the
     * grade built as "7" in initGradeList. Its classes are then searched by id, and each listed
     * discipline code is compared with every discipline of that class. Codes with no matching bean
     * are ignored, and nothing is ever unchecked here.
     */
    private void setGradeClassDisciplineState() {
        for (ClassActiveInfoBean classActiveInfoBean : classActiveInfoBeanList) {
            for (GradeBean gradeBean : gradeList) {
                if (gradeBean.getGrade().equals(classActiveInfoBean.getGrade())) {
                    for (ClassBean classBean : gradeBean.getClassBeanList()) {
                        if (classBean.getClassId().equals(classActiveInfoBean.getClassId())) {
                            for (DisciplineBean disciplineBean : classBean.getDisciplineBeanList()) {
                                for (int i = 0; i < classActiveInfoBean.getDisciplineCode().size(); i++) {
                                    String discipline = classActiveInfoBean.getDisciplineCode().get(i);
                                    if (discipline.equals(disciplineBean.getDiscipline())) {
                                        disciplineBean.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds twelve grades with codes "1" to "12" in that order, each asking initClassBeanList for
     * its own classes; these codes are what setGradeClassDisciplineState matches and
     * createClassActiveInfoBean sends.
     */
    private void initGradeList() {
        GradeBean gradeBean1 = new GradeBean("1", "一年级");
        gradeBean1.initClassBeanList();
        GradeBean gradeBean2 = new GradeBean("2", "二年级");
        gradeBean2.initClassBeanList();
        GradeBean gradeBean3 = new GradeBean("3", "三年级");
        gradeBean3.initClassBeanList();
        GradeBean gradeBean4 = new GradeBean("4", "四年级");
        gradeBean4.initClassBeanList();
        GradeBean gradeBean5 = new GradeBean("5", "五年级");
        gradeBean5.initClassBeanList();
        GradeBean gradeBean6 = new GradeBean("6", "六年级");
        gradeBean6.initClassBeanList();
        GradeBean gradeBean7 = new GradeBean("7", "初一");
        gradeBean7.initClassBeanList();
        GradeBean gradeBean8 = new GradeBean("8", "初二");
        gradeBean8.initClassBeanList();
        GradeBean gradeBean9 = new GradeBean("9", "初三");
        gradeBean9.initClassBeanList();
        GradeBean gradeBean10 = new GradeBean("10", "高一");
        gradeBean10.initClassBeanList();
        GradeBean gradeBean11 = new GradeBean("11", "高二");
        gradeBean11.initClassBeanList();
        GradeBean gradeBean12 = new GradeBean("12", "高三");
        gradeBean12.initClassBeanList();

        gradeList.add(gradeBean1);
        gradeList.add(gradeBean2);
        gradeList.add(gradeBean3);
        gradeList.add(gradeBean4);
        gradeList.add(gradeBean5);
        gradeList.add(gradeBean6);
        gradeList.add(gradeBean7);
        gradeList.add(gradeBean8);
        gradeList.add(gradeBean9);
        gradeList.add(gradeBean10);
        gradeList.add(gradeBean11);
        gradeList.add(gradeBean12);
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

    /**
     * Cancels any request still running and drops the entry, so a later confirm builds a fresh
     * one.
     */
    @Override
    public void releaseResources() {
        if (teacherCreateActiveCodeEntry != null) {
            teacherCreateActiveCodeEntry.cancelEntry();
            teacherCreateActiveCodeEntry = null;
        }
    }

    /**
     * Shows the clicked grade's classes, then asks the class adapter which of them is checked. If
     * one is, its disciplines are shown; otherwise the discipline list is cleared so it never
     * keeps showing a class from the previous grade.
     */
    @Override
    public void onClickGradeItem(GradeBean gradeBean) {
        currentGradeBean = gradeBean;
        classAdapter.setDataList(currentGradeBean.getClassBeanList());
        ClassBean checkedClass = classAdapter.getCheckedClass();
        if (checkedClass != null) {
            disciplineAdapter.setDataList(checkedClass.getDisciplineBeanList());
        } else {
            disciplineAdapter.setDataList(new ArrayList<DisciplineBean>());
        }
    }

    /**
     * Remembers the class and shows its disciplines; the beans shown are the same objects held in
     * gradeList.
     */
    @Override
    public void onClickClassItem(ClassBean classBean) {
        currentClassBean = classBean;
        disciplineAdapter.setDataList(currentClassBean.getDisciplineBeanList());
    }

    /**
     * Hands the grade list and the current grade's classes back to their adapters after a
     * discipline click. currentGradeBean is set by then, because discipline lists are only filled
     * from onClickGradeItem or from a class list that it filled.
     */
    @Override
    public void onClickDisciplineItem(DisciplineBean disciplineBean) {
        gradeAdapter.setDataList(gradeList);
        classAdapter.setDataList(currentGradeBean.getClassBeanList());
    }


    /**
     * Returns the live list rather than a copy, so callers see and can change the current tick
     * state.
     */
    public List<GradeBean> getGradeList() {
        return gradeList;
    }


    /**
     * Shows the progress dialog before validating, so the empty-selection path has to dismiss it
     * again. With at least one class ticked, the user id, school id and JSON string go to the
     * entry, and the reply arrives in createActiveCodeFinish.
     */
    public void createActiveCode() {
        if (teacherCreateActiveCodeEntry == null) {
            teacherCreateActiveCodeEntry = new TeacherCreateActiveCodeEntry(getActivity(), this);
        }
        showProgressDialog("正在创建激活码，请稍后");
        UserModule userModule = getUserModule();
        String classInfo = createClassInfo();
        if (TextUtils.isEmpty(classInfo)) {
            dismissProgressDialog();
            CommonUtils.showShortToast(getActivity(), "请先选择班级信息");
        } else {
            String schoolId = schoolBean.getSchoolId();
            teacherCreateActiveCodeEntry.createActiveCode(userModule.getUserId(), schoolId, classInfo);
        }
    }

    /**
     * Collects one ClassActiveInfoBean per class that has any checked discipline, walking grades
     * and classes in list order, and serializes that list with Gson. Returns an empty string when
     * nothing is checked, which createActiveCode treats as no selection. For example, two ticked
     * disciplines in one class of grade "2" and nothing else give a one-element JSON array holding
     * that grade, that class id and both codes.
     */
    public String createClassInfo() {
        String classInfo = "";
        List<ClassActiveInfoBean> infoList = new ArrayList<>();
        if (gradeList != null && gradeList.size() != 0) {
            for (GradeBean gradeBean : gradeList) {
                for (ClassBean classBean : gradeBean.getClassBeanList()) {
                    if (isDisciplineChecked(classBean.getDisciplineBeanList())) {
                        ClassActiveInfoBean classActiveInfoBean = createClassActiveInfoBean(gradeBean, classBean);
                        infoList.add(classActiveInfoBean);
                    }
                }
            }
        }
        Gson gson = new Gson();
        if (infoList != null && infoList.size() != 0) {
            classInfo = gson.toJson(infoList);
        }
        return classInfo;
    }

    /**
     * Returns true when at least one bean is checked, and false for a null or empty list. The loop
     * keeps going after a match, which changes only the time taken, not the result.
     */
    public boolean isDisciplineChecked(List<DisciplineBean> disciplineBeanList) {
        boolean isChecked = false;
        if (disciplineBeanList != null && disciplineBeanList.size() != 0) {
            for (DisciplineBean disciplineBean : disciplineBeanList) {
                if (disciplineBean.isChecked()) {
                    isChecked = true;
                }
            }
        }
        return isChecked;
    }

    /**
     * Copies the grade code and class id, and appends each checked discipline's code in list order
     * to the new bean's discipline code list, which must already exist on a fresh bean for the add
     * to work.
     */
    public ClassActiveInfoBean createClassActiveInfoBean(GradeBean gradeBean, ClassBean classBean) {
        ClassActiveInfoBean classActiveInfoBean = new ClassActiveInfoBean();
        if (classBean.getDisciplineBeanList() != null && classBean.getDisciplineBeanList().size() != 0) {
            for (DisciplineBean disciplineBean : classBean.getDisciplineBeanList()) {
                if (disciplineBean.isChecked()) {
                    classActiveInfoBean.getDisciplineCode().add(disciplineBean.getDiscipline());
                }
            }
        }
        classActiveInfoBean.setGrade(gradeBean.getGrade());
        classActiveInfoBean.setClassId(classBean.getClassId());
        return classActiveInfoBean;
    }

    /**
     * The dialog is dismissed on every reply. A code of "0" counts as success: it shows a toast,
     * calls getUserInfo and, if a listener is set, calls popBackStackToCMFragment on it. Any other
     * code shows the returned message instead.
     */
    @Override
    public void createActiveCodeFinish(String code, String message) {
        dismissProgressDialog();
        if (code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "创建成功");
            getUserInfo();
            if (listener != null) {
                listener.popBackStackToCMFragment();
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }
}
