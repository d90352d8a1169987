/*
 * Side panel for a txt reader with two tabs, one for the table of contents and one for bookmarks.
 * The catalog list is passed in through the arguments, while the bookmarks are read from
 * ReadTxtBookMarkColumnDatabaseHelper each time that tab opens and again after a delete. Item taps
 * and the close icon are forwarded to the host activity through
 * OnBookMoreInfoFragmentClickListener, which onAttach requires it to implement. onCreateView ends
 * by clicking the catalog tab, so the catalog is what first shows.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.cloud.classroom.adapter.BookMarkListAdapter;
import com.cloud.classroom.adapter.TxtCatalogListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.BookMarkBean;
import com.cloud.classroom.bean.TxtCatalogBean;
import com.cloud.classroom.db.ReadTxtBookMarkColumnDatabaseHelper;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.CommonDialog.OnCommonDialog;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * txt文档的目录、书签的Fragment界面
 */
public class TxtBookMoreInfoFragment extends BaseFragment implements
		OnClickListener {
	/**
	 * Set in onAttach, and every tap and close action goes through it.
	 */
	private OnBookMoreInfoFragmentClickListener listener;
	private Button outLine, bookMark;
	private ListView outLineList, bookMarkList;
	private TxtCatalogListAdapter adapter;
	private String userId = "";
	private String filepath = "";
	private String fileId = "";
	private ImageView mCloseBookMoreInfo;
	/**
	 * Replaced in onCreate by the list taken from the arguments.
	 */
	private ArrayList<TxtCatalogBean> mOutlineItems = new ArrayList<TxtCatalogBean>();// 书目录数据对象列表
	/**
	 * Swapped for a fresh query result in each showBookMark call. The click and long-click
	 * handlers index into it by position, so it must stay the same list the current adapter was
	 * built from.
	 */
	private List<BookMarkBean> mBookMarkBeanList = new ArrayList<BookMarkBean>();

	public interface OnBookMoreInfoFragmentClickListener {
		public void OnOutlineItem(TxtCatalogBean mTxtCatalogBean);

		public void OnBookMarkBean(BookMarkBean mBookMarkBean);
		
		public void closeMenu();
	}

	public TxtBookMoreInfoFragment() {

	}

	/**
	 * Factory method for this fragment class. Constructs a new fragment for the
	 * given catalog list, user, file path and file id.
	 */
	public static TxtBookMoreInfoFragment newInstance(
			ArrayList<TxtCatalogBean> mOutlineItems, String userId,
			String filepath, String fileId) {
		TxtBookMoreInfoFragment f = new TxtBookMoreInfoFragment();
		Bundle budnle = new Bundle();
		budnle.putString("userId", userId);
		budnle.putString("filepath", filepath);
		budnle.putString("fileId", fileId);
		// The catalog list goes in as a Serializable, and onCreate casts it back with an unchecked
		// cast.
		budnle.putSerializable("TxtCatalogBeanList", mOutlineItems);
		f.setArguments(budnle);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host activity that does not implement the interface makes attach fail with a
			// descriptive ClassCastException.
			listener = (OnBookMoreInfoFragmentClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnBookMoreInfoFragmentClickListener");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the arguments without a null check, so the fragment has to be created through
		// newInstance.
		Bundle bundle = getArguments();
		mOutlineItems = (ArrayList<TxtCatalogBean>) bundle
				.getSerializable("TxtCatalogBeanList");
		userId = bundle.getString("userId");
		filepath = bundle.getString("filepath");
		fileId = bundle.getString("fileId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_bookmark_outline,
				container, false);

		outLine = (Button) mRootView.findViewById(R.id.book_outline_button);
		bookMark = (Button) mRootView.findViewById(R.id.bookmark_button);
		outLineList = (ListView) mRootView.findViewById(R.id.book_outline);
		bookMarkList = (ListView) mRootView.findViewById(R.id.bookmark_list);
		mCloseBookMoreInfo = (ImageView) mRootView.findViewById(R.id.close_menu);
		/** 目录与书签的Button */
		outLine.setOnClickListener(this);
		bookMark.setOnClickListener(this);
		outLine.setText("目录");
		bookMark.setText("书签");

		/** 目录的Adapter */
		adapter = new TxtCatalogListAdapter(getActivity(), mOutlineItems);
		// The catalog adapter is built once, from the list read in onCreate.
		outLineList.setAdapter(adapter);
		
		/** 目录List的item的点击事件 */
		outLineList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					// The position is looked up in the catalog adapter, not in mOutlineItems
					// directly.
					TxtCatalogBean mTxtCatalogBean = adapter
							.getItem(position);
					listener.OnOutlineItem(mTxtCatalogBean);
				}
			}
		});
		/** 书签List的item的点击事件 */
		bookMarkList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					// The position maps straight into mBookMarkBeanList, which backs the bookmark
					// adapter.
					BookMarkBean mBookMarkBean = mBookMarkBeanList
							.get(position);
					listener.OnBookMarkBean(mBookMarkBean);
				}
			}
		});
		
		// 书签列表的长点击事件
		bookMarkList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press asks before deleting. Returning true marks the press as handled.
				BookMarkBean mBookMarkBean = mBookMarkBeanList
						.get(position);
				deleteRecordDialog(mBookMarkBean);
				return true;
			}
		});
		
		// 关闭目录界面
		mCloseBookMoreInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener != null){
					listener.closeMenu();
				}
			}
		});
		
		// Runs onClick for the catalog tab, which sets the initial list visibility and tab
		// colours.
		outLine.performClick();
		return mRootView;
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

	@Override
	public void onClick(View v) {
		// Only the two tab buttons are registered with this listener. Each branch shows one list,
		// hides the other and swaps the checked and unchecked backgrounds and text colours.
		switch (v.getId()) {
		case R.id.book_outline_button:
			outLineList.setVisibility(View.VISIBLE);
			bookMarkList.setVisibility(View.GONE);
			outLine.setBackgroundResource(R.drawable.bookmark_tab_checked);
			bookMark.setBackgroundResource(R.drawable.bookmark_tab_unchecked);
			outLine.setTextColor(Color.parseColor("#9f7041"));
			bookMark.setTextColor(Color.parseColor("#232323"));
			break;

		// Choosing the bookmark tab always reloads from the database, so bookmarks added while the
		// panel was closed appear.
		case R.id.bookmark_button:
			outLineList.setVisibility(View.GONE);
			bookMarkList.setVisibility(View.VISIBLE);
			bookMark.setBackgroundResource(R.drawable.bookmark_tab_checked);
			outLine.setBackgroundResource(R.drawable.bookmark_tab_unchecked);
			bookMark.setTextColor(Color.parseColor("#9f7041"));
			outLine.setTextColor(Color.parseColor("#232323"));
			showBookMark();
			break;

		default:
			break;
		}
	}

	// 获取书签列表
	public void showBookMark() {
		// The query is scoped to the current user, file path and file id taken from the arguments.
		mBookMarkBeanList = ReadTxtBookMarkColumnDatabaseHelper.getBookMarkList(getActivity(), userId,
						filepath, fileId);
		// A new adapter is set on every reload, so the list and the positions used by the handlers
		// stay in step.
		bookMarkList.setAdapter(new BookMarkListAdapter(getActivity(), mBookMarkBeanList));
	}
	
	// 删除书签记录的提示框
	public void deleteRecordDialog(final BookMarkBean mBookMarkBean) {
		showCommitDialog(getActivity(), "提示", "是否删除该条记录", "确定", "取消", new OnCommonDialog() {
			@Override
			public void OnClick(boolean isOk, CommonDialog dia) {
				// The dialog closes on both answers, and only a confirming answer deletes
				// anything.
				dia.dismiss();
				if (isOk) {
					// Removes the record matching this user and file plus the bookmark's catalog
					// number, page, font and style. showBookMark then reloads so that the
					// positions match the remaining rows.
					ReadTxtBookMarkColumnDatabaseHelper.delete(getActivity(),
							userId, fileId, filepath,
							mBookMarkBean.getCatalogNum(),
							mBookMarkBean.getPageNUM(),
							mBookMarkBean.getTxtfont(),
							mBookMarkBean.getTxtstyle());
					showBookMark();
				}
			}
		});
	}

}
