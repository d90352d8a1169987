/*
 * Lets the user narrow products of one type through three cascading lists (grade, subject,
 * textbook version), and hands the chosen codes to the title-bar listener when confirm is pressed.
 * The category data is a DynamicBookBean. onCreateView first restores it from a JSON string in
 * preferences, then always asks GetDoubleListCategory for fresh data, and the onCategoryFinish
 * callback stores that result back under the same key. resetAllLists fills all three lists from
 * bookBean; a grade click rebuilds subject and version, and a subject click rebuilds only version.
 * Every list starts with a synthetic "all" entry whose code is an empty string, and each rebuild
 * makes that entry the current selection.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.R;
import com.cloud.classroom.adapter.PopupDoubleTwoListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.DynamicBookBean;
import com.cloud.classroom.bean.DynamicBookBean.ProducrtCategroyBean;
import com.cloud.classroom.entry.GetDoubleListCategory;
import com.cloud.classroom.entry.GetDoubleListCategory.GetDoubleListCategoryListListener;
import com.cloud.classroom.product.fragment.ProductHomeFragment.OnProductTitleBarListener;
import com.cloud.classroom.sharedpreferences.HomePageDataPreferences;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HomePageClassifyFragment extends BaseFragment implements
		OnClickListener, GetDoubleListCategoryListListener {

	/**
	 * Current choice in each list. After any rebuild, each points at its list's synthetic first
	 * entry, so all three are non-null once data has been shown.
	 */
	private ProducrtCategroyBean selectedGrade,
			selectedSubject,// 选中的学科分类
			selectedVersion;// 选中的学科版本
	/**
	 * Backing lists handed to the adapters. They are cleared and refilled in place, so a clicked
	 * position maps straight onto the element the click handlers read.
	 */
	private List<ProducrtCategroyBean> gradeItems = new ArrayList<ProducrtCategroyBean>(),

			subjectItems = new ArrayList<ProducrtCategroyBean>(),

			versionItems = new ArrayList<ProducrtCategroyBean>();

	private RelativeLayout contentLayout;
	private TextView backButton, titleText,

			confirmButton;
	private PopupDoubleTwoListAdapter  gradeAdapter//年级
			, subjectAdapter//学科
			, versionAdapter;//版本

	private ListView gradeListView,//年级
			subjectListView,//学科
			versionListView;//版本
	private String productType = "";// 点击的产品的类型

	private String title = "";// 标题名称
	private LoadingCommonView loadingView;// 加载错误时的界面

	/**
	 * Null until the cache or the first successful response supplies it. Every list-building
	 * method dereferences it, and they are only reached after it is set.
	 */
	private DynamicBookBean bookBean;// 所有分类动态数据

	private GetDoubleListCategory categoryEntry;// 获取动态分类数据

	/**
	 * The same key is used for reading in getDynamicBookBeanCache and for writing in
	 * onCategoryFinish. A successful download therefore becomes the cached copy for the next time
	 * the view is created.
	 */
	private final String cacheKey = "homePageClassify";// 缓存文件的key

	private OnProductTitleBarListener titleBarListener;

	@Override
	public void fragmentInVisiable() {
	}

	@Override
	public void fragmentVisiable() {

	}

	// 从缓存中读取数据
	public void getDynamicBookBeanCache() {
		String strData = HomePageDataPreferences.getHomePageData(
				getActivity(), cacheKey);
		// A null or empty cached string leaves bookBean untouched, null on a first visit.
		// onCreateView then shows the loading state and waits for the network.
		if (!TextUtils.isEmpty(strData)) {
			bookBean = new Gson().fromJson(strData, DynamicBookBean.class);
		}
	}

	// 初始化
	private void init(View view) {
		backButton = (TextView) view.findViewById(R.id.title_bar_left_txt);
		backButton.setText("返回");
		titleText = (TextView) view.findViewById(R.id.caption);
		titleText.setText(title);
		backButton.setOnClickListener(this);
		confirmButton = (TextView) view.findViewById(R.id.title_bar_right_txt);
		confirmButton.setText("确定");
		contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
		loadingView = (LoadingCommonView) view
				.findViewById(R.id.loadingCommonView);
		// 初始化ListView控件
		gradeListView = (ListView) view
				.findViewById(R.id.product_homepage_popup_double_listview_first);
		subjectListView = (ListView) view
				.findViewById(R.id.product_homepage_popup_double_listview_second);
		versionListView = (ListView) view
				.findViewById(R.id.product_homepage_popup_double_listview_third);
		// Each list gets its own adapter instance, built with a different second constructor
		// argument.
		gradeAdapter = new PopupDoubleTwoListAdapter(getActivity(),
				1);
		subjectAdapter = new PopupDoubleTwoListAdapter(getActivity(),
				2);
		versionAdapter = new PopupDoubleTwoListAdapter(getActivity(),
				3);
		gradeListView.setAdapter(gradeAdapter);
		subjectListView.setAdapter(subjectAdapter);
		versionListView.setAdapter(versionAdapter);

		gradeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads gradeItems at the clicked position, then gives the adapter the list and
				// that position before the dependent lists are rebuilt.
				selectedGrade = gradeItems.get(position);
				gradeAdapter.setDataList(gradeItems, position);
				// 先刷新学科分类列表
				refreshSubjectAndVersionLists();
			}
		});

		subjectListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedSubject = subjectItems.get(position);
				subjectAdapter.setDataList(subjectItems, position);
				// 刷新版本列表
				triggerVersionRefresh();
			}
		});

		versionListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedVersion = versionItems.get(position);
				versionAdapter.setDataList(versionItems, position);
			}
		});

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				//根据选择的筛选条件返回到产品首页更多界面查询
				if(titleBarListener!=null && selectedGrade!=null && selectedSubject!=null && selectedVersion!=null)
					titleBarListener.showProductHomeClassifyFragment(HomePageClassifyFragment.this.getClass().getSimpleName(), selectedGrade.getGrade(),selectedSubject.getDisciplineCode(), 
							selectedVersion.getTextBook());

			}
		});

	}

	// 刷新学科分类和版本列表
	private void refreshSubjectAndVersionLists() {
		// Runs after a grade click. The subject selection resets to its "all" entry, so versions
		// are queried with the chosen grade code and an empty subject code. Both adapters then get
		// position 0.
		subjectItems.clear();
		versionItems.clear();
		// Shows the content and hides the loading view, so an earlier loading or error panel does
		// not cover the rebuilt lists.
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		List<ProducrtCategroyBean> allSubjectList = bookBean.getSubjectList(
				productType, selectedGrade.getGrade());
		List<ProducrtCategroyBean> allVersionList = bookBean.getVersionList(
				productType, selectedGrade.getGrade(), "");
		// 在学科列表基础上添加全部学科
		ProducrtCategroyBean subjectTop = new ProducrtCategroyBean();
		subjectTop.setDisciplineCode("");
		subjectTop
				.setDisciplineName("所有学科");
		subjectTop.setProductType(productType);
		subjectItems.add(subjectTop);
		selectedSubject = subjectTop;
		subjectItems.addAll(allSubjectList);
		// 在默认的版本列表基础上添加全部版本(版本列表的第一个)
		ProducrtCategroyBean versionTop = new ProducrtCategroyBean();
		versionTop.setTextBook("");
		versionTop.setTextName("所有版本");
		versionItems.add(versionTop);
		selectedVersion = versionTop;
		versionItems.addAll(allVersionList);
		// 刷新界面
		subjectAdapter.setDataList(subjectItems, 0);
		versionAdapter.setDataList(versionItems, 0);
	}

	// 重置所有列表
	private void resetAllLists() {
		// Full rebuild, used once bookBean has become available. Grade, subject and version are
		// each queried with empty codes besides productType, and each list gets its "all" entry at
		// index 0. Those entries become the selections, so confirm immediately works with three
		// empty codes.
		selectedGrade = null;
		selectedSubject = null;
		selectedVersion = null;
		gradeItems.clear();
		subjectItems.clear();
		versionItems.clear();
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		List<ProducrtCategroyBean> allGradeList = bookBean
				.getGradeList(productType);
		List<ProducrtCategroyBean> allSubjectList = bookBean.getSubjectList(
				productType, "");
		List<ProducrtCategroyBean> allVersionList = bookBean.getVersionList(
				productType, "", "");
		// 在年级列表基础上添加全部年级
		selectedGrade = new ProducrtCategroyBean();
		selectedGrade.setGrade("");
		selectedGrade.setGradeName("所有年级");
		selectedGrade.setProductType(productType);
		gradeItems.add(selectedGrade);
		gradeItems.addAll(allGradeList);

		// 在第二级分类列表基础上添加全部学科
		selectedSubject = new ProducrtCategroyBean();
		selectedSubject.setDisciplineCode("");
		selectedSubject
				.setDisciplineName("所有学科");
		selectedSubject.setProductType(productType);
		subjectItems.add(selectedSubject);
		subjectItems.addAll(allSubjectList);

		// 在默认的版本列表基础上添加全部版本(版本列表的第一个)
		selectedVersion = new ProducrtCategroyBean();
		selectedVersion.setTextBook("");
		selectedVersion
				.setTextName("所有版本");
		selectedVersion.setProductType(productType);
		versionItems.add(selectedVersion);
		versionItems.addAll(allVersionList);

		// 刷新界面
		// 刷新年级列表列表
		gradeAdapter.setDataList(gradeItems, 0);
		// 刷新学科分类列表
		subjectAdapter.setDataList(subjectItems, 0);
		// 刷新版本列表
		versionAdapter.setDataList(versionItems, 0);
	}

	// 触发版本列表被刷新
	private void triggerVersionRefresh() {
		// Runs after a subject click and leaves the grade list and selection untouched. Versions
		// are requested with both the selected grade code and the selected discipline code; either
		// may be empty when an "all" entry is chosen.
		versionItems.clear();
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		List<ProducrtCategroyBean> allVersionList = bookBean.getVersionList(
				productType, selectedGrade.getGrade(),
				selectedSubject.getDisciplineCode());
		// 在默认的版本列表基础上添加全部版本(版本列表的第一个)
		ProducrtCategroyBean versionTop = new ProducrtCategroyBean();
		versionTop.setTextBook("");
		versionTop.setTextName("所有版本");
		versionItems.add(versionTop);
		versionItems.addAll(allVersionList);
		selectedVersion = versionTop;
		// 刷新界面
		versionAdapter.setDataList(versionItems, 0);
	}

	// 加载分类数据
	private void loadCategories() {
		// Created once and reused on later calls.
		if (categoryEntry == null) {
			categoryEntry = new GetDoubleListCategory(getActivity(), this);
		}
		// The loading indicator appears only when nothing is cached. With cached data, the request
		// runs behind the lists already shown. The request is sent in both cases.
		if (bookBean == null) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setLoadingState("正在为您努力加载中...");
		}
		categoryEntry.getTextBookCategory(productType, "", "", "");
	}

	// 引用Fragment创建实例
	public static HomePageClassifyFragment newInstance(String nowProductType,
			String title) {
		HomePageClassifyFragment fragment = new HomePageClassifyFragment();
		Bundle bundle = new Bundle();
		bundle.putString("nowProductType", nowProductType);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments() is dereferenced directly, so the fragment has to be built through
		// newInstance.
		productType = bundle.getString("nowProductType");
		title = bundle.getString("title");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_homepage_classify_layout,
				container, false);
		init(view);
		// productType goes through CommonUtils.nullToString before any list query or request uses
		// it.
		productType = CommonUtils.nullToString(productType);
		getDynamicBookBeanCache();
		// With no cache, the screen waits for the network. With a cache, the lists are built at
		// once and the request still runs to refresh the stored copy.
		if (bookBean == null)
			loadCategories();
		else {
			resetAllLists();
			// 后台去加载新数据
			loadCategories();
		}
		return view;
	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void onCategoryFinish(String code, String msg, DynamicBookBean bookBean) {
		// The bookBean parameter shadows the field: this.bookBean is what the screen shows, while
		// bookBean is the fresh result. Error codes only change the screen when nothing has been
		// shown yet, so a failed background refresh leaves the cached lists in place.
		if (code.equals("-2")) { // 缓存中没有并且服务器上也没有数据需要进行界面提示
			if (this.bookBean == null) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setErrorState(-1, "没有获取分类信息");
			}

		}

		if (code.equals("-1")) { // 加载数据失败需要进行界面提示
			if (this.bookBean == null) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setErrorState(-1, "加载数据失败");
			}
		}

		// A successful result is always written to the cache. It replaces the displayed data only
		// when none was loaded, so with a cache present the fresh categories appear the next time
		// onCreateView reads the cache.
		if (code.equals("0")) { // 成功获取到数据
			if (bookBean != null) {
				contentLayout.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				// 更新缓存
				Gson gson = new Gson();
				String strData = gson.toJson(bookBean);
				HomePageDataPreferences.catchHomePageData(getActivity(),
						cacheKey, strData);
				if (this.bookBean == null) {
					this.bookBean = bookBean;
					resetAllLists();
				}
			} else {
				// Code "0" with no payload is treated like "-2" when nothing is displayed.
				if (this.bookBean == null) {
					loadingView.setVisibility(View.VISIBLE);
					loadingView.setErrorState(-1, "没有获取分类信息");
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_txt: {
			// Back asks the listener to pop using ProductHomePageMoreFragment's simple class name
			// as the tag, not this fragment's own name.
			if (titleBarListener != null)
				titleBarListener.onPopFragment(ProductHomePageMoreFragment.class
						.getSimpleName());
		}
			break;
		}
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	public void setOnProductTitleBarListener(
			OnProductTitleBarListener titleBarListener) {
		// Back and confirm both check this listener for null and do nothing without it.
		this.titleBarListener = titleBarListener;
	}
}
