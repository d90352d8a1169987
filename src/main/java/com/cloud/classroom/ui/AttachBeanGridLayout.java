/*
 * Shows a list of attachments as a grid of equal square ImageViews and reports taps by position.
 * setAttachBeanList rebuilds the children, one per bean in list order, and gives each an id equal
 * to its index. The click handlers read that id back and forward it to the OnAttachItemListener
 * set through setListener. onMeasure fits as many cell-plus-margin columns as the width allows and
 * adds enough rows for all children. onLayout computes the same column count from the final width
 * and places the children row by row.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.List;

public class AttachBeanGridLayout extends ViewGroup {
  
  /**
   * Callbacks split by attachment kind: the audio and image callbacks also get the whole list, the
   * file callback gets only the bean, and the long-press callback also gets the pressed view.
   */
  public interface OnAttachBeanClickListener {
    public void onAudioAttachBean(List<AttachBean> attachBeanList, AttachBean attachBean);
    
    public void onImgaeAttachBean(List<AttachBean> attachBeanList, AttachBean attachBean);
    
    public void onFileAttachBean(AttachBean attachBean);
    
    public void onAttachItemLongClick(View view, AttachBean attachBean);
    
  }
  
  /**
   * Position-based callbacks used by both grid layouts; the position is the child's index in the
   * list given to setAttachBeanList.
   */
  public interface OnAttachItemListener {
    public void OnAttachItemClick(int position);
    
    public void OnAttachItemLongClick(View v, int position);
    
  }
  
  private Context context;
  /**
   * Side of one square cell in pixels; every constructor replaces this default with the
   * attach_grid_size dimension.
   */
  private int mCellSize = 150;
  /**
   * Gap after each cell, both across and down; every constructor replaces it with the dp_10
   * dimension.
   */
  private int mMarginSize = 10;
  /**
   * Stays null until setListener is called, and taps are ignored while it is null.
   */
  private OnAttachItemListener listener;
  
  public AttachBeanGridLayout(Context context) {
    super(context);
    this.context = context;
    mCellSize = context.getResources().getDimensionPixelSize(R.dimen.attach_grid_size);
    mMarginSize = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
    
  }
  
  public AttachBeanGridLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    mCellSize = context.getResources().getDimensionPixelSize(R.dimen.attach_grid_size);
    mMarginSize = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
  }
  
  public AttachBeanGridLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    mCellSize = context.getResources().getDimensionPixelSize(R.dimen.attach_grid_size);
    mMarginSize = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
  }
  
  /**
   * Removes all children first, so a second call replaces the grid rather than appending to it.
   * Each bean needs a non-null file type, because equals is called on it, and a null list fails in
   * the for-each loop.
   */
  public void setAttachBeanList(List<AttachBean> mAttachBeanList) {
    this.removeAllViews();
    int imageCount = 0;
    for (final AttachBean mAttachBean : mAttachBeanList) {
      final ImageView mImage;
      mImage = getImageView(imageCount);
      mImage.setVisibility(View.VISIBLE);
      
      mImage.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View v) {
          // getImageView set the id to the bean's index, so the id doubles as the list position.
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
            
            // Passes the captured ImageView, which is the same view as v; returning true consumes
            // the long press.
            listener.OnAttachItemLongClick(mImage, position);
            
          }
          return true;
        }
      });
      
      // Image beans load from the URL that CommonUtils.urlToSmallIcon derives from the bean, and
      // sound beans get the mp3 drawable; any other type leaves the ImageView without content.
      if (mAttachBean.getFileType().equals("image")) {
        String smallUrl = CommonUtils.urlToSmallIcon(mAttachBean);
        UrlImageViewHelper.setUrlDrawable(context, mImage, smallUrl, R.drawable.png, UrlImageViewHelper.ImageNormalType);
      } else if (mAttachBean.getFileType().equals("sound")) {
        mImage.setImageResource(R.drawable.mp3);
      }
      addView(mImage);
      imageCount++;
      
    }
  }
  
  public void setListener(OnAttachItemListener listener) {
    this.listener = listener;
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Each child is measured no larger than one cell; the cell size, not each child's own size,
    // drives the grid.
    int cellSize = mCellSize;
    int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.AT_MOST);
    int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.AT_MOST);
    
    int count = getChildCount();
    for (int index = 0; index < count; ++index) {
      final View child = getChildAt(index);
      child.measure(cellWidthSpec, cellHeightSpec);
    }
    
    int measuredWidth = measureWidth(widthMeasureSpec);
    // Example: a width of 500 with cell 150 and margin 10 gives 500 / 160 = 3 columns.
    int colums = measuredWidth / (cellSize + mMarginSize);
    // at least one column, even when narrower than a cell
    if (colums == 0) {
      colums = 1;
    }
    int rows;
    // Ceiling division: 7 children over 3 columns gives 2 + 1 = 3 rows.
    if (count % colums == 0) {
      
      rows = count / colums;
    } else {
      rows = (count / colums) + 1;
    }
    
    // Each cell and each row includes its trailing margin, so the example asks for 480 by 480, and
    // resolveSize then fits that to the parent's spec.
    setMeasuredDimension(resolveSize((cellSize + mMarginSize) * colums, widthMeasureSpec),
        resolveSize((cellSize + mMarginSize) * rows, heightMeasureSpec));
  }
  
  /**
   * Returns the spec size for AT_MOST and EXACTLY; for UNSPECIFIED it falls back to the width of
   * three cells with margins.
   */
  private int measureWidth(int measureSpec) {
    int result = 0;
    int specMode = View.MeasureSpec.getMode(measureSpec);
    int specSize = View.MeasureSpec.getSize(measureSpec);
    result = (mCellSize + mMarginSize) * 3;
    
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
    // Columns are derived again from the final width; with AT_MOST 500, the measured 480 still
    // gives 480 / 160 = 3 columns.
    final int len_view = r - l;
    final int len_item = mCellSize;
    
    int columns = len_view / (len_item + mMarginSize);
    if (columns == 0) {
      columns = 1;
    }
    int rows;
    int count = getChildCount();
    if (count % columns == 0) {
      rows = count / columns;
    } else {
      rows = (count / columns) + 1;
    }
    
    if (count == 0) return;
    int top = 0;
    
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        // Children are placed in row-major order; on a partial last row, the first missing index
        // ends the layout.
        View view = getChildAt(i * columns + j);
        if (view == null) {
          return;
        }
        
        // Column j starts at j times cell plus margin, so in the example column 2 starts at 320.
        int left = j * len_item + j * mMarginSize;
        view.layout(left, top, left + len_item, top + len_item);
      }
      top = top + len_item + mMarginSize;
    }
    
  }
  
  /**
   * Builds one cell: a square ImageView sized to the cell, whose id is the index that the click
   * handlers later read as the position.
   */
  public ImageView getImageView(int imageCount) {
    final ImageView imageView = new ImageView(getContext());
    LayoutParams params = new LayoutParams(mCellSize, mCellSize);
    
    imageView.setId(imageCount);
    imageView.setLayoutParams(params);
    imageView.setContentDescription("图片");
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    return imageView;
  }
  
}
