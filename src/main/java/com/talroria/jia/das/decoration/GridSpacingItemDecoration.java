package com.talroria.jia.das.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 间距线
 */
public
class
GridSpacingItemDecoration
    extends
    RecyclerView.ItemDecoration {
    /**
     * 顶部的距离
     */
    private int topSpacing;
    /**
     * 间距
     */
    private int spacing;
    /**
     * 跨度数字
     */
    private int spanCount;

    /**
     * 间距线
     * @param spanCount 跨度数字
     * @param topSpacing 顶部的距离
     * @param spacing 间距
     */
    public GridSpacingItemDecoration(int spanCount, int topSpacing, int spacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    /**
     * 获取Item之间的偏移
     * @param outRect 包含了这个Item Decoration要提供的各个边界的尺寸
     * @param view    当前Item对应的Item View
     * @param parent  RecyclerView
     * @param state   RecyclerView的当前的状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // spanCount must be positive; zero throws ArithmeticException here.
        int column = position % spanCount;// 计算这个child 是第几列

        // With spanCount 3 and spacing 12, lefts are 0,4,8 and rights 8,4,0, so each item gets 8
        // in total. Integer division can make totals differ by one when spacing does not divide
        // evenly.
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // The first row, positions below spanCount, gets no top gap.
        if (position >= spanCount) {
            outRect.top = topSpacing;// item 的顶部距离
        }
    }
}
