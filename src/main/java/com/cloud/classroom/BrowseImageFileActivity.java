/*
 * Full-screen pager for browsing a list of image attachments, with optional deletion and a
 * long-press popup to save the current image. The list, a delete flag and a start position come in
 * as extras. Every exit goes through setActivityResult: back, a photo tap, or deleting the last
 * image. It returns the attachments deleted in this session under deletefilePathList. Saving
 * downloads the current page's web image on a separate thread.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.adapter.ViewPageImageAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.ui.ScreenBottomStandardPopuWindow;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 浏览图片.
 */
public class BrowseImageFileActivity extends BaseActivity implements ScreenBottomStandardPopuWindow.OnScreenBottomListener {

    /**
     * Extra keys callers use to pass the image list, the delete flag and the start index, and to
     * read back the deleted list.
     */
    public static final String filePathList = "filePathList";
    public static final String fileCanDelete = "fileCanDelete";
    public static final String initImageBrowsePosition = "initImageBrowsePosition";
    public static final String deletefilePathList = "deletefilePathList";

    private boolean candelete = false;

    /**
     * Collects every attachment removed in this session; it is returned to the caller as the
     * result.
     */
    private ArrayList<AttachBean> deleteFilePathLists = new ArrayList<AttachBean>();

    private ArrayList<AttachBean> filePathLists = new ArrayList<AttachBean>();

    private ViewPageImageAdapter mViewPageImageAdapter;

    private ViewPager mViewpager;

    private TextView mIndicationPoint;

    /**
     * Index of the page on screen, kept in step by the page listener and by deletion; the save
     * thread reads it.
     */
    private int currentPage = 0;

    private RelativeLayout pictureDeleteView;

    private ImageView pictureDelete;

    private int initPosition = 0;

    private ScreenBottomStandardPopuWindow popuWindow;

    private ArrayList<String> dataList = new ArrayList<String>();

    /**
     * Request code constant offered for callers starting this activity for a result.
     */
    public static final int ActivityResult = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_image_file);
        getBundleExtras();
        initView();
    }

    private void initView() {
        // The popup has a single entry, so its position 0 is the save action handled in
        // onItemClick.
        dataList.add("保存图片");
        popuWindow = new ScreenBottomStandardPopuWindow(this, this);
        popuWindow.setDataList(dataList);
        pictureDeleteView = (RelativeLayout) findViewById(R.id.picturetitle);
        pictureDelete = (ImageView) findViewById(R.id.deleteImage);
        if (candelete) {
            pictureDeleteView.setVisibility(View.VISIBLE);
            pictureDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The deleted item moves from the shown list to the deleted list before the
                    // adapter is rebuilt over what remains.
                    int position = mViewpager.getCurrentItem();
                    deleteFilePathLists.add(filePathLists.get(position));
                    filePathLists.remove(position);
                    // Deleting the last image ends browsing and returns the deletions.
                    if (filePathLists.size() == 0) {
                        setActivityResult();
                    } else {
                        mViewPageImageAdapter = new ViewPageImageAdapter(BrowseImageFileActivity.this, filePathLists);
                        mViewpager.setAdapter(mViewPageImageAdapter);
                        // Keeps the same index when an image follows, otherwise steps back one.
                        // With three images, deleting index 2 leaves two, so the pager moves to
                        // index 1. With two, deleting index 1 leaves one, and since 0 is not
                        // greater than 0 it falls to index 0.
                        if (filePathLists.size() > position) {
                            mViewpager.setCurrentItem(position);
                        } else if (position - 1 > 0) {
                            mViewpager.setCurrentItem(position - 1);
                        } else {
                            mViewpager.setCurrentItem(0);
                        }
                        currentPage = mViewpager.getCurrentItem();
                        // The counter is one-based, e.g. "2/3" for index 1 of three.
                        mIndicationPoint.setText(currentPage + 1 + "/" + filePathLists.size());
                    }
                }
            });
        } else {
            pictureDeleteView.setVisibility(View.GONE);
        }
        // The counter and pager are looked up after the delete listener is attached; the listener
        // reads them only when tapped, by which time they are set.
        mIndicationPoint = (TextView) findViewById(R.id.indication);
        mViewpager = (ViewPager) findViewById(R.id.image_viepager);
        mViewPageImageAdapter = new ViewPageImageAdapter(this, filePathLists);
        mViewpager.setAdapter(mViewPageImageAdapter);
        mViewpager.setCurrentItem(initPosition);
        mIndicationPoint.setText(initPosition + 1 + "/" + filePathLists.size());
        mViewPageImageAdapter.setListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap on an image closes the browser with the result, just like back.
                setActivityResult();
            }
        });
        mViewPageImageAdapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing any image opens the bottom popup; returning false lets the press
                // also reach other handlers.
                if (popuWindow != null) {
                    popuWindow.show(v);
                }
                return false;
            }
        });
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                mIndicationPoint.setText(position + 1 + "/" + filePathLists.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        // The other extras are read only if the image list is present; otherwise the list stays
        // empty, deletion stays off and the start index stays 0.
        if (bundle != null) {
            if (bundle.containsKey(filePathList)) {
                // getBoolean and getInt give false and 0 when their key is missing.
                candelete = bundle.getBoolean(fileCanDelete);
                filePathLists = (ArrayList<AttachBean>) bundle.getSerializable(filePathList);
                initPosition = bundle.getInt(initImageBrowsePosition);
            }
        }
    }

    private void setActivityResult() {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(deletefilePathList, deleteFilePathLists);
        it.putExtras(bundle);
        // RESULT_OK is always sent, even when nothing was deleted, in which case the list is
        // empty.
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed here so the caller always receives the deleted list rather than a
        // cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActivityResult();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onReceiver(Intent intent) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                saveCurrentPicture();
                break;
            default:
                break;
        }
    }

    private void saveCurrentPicture() {
        // The download runs off the main thread; CommonUtils.getNetBitmap is given this activity
        // and the image URL.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                AttachBean attach = filePathLists.get(currentPage);
                // Attachments without a web URL are skipped, so nothing is saved for them.
                if (attach != null && !TextUtils.isEmpty(attach.getFileWebUrl())) {
                    CommonUtils.getNetBitmap(BrowseImageFileActivity.this, attach.getFileWebUrl());
                }
            }
        });
        thread.start();
    }
}
