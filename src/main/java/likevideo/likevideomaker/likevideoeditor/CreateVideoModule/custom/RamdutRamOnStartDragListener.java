/*
 * Single-method callback that hands its implementer a RecyclerView row's ViewHolder.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.custom;

import androidx.recyclerview.widget.RecyclerView;

public interface RamdutRamOnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
