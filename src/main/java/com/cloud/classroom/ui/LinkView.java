/*
 * Draws straight line segments whose start and end points come from LinkViewBean objects. The
 * caller passes the list and a state through setLinkLineBeanList, which triggers a redraw. With
 * state 1 every line is yellow; otherwise each line is yellow or red according to its isCorrect
 * flag. Nothing is drawn until the view has received its first size.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cloud.classroom.bean.LinkViewBean;

import java.util.ArrayList;
import java.util.List;

public class LinkView extends View{

    //画布是否已创建
    private boolean canvasIsCreated = false;

    //记录操作状态,默认是-1
    private int doState = -1;

    //筛选画笔
    private Paint redlinePaint;
    /**
     * Holds the color for state 1 and for correct lines; red marks incorrect ones. Both paints
     * start with a 5-pixel stroke.
     */
    private Paint yellowlinePaint;

    //所画位置
    private List<LinkViewBean> linkLineBeanList = new ArrayList<>();

    public LinkView(Context context) {
        super(context);
        initPaint();
    }

    public LinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    public void initPaint(){
        yellowlinePaint = new Paint();
        yellowlinePaint.setStrokeWidth(5);
        yellowlinePaint.setColor(Color.parseColor("#fce233"));

        redlinePaint = new Paint();
        redlinePaint.setStrokeWidth(5);
        redlinePaint.setColor(Color.parseColor("#ff0000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // onSizeChanged sets this flag after the first layout, so draws before that are empty.
        if(canvasIsCreated){
            for (LinkViewBean linkLineBean : linkLineBeanList){
                if(doState == 1){
                    canvas.drawLine(linkLineBean.startX,linkLineBean.startY,linkLineBean.endX,linkLineBean.endY,yellowlinePaint);
                }else{
                    if(linkLineBean.isCorrect){
                        canvas.drawLine(linkLineBean.startX,linkLineBean.startY,linkLineBean.endX,linkLineBean.endY,yellowlinePaint);
                    }else{
                        canvas.drawLine(linkLineBean.startX,linkLineBean.startY,linkLineBean.endX,linkLineBean.endY,redlinePaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        canvasIsCreated = true;
    }

    /**
     * 设置画线点
     */
    public void setLinkLineBeanList(List<LinkViewBean> linkLineBeanList, int doState){
        // The caller's own list is stored, not a copy, so later changes to it appear on the next
        // redraw.
        this.linkLineBeanList = linkLineBeanList;
        this.doState = doState;
        invalidate();
    }

    /**
     * Only the yellow paint changes; red lines keep 5 pixels. No invalidate happens here, so the
     * new width shows at the next redraw.
     */
    public void setLineWidth(float width){
        yellowlinePaint.setStrokeWidth(width);
    }

}
