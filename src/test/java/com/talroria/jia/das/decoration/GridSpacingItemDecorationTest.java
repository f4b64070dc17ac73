/*
 * Lays out six equal items in a 3-column grid 300 pixels wide. It then reads back the offsets the
 * decoration gives each child, fixing how horizontal and vertical spacing are split between
 * columns and rows.
 */
package com.talroria.jia.das.decoration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    @Test
    public void givesEachColumnItsShareAndEveryRowButTheFirstItsTopGap() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.addItemDecoration(new GridSpacingItemDecoration(3, 10, 12));
        // Six blank items 50 pixels high, enough for exactly two full rows of three.
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // An exact 300x600 measure and layout make the RecyclerView create and place all six
        // children. Without this pass getChildCount would be 0 and the loop would check nothing.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);

        String offsets = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect rect = new Rect();
            // Fills rect with the summed decoration offsets for this child.
            grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(i), rect);
            // Only left, top and right are recorded; bottom is not checked.
            offsets += rect.left + "," + rect.top + "," + rect.right + " ";
        }
        // Read in threes per row. Columns get left/right 0/8, 4/4 and 8/0, so each inner gap adds
        // to 12 (8+4, 4+8), every column gives up 8 of width, and outer edges get 0. The second
        // row's top of 10 matches the 12 and 10 in the constructor call.
        assertEquals("0,0,8 4,0,4 8,0,0 0,10,8 4,10,4 8,10,0 ", offsets);
    }
}
