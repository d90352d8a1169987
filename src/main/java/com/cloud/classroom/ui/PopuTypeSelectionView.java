/*
 * A LinearLayout that inflates a row of up to three tappable type labels and shows only as many as
 * requested, either from the typeNum XML attribute or from setConditions. Taps are reported
 * through OnPopuTypeSelectionViewItemClick. The constructor inflates the layout and wires the
 * click handlers first. setConditions then reveals rows and fills in their text; each text setter
 * writes only to a row that is already visible, so this order matters. Rows are only ever made
 * visible, never hidden again.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvoza.phone.R;

/**
 * 类型选择的popuwindow除去popuwindow之外的其他内容
 * 支持最多三种条件的选择
 */
public class PopuTypeSelectionView extends LinearLayout {

    /**
     * Callback for a tapped row: it receives the row view, the row's zero-based index (0, 1 or 2)
     * and the row's label with surrounding whitespace trimmed.
     */
    public interface OnPopuTypeSelectionViewItemClick {

        public void OnItemClick(View view, int i, String teacherType);
    }

    private LayoutInflater mInflater;

    private LinearLayout mContainer;

    private RelativeLayout typeView1, typeView2, typeView3;

    private TextView typeText1, typeText2, typeText3;

    private OnPopuTypeSelectionViewItemClick listener;

    /**
     * Number of rows to reveal. It stays 0 when the typeNum attribute is absent, and any value
     * other than 1, 2 or 3 reveals nothing.
     */
    private int typeNums = 0;// 总共有几种类型选择

    private String[] conditions;// 条件列表

    /**
     * Reveals one row per condition and copies condition i into row i, so {"A","B"} shows rows 1
     * and 2 labelled A and B. The array must be non-null because its length is read at once. With
     * more than three entries initTypeNums reveals nothing, and only rows that are already visible
     * get text.
     */
    public void setConditions(String[] conditions) {
        this.conditions = conditions;
        initTypeNums(conditions.length);
        if (conditions.length > 0) {
            setFirstTypeText(conditions[0]);
        }
        if (conditions.length > 1) {
            setSecondTypeText(conditions[1]);
        }
        if (conditions.length > 2) {
            setThreeTypeText(conditions[2]);
        }
    }

    public void setListener(OnPopuTypeSelectionViewItemClick listener) {
        this.listener = listener;
    }

    public PopuTypeSelectionView(Context context) {
        super(context);
        initChilderView(context);
    }

    public PopuTypeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChilderView(context);
        // typeNum is read only when it is present, so the getInteger fallback of 1 never takes
        // effect. The styled attributes are recycled before any rows are revealed.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PopuTypeSelectionView);
        if (a.hasValue(R.styleable.PopuTypeSelectionView_typeNum)) {
            typeNums = a.getInteger(R.styleable.PopuTypeSelectionView_typeNum, 1);
        }
        a.recycle();
        initTypeNums(typeNums);
    }

    private void initTypeNums(int typeNums) {
        switch (typeNums) {
            case 1:
                typeView1.setVisibility(View.VISIBLE);
                break;

            case 2:
                typeView1.setVisibility(View.VISIBLE);
                typeView2.setVisibility(View.VISIBLE);
                break;
            case 3:
                typeView1.setVisibility(View.VISIBLE);
                typeView2.setVisibility(View.VISIBLE);
                typeView3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The layout is inflated without a parent and then added to this view, so the findViewById
     * calls below only find the rows once addView has run.
     */
    private void initChilderView(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContainer = (LinearLayout) mInflater.inflate(R.layout.typeselection, null);
        addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        typeView1 = (RelativeLayout) findViewById(R.id.type1);
        typeText1 = (TextView) findViewById(R.id.typetext1);
        typeView2 = (RelativeLayout) findViewById(R.id.type2);
        typeText2 = (TextView) findViewById(R.id.typetext2);
        typeView3 = (RelativeLayout) findViewById(R.id.type3);
        typeText3 = (TextView) findViewById(R.id.typetext3);

        // Each tap clears all three row backgrounds to fully transparent, sets every label to
        // white through setTextNormal and then reports the tapped row. The listener may be null,
        // in which case a tap only restyles the rows.
        typeView1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                typeView1.setBackgroundColor(Color.parseColor("#00000000"));
                typeView2.setBackgroundColor(Color.parseColor("#00000000"));
                typeView3.setBackgroundColor(Color.parseColor("#00000000"));
                setTextNormal();
                typeText1.setTextColor(Color.parseColor("#ffffff"));
                if (listener != null) {
                    listener.OnItemClick(typeView1, 0, typeText1.getText().toString().trim());
                }
            }
        });
        typeView2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                typeView1.setBackgroundColor(Color.parseColor("#00000000"));
                typeView2.setBackgroundColor(Color.parseColor("#00000000"));
                typeView3.setBackgroundColor(Color.parseColor("#00000000"));
                setTextNormal();
                typeText2.setTextColor(Color.parseColor("#ffffff"));
                if (listener != null) {
                    listener.OnItemClick(typeView2, 1, typeText2.getText().toString().trim());
                }

            }
        });

        typeView3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                typeView1.setBackgroundColor(Color.parseColor("#00000000"));
                typeView2.setBackgroundColor(Color.parseColor("#00000000"));
                typeView3.setBackgroundColor(Color.parseColor("#00000000"));

                setTextNormal();
                typeText3.setTextColor(Color.parseColor("#ffffff"));

                if (listener != null) {
                    listener.OnItemClick(typeView3, 2, typeText3.getText().toString().trim());
                }
            }
        });

    }

    /**
     * Text is written only while row 1 is visible, so call this after setConditions or the typeNum
     * attribute has revealed it; otherwise the call is silently ignored.
     */
    public void setFirstTypeText(String firstType) {
        if (typeView1.getVisibility() == View.VISIBLE) {
            typeText1.setText(firstType);
        }
    }

    /**
     * Same rule as the first row: row 2 must already be visible or the text is dropped.
     */
    public void setSecondTypeText(String secondType) {
        if (typeView2.getVisibility() == View.VISIBLE) {
            typeText2.setText(secondType);

        }
    }

    /**
     * Same rule for row 3, which becomes visible only when three types are requested.
     */
    public void setThreeTypeText(String threeType) {
        if (typeView3.getVisibility() == View.VISIBLE) {
            typeText3.setText(threeType);
        }
    }

    /**
     * Sets all three labels to white; each click handler calls this before styling the tapped
     * label.
     */
    public void setTextNormal() {
        typeText1.setTextColor(Color.parseColor("#ffffff"));
        typeText2.setTextColor(Color.parseColor("#ffffff"));
        typeText3.setTextColor(Color.parseColor("#ffffff"));
    }
}
