/*
 * Shows a bottom popup list from which the user picks either a textbook or one chapter of a
 * textbook, and passes the picked bean to an OnDataBaseConditionItemClickListener. The two public
 * show methods store a title, the source list and a mode in mState, then call show. On first use,
 * show builds the PopupWindow and its views, then rebuilds the adapter rows from the list that
 * mState selects and displays the window. onItemClick reads mState again to map the tapped row
 * back to the bean in that same list, so mode and list must stay unchanged while the popup is
 * open. Tapping a row, the cancel button or the bare root layout all end in dismiss.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloud.classroom.adapter.HomeWorkConditionsListAdapter;
import com.cloud.classroom.bean.DataBaseBookBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DataBaseConditionPopuWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int AppBookState = 0;  //选择书本
    public static final int AppBookChapterState = 1; //选择章节
    /**
     * -1 matches neither mode, so show leaves the rows as they were and a row tap sends no
     * callback until a show method sets a mode.
     */
    public int mState = -1;
    private Activity activity;
    private TextView alertTitle;
    private ListView mListView;
    private Button alertCancel;//取消
    private LayoutInflater inflater;
    private View rootView;
    private PopupWindow popupWindow;
    private View anchorView;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private OnDataBaseConditionItemClickListener listener;
    private String title;
    /**
     * Row labels handed to the adapter; cleared and refilled in place on every show, so their
     * order mirrors the bean list of the current mode.
     */
    private ArrayList<String> datalist = new ArrayList<String>();
    private List<DataBaseBookBean> dataBaseBookBeanList = new ArrayList<DataBaseBookBean>();
    private List<DataBaseBookBean.DataBaseChapterBean> dataBaseChapterBeanList = new ArrayList<DataBaseBookBean.DataBaseChapterBean>();
    private String taskType = "";
    private HomeWorkConditionsListAdapter mHomeWorkConditionsListAdapter;

    public DataBaseConditionPopuWindow(Activity activity, OnDataBaseConditionItemClickListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
        // The layout is inflated once here, and every PopupWindow this object later creates wraps
        // this same rootView, so initView finds the same widgets each time.
        inflater = LayoutInflater.from(activity);
        // 绑定布局
        rootView = inflater.inflate(R.layout.popu_homework_condition_text_list, null);
    }

    public interface OnDataBaseConditionItemClickListener {
        void OnBookItemClick(DataBaseBookBean item);

        void OnChapterItemClick(DataBaseBookBean.DataBaseChapterBean item);
    }

    public void showDataBaseBookBeanList(View anchorView,List<DataBaseBookBean> list) {
        this.title = "课本";
        this.dataBaseBookBeanList = list;
        this.mState = AppBookState;
        show(anchorView);
    }

    /**
     * Takes the chapters from the book's getSectionList; that list must not be null, because
     * initDataBaseChapterData iterates it directly.
     */
    public void showDataBaseChapterList(View anchorView,DataBaseBookBean dataBaseBookBean) {
        this.title = "章节";
        this.dataBaseChapterBeanList = dataBaseBookBean.getSectionList();
        this.mState = AppBookChapterState;
        show(anchorView);
    }

    public void show(View anchorView) {
        this.anchorView = anchorView;
        // popupWindow is null before the first show and after dismiss, so the window and adapter
        // are rebuilt then; a window closed by an outside touch does not go through this class's
        // dismiss, the field stays set and the existing window and adapter are reused.
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
        alertTitle.setText(title);
        switch (mState) {
            case AppBookState:
                initDataBaseBookData();
                break;
            case AppBookChapterState:
                initDataBaseChapterData();
                break;
            default:
                break;
        }
        // Shown at the bottom centre of the anchor's root view rather than beside the anchor,
        // which is used only to reach that root.
        popupWindow.showAtLocation(this.anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initPupWindow() {
        popupWindow = new PopupWindow(rootView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        // A fully transparent background drawable lets the PopupWindow close on outside touches
        // while the layout's own background stays visible.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);// 设置点击外部关闭弹框
        popupWindow.setAnimationStyle(R.style.upAnimation);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    /**
     * Nulls the field after dismissing so the next show builds a fresh PopupWindow and adapter.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initView() {

        alertTitle = (TextView) rootView.findViewById(R.id.alert_title);
        mListView = (ListView) rootView.findViewById(R.id.discipline_list);
        alertCancel = (Button) rootView.findViewById(R.id.alert_cancel);

        mHomeWorkConditionsListAdapter = new HomeWorkConditionsListAdapter(activity);
        mListView.setAdapter(mHomeWorkConditionsListAdapter);
        mListView.setOnItemClickListener(this);

        alertCancel.setOnClickListener(this);
        alertCancel.setText("取消");

        // Taps on the root layout that no child consumes, such as the area around the list, close
        // the popup.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void initDataBaseBookData() {
        datalist.clear();
        mHomeWorkConditionsListAdapter.clearDatalist();
        // Names are added in list order so row n shows bean n, which onItemClick relies on when it
        // indexes by position.
        for (DataBaseBookBean item : dataBaseBookBeanList) {
            datalist.add(item.getName());
        }
        mHomeWorkConditionsListAdapter.setDatalist(datalist);
    }

    private void initDataBaseChapterData() {
        datalist.clear();
        mHomeWorkConditionsListAdapter.clearDatalist();
        for (DataBaseBookBean.DataBaseChapterBean item : dataBaseChapterBeanList) {
            datalist.add(item.getName());
        }
        mHomeWorkConditionsListAdapter.setDatalist(datalist);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 根据状态选择需要传出的对象

        switch (mState) {
            case AppBookState:
                // With books A, B, C, tapping row 1 sends B; an empty list sends nothing, and the
                // popup still closes below.
                if (dataBaseBookBeanList.size() > 0) {
                    if (listener != null) {
                        listener.OnBookItemClick(dataBaseBookBeanList.get(position));//发送到需要的Activity 里
                    }
                }
                break;
            case AppBookChapterState:
                if (dataBaseChapterBeanList.size() > 0) {
                    if (listener != null) {
                        listener.OnChapterItemClick(dataBaseChapterBeanList.get(position));//发送到需要的Activity 里
                    }
                }
                break;
        }
        // Runs for every row tap, including while mState is -1, so the popup always closes after a
        // selection.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener; any other id falls through
        // untouched.
        switch (v.getId()) {
            case R.id.alert_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
