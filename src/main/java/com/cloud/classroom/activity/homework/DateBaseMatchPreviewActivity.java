/*
 * Shows the question text, attachments and answer view of one matching topic passed in as the
 * "DataBaseTopicBean" extra. onCreate injects the annotated views, reads the topic and stops if it
 * is missing. initView then fills the title, shows any attachments in a horizontal list and hands
 * the topic to a MatchViewPresenter. The presenter's setMatchViewParams call waits until matchView
 * has been laid out once.
 */
package com.cloud.classroom.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.cloud.classroom.adapter.DataBaseAttachRecyclerAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.evaluating.MatchViewPresenter;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.cloud.classroom.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

/**
 * 题库匹配题答案预览界面
 */
public class DateBaseMatchPreviewActivity extends BaseActivity {
	
	private MatchViewPresenter matchViewPresenter;
	@ViewInject(R.id.title_attachment_recyclerview)
	private RecyclerView attachRecyclerView;
	@ViewInject(R.id.match_title_text)
	private TextView title;
	@ViewInject(R.id.match_right_text)
	private TextView answer;
	@ViewInject(R.id.match_view)
	private View matchView;

	
	private OnDoEvaluatingAttachListener listener;
	private DataBaseTopicBean topicBean;
	
	/**
	 * Read only once in initView, so changing it after onCreate does not reach the presenter.
	 */
	public boolean showStudentAnswer = false;
	
	private int doState = 2;
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_database_match_preview_layout);
		// Fills the @ViewInject fields from the layout just set, so it must run after
		// setContentView and before initView uses those views.
		ViewUtils.inject(this);
		
		getBundleExtras();
		// finish() does not end onCreate, so this return keeps initView from dereferencing a null
		// topic.
		if(topicBean == null){
			finish();
			return;
		}
		
		initTitleBar();
		
		initView();
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}
	
	private void getBundleExtras(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("DataBaseTopicBean")){
				topicBean = (DataBaseTopicBean) 
						bundle.getSerializable("DataBaseTopicBean");
				if(topicBean == null){
					CommonUtils.showShortToast(DateBaseMatchPreviewActivity.this, "缺少必要参数");
					finish();
				}
			}
		}
	}
	
	private void initView(){
		setTitle("查看答案");
		setTitleLeftWithArrowBack(getString(R.string.back));
		
		String matchTitle = CommonUtils.nullToString(topicBean.getTitle());
		String matchContent;
		// The topic text is used when it is non-empty; otherwise the content is shown.
		if(topicBean.getTopic() != null && !TextUtils.isEmpty(topicBean.getTopic())){
			matchContent = CommonUtils.nullToString(topicBean.getTopic());
		}else{
			matchContent = CommonUtils.nullToString(topicBean.getContent());
		}
		
		// position+1 is added as integers before concatenation: with position 0, title "A" and
		// content "B" the text is "1.A\nB", or "1.B" when the title is empty.
		if(TextUtils.isEmpty(matchTitle)){
			title.setText(position+1+"."+matchContent);
		} else {
			title.setText(position+1+"."+matchTitle+"\n"+matchContent);
		}

		// The attachment list is hidden when the topic has no attachments; otherwise a horizontal
		// adapter is given the topic's attach list.
		if((topicBean.getAttachBeanList() == null) || 
				(topicBean.getAttachBeanList().size() == 0)){
			attachRecyclerView.setVisibility(View.GONE);
		} else {
			attachRecyclerView.setVisibility(View.VISIBLE);
			
			DataBaseAttachRecyclerAdapter attachRecyclerAdapter =
					new DataBaseAttachRecyclerAdapter(this, listener);

			LinearLayoutManager attachmentListLayoutManager = new LinearLayoutManager(this);
			attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			attachRecyclerView.setLayoutManager(attachmentListLayoutManager);
			attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
			attachRecyclerView.setAdapter(attachRecyclerAdapter);
			
			attachRecyclerAdapter.setUrlList(topicBean.getAttachBeanList());
		}

		//初始化MatchViewPresenter类
		matchViewPresenter = new MatchViewPresenter(this, matchView, doState, listener);
		matchViewPresenter.setTopicBean(topicBean);
		matchViewPresenter.setShowStudentAnswer(showStudentAnswer);
		
		// The view's size is only known after layout, so the listener removes itself first and the
		// match view's parameters are set just once.
		ViewTreeObserver vto = matchView.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		         
			@Override
		    public void onGlobalLayout() {
				matchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				matchViewPresenter.setMatchViewParams();
		    }
		            
		});
		
	}
	
}
