/*
 * List dialog that shows a string array through CommonListDialogAdapter and hands item clicks to a
 * caller-supplied listener. setDatalist must be called before the first show, because onCreate
 * reads the array and listener when it builds the list. Nothing here dismisses the dialog on
 * selection.
 */
package com.cloud.classroom.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cloud.classroom.adapter.CommonListDialogAdapter;
import com.melvoza.phone.R;

public class CommonListDialog extends AlertDialog {
	
	public CommonListDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	public CommonListDialog( Context context) {
		super(context);
		this.context = context;
	}
	private String[] datalist;
	private CommonListDialogAdapter mCommonListDialogAdapter;
	private ListView mListView;
	private Context context;
	private AdapterView.OnItemClickListener mListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_list_comm);
		mListView = (ListView) this.findViewById(R.id.dialog_common_list);
		mCommonListDialogAdapter = new CommonListDialogAdapter(context,datalist);
		mListView.setAdapter(mCommonListDialogAdapter);
		mListView.setOnItemClickListener(mListener);
		setDialogAttributes();
	}
	public void setDatalist(String[] datalist,AdapterView.OnItemClickListener mListener) {
		this.datalist = datalist;
		this.mListener = mListener;
	}
	
	/**
	 * Sizes the window like the confirm dialog but at 55% of screen width, e.g. 594 px on a 1080
	 * px wide screen, centered.
	 */
	public void setDialogAttributes(){
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics(); 
		double weight = 0.55;
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * weight);
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
	}
	
	@Override
	public void show() {
		super.show();
	}
}
