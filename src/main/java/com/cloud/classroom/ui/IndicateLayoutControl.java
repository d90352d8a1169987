/*
 * Drives a five-star rating display inside a layout supplied by the caller, which must contain the
 * five star image views found by id in the constructor. setRating first resets every star to the
 * empty image. It then fills whole stars and picks a partial-fill image for the next star from the
 * fractional part, rounded to one decimal.
 */
package com.cloud.classroom.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvoza.phone.R;

import java.math.BigDecimal;

/**
 * 星级展示控件
 *
 */
public class IndicateLayoutControl{

    /** 评价栏的布局文件*/
    private LinearLayout ratingBarLayout;
    /** 评价栏的星星 */
    private ImageView[] ratingBars;

    public IndicateLayoutControl(LinearLayout lay){
        ratingBarLayout = lay;
        initRatingBars();
    }
    /**
     * ratingBars数组初始化,获取到评价栏的每一个星星
     */
    private void initRatingBars() {
        // The array size of five matches the five ids, and setRating relies on indices 0–4.
        ratingBars = new ImageView[5];
        ratingBars[0] = (ImageView) ratingBarLayout
                .findViewById(R.id.product_ratingbar1);
        ratingBars[1] = (ImageView) ratingBarLayout
                .findViewById(R.id.product_ratingbar2);
        ratingBars[2] = (ImageView) ratingBarLayout
                .findViewById(R.id.product_ratingbar3);
        ratingBars[3] = (ImageView) ratingBarLayout
                .findViewById(R.id.product_ratingbar4);
        ratingBars[4] = (ImageView) ratingBarLayout
                .findViewById(R.id.product_ratingbar5);
    }
    /*
     * 根据评价等级来设置评价栏上的五角星状态
     */
    public void setRating(float ratingNum) {
        resetRatingState();
        if (ratingNum > 0) {

            // Trace for 3.46: rounded half-up to 3.5, times 10 gives 35, complete = 5,
            // completeRating = 30, lastRatingNum = 0.5. The loop fills stars 0–2, star 3 gets the
            // 0.4–0.6 image, and star 4 stays empty.
            BigDecimal bigDecimal = new BigDecimal(ratingNum);

            float ratingFloat = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            ratingFloat = ratingFloat * 10;
            float complete = ratingFloat % 10;

            float completeRating = ratingFloat - complete;

            float lastRatingNum = complete / 10f;
            int n = 0;

            for (n = 0; n < completeRating / 10.f; n++) {
                setRating(1, n);
            }

            // For exactly 5.0 the loop has already filled all five stars and n is 5, so no partial
            // star is set.
            if (n < 5) {
                setRating(lastRatingNum, n);
            }
        }
    }
    /**
     * 把整个评价栏的五角星状态重置为空，即只显示灰色的边
     */
    private void resetRatingState() {
        for (ImageView iv : ratingBars) {
            iv.setImageResource(R.drawable.ratingbar);
        }
    }
    /**
     * 根据i设置评价
     *
     * @param i
     *            注意，从0开始
     */
    private void setRating(float completeRate, int i) {
        // The fraction is mapped to one of five partial images; 0 keeps the empty outline and 1
        // uses the fully filled image.
        if (completeRate == 0) {
            ratingBars[i].setImageResource(R.drawable.ratingbar);
        } else if (completeRate > 0.f && completeRate < 0.2) {
            ratingBars[i].setImageResource(R.drawable.product_detail_ratingbar_1);
        } else if (completeRate > 0.2 && completeRate <= 0.4f) {
            ratingBars[i].setImageResource(R.drawable.product_detail_ratingbar_2);
        } else if (completeRate > 0.4 && completeRate <= 0.6f) {
            ratingBars[i].setImageResource(R.drawable.product_detail_ratingbar_3);
        } else if (completeRate > 0.6 && completeRate <= 0.8f) {
            ratingBars[i].setImageResource(R.drawable.product_detail_ratingbar_4);
        } else if (completeRate > 0.8 && completeRate < 1) {
            ratingBars[i].setImageResource(R.drawable.product_detail_ratingbar_5);
        } else if (completeRate == 1) {
            ratingBars[i].setImageResource(R.drawable.ratingbar_progress);
        }
    }

}
