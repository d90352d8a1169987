/*
 * Hosts one evaluation question. newInstance packs the topic list, state, current topic and
 * position into the arguments, and onCreate reads them back. onCreateView builds the bottom audio
 * player and then the one presenter that matches the topic type. The fragment is also the
 * attachment listener for that presenter: it plays audio in the bottom board or opens the image
 * browser. The arguments must include a topic bean, because initView reads its type without a null
 * check.
 */
package com.cloud.classroom.evaluating;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.ui.PlayAudioRecordBottomBoardControl;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 做评测题目Fragment
 *
 */

@SuppressWarnings("unchecked")
public class DoEvaluatingFragment extends BaseFragment implements View.OnClickListener,OnDoEvaluatingAttachListener{

    /**选择、填空、做题、匹配*/
    @ViewInject(R.id.choice_view)
    private View choiceView;

    /**
     * Shown by initView only when the topic type matches; question views of other types keep
     * whatever visibility the layout gives them.
     */
    @ViewInject(R.id.fill_blank_view)
    private View fillBlankView;

    @ViewInject(R.id.match_view)
    private View matchView;

    @ViewInject(R.id.math_view)
    private View mathView;

    /**
     * At most one of these presenters is created per fragment, chosen by topic type; the others
     * stay null.
     */
    private DoChoicePresenter doChoicePresenter;
    private DoFillBlankPresenter doFillBlankPresenter;
    private DoMatchPresenter doMatchPresenter;
    private DoMathPresenter doMathPresenter;

	/**播放器视图*/
    private PlayAudioRecordBottomBoardControl mPlayAudioRecordBottomBoardControl;
    /**
     * Root of the bottom audio player, which mPlayAudioRecordBottomBoardControl wraps in initView.
     */
    @ViewInject(R.id.playAudio_bottom_board)
    private View playAudioRecordBottomView;

    /**数据相关属性*/
    private DataBaseTopicBean topicBean;
    private int doState = -1;//1修改练习 2回顾答案
    private List<DataBaseTopicBean> topicBeanList = new ArrayList<DataBaseTopicBean>();

    /**
     * The list and the bean go into the Bundle as Serializable values; the keys used here must
     * match the ones onCreate reads.
     */
    public static DoEvaluatingFragment newInstance(
            ArrayList<DataBaseTopicBean> topicBeanList,
            int doState,DataBaseTopicBean dataBaseTopicBean,int position) {

        DoEvaluatingFragment fragment = new DoEvaluatingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TopicBeanList",topicBeanList);
        bundle.putInt("doState",doState);
        bundle.putSerializable("DataBaseTopicBean",dataBaseTopicBean);
        bundle.putInt("Position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            // The other keys are read only when "TopicBeanList" is present; without it, doState
            // stays -1, topicBean stays null and position stays -1.
            if(bundle.containsKey("TopicBeanList")) {
                topicBeanList = (ArrayList<DataBaseTopicBean>) bundle.getSerializable("TopicBeanList");
                if(bundle.containsKey("doState")) {
                    doState = bundle.getInt("doState");
                }
                if(bundle.containsKey("DataBaseTopicBean")){
                    topicBean = (DataBaseTopicBean) bundle.getSerializable("DataBaseTopicBean");
                }
                if(bundle.containsKey("Position")){
                    position = bundle.getInt("Position");
                }

            }
        }
    }
    /**
     * Defaults to -1, so if "Position" is missing the presenter numbers the title "0.", since it
     * adds 1.
     */
    private int position = -1;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_do_evaluating_layout, container, false);
        ViewUtils.inject(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Created before any presenter, so onAttachClick can hand audio URLs to it once rows can
        // be tapped.
        mPlayAudioRecordBottomBoardControl = new PlayAudioRecordBottomBoardControl(getActivity());
        mPlayAudioRecordBottomBoardControl.onCreateView(playAudioRecordBottomView);

        // The topic type string picks the view and presenter: "singleChoice" and "multipleChoice"
        // share the choice presenter, and "lookMath" and "listenMath" share the math presenter.
        // Any other type creates no presenter.
        if("singleChoice".equals(topicBean.getTopicType()) ||
                "multipleChoice".equals(topicBean.getTopicType())){
            choiceView.setVisibility(View.VISIBLE);
            doChoicePresenter = new DoChoicePresenter(getActivity(),choiceView,
                    topicBean,doState,position,this);

        }else if("objFillBlank".equals(topicBean.getTopicType())){
            fillBlankView.setVisibility(View.VISIBLE);
            doFillBlankPresenter = new DoFillBlankPresenter(getActivity(),fillBlankView,
                    topicBean,doState,position,this);

        }else if("match".equals(topicBean.getTopicType())){
            matchView.setVisibility(View.VISIBLE);
            doMatchPresenter = new DoMatchPresenter(getActivity(),matchView,
                    topicBean,doState,position,this);
        }else if("lookMath".equals(topicBean.getTopicType()) ||
                "listenMath".equals(topicBean.getTopicType())){
            mathView.setVisibility(View.VISIBLE);
            doMathPresenter = new DoMathPresenter(getActivity(),mathView,
                    topicBean,doState,position,this);
        }

    }

    /**
     * 切换题目
     * @param topicBeanList
     * @param doState
     */
    public void switchTopicBean(ArrayList<DataBaseTopicBean> topicBeanList,
                                int doState,DataBaseTopicBean topicBean) {
        // Only the fields change here; the presenter built in initView keeps the topic it was
        // given, so the new topic appears only when the view is built again.
        this.topicBeanList = topicBeanList;
        this.doState = doState;
        this.topicBean = topicBean;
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

    }

    public void onClick(View view) {
        // Shows one of the choice, fill-blank and match views and hides the other two; the math
        // view is left as it is.
        switch (view.getId()) {

            case R.id.choice:
                choiceView.setVisibility(View.VISIBLE);
                fillBlankView.setVisibility(View.GONE);
                matchView.setVisibility(View.GONE);
                break;

            case R.id.fillblank:
                choiceView.setVisibility(View.GONE);
                fillBlankView.setVisibility(View.VISIBLE);
                matchView.setVisibility(View.GONE);
                break;

            case R.id.match:
                choiceView.setVisibility(View.GONE);
                fillBlankView.setVisibility(View.GONE);
                matchView.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onAttachClick(String attachType, String attachUrl) {
        // Audio URLs go to the bottom player and image URLs open BrowseImageFileActivity; any
        // other type is ignored.
        if ("audio".equals(attachType)) {
            if (mPlayAudioRecordBottomBoardControl != null) {
                mPlayAudioRecordBottomBoardControl.startAudioFileUrl(attachUrl);
            }

        } else if ("image".equals(attachType)) {
            Bundle bundle = new Bundle();
            // The viewer takes a list, so the single image is wrapped in a one-element list, and
            // its index in that list is passed as the starting position.
            ArrayList<AttachBean> mAttachImageList = new ArrayList<AttachBean>();
            AttachBean attachBean = new AttachBean("", attachType);
            attachBean.setFileWebUrl(attachUrl);
            mAttachImageList.add(attachBean);
            int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
            bundle.putInt("initImageBrowsePosition", index);
            bundle.putSerializable("filePathList", mAttachImageList);
            // Started for a result with BrowseImageFileActivity.ActivityResult as the request
            // code.
            openActivityForResult(BrowseImageFileActivity.class, bundle, BrowseImageFileActivity.ActivityResult);
        }
    }

    @Override
    public void onItemDelete(DataBaseTopicBean topicBean) {

    }

}
