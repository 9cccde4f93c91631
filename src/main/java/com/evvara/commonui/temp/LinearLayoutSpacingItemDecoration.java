package com.evvara.commonui.temp;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps (dp) in a horizontal list: start before the first item, spacing between items, end after the last. */
public class LinearLayoutSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int start, spacing, end;

    public LinearLayoutSpacingItemDecoration(int itemCount, int start, int spacing, int end) {
        float d = Resources.getSystem().getDisplayMetrics().density;
        this.start = (int) (start * d);
        this.spacing = (int) (spacing * d);
        this.end = (int) (end * d);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? start : spacing;
        if (state.getItemCount() > 0 && position == state.getItemCount() - 1) outRect.right = end;
    }
}
