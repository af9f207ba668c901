/*
 * Shows picked album images in a RecyclerView and reports taps back to the selecting activity by
 * position. Images arrive through setImages, which swaps in the caller's list and redraws. Until
 * then the initial empty list gives no rows.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutSelectImageActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamAlbumFile;
import likevideo.likevideomaker.likevideoeditor.R;

public class RamdutRamImageSelectAdapter extends RecyclerView.Adapter<RamdutRamImageSelectAdapter.MyViewHolder> {
    private ArrayList<RamdutRamAlbumFile> imageArray = new ArrayList<>();
    public Context context;

    public RamdutRamImageSelectAdapter(Context context) {
        this.context = context;
    }

    public void setImages(ArrayList<RamdutRamAlbumFile> arrayList) {
        // The caller's list is used directly, not copied. A null list is accepted because
        // getItemCount then reports 0, so no bind reads it.
        this.imageArray = arrayList;
        notifyDataSetChanged();
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_image_select, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        // a time-based signature keeps Glide from reusing a cached thumbnail
        Glide.with(this.context).load(this.imageArray.get(i).getPath()).apply(RequestOptions.centerCropTransform().signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))).into(myViewHolder.selectedImageView);
        myViewHolder.selectedImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Taps are forwarded only when the context is a RamdutSelectImageActivity and are
                // ignored in any other host; i is the position when the row was bound.
                if (context instanceof RamdutSelectImageActivity) {
                    ((RamdutSelectImageActivity) context).imageSelectAdapterTapped(i);
                }
            }
        });
    }

    public int getItemCount() {
        if (this.imageArray != null) {
            return this.imageArray.size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedImageView;

        MyViewHolder(View view) {
            super(view);
            this.selectedImageView = view.findViewById(R.id.iv_selected);
        }
    }
}
