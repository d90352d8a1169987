/*
 * Shows a PDF's outline and the user's saved bookmarks as two lists in one panel, with two tab
 * buttons choosing which list is visible. newInstance packs the outline, user id, file path and
 * file id into the arguments, onCreate reads them back, and onCreateView wires the lists and
 * selects the outline tab by simulating a click. The bookmark list is reloaded from the database
 * each time its tab is chosen and after each delete. Taps on outline items, bookmarks and the
 * close icon are passed to the host activity through the listener interface bound in onAttach.
 */
package com.artifex.mupdf;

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

import com.artifex.mupdfdemo.OutlineItem;
import com.cloud.classroom.adapter.BookMarkListAdapter;
import com.cloud.classroom.adapter.PdfCatalogListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.bean.BookMarkBean;
import com.cloud.classroom.db.ReadPdfBookMarkColumnDatabaseHelper;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.CommonDialog.OnCommonDialog;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class BookPdfMoreInfoFragment extends BaseFragment implements OnClickListener {

    /**
     * Replaced in onCreate by the list from the arguments, and onCreateView hands that list to the
     * outline adapter.
     */
    private ArrayList<OutlineItem> mOutlineItems = new ArrayList<OutlineItem>();

    private ImageView mCloseBookMoreInfo;
    private Button outLine;
    private Button bookMark;
    private ListView outLineList;
    private ListView bookMarkList;

    /**
     * The host activity, cast in onAttach; each click handler checks it for null before calling
     * it.
     */
    private OnBookMoreInfoFragmentClickListener listener;
    /**
     * userId, filepath and fileId together scope every bookmark query and delete, so all three
     * must match what was used when the bookmark was saved.
     */
    private String userId = "";
    private String filepath = "";
    private String fileId = "";

    private PdfCatalogListAdapter adapter;
    /**
     * Starts empty and is replaced on each showBookMark call; click positions index into it, so it
     * must stay the same list that the current bookmark adapter shows.
     */
    private List<BookMarkBean> mBookMarkBeanList = new ArrayList<BookMarkBean>();

    public BookPdfMoreInfoFragment() {

    }

    /**
     * The argument keys written here must match the ones onCreate reads; the outline goes in as a
     * Serializable, which the ArrayList parameter type satisfies.
     */
    public static BookPdfMoreInfoFragment newInstance(
            ArrayList<OutlineItem> mOutlineItems, String userId,
            String filepath, String fileId) {
        BookPdfMoreInfoFragment f = new BookPdfMoreInfoFragment();
        Bundle budnle = new Bundle();
        budnle.putString("userId", userId);
        budnle.putString("filepath", filepath);
        budnle.putString("fileId", fileId);

        budnle.putSerializable("OutlineItemList", mOutlineItems);
        f.setArguments(budnle);
        return f;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at once, with its own name in the
            // message.
            listener = (OnBookMoreInfoFragmentClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBookMoreInfoFragmentClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The cast is unchecked: it depends on newInstance having stored an ArrayList of
        // OutlineItem under this key.
        mOutlineItems = (ArrayList<OutlineItem>) bundle
                .getSerializable("OutlineItemList");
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

        mCloseBookMoreInfo = (ImageView) mRootView
                .findViewById(R.id.close_menu);

        outLine.setOnClickListener(this);
        bookMark.setOnClickListener(this);

        outLine.setText("目录");
        bookMark.setText("书签");

        // onCreate has already run, so the adapter gets the outline from the arguments rather than
        // the initial empty list.
        adapter = new PdfCatalogListAdapter(getActivity(), mOutlineItems);
        outLineList.setAdapter(adapter);

        outLineList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (null != listener) {
                    // The item comes from the adapter, so the position maps to the same row the
                    // user sees.
                    OutlineItem mOutlineItem = adapter.getItem(position);
                    listener.OnOutlineItem(mOutlineItem);

                }
            }
        });
        bookMarkList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (null != listener) {
                    // Until the bookmark tab has been opened the list has no adapter and no rows,
                    // so this only runs after showBookMark has filled mBookMarkBeanList.
                    BookMarkBean mBookMarkBean = mBookMarkBeanList.get(position);
                    listener.OnBookMarkBean(mBookMarkBean);

                }
            }
        });

        // A long press on a bookmark asks whether to delete it
        bookMarkList.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                BookMarkBean mBookMarkBean = mBookMarkBeanList.get(position);

                deleteRecordDialog(mBookMarkBean);

                // Returning true marks the long press as consumed.
                return true;
            }
        });

        mCloseBookMoreInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.closeMenu();
                }

            }
        });

        // Routes through onClick so the initial outline-tab state is set by the same code as a
        // real tap.
        outLine.performClick();

        return mRootView;
    }

    @Override
    public void onClick(View view) {
        // Each branch shows one list, hides the other, and swaps the checked and unchecked
        // background and text color between the two buttons; only the bookmark branch loads data.
        switch (view.getId()) {
            case R.id.book_outline_button:
                outLineList.setVisibility(View.VISIBLE);
                bookMarkList.setVisibility(View.GONE);

                outLine.setBackgroundResource(R.drawable.bookmark_tab_checked);
                bookMark.setBackgroundResource(R.drawable.bookmark_tab_unchecked);

                outLine.setTextColor(Color.parseColor("#9f7041"));
                bookMark.setTextColor(Color.parseColor("#232323"));

                break;
            case R.id.bookmark_button:

                outLineList.setVisibility(View.GONE);
                bookMarkList.setVisibility(View.VISIBLE);

                bookMark.setBackgroundResource(R.drawable.bookmark_tab_checked);
                outLine.setBackgroundResource(R.drawable.bookmark_tab_unchecked);

                bookMark.setTextColor(Color.parseColor("#9f7041"));
                outLine.setTextColor(Color.parseColor("#232323"));

                // The bookmarks are reloaded on every switch to this tab, so ones added while the
                // panel was closed appear.
                showBookMark();

                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void showBookMark() {

        // A new list and a new adapter are made on each call rather than updating the old adapter
        // in place.
        mBookMarkBeanList = ReadPdfBookMarkColumnDatabaseHelper.getBookMarkList(
                getActivity(), userId, filepath, fileId);

        bookMarkList.setAdapter(new BookMarkListAdapter(getActivity(),
                mBookMarkBeanList));
    }

    public void deleteRecordDialog(final BookMarkBean mBookMarkBean) {

        CommonDialog dialog = new CommonDialog(getActivity());

        dialog.setTitle("提示");
        dialog.setMsg("是否删除该条记录");
        dialog.setShowOkButtonText("确定");
        dialog.setCancle_text("取消");
        dialog.setListener(new OnCommonDialog() {

            @Override
            public void OnClick(boolean isOk, CommonDialog dialog) {
                // The dialog closes on either choice; only a confirming choice deletes.
                dialog.dismiss();
                if (isOk) {
                    // The row is found by the bean's bookmark value within this user and file,
                    // then showBookMark reloads the list so positions match the remaining rows
                    // again.
                    ReadPdfBookMarkColumnDatabaseHelper.delete(getActivity(),
                            userId, filepath, fileId, mBookMarkBean.getBookMark());
                    showBookMark();

                }

            }
        });
        // Guards against calling show on a dialog that is already visible.
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void fragmentVisiable() {

    }

    @Override
    public void fragmentInVisiable() {

    }

    /**
     * Callbacks the host activity must provide: jump to an outline item, jump to a bookmark, and
     * close the panel.
     */
    public interface OnBookMoreInfoFragmentClickListener {
        public void OnOutlineItem(OutlineItem mItem);

        public void closeMenu();

        public void OnBookMarkBean(BookMarkBean mBookMarkBean);

    }

    @Override
    public void onReceiver(Intent intent) {

    }
}
