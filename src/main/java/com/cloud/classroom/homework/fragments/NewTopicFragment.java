/*
 * Lets the user compose one questionnaire topic (a title plus a list of options) and submit it.
 * The topicType argument picks the mode: type 1 shows the selection-mode row and counts allowed
 * picks, while type 2 hides that row and requires options marked correct. Arguments from
 * newInstance are read in onCreate, and onCreateView builds the title bar and views, with the
 * right title button starting submission. publishQuestionnaireEntry validates the title and
 * mTopicOptionBeanList, turns them into a TopicBean and sends it as JSON through
 * PublishTopicEntry. onFinish then closes the host activity or shows the error.
 */
package com.cloud.classroom.homework.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.QuestionnaireTopicOptionAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.entry.PublishTopicEntry;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Collections;

public class NewTopicFragment extends BaseFragment implements View.OnClickListener, PublishTopicEntry.PublishTopicEntryListener
{
    private TextView questionAnswerAddOption;
    private ListView questionList;
    private RelativeLayout topicSelectionMode;
    private EditText questionAnswerTitle;
    private PublishTopicEntry mPublishTopicEntry;
    private QuestionnaireTopicOptionAdapter mQuestionAndAnswerTopicOptionAdapter;
    private TextView opctionType;
    /**
     * Option list that the submit checks read and that is attached to the outgoing TopicBean.
     */
    private ArrayList<TopicBean.TopicOptionBean> mTopicOptionBeanList = new ArrayList<TopicBean.TopicOptionBean>();
    private String id = "";
    /**
     * Stays -1 until the arguments supply a value. Only 1 and 2 have branches below; any other
     * value leaves the option adapter unset.
     */
    private int topicType = -1;
    /**
     * Becomes true only after a successful publish and is exposed through isHasWebOperate.
     */
    private boolean hasWebOperate = false;
    /**
     * Existing topic, if one was passed in; on submit its id is copied to the new bean.
     */
    private TopicBean topicBean;
    private LinearLayout topicSelectionModeView;

    /**
     * 创建实例
     */
    public static NewTopicFragment newInstance(String id, TopicBean topicBean, int topicType)
    {
        NewTopicFragment f = new NewTopicFragment();

        // These keys must match the ones onCreate reads back.
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putInt("topicType", topicType);
        b.putSerializable("TopicBean", topicBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are read only when "id" is present; otherwise id stays "" and topicType stays
        // -1. The TopicBean key is optional.
        if (bundle != null && bundle.containsKey("id"))
        {
            id = bundle.getString("id");
            topicType = bundle.getInt("topicType");
            if(bundle.containsKey("TopicBean"))
            	topicBean = (TopicBean) bundle.getSerializable("TopicBean");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mRootView = inflater.inflate(R.layout.fragment_questionnaire_topic, container, false);
        initTitleBar(mRootView);
        setTitle("新增题目");
        setTitleLeftWithArrowBack(getString(R.string.back));
        setTitleRightText("提交");
        setTitleLeftClick(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        setTitleRightClick(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                publishQuestionnaireEntry();
            }
        });

        initView(mRootView);
        // Runs only for an existing topic, and only after initView has created the views.
        if (topicBean != null)
        	setTopicData();
        return mRootView;
    }

    private void setTopicData()
    {
    	
    }
    
	private void initView(View mRootView)
	{
        topicSelectionModeView = (LinearLayout) mRootView.findViewById(R.id.topic_selection_mode_view);
        // Type 1 shows the selection-mode row and type 2 hides it; any other type keeps the
        // visibility set in the layout.
        if (topicType == 1)
        {
            topicSelectionModeView.setVisibility(View.VISIBLE);
        }
        else if (topicType == 2)
        {
            topicSelectionModeView.setVisibility(View.GONE);
        }
        topicSelectionMode = (RelativeLayout) mRootView.findViewById(R.id.topic_selection_mode);
        opctionType = (TextView) mRootView.findViewById(R.id.opction_type);
        // The tag holds the number of allowed selections and starts at 1 (single choice), so the
        // Integer cast in publishQuestionnaireEntry succeeds even if the dialog is never opened.
        opctionType.setTag(1);
        questionAnswerTitle = (EditText) mRootView.findViewById(R.id.question_answer_title);
        questionAnswerAddOption = (TextView) mRootView.findViewById(R.id.question_answer_topic_option);
        questionList = (ListView) mRootView.findViewById(R.id.question_answer_topic);
        // The boolean differs by mode: false for type 1, true for type 2.
        if (topicType == 1)
        {
            mQuestionAndAnswerTopicOptionAdapter = new QuestionnaireTopicOptionAdapter(getActivity(), false);
        }
        else if (topicType == 2)
        {
            mQuestionAndAnswerTopicOptionAdapter = new QuestionnaireTopicOptionAdapter(getActivity(), true);
        }

        questionList.setAdapter(mQuestionAndAnswerTopicOptionAdapter);
        questionAnswerAddOption.setOnClickListener(this);
        topicSelectionMode.setOnClickListener(this);
        questionList.requestFocus();
        questionList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // When a row is selected, the list lets its children take focus so that row's
                // item_input field gets the cursor. With nothing selected, the list takes focus
                // before its children again.
                questionList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                EditText editText = (EditText) view.findViewById(R.id.item_input);
                editText.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
                questionList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

            }

        });
        if (topicBean == null)
        {
        }      
	}

	@Override
    public void onClick(View arg0)
    {
    }

    /** 提交题目 */
    public void publishQuestionnaireEntry()
    {
        getUserModule();
        String topic = questionAnswerTitle.getText().toString().trim();

        // The value is read before validation but used only for type 1.
        int selectionNumber = (Integer) opctionType.getTag();

        // Checks run in order: empty title, fewer than two options, any blank option, and for type
        // 2 no correct option. Each failing check shows a toast and returns, so at most one
        // message appears.
        if (TextUtils.isEmpty(topic))
        {
            CommonUtils.showShortToast(getActivity(), "请输入题目");
            return;
        }

        // 判断选项是否为空
        if (mTopicOptionBeanList.size() < 2)
        {
            CommonUtils.showShortToast(getActivity(), "选项至少有2个");
            return;
        }
        else
        {
            boolean hasEmptyOption = hasEmptyOption();
            if (hasEmptyOption)
            {
                CommonUtils.showShortToast(getActivity(), "您还有未输入的空项");
                return;
            }
        }

        if(topicType == 2)
        {
            boolean hasCorrectOption = hasCorrectOption();
            if(!hasCorrectOption)
            {
                CommonUtils.showShortToast(getActivity(), "至少有一个正确选项");
                return;
            }
        }
        
        // A new bean is built on each submit. It carries the survey id and, when editing, the
        // existing topic's id.
        TopicBean mTopicBean = new TopicBean();
        mTopicBean.setContent(topic);
        mTopicBean.setSurveyId(this.id);
        if (topicBean != null)
        	mTopicBean.setId(topicBean.getId());
        mTopicBean.setTopicOptionList(mTopicOptionBeanList);
        // For type 2 the selection number is the count of correct options; options with states 1,
        // 0, 1 give 2. For type 1 it is the count chosen in the dialog.
        if (topicType == 2)
        {
            int correctNumber = getCorrectNumber(mTopicBean.getTopicOptionList());
            mTopicBean.setSelectionNumber(correctNumber);
        }
        else if (topicType == 1)
        {
                mTopicBean.setSelectionNumber(selectionNumber);
        }
        // The bean is wrapped in a one-element list, so the payload is a JSON array holding a
        // single object.
        String items = new Gson().toJson(Collections.singletonList(mTopicBean));
        if (TextUtils.isEmpty(items))
        {
            CommonUtils.showShortToast(getActivity(), "题目不可为空");
            return;
        }
        showProgressDialog("正在生成题目，请稍后...");
        // The entry is created once and reused. releaseResources cancels and clears it, so a later
        // submit builds a new one.
        if (mPublishTopicEntry == null)
            mPublishTopicEntry = new PublishTopicEntry(getActivity(), this);
        mPublishTopicEntry.publishTopic(id, topicType, items);

    }

    public boolean hasEmptyOption()
    {
        boolean hasEmptyOption = false;
        // The loop does not stop early; any blank (after trimming) option makes the result true.
        for (TopicBean.TopicOptionBean mTopicOptionBean : mTopicOptionBeanList)
        {
            if (TextUtils.isEmpty(mTopicOptionBean.getContent().trim()))
            {
                hasEmptyOption = true;
            }
        }
        return hasEmptyOption;
    }

    public boolean hasCorrectOption()
    {
        boolean hasCorrectOption = false;
        for (TopicBean.TopicOptionBean mTopicOptionBean : mTopicOptionBeanList)
        {
            // An option state of 1 marks a correct option; the search stops at the first one
            // found.
            if (mTopicOptionBean.getOptionState() == 1)
            {
                hasCorrectOption = true;
                break;
            }
        }
        return hasCorrectOption;
    }

    private void selectOptionNumbers()
    {
        // At least two options are needed before a count can be offered.
        if (mTopicOptionBeanList.size() <= 1)
        {
            CommonUtils.showShortToast(getActivity(), "请添加更多的选项");
            return;
        }
        final String[] items = new String[mTopicOptionBeanList.size()];
        int i = 1, j = 0;
        // Builds one entry per option; with 3 options the items are "单选", "最多选2项", "最多选3项".
        while (i <= mTopicOptionBeanList.size())
        {
            if (i == 1)
            {
                items[j] = "单选";
            }
            else
            {
                items[j] = "最多选" + i + "项";
            }
            i++;
            j++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择投票方式");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                opctionType.setText(items[which]);
                // Stores the position plus one, so picking the second entry sets the tag to 2,
                // matching the "最多选2项" label.
                opctionType.setTag(which + 1);
            }
        });
        builder.show();
    }

    @Override
    public void fragmentVisiable()
    {

    }

    @Override
    public void fragmentInVisiable()
    {

    }

    @Override
    public void onReceiver(Intent intent)
    {

    }

    @Override
    public void onFinish(String code, String msg)
    {
        dismissProgressDialog();
        // Code "0" means success: set the flag, return RESULT_OK to the caller, and close the
        // activity. Any other code shows the returned message and keeps the form open for another
        // try.
        if (code.equals("0"))
        {
            hasWebOperate = true;
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        else
        {
            CommonUtils.showShortToast(getActivity(), msg);
        }
    }

    public boolean isHasWebOperate()
    {
        return hasWebOperate;
    }

    @Override
    public void releaseResources()
    {
        // Cancels any pending publish request and drops the reference.
        if (mPublishTopicEntry != null)
        {
            mPublishTopicEntry.cancelEntry();
            mPublishTopicEntry = null;
        }
    }

    private int getCorrectNumber(ArrayList<TopicBean.TopicOptionBean> mTopicOptionBeanList)
    {
        // Counts options with state 1, using the same test as hasCorrectOption, but runs over the
        // list passed in.
        int correctNumber = 0;
        for (TopicBean.TopicOptionBean mTopicOptionBean : mTopicOptionBeanList)
        {
            if (mTopicOptionBean.getOptionState() == 1)
            {
                correctNumber++;
            }
        }
        return correctNumber;
    }

}
