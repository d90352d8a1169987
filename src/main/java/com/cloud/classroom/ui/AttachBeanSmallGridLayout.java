/*
 * Shows attachments as a grid of ImageLoadingView cells, each wrapping an image, an optional
 * description and a progress state, and reports taps by position. setAttachBeanList rebuilds the
 * children in list order and keeps the same cells, in the same order, in imageLoadingViewList, so
 * that setProgress can reach a cell by index. The showImageDes XML attribute decides whether cells
 * keep a separate height or become square. onMeasure picks columns from the available width and
 * shrinks them to the child count when everything fits on one row. onLayout derives the columns
 * again from the final width and places the cells row by row.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.util.fileutil.FileIconHelper;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class AttachBeanSmallGridLayout extends ViewGroup {
  
  private Context context;
  /**
   * Cell width, height and margin in pixels; the constructors replace them with dimension
   * resources.
   */
  private int mCellWidthSize = 150;
  private int mCellHeightSize = 170;
  private int mMarginSize = 10;
  private AttachBeanGridLayout.OnAttachItemListener listener;
  /**
   * Kept parallel to the children: index n holds the nth cell added, and setProgress relies on
   * this.
   */
  private List<ImageLoadingView> imageLoadingViewList = new ArrayList<ImageLoadingView>();
  /**
   * Value of the showImageDes attribute; it is 0 when the attribute is absent or the
   * single-argument constructor is used, and it is passed to every cell.
   */
  private int showImageDes = 0;
  
  /**
   * Reads no attributes, so showImageDes stays 0, yet the height keeps the
   * attach_small_grid_height value instead of being set equal to the width.
   */
  public AttachBeanSmallGridLayout(Context context) {
    super(context);
    this.context = context;
    mCellWidthSize = context.getResources().getDimensionPixelOffset(R.dimen.attach_small_grid_width);
    mCellHeightSize =
        context.getResources().getDimensionPixelOffset(R.dimen.attach_small_grid_height);
    mMarginSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
  }
  
  public AttachBeanSmallGridLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // The TypedArray is recycled right after its one attribute is read.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AttachBeanSmallGridLayout);
    showImageDes = a.getInteger(R.styleable.AttachBeanSmallGridLayout_showImageDes, 0);
    a.recycle();
    mCellWidthSize = context.getResources().getDimensionPixelOffset(R.dimen.attach_small_grid_width);
    mCellHeightSize =
        context.getResources().getDimensionPixelOffset(R.dimen.attach_small_grid_height);
    mMarginSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
    // With showImageDes at 0, cells become square by taking the width as the height.
    if (showImageDes == 0) {
      mCellHeightSize = mCellWidthSize;
    }
  }
  
  public AttachBeanSmallGridLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AttachBeanSmallGridLayout);
    showImageDes = a.getInteger(R.styleable.AttachBeanSmallGridLayout_showImageDes, 0);
    a.recycle();
    mCellWidthSize = context.getResources().getDimensionPixelOffset(R.dimen.attach_small_grid_width);
    mCellHeightSize =
        context.getResources().getDimensionPixelOffset(R.dimen.attach_small_grid_height);
    if (showImageDes == 0) {
      mCellHeightSize = mCellWidthSize;
    }
    mMarginSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
  }
  
  /**
   * Clears both the children and imageLoadingViewList, so repeated calls replace the grid rather
   * than append to it. showFileDes controls only whether description text is set, while
   * showImageDes controls the cell size.
   */
  public void setAttachBeanList(List<AttachBean> mAttachBeanList, boolean showFileDes) {
    this.removeAllViews();
    imageLoadingViewList.clear();
    int imageCount = 0;
    for (final AttachBean mAttachBean : mAttachBeanList) {
      ImageLoadingView imageLoadingView = getImageView(imageCount);
      imageLoadingView.setShowImageDes(showImageDes);
      final ImageView mImage = imageLoadingView.getAttachmentImage();
      // The inner image, not the cell, carries the index as its id, and the handlers read that id
      // back as the position.
      mImage.setId(imageCount);
      mImage.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View v) {
          int position = Integer.valueOf(v.getId());
          if (listener != null) {
            
            listener.OnAttachItemClick(position);
          }
          
        }
      });
      mImage.setOnLongClickListener(new OnLongClickListener() {
        
        @Override
        public boolean onLongClick(View v) {
          int position = Integer.valueOf(v.getId());
          if (listener != null) {
            
            listener.OnAttachItemLongClick(mImage, position);
            
          }
          return true;
        }
      });
      
      // Image beans load from the URL derived by CommonUtils.urlToSmallIcon, and sound beans get
      // the mp3 drawable. File beans get the icon FileIconHelper picks for the suffix of
      // getBrowFileUrl. The file type must not be null, because equals is called on it.
      if (mAttachBean.getFileType().equals("image")) {
        String smallUrl = CommonUtils.urlToSmallIcon(mAttachBean);
        UrlImageViewHelper.setUrlDrawable(context, mImage, smallUrl, R.drawable.jpg, UrlImageViewHelper.ImageNormalType);
      } else if (mAttachBean.getFileType().equals("sound")) {
        mImage.setImageResource(R.drawable.mp3);
      } else if ((mAttachBean.getFileType().equals("file"))) {
        String suffix = IntentBuilder.getFileSuffix(mAttachBean.getBrowFileUrl());
        int resId = FileIconHelper.getFileIcon(suffix);
        mImage.setImageResource(resId);
        
      }
      if (showFileDes) {
        imageLoadingView.setFileDesText(mAttachBean.getFileDes());
      }
      addView(imageLoadingView);
      // Added right after addView, so the list index and the child index stay equal.
      imageLoadingViewList.add(imageLoadingView);
      imageCount++;
      
    }
  }
  
  public void setListener(AttachBeanGridLayout.OnAttachItemListener listener) {
    this.listener = listener;
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int childCount = getChildCount();
    // An empty grid resolves to 0 by 0 within the parent's spec and skips the column math.
    if (childCount == 0) {
      setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
      return;
    }
    
    int cellWidthSize = mCellWidthSize;
    int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidthSize, MeasureSpec.AT_MOST);
    int cellHeightSize = mCellHeightSize;
    int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeightSize, MeasureSpec.AT_MOST);
    
    int count = getChildCount();
    for (int index = 0; index < count; ++index) {
      final View child = getChildAt(index);
      child.measure(cellWidthSpec, cellHeightSpec);
    }
    
    int measuredWidth = measureWidth(widthMeasureSpec);
    // Example: a width of 500 with cell width 150 and margin 10 gives 3 columns.
    int colums = measuredWidth / (cellWidthSize + mMarginSize);
    int rows;
    if (colums == 0) {
      colums = 1;
    }
    // When every child fits on one row, the column count drops to the child count so the width
    // hugs the children: 2 children measure 320 wide instead of 480. Otherwise the rows come from
    // ceiling division, so 7 children over 3 columns give 3 rows.
    if (count <= colums) {
      rows = 1;
      colums = count;
    } else {
      if (count % colums == 0) {
        rows = count / colums;
      } else {
        rows = (count / colums) + 1;
      }
    }
    
    // The height uses the cell height, so with showImageDes at 0 the rows are as tall as the cells
    // are wide, plus the margin.
    setMeasuredDimension(resolveSize((cellWidthSize + mMarginSize) * colums, widthMeasureSpec),
        resolveSize((cellHeightSize + mMarginSize) * rows, heightMeasureSpec));
  }
  
  /**
   * Uses the same rule as the square grid: the spec size for AT_MOST and EXACTLY, and three cells
   * with margins for UNSPECIFIED; the spec size is also logged.
   */
  private int measureWidth(int measureSpec) {
    int result = 0;
    int specMode = View.MeasureSpec.getMode(measureSpec);
    int specSize = View.MeasureSpec.getSize(measureSpec);
    LogUtil.v("ui:specSize", specSize + "");
    result = (mCellWidthSize + mMarginSize) * 3;
    
    if (specMode == MeasureSpec.AT_MOST) {
      result = specSize;
    } else if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
      
    }
    
    return result;
  }
  
  @Override
  protected void onLayout(final boolean changed, final int l, final int t, final int r,
      final int b) {
    int mChildCount = getChildCount();
    if (mChildCount == 0) return;
    final int len_view = r - l;
    final int len_item_width = mCellWidthSize;
    final int len_item_height = mCellHeightSize;
    
    // Columns come from the final width; after the one-row shrink, 320 / 160 gives the same 2
    // columns.
    int columns = len_view / (len_item_width + mMarginSize);
    int rows;
    if (columns > 0) {
      
      int count = getChildCount();
      if (count % columns == 0) {
        rows = count / columns;
      } else {
        rows = (count / columns) + 1;
      }
    } else {
      columns = 1;
      rows = 1;
    }
    int top = 0;
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        // Cells are placed in row-major order, and the first missing index ends the layout on a
        // partial last row.
        View view = getChildAt(i * columns + j);
        if (view == null) {
          return;
        }
        int left = j * len_item_width + j * mMarginSize;
        view.layout(left, top, left + len_item_width, top + len_item_height);
      }
      top = top + len_item_height + mMarginSize;
    }
    
  }
  
  private ImageLoadingView getImageView(int imageCount) {
    final ImageLoadingView imageView = new ImageLoadingView(getContext());
    LayoutParams params = new LayoutParams(mCellWidthSize, mCellHeightSize);
    // The cell's own id is 101 times the index, separate from the inner image's id, which carries
    // the position.
    imageView.setId(imageCount * 100 + imageCount);
    imageView.setLayoutParams(params);
    return imageView;
  }
  
  /**
   * The position must be a valid index into the current list, or ArrayList.get throws; status is
   * handed unchanged to that cell's setProgress.
   */
  public void setProgress(int position, int status) {
    imageLoadingViewList.get(position).setProgress(status);
  }
  
}
