/*
 * RecyclerView adapter that shows each path in imageArray as a Glide-loaded thumbnail, in the
 * order of the list. setImages keeps the caller's list itself and redraws every row. Later changes
 * the caller makes to that list appear only after another notify.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.custom.RamdutRamOnStartDragListener;
import likevideo.likevideomaker.likevideoeditor.R;

/**
 * The cropped images picked so far, in order.
 */
public class RamdutRamImageSelectionAdapter extends RecyclerView.Adapter<RamdutRamImageSelectionAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Starts empty, so the item count is 0 until setImages is called.
     */
    private ArrayList<String> imageArray = new ArrayList<>();

    public RamdutRamImageSelectionAdapter(Context context, RamdutRamOnStartDragListener dragListener) {
        this.context = context;
    }

    /**
     * The list is held by reference, not copied.
     */
    public void setImages(ArrayList<String> images) {
        imageArray = images;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_select, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide cancels any earlier load for a recycled view, so a reused holder never shows the
        // previous path's image.
        Glide.with(context).load(imageArray.get(position)).into(holder.selectedImageView);
    }

    @Override
    public int getItemCount() {
        return imageArray.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedImageView;

        MyViewHolder(View view) {
            super(view);
            selectedImageView = view.findViewById(R.id.iv_selected);
        }
    }
}
