/*
 * Shows a drop-down list of the subjects a student has, used to filter that student's homework
 * list. The subjects are fetched once from the server through GetDisciplineCodeGroupByStu and
 * cached in mDisciplineCodeGroupDataList. The same list object is handed to the adapter, so a
 * tapped row position indexes straight into the cache. show builds the popup and its views on
 * first use, or again after dismiss. It then either starts the query or binds the cached list. The
 * query result arrives asynchronously in onQueryDicGroupByStu, which fills the cache and refreshes
 * the adapter.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.cloud.classroom.adapter.HomeWorkTypeListAdapter;
import com.cloud.classroom.bean.DisciplineCodeGroupBean;
import com.cloud.classroom.bean.DisciplineCodeGroupBean.DisciplineCodeGroupData;
import com.cloud.classroom.entry.GetDisciplineCodeGroupByStu;
import com.cloud.classroom.entry.GetDisciplineCodeGroupByStu.GetDisciplineCodeGroupByStuListener;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业列表科目筛选
 * 学生作业筛选条件选则科目弹出框。
 * 1.学生作业列表科目筛选
 *
 */
public class HomeWorkDisciplineListPopuWindow implements GetDisciplineCodeGroupByStuListener{

	private Activity activity;
	/**获取数据中的提示信息*/
	private LoadingCommonView mLoadingCommonView;
	private ListView singleListView;

	/**
	 * 学生ID，获学生的学科通过这个ID
	 */
	private String userId = "";
	/**
	 * 学生所拥有的学科对象
	 */
	private List<DisciplineCodeGroupData> mDisciplineCodeGroupDataList =new ArrayList<DisciplineCodeGroupData>();

	/**
	 * 获取学生具有的学科的异步任务
	 */
	private GetDisciplineCodeGroupByStu mGetDisciplineCodeGroupByStu;

	private PopupWindow popupWindow;
	private View RootView;
	private View AnchorView;
	private LayoutInflater inflater;
	private OnDismissListener mOnDismissListener;
	private HomeWorkTypeListAdapter mAdapter;
	private OnHomeWorkDisciplineListItemClickListener listener;

	/**
	 * Only inflates the layout here. The PopupWindow and the child views are created later by
	 * show, so views such as mAdapter are null until the first show.
	 */
	public HomeWorkDisciplineListPopuWindow(Activity activity,OnHomeWorkDisciplineListItemClickListener listener,String userId){
		this.activity=activity;
		this.listener = listener;
		this.userId = userId;
		inflater = LayoutInflater.from(activity);
		RootView = inflater.inflate(R.layout.popu_classtype_double_listview, null);

	}

	public void show(View view){
		AnchorView = view;
		if (popupWindow == null) {
			// The popup takes the anchor's current width, so the anchor must already be laid out.
			// Otherwise getWidth returns 0.
			initPupWindow(AnchorView.getWidth());
			initView();
		}
		// A null or empty cache triggers a fetch. A filled cache is rebound because dismiss throws
		// the popup away, and the next show builds a new adapter that starts without data.
		if(mDisciplineCodeGroupDataList==null || mDisciplineCodeGroupDataList.size()==0){
			queryDicGroupByStu();
		}else {
			mAdapter.setDisciplineInfoList(mDisciplineCodeGroupDataList);
		}
		popupWindow.showAsDropDown(AnchorView);
	}

	private void initView(){
		mLoadingCommonView = (LoadingCommonView) RootView.findViewById(R.id.loadingcommon);
		singleListView = (ListView) RootView.findViewById(R.id.singlelistview);
		mAdapter = new HomeWorkTypeListAdapter(activity);
		singleListView.setAdapter(mAdapter);
		singleListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Position maps one-to-one onto the cache because the adapter was given this same
				// list. For example, with 全部 plus two subjects, tapping position 1 delivers the
				// first subject from the server.
				DisciplineCodeGroupData mDisciplineCodeGroupData = mDisciplineCodeGroupDataList.get(position);
				if(listener != null){
					listener.OnHomeWorkDisciplineListItemClick(mDisciplineCodeGroupData);
				}
			}
		});
	}

	public void initPupWindow(int width){
		// A width-sized window whose height wraps the list, so it lines up with the anchor it
		// drops down from.
		popupWindow = new PopupWindow (RootView, width, LayoutParams.WRAP_CONTENT); 
		if(mOnDismissListener != null){
			popupWindow.setOnDismissListener(mOnDismissListener);
		}
		// Setting a background drawable, here fully transparent, is what lets PopupWindow close on
		// outside touches and the back key.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));  
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true); 
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);  
		popupWindow.update();  
		popupWindow.setTouchable(true);  
		popupWindow.setFocusable(true);  
	}

	public void dismiss(){
		if(popupWindow != null){
			popupWindow.dismiss();
			// Dropping the reference makes the next show rebuild the window, the views and the
			// adapter from scratch. The cached subjects survive.
			popupWindow = null;
		}
	}

	/**------------------------------功能逻辑-------------------------------------*/

	/**
	 * 访问数据信息
	 */
	private void queryDicGroupByStu(){
		// Hides the list behind the loading view until onQueryDicGroupByStu swaps them back.
		singleListView.setVisibility(View.GONE);
		mLoadingCommonView.setVisibility(View.VISIBLE);
		mLoadingCommonView.setLoadingState("正在查询，请稍后...");
		// Reuses one request object per popup. releaseAsyncTask clears it, so the next query
		// creates a fresh one.
		if(mGetDisciplineCodeGroupByStu == null){
			mGetDisciplineCodeGroupByStu = new GetDisciplineCodeGroupByStu(activity, this);
		}
		mGetDisciplineCodeGroupByStu.queryDicGroupByStu(userId);
	}

	public void releaseAsyncTask(){
		if(mGetDisciplineCodeGroupByStu !=null){
			// Cancels any pending query and nulls the reference. Call this before the host screen
			// goes away.
			mGetDisciplineCodeGroupByStu.cancelEntry();
			mGetDisciplineCodeGroupByStu = null;
		}
	}

	@Override
	public void onQueryDicGroupByStu(String code, String message,
									 DisciplineCodeGroupBean mDisciplineCodeGroupBean) {

		// Restores the list for every result code, including failures, so the loading view never
		// stays on screen.
		singleListView.setVisibility(View.VISIBLE);
		mLoadingCommonView.setVisibility(View.GONE);
		// "-2" and "-1" only show a toast and leave the cache as it was. Codes other than these
		// three only restore visibility.
		if(code.equals("-2")){
			CommonUtils.showShortToast(activity, "没有查询信息");
		}
		if(code.equals("-1")){
			CommonUtils.showShortToast(activity, message);
		}
		// Only a "0" result with a non-null bean rebuilds the cache and rebinds the adapter.
		if(code.equals("0") && mDisciplineCodeGroupBean!=null){
			initDiscipline(mDisciplineCodeGroupBean);
			mAdapter.setDisciplineInfoList(mDisciplineCodeGroupDataList);
		}
	}

	/**
	 * 初始化学科数据
	 * @param mDisciplineCodeGroupBean
	 */
	private void initDiscipline(DisciplineCodeGroupBean mDisciplineCodeGroupBean){
		// Clearing first keeps repeated loads from duplicating rows. The synthetic entry has only
		// its name set, and it always takes index 0.
		mDisciplineCodeGroupDataList.clear();
		DisciplineCodeGroupData mDisciplineCodeGroupData = new DisciplineCodeGroupData();
		mDisciplineCodeGroupData.setDisciplineName("全部");
		mDisciplineCodeGroupDataList.add(mDisciplineCodeGroupData);
		List<DisciplineCodeGroupData> disciplineList = mDisciplineCodeGroupBean.getDisciplineCodeGroupData();
		for (DisciplineCodeGroupData mDiscipline : disciplineList) {
				mDisciplineCodeGroupDataList.add(mDiscipline);
		}
	}

	/**
	 * Ignores empty ids. A first id is stored without touching the cache. A different id clears
	 * the cache so the next show fetches that student's subjects. Passing the same id again keeps
	 * the cache.
	 */
	public void setUserId(String userId) {
		if(!TextUtils.isEmpty(userId)){
			if(TextUtils.isEmpty(this.userId)){
				this.userId = userId;
			}else if(!userId.equals(this.userId)){
				this.userId = userId;
				mDisciplineCodeGroupDataList.clear();
			}
		}
	}

	/**
	 * 给下拉列表传递学科参数
	 * @param disciplineInfoList
	 */
	public void setDisciplineInfoList(List<DisciplineCodeGroupData> disciplineInfoList){
		// Stores the caller's list object itself, not a copy. Later clears in initDiscipline or
		// setUserId therefore empty the caller's list too.
		this.mDisciplineCodeGroupDataList = disciplineInfoList;
	}

	public interface OnHomeWorkDisciplineListItemClickListener{
		public void OnHomeWorkDisciplineListItemClick(DisciplineCodeGroupData disciplineData);
	}
}
