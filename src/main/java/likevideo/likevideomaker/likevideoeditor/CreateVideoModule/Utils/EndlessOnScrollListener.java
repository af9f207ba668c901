/*
 * Scroll listener that calls onScrolledToEnd when a RecyclerView can no longer scroll down.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "EndlessOnScrollListener";

    private LinearLayoutManager llm;

    public EndlessOnScrollListener() {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Checked on every scroll event, so the callback can fire repeatedly while the list stays
        // at its bottom.
        if (!recyclerView.canScrollVertically(1)) {
            onScrolledToEnd();
        }

    }

    public abstract void onScrolledToEnd();


}
