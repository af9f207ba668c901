/*
 * Backs a list view of home screen videos given as path strings, showing a Glide thumbnail and the
 * path on each row. A tap on a thumbnail works only while RamdutRamDownloadedVideoActivity.flag is
 * 1. It records the row in the static click_pos and starts RamdutRamVideoPlayerAct with a saved
 * path. The list passed to the constructor is kept by reference, so later changes the caller makes
 * to it show on the next redraw.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamCreateMainActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamDownloadedVideoActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.test.RamdutRamVideoPlayerAct;
import likevideo.likevideomaker.likevideoeditor.R;

public class RamdutRamHomeVideoListAdapter extends BaseAdapter {
    /**
     * Set by openTemplatePlayer to the last tapped row; because it is static, code outside this
     * adapter can read it after the player opens.
     */
    public static int click_pos;
    private Context context;
    LayoutInflater inflater;
    private List<String> videosList = new ArrayList();

    /**
     * Returns the same value as getCount, which is the count the list view itself calls.
     */
    public int getItemCount() {
        return this.videosList.size();
    }

    public RamdutRamHomeVideoListAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.videosList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.videosList.size();
    }

    public Object getItem(int i) {
        return this.videosList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }


    class MyViewHolder {
        View effectGradientView;
        ImageView effectImageView;
        TextView effectNameTextView;

    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyViewHolder holder;
        // A new row and holder are made only when no recycled view is offered; otherwise the
        // holder comes back from the view's tag.
        if (view == null) {
            holder = new MyViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_ramdut_ram_home_video_list, viewGroup, false);
            holder.effectImageView = view.findViewById(R.id.iv_theme_image);
            holder.effectNameTextView = view.findViewById(R.id.tv_theme_name);
            holder.effectGradientView = view.findViewById(R.id.gradient_view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // The path goes to Glide for the thumbnail, with card_gradient shown until it loads.
        Glide.with(this.context).load(this.videosList.get(i)).apply(new RequestOptions().placeholder(R.drawable.card_gradient)).into(holder.effectImageView);
        holder.effectNameTextView.setText(this.videosList.get(i));
        holder.effectImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Taps do nothing unless the downloaded-video activity's static flag is exactly 1.
                if (RamdutRamDownloadedVideoActivity.flag == 1) {
                    openTemplatePlayer(i, view);
                }
            }
        });
        return view;
    }

    public void openTemplatePlayer(int i, View view) {
        click_pos = i;
        Intent intent = new Intent(this.context, RamdutRamVideoPlayerAct.class);
        // The path is read from RamdutRamCreateMainActivity.VideoList at the same index, not from
        // videosList, so both lists must be in the same order for the tapped row to play; an index
        // past the end of VideoList throws.
        intent.putExtra(RamdutRamStringUtils.SAVED_FILE_PATH, RamdutRamCreateMainActivity.VideoList.get(i));
        this.context.startActivity(intent);
    }
}
