/*
 * Lets a teacher pick subjects from a fixed list and then ask to join a class with the activation
 * code given in the arguments. initViews fills the list, and disciplineBeanList holds the same
 * beans that the adapter receives. When confirm is pressed, joinClassByActiveCode collects the
 * checked beans through getDisciplineCode and sends the request, or sends nothing if no subject is
 * checked. joinClassFinish closes the progress dialog and shows the result. On success it also
 * asks the listener to go back.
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

import com.cloud.classroom.adapter.LoginDisciplineChooseRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.DisciplineBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.JoinClassByActiveCodeEntry;
import com.cloud.classroom.ui.DividerListDecoration;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class MineTeacherDisciplineChooseFragment extends BaseFragment  implements
        LoginDisciplineChooseRecyclerAdapter.LoginChooseDisciplineListener,
        JoinClassByActiveCodeEntry.JoinClassByActiveCodeListener{
    /**
     * Stays "" when the arguments carry no code.
     */
    private String activeCode="";

    private LoginDisciplineChooseRecyclerAdapter disciplineAdapter;
    private LinearLayoutManager disciplinelinearLayoutManager;

    @ViewInject(R.id.teacher_choose_discipline_recycler_view)
    private RecyclerView disciplineRecyclerView;

    private JoinClassByActiveCodeEntry joinClassByActiveCodeEntry;
    /**
     * Optional. If it was never set, a successful join shows its toast but does not navigate.
     */
    private ClassManageControlListener listener;
    private List<DisciplineBean> disciplineBeanList=new ArrayList<DisciplineBean>();



    /**
     * The code is stored as given, even when null or empty. onCreate checks whether it is empty.
     */
    public static MineTeacherDisciplineChooseFragment newInstance(String activeCode) {
        MineTeacherDisciplineChooseFragment fragment = new MineTeacherDisciplineChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ActiveCode",activeCode);

        fragment.setArguments(bundle);
        return fragment;
    }

    public void setClassManageControlListener(ClassManageControlListener listener){
        this.listener=listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ActiveCode")) {
                activeCode = bundle.getString("ActiveCode");
                // An empty code only triggers a toast. The screen still opens, and confirm would
                // send the empty code.
                if (TextUtils.isEmpty(activeCode)){
                    CommonUtils.showShortToast(getActivity(),"缺少必要参数");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mine_teacher_choose_discilpine_layout,container,false);

        ViewUtils.inject(this,contentView);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        initTitleBar(contentView);
        setTitle("选择班级");
        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        setTitleRightText("确认");
        // The request uses the code read in onCreate, not one entered on this screen.
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinClassByActiveCode(activeCode);
            }
        });
        disciplineAdapter=new LoginDisciplineChooseRecyclerAdapter(getActivity(),this);
        disciplinelinearLayoutManager = new LinearLayoutManager(getActivity());
        disciplinelinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        disciplineRecyclerView.setLayoutManager(disciplinelinearLayoutManager);
        disciplineRecyclerView.addItemDecoration(new DividerListDecoration(getActivity(),
                LinearLayoutManager.VERTICAL,
                R.drawable.recyclerview_vertical_transparent_divider_normal));
        disciplineRecyclerView.setItemAnimator(new DefaultItemAnimator());
        disciplineRecyclerView.setAdapter(disciplineAdapter);
        // Runs after the adapter exists, because initDisciplineList passes the list to it.
        initDisciplineList();
    }

    private void initDisciplineList() {
        // Clearing first keeps the fifteen subjects from being added twice if the view is built
        // again.
        disciplineBeanList.clear();
        DisciplineBean chinese=new DisciplineBean("Chinese","语文");
        DisciplineBean maths=new DisciplineBean("Math","数学");
        DisciplineBean english=new DisciplineBean("English","英语");
        DisciplineBean art=new DisciplineBean("art","美术");
        DisciplineBean pe=new DisciplineBean("PE","体育");
        DisciplineBean music=new DisciplineBean("Music","音乐");
        DisciplineBean nature=new DisciplineBean("Nature","自然");
        DisciplineBean laborTechnology=new DisciplineBean("LaborTechnology","劳技");
        DisciplineBean physics=new DisciplineBean("Physics","物理");
        DisciplineBean chemistry=new DisciplineBean("Chemistry","化学");
        DisciplineBean biology=new DisciplineBean("Biology","生物");
        DisciplineBean geography=new DisciplineBean("Geography","地理");
        DisciplineBean history=new DisciplineBean("History","历史");
        DisciplineBean political=new DisciplineBean("Political","政治");
        DisciplineBean other=new DisciplineBean("disOther","其他");

        // The order of these adds is the order of the beans in the adapter's list, and also the
        // order in which getDisciplineCode joins their codes.
        disciplineBeanList.add(chinese);
        disciplineBeanList.add(maths);
        disciplineBeanList.add(english);
        disciplineBeanList.add(art);
        disciplineBeanList.add(pe);
        disciplineBeanList.add(music);
        disciplineBeanList.add(nature);
        disciplineBeanList.add(laborTechnology);
        disciplineBeanList.add(physics);
        disciplineBeanList.add(chemistry);
        disciplineBeanList.add(biology);
        disciplineBeanList.add(geography);
        disciplineBeanList.add(history);
        disciplineBeanList.add(political);
        disciplineBeanList.add(other);

        disciplineAdapter.setDataList(disciplineBeanList);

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
     * No handling is needed on click. The selection is read from each bean's checked flag only
     * when confirm is pressed.
     */
    @Override
    public void onClickDisciplineItem(DisciplineBean disciplineBean) {

    }

    @Override
    public void releaseResources() {
        // Cancels a join request still in progress and drops the entry. A later confirm creates a
        // new one.
        if (joinClassByActiveCodeEntry!=null){
            joinClassByActiveCodeEntry.cancelEntry();
            joinClassByActiveCodeEntry=null;
        }
    }

    @Override
    public void joinClassFinish(String code,String message) {
        // The progress dialog opened in joinClassByActiveCode is closed before either branch runs.
        // A code of "0" means the request to join was accepted for review.
        dismissProgressDialog();
        if (code.equals("0")){
            CommonUtils.showShortToast(getActivity(), "已提交申请，请等待通过审核");
            if (listener!=null){
                listener.popBackStackToCMFragment();
            }
        }else {
            CommonUtils.showShortToast(getActivity(),message);
        }
    }

    public void joinClassByActiveCode(String activeCode) {
        // Creates the request entry once and reuses it. Its answer comes back in joinClassFinish.
        if (joinClassByActiveCodeEntry==null){
            joinClassByActiveCodeEntry=new JoinClassByActiveCodeEntry(getActivity(),this);
        }
        UserModule userModule=getUserModule();
        String userId=userModule.getUserId();
        String disciplineCode=getDisciplineCode();
        // An empty code means no subject is checked, so only a toast is shown and no request or
        // dialog is started.
        if (TextUtils.isEmpty(disciplineCode)){
            CommonUtils.showShortToast(getActivity(),"请先选择学科");
        }else {
            showProgressDialog("正在申请加入班级，请稍后");
            joinClassByActiveCodeEntry.joinInClassByActiveCode(userId,activeCode,disciplineCode);
        }


    }

    /**
     * Joins the codes of the checked beans with commas, in list order. For example, if the beans
     * with codes "Math" and "Physics" are the only ones checked, the result is "Math,Physics". If
     * none are checked, the result is "".
     */
    public String getDisciplineCode(){
        String disciplineCode="";
        for (int i = 0; i < disciplineBeanList.size(); i++) {
            DisciplineBean disciplineBean=disciplineBeanList.get(i);
            if (disciplineBean.isChecked()){
                // The first match is stored without a comma, so the result never begins with one.
                if (TextUtils.isEmpty(disciplineCode)){
                    disciplineCode=disciplineBean.getDiscipline();
                }else {
                    disciplineCode=disciplineCode+","+disciplineBean.getDiscipline();
                }
            }
        }
        return disciplineCode;
    }
}
