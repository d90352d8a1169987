/*
 * Lists the mental-arithmetic topics being assigned as homework in a RecyclerView, one identical
 * row per DataBaseTopicBean. setTopicBeanList swaps the list and refreshes. onBindViewHolder
 * numbers the question, shows attachments through a horizontal adapter built for the row,
 * highlights the first option's correct answer and wires a delete icon. The constructor's listener
 * goes to each attachment adapter and also receives delete requests.
 */
package com.cloud.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.evaluating.OnDoEvaluatingAttachListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 布置作业：口算题
 *
 */
public class NewArithmeticQuestionRecycleAdapter extends RecyclerView.Adapter<NewArithmeticQuestionRecycleAdapter.AdapterViewHolder> {

	private Context context;
	
	/**
	 * Shared with each row's attachment adapter, and called with the row's topic when its delete
	 * icon is tapped. Delete taps are ignored when it is null.
	 */
	private OnDoEvaluatingAttachListener listener;
    private List<DataBaseTopicBean> topicBeanList = new ArrayList<DataBaseTopicBean>();
    
    private LayoutInflater mLayoutInflater;
    
    public NewArithmeticQuestionRecycleAdapter(Context context,OnDoEvaluatingAttachListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }
    
    /**
     * Keeps the caller's list reference as is and redraws every row.
     */
    public void setTopicBeanList(List<DataBaseTopicBean> topicBeanList){
    	this.topicBeanList = topicBeanList;
    	notifyDataSetChanged();
    }
    
	@Override
	public int getItemCount() {
		return topicBeanList.size();
	}


	@Override
	public void onBindViewHolder(AdapterViewHolder holder, int position) {
		if(holder instanceof  AdapterViewHolder){
			final DataBaseTopicBean topicBean = topicBeanList.get(position);
			
			//口算题
			String questionStr = topicBean.getTopic();
			// Each '?' is shown as a box, so position 3 with "3+?=5" reads "4. 3+□=5". An empty
			// topic shows only the number, without a dot.
			if(!TextUtils.isEmpty(questionStr)){
				questionStr = questionStr.replace("?", "□");
				holder.questionTitle.setText((position + 1) + "." + " " + questionStr);
			}else{
				holder.questionTitle.setText((position + 1) + "");
			}
			
			
			//附件
	        if(topicBean.getAttachBeanList() != null && topicBean.getAttachBeanList().size() != 0){
	        	holder.attachRecyclerView.setVisibility(View.VISIBLE);
	        	final DataBaseAttachRecyclerAdapter attachRecyclerAdapter = new DataBaseAttachRecyclerAdapter(context, listener);
	    		LinearLayoutManager attachmentListLayoutManager = new LinearLayoutManager(context);
	    		attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	    		holder.attachRecyclerView.setLayoutManager(attachmentListLayoutManager);
	    		holder.attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
	    		holder.attachRecyclerView.setAdapter(attachRecyclerAdapter);
	    		attachRecyclerAdapter.setUrlList(topicBean.getAttachBeanList());
	        }else{
	        	holder.attachRecyclerView.setVisibility(View.GONE);
	        }
			
			//正确答案
			String mathAnswer = new String("正确答案：");
			SpannableStringBuilder mathBuilder = new SpannableStringBuilder("");
			mathBuilder.append(mathAnswer);
			// Only the first option's answer is shown. For answer "12" after the five-character
			// label, the colour, 1.5x size and bold spans all cover indices 5 to 7.
			if (topicBean.getTopicOptionList() != null && topicBean.getTopicOptionList().size() != 0
					&& topicBean.getTopicOptionList().get(0) != null) {
				mathBuilder.append(String.valueOf(topicBean
						.getTopicOptionList().get(0).getAnswer()));
			} else {
				mathBuilder.append("");
			}
			int start = mathAnswer.length();
			// The span covers the answer text appended after the label, up to the builder's length.
			int end = mathBuilder.length();
			
			mathBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0e9")),
					start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mathBuilder.setSpan(new RelativeSizeSpan(1.5f),
					start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mathBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.questionAnswer.setText(mathBuilder);
			
			// The click handler is replaced on every bind, so it reports the topic this holder was
			// last bound to.
			holder.questionDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener !=null){
						listener.onItemDelete(topicBean);
					}
				}
			});
		}
	}

	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row uses one layout, and viewType is not consulted.
		View rootView = mLayoutInflater.inflate(R.layout.adapter_new_arithmetic_item, parent, false);
		return new AdapterViewHolder(rootView);
	}
	
	public final class AdapterViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.arithmetic_title)
		public TextView questionTitle;
		
		@ViewInject(R.id.arithmetic_answer)
		public TextView questionAnswer;
		
		@ViewInject(R.id.arithmetic_question_view)
		public LinearLayout arithmeticView;
		
		@ViewInject(R.id.arithmetic_attachment_recyclerview)
		public RecyclerView attachRecyclerView;
		
		@ViewInject(R.id.question_item_delete)
	    public ImageView questionDelete;

		public AdapterViewHolder(View itemView) {
			super(itemView);
			ViewUtils.inject(this, itemView);
		}
	}

}
