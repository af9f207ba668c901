/*
 * Gives every item of the decorated RecyclerView a bottom offset of 4 dp, converted to pixels once
 * in the constructor.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;

/**
 * Leaves a small gap below every row.
 */
public class RamdutRamMyItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public RamdutRamMyItemDecoration(Context context) {
        gap = RamdutRamuutils.dpToPx(context, 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left, top and right stay 0. At density 3.0 the gap is 12 px.
        outRect.set(0, 0, 0, gap);
    }
}
