/*
 * Lays out a matching question as two columns of option rows, with a LinkView between them that
 * draws the links. setTopicBean splits the topic's options by position "1" (left) and "2" (right)
 * into MatchItemPresenter rows. After layout, setMatchViewParams evens out the row heights, sizes
 * the LinkView, and then either loads stored answers (states 2 and 3) or redraws the current
 * links. In state 1, taps on the dots go through onItemClick, which keeps a pending pick in
 * lastId/lastPosition and pairs it with a tap in the other column by writing each option's id into
 * the other's link id. The option beans are the state shared by the rows and this presenter, and
 * every line is rebuilt from their link ids and the row heights.
 */
package com.cloud.classroom.evaluating;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.DataBaseTopicOptionBean;
import com.cloud.classroom.bean.LinkViewBean;
import com.cloud.classroom.bean.MatchCorrectBean;
import com.cloud.classroom.evaluating.MatchItemPresenter.OnMatchItemListener;
import com.cloud.classroom.presenter.BasePresenter;
import com.cloud.classroom.ui.LinkView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评测_题_连线题
 * 
 */
public class MatchViewPresenter extends BasePresenter implements OnMatchItemListener{

	@ViewInject(R.id.match_link_view)
	private LinkView linkView;
	@ViewInject(R.id.left_view)
	private LinearLayout leftLayout;
	@ViewInject(R.id.right_view)
	private LinearLayout rightLayout;
	@ViewInject(R.id.match_item_view)
	private RelativeLayout matchView;
	
	/** 连线题数据 */
	private DataBaseTopicBean dataBaseTopicBean;
	/**
	 * Becomes the topic's own option list once initViewListener runs, so beans found here are the
	 * ones the rows display and edits show up in both.
	 */
	private ArrayList<DataBaseTopicOptionBean> dataBaseTopicOptionBeanList=new ArrayList<DataBaseTopicOptionBean>();
	/**
	 * Rows kept in insertion order; index i is row i when line end points are placed vertically.
	 */
	private ArrayList<MatchItemPresenter> leftItemList=new ArrayList<MatchItemPresenter>();
	private ArrayList<MatchItemPresenter> rightItemList=new ArrayList<MatchItemPresenter>();
	
	/**
	 * An empty lastId together with an empty lastPosition means no pending pick; the two are
	 * always set and cleared together.
	 */
	private String lastId = "";//上一个选择
	private String lastPosition = "";//上一个选择的位置
	
	/** 连点的宽 */
	private int linkViewWidth = 0;
	/** 状态 */
	private int doState = -1;
	//显示学生答案状态,true,显示学生答案;false,显示正确答案
	private boolean showStudentAnswer=false;
	
	private OnDoEvaluatingAttachListener listener;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	public MatchViewPresenter(Activity activity ,View rootView ,int doState , OnDoEvaluatingAttachListener listener ){
		super(activity);
		ViewUtils.inject(this, rootView);
		this.activity = activity;
		this.doState = doState;
		this.listener = listener;
	}
	
	/** 设置相应的数据 */
	public void setTopicBean(DataBaseTopicBean dataBaseTopicBean) {
		this.dataBaseTopicBean = dataBaseTopicBean;
		// Old rows are cleared first so that loading another topic neither stacks views nor leaves
		// stale rows in the lookup lists.
		leftLayout.removeAllViews();
		rightLayout.removeAllViews();
		leftItemList.clear();
		rightItemList.clear();
		initViewListener();
	}
	
	/** 是否需要显示学生答案 */
	public void setShowStudentAnswer(boolean showStudentAnswer) {
		this.showStudentAnswer = showStudentAnswer;
	}
	
	//获取option数据
	private void initViewListener(){
		// With no options the columns stay empty and dataBaseTopicOptionBeanList keeps its
		// previous contents.
		if(dataBaseTopicBean.getTopicOptionList() ==null || dataBaseTopicBean.getTopicOptionList().size()==0) return;

		dataBaseTopicOptionBeanList = dataBaseTopicBean.getTopicOptionList();
		for (DataBaseTopicOptionBean dataBaseTopicOptionBean : dataBaseTopicOptionBeanList) {
			// An option whose position is neither "1" nor "2" gets no row and is never drawn.
			if(dataBaseTopicOptionBean.getPosition().equals("1")){
				leftLayout.addView(creatLeftView(dataBaseTopicOptionBean));
			}else if(dataBaseTopicOptionBean.getPosition().equals("2")){
				rightLayout.addView(creatRightView(dataBaseTopicOptionBean));
			}
		}
		
	}
	
	/** 设置高度、宽度 */
	public void setMatchViewParams(){
		//左右两项取较高者作为统一高度
		for (int i = 0; i < leftItemList.size() && i < rightItemList.size(); i++) {
			MatchItemPresenter leftItem = leftItemList.get(i);
			MatchItemPresenter rightItem = rightItemList.get(i);
			
			int leftHeight = leftItem.rootView.getHeight();
			int rightHeight = rightItem.rootView.getHeight();
			
			int rowHeight = ( leftHeight > rightHeight ? leftHeight : rightHeight );
			ViewGroup.LayoutParams linearParamsLeft =  leftItem.rootView.getLayoutParams();
			linearParamsLeft.height = rowHeight ;
			ViewGroup.LayoutParams linearParamsRight =  rightItem.rootView.getLayoutParams();
			linearParamsRight.height = rowHeight ;
			
			leftItem.rootView.setLayoutParams(linearParamsLeft);
			rightItem.rootView.setLayoutParams(linearParamsRight);
			
		}
		// This width becomes the x of every line's right end, so it has to be read before
		// translateToLinkLineBeanList runs below.
		linkViewWidth = linkView.getWidth();//获取连点的宽度
		initLinkViewHeight();
		//分别处理答案数据
		if(doState == 2 || doState == 3)
			initAnswers(showStudentAnswer);//解析 和 已完成-交卷的时候走这个方法
		else
			translateToLinkLineBeanList();//答题过程中，动态加载
		
	}
	
	/** 设置连点的高度 */
	public void initLinkViewHeight(){
		// Stretches the LinkView to the full height of the match area that holds both columns.
		RelativeLayout.LayoutParams linearParams =  (RelativeLayout.LayoutParams)linkView.getLayoutParams();
		linearParams.height = matchView.getHeight();
		linkView.setLayoutParams(linearParams);
	}
	
	/** 根据数据来填充连点和显示正确和错误答案 */
	public void initAnswers(boolean showStudentAnswer){
		// Copies each answer pair onto both sides' beans as mutual link ids, then redraws from
		// those beans.
		List<MatchCorrectBean> matchCorrectBeanList = new ArrayList<MatchCorrectBean>();
		if(showStudentAnswer){
			// judgeStudentAnswer must run first so that the student pairs carry isCorrect before
			// it is copied onto the beans.
			judgeStudentAnswer();//先特殊处理，然后在进行判断。
			matchCorrectBeanList = dataBaseTopicBean.getMatchStudentAnswerList();
		}else {
			matchCorrectBeanList = dataBaseTopicBean.getMatchCorrectBeanList();//显示正确答案
		}
		
		for (MatchCorrectBean matchCorrectBean : matchCorrectBeanList) {
			//对 左边的 相应item 进行配值
			DataBaseTopicOptionBean dataBaseTopicOptionBeanLeft = getDataBaseTopicOptionBeanById(matchCorrectBean.getSource(), "1");
			if(dataBaseTopicOptionBeanLeft != null){
				dataBaseTopicOptionBeanLeft.setLinkId(matchCorrectBean.getTarget());
			}
			
			//对 右边的 相应item 进行配值
			DataBaseTopicOptionBean dataBaseTopicOptionBeanRight = getDataBaseTopicOptionBeanById(matchCorrectBean.getTarget(),"2");
			if(dataBaseTopicOptionBeanRight != null){
				dataBaseTopicOptionBeanRight.setLinkId(matchCorrectBean.getSource());
			}
			
			//如果显示是否正确的话，需要判断：正不正确
			if(matchCorrectBean.getIsCorrect() != null && !TextUtils.isEmpty(matchCorrectBean.getIsCorrect())){
				if(dataBaseTopicOptionBeanLeft != null)
					dataBaseTopicOptionBeanLeft.setIsCorrect(matchCorrectBean.getIsCorrect());
				if(dataBaseTopicOptionBeanRight != null)
					dataBaseTopicOptionBeanRight.setIsCorrect(matchCorrectBean.getIsCorrect());
			}
		}
		translateToLinkLineBeanList();
	}
	
	/** 对照正确答案，标记学生每条连线是否正确 */
	private void judgeStudentAnswer(){
		List<MatchCorrectBean> studentAnswerList = dataBaseTopicBean.getMatchStudentAnswerList();
		List<MatchCorrectBean> correctAnswerList = dataBaseTopicBean.getMatchCorrectBeanList();
		// Each student pair is compared with every correct pair that has the same source: "1" if
		// the target matches, "0" if not. For example, student A→2 against correct A→3 gives "0".
		// A student source with no correct pair keeps its old isCorrect.
		for(int i=0; i<studentAnswerList.size();i++){
			MatchCorrectBean studentAnswer = studentAnswerList.get(i);
			for(int j=0;j<correctAnswerList.size();j++){
				MatchCorrectBean correctAnswer = correctAnswerList.get(j);
				if(studentAnswer.getSource().equals(correctAnswer.getSource())){
					if(studentAnswer.getTarget().equals(correctAnswer.getTarget())){
						studentAnswer.setIsCorrect("1");
					}else {
						studentAnswer.setIsCorrect("0");
					}
				}
			}
		}
	}
	
	/** 创建Left */
	public View creatLeftView(DataBaseTopicOptionBean dataBaseTopicOptionBean){
		LayoutInflater layoutInflater =  (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; initViewListener attaches it with leftLayout.addView.
		View rootView = layoutInflater.inflate(R.layout.adapter_left_item, null);
		// This presenter is passed as the dot listener, so dot taps reach onItemClick.
		MatchItemPresenter matchItemPresenter = new MatchItemPresenter(activity, rootView, doState, this ,listener);
		matchItemPresenter.setTopicData(dataBaseTopicOptionBean);
		leftItemList.add(matchItemPresenter);
		return rootView;
	}
	/** 创建Right */
	public View creatRightView(DataBaseTopicOptionBean dataBaseTopicOptionBean){
		LayoutInflater layoutInflater =  (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View rootView = layoutInflater.inflate(R.layout.adapter_right_item, null);
		MatchItemPresenter matchItemPresenter = new MatchItemPresenter(activity, rootView, doState, this ,listener);
		matchItemPresenter.setTopicData(dataBaseTopicOptionBean);
		rightItemList.add(matchItemPresenter);
		return rootView;
	}
	
	/** 监听连点 */
	@Override
	public void onItemClick(DataBaseTopicOptionBean dataBaseTopicOptionBean) {
		// Three cases: no pending pick, a pending pick on the same side, or a pending pick on the
		// other side.
		if(doState == 1){//这个状态下才可以进入
			
			//上次没有选择
			if(TextUtils.isEmpty(lastId) && TextUtils.isEmpty(lastPosition)){
				lastId = dataBaseTopicOptionBean.getOptionId();
				lastPosition = dataBaseTopicOptionBean.getPosition();
				//如果点击是已经选择过的item, 那么直接重置选择，
				if(!TextUtils.isEmpty(dataBaseTopicOptionBean.getLinkId())){
					lastId = "";
					lastPosition = "";
					if(dataBaseTopicOptionBean.getPosition().equals("1")){
						// The partner in the other column has its link id cleared, and both dots
						// go back to unselected.
						getDataBaseTopicOptionBeanById(dataBaseTopicOptionBean.getLinkId(), "2").setLinkId("");
						getMatchItemById(dataBaseTopicOptionBean.getLinkId(), "2").gold.setImageResource(R.drawable.database_match_point_unselected);
						getMatchItemById(dataBaseTopicOptionBean.getOptionId(), "1").gold.setImageResource(R.drawable.database_match_point_unselected);
					}else{
						getDataBaseTopicOptionBeanById(dataBaseTopicOptionBean.getLinkId(), "1").setLinkId("");
						getMatchItemById(dataBaseTopicOptionBean.getLinkId(), "1").gold.setImageResource(R.drawable.database_match_point_unselected);
						getMatchItemById(dataBaseTopicOptionBean.getOptionId(), "2").gold.setImageResource(R.drawable.database_match_point_unselected);
					}
					dataBaseTopicOptionBean.setLinkId("");
					translateToLinkLineBeanList();
				}else{
					getMatchItemById(lastId, lastPosition).gold.setImageResource(R.drawable.database_match_point);
				}
			}else{
				//上次选择的和当前在同一侧
				if(lastPosition.equals(dataBaseTopicOptionBean.getPosition()) ){
					if(TextUtils.isEmpty(dataBaseTopicOptionBean.getLinkId())){
						if(dataBaseTopicOptionBean.getOptionId().equals(lastId) ){
							getMatchItemById(lastId, lastPosition).gold.setImageResource(R.drawable.database_match_point_unselected);
							lastId = "";
							lastPosition = "";
						}else {
							
							getMatchItemById(lastId, lastPosition).gold.setImageResource(R.drawable.database_match_point_unselected);
							
							lastId = dataBaseTopicOptionBean.getOptionId();
							lastPosition = dataBaseTopicOptionBean.getPosition();
							getMatchItemById(lastId, lastPosition).gold.setImageResource(R.drawable.database_match_point);
						}
					}
				}else{//和上次选择的不在同一侧

					//没有被选择过
					if(TextUtils.isEmpty(dataBaseTopicOptionBean.getLinkId())){
						//新的那个
						String currentId = dataBaseTopicOptionBean.getOptionId();
						//旧的那个
						getDataBaseTopicOptionBeanById(lastId, lastPosition).setLinkId(currentId);
						dataBaseTopicOptionBean.setLinkId(lastId);
						//设置现在的图片为选择状态
						getMatchItemById(currentId, getOtherPosition(lastPosition)).gold.setImageResource(R.drawable.database_match_point);
						//重新设置上次的ID和Position
						lastId = "";
						lastPosition = "";
						translateToLinkLineBeanList();
					}
				}
			}
		}
	}
	
	/** 转换到连线的集合 */
	public void translateToLinkLineBeanList(){
		// A fresh list is built on each call, so a removed link vanishes at the next redraw.
		ArrayList<LinkViewBean> linkLineBeanList = new ArrayList<LinkViewBean>();
		for (int i = 0; i < leftItemList.size(); i++) {
			MatchItemPresenter leftItem = leftItemList.get(i);
			if(!TextUtils.isEmpty(leftItem.dataBaseTopicOptionBean.getLinkId())){
				String linkId = leftItem.dataBaseTopicOptionBean.getLinkId();
				for (int j = 0; j < rightItemList.size(); j++) {
					MatchItemPresenter rightItem = rightItemList.get(j);
					if(linkId.equals(rightItem.dataBaseTopicOptionBean.getOptionId())){
						// A line needs both directions to agree: left i names right j, and right j
						// names left i.
						if(rightItem.dataBaseTopicOptionBean.getLinkId().equals(leftItem.dataBaseTopicOptionBean.getOptionId())){
							
							// Each line runs from x 0 at the centre of left row i to x
							// linkViewWidth at the centre of right row j.
							float mStartX = 0;
							float mStopX = linkViewWidth ;
							float mStartY = getLocationY(i);
							float mStopY = getLocationY(j);
							LinkViewBean linkViewBean = new LinkViewBean(mStartX , mStartY ,mStopX , mStopY );
							
							// Only "0" draws as wrong; any other isCorrect value draws as correct.
							if(leftItem.dataBaseTopicOptionBean.getIsCorrect().equals("0"))
								linkViewBean.setCorrect(false);
							else
								linkViewBean.setCorrect(true);
							
							linkLineBeanList.add(linkViewBean);
						}
					}
				}
			}
		}
		linkView.setLinkLineBeanList(linkLineBeanList , doState );//设置该连线list
	}
	
	/** 得到相应位置的点的Y的位置 */
	public float getLocationY(int position){
		float maxTop = getMaxTopByPosition(position);
		float height = getRowHeight(position);
		return 0.5F * height + maxTop;
	}
	
	/** 得到相应位置左右两项中较高者的高度 */
	private int getRowHeight(int position){
		// A column with no row at this index counts as 0, so the row that does exist sets the
		// height.
		int leftHeight = position < leftItemList.size() ? leftItemList.get(position).rootView.getHeight() : 0;
		int rightHeight = position < rightItemList.size() ? rightItemList.get(position).rootView.getHeight() : 0;
		return leftHeight >= rightHeight ? leftHeight : rightHeight;
	}
	
	/** 得到相应位置的点的上方的最大的距离Y轴 */
	public float getMaxTopByPosition(int position){
		float currentTop = 0;
		for (int i = 0; i < position; i++) {
			currentTop += getRowHeight(i);
		}
		return currentTop;
	}
	
	/** 通过ID和位置，来得到选项数据 */
	public DataBaseTopicOptionBean getDataBaseTopicOptionBeanById( String id , String position ){
		DataBaseTopicOptionBean dataBaseTopicOptionBean = null ;
		for (DataBaseTopicOptionBean optionBean : dataBaseTopicOptionBeanList) {
			if(optionBean.getOptionId().equals(id) && optionBean.getPosition().equals(position))
				return optionBean ;
		}
		return dataBaseTopicOptionBean ;
	}
	
	/** 通过ID和位置，来得到连线项 */
	public MatchItemPresenter getMatchItemById( String id , String position){
		MatchItemPresenter matchItemPresenter = null ;
		if("1".equals(position)){
			for (int i = 0; i < leftItemList.size(); i++) {
				if(id.equals(leftItemList.get(i).dataBaseTopicOptionBean.getOptionId()))
					return leftItemList.get(i);
			}
		}else if("2".equals(position)){
			for (int i = 0; i < rightItemList.size(); i++) {
				if(id.equals(rightItemList.get(i).dataBaseTopicOptionBean.getOptionId()))
					return rightItemList.get(i);
			}
		}
		return matchItemPresenter ;
	}
	
	/**
	 * Maps column "1" to "2" and "2" to "1"; any other value gives an empty string.
	 */
	public String getOtherPosition(String position){
		if("1".equals(position)){
			return "2" ;
		}else if("2".equals(position)){
			return "1" ;
		}
		return "" ;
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

}
