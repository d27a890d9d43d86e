/*
 * Pads every cell of a RecyclerView equally on all four sides by a fixed pixel amount, converted
 * once from dp.
 */
package com.mivorio.dev623845.app687297;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * The given number of dp of space around each cell.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpacingDecoration(Context context, float dp) {
        // Converted with the screen density and truncated: 4 dp at density 2.625 gives 10.5,
        // stored as 10 px.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
