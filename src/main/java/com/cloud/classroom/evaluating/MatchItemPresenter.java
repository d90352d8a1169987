/*
 * Binds one option row of a matching question: the constructor injects and looks up the dot, text,
 * image and label views, and setTopicData then fills them from an option bean, showing either the
 * option's image when it has a URL or its text otherwise. A tap on the dot goes to the
 * OnMatchItemListener only when doState is 1, while a tap on the image goes to the attachment
 * listener with the option's type and URL. The bean stored here is the same object the owning
 * presenter later reads and edits, so setTopicData has to run before any click or lookup reaches
 * the row.
 */
package com.cloud.classroom.evaluating;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.presenter.BasePresenter;
import com.lidroid.xutils.ViewUtils;
import com.melvoza.phone.R;

/**
 * 连线题
 * 
 */
public class MatchItemPresenter extends BasePresenter implements OnClickListener{

	private Activity activity ;
	public View rootView;
	public ImageView gold;
	public TextView text;
	public ImageView image;
	public TextView number;
	
	public DataBaseTopicOptionBean dataBaseTopicOptionBean;
	public OnMatchItemListener onMatchItemListener;
	
	private OnDoEvaluatingAttachListener onDoEvaluatingAttachListener;
	
	/**
	 * Mode passed in by the owner: 1 enables linking through the dot, 2 always draws the dot as
	 * linked; it stays -1 until the constructor sets it.
	 */
	private int doState = -1;

	/**
	 * 构造函数
	 * @param activity
	 * @param rootView
	 * @param doState
	 * @param onMatchItemListener
	 * @param onDoEvaluatingAttachListener
	 */
	public MatchItemPresenter(Activity activity , View rootView , int doState ,
			OnMatchItemListener onMatchItemListener , OnDoEvaluatingAttachListener onDoEvaluatingAttachListener ){
		super(activity);
		ViewUtils.inject(this, rootView);
		this.activity = activity;
		this.onMatchItemListener = onMatchItemListener;//监听器
		this.onDoEvaluatingAttachListener = onDoEvaluatingAttachListener;
		this.rootView = rootView;
		this.doState = doState;
		initViews(rootView);
		
	}
	
	private void initViews(View rootView) {
		gold = (ImageView) rootView.findViewById(R.id.adpater_link_gold);
		text = (TextView) rootView.findViewById(R.id.adpater_link_text);//text
		image = (ImageView) rootView.findViewById(R.id.adpater_link_image);//img
		number = (TextView) rootView.findViewById(R.id.adpater_number_text);//a,b,c
		
		// Only the dot and the image react to taps; the text and the a/b/c label are display only.
		gold.setOnClickListener(this);
		image.setOnClickListener(this);
	}
	
	/** 设置数据 */
	public void setTopicData(DataBaseTopicOptionBean dataBaseTopicOptionBean){
		this.dataBaseTopicOptionBean = dataBaseTopicOptionBean;
		number.setText(dataBaseTopicOptionBean.getOptionId());
		
		// In state 2 the dot always shows as linked whatever the link id holds; in any other state
		// an empty link id shows the unselected dot.
		if(doState == 2)//解析时
			gold.setImageResource(R.drawable.database_match_point) ;
		else{//答题时
			if(TextUtils.isEmpty(dataBaseTopicOptionBean.getLinkId()))//没有
				gold.setImageResource(R.drawable.database_match_point_unselected) ;
			else//有
				gold.setImageResource(R.drawable.database_match_point) ;
		}
			
		// An option with a URL shows its image and hides the text; with an empty URL the image is
		// hidden and optionContent is shown instead.
		if(!TextUtils.isEmpty(dataBaseTopicOptionBean.getOptionUrl())){
			text.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(activity, image,
					dataBaseTopicOptionBean.getOptionUrl(), R.drawable.default_textbook , UrlImageViewHelper.ImageNormalType);
		}else{
			image.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setText(dataBaseTopicOptionBean.getOptionContent());
		}
			
	}
	
	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adpater_link_gold://连线点
			// Linking reacts only in state 1, so in any other state a tap on the dot does nothing.
			if(doState == 1 && onMatchItemListener != null)
				onMatchItemListener.onItemClick(dataBaseTopicOptionBean );
			break;
		case R.id.adpater_link_image://点击图片
			// Unlike the dot, the image tap is not limited by doState, so attachments can be
			// opened in every state.
			if(onDoEvaluatingAttachListener != null)
				onDoEvaluatingAttachListener.onAttachClick(dataBaseTopicOptionBean.getOptionType(), dataBaseTopicOptionBean.getOptionUrl());
			break ;
		}
	}
	
	/** 选择连点的监听器 */
	public interface OnMatchItemListener{
		public void onItemClick(DataBaseTopicOptionBean dataBaseTopicOptionBean );
	}
	
}
