/*
 * Backs a list view of saved video files given as path strings, showing a Glide thumbnail and the
 * path on each row, with open, delete and share actions. The list passed to the constructor or to
 * replaceDownloadedVideoList is kept by reference, so removals here also change the caller's list.
 * Opening depends on RamdutRamDownloadedVideoActivity.flag. Deleting goes through a confirmation
 * dialog and shows that activity's static error view once the list is empty. Sharing sends a
 * content or a file Uri depending on the API level.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamDownloadedVideoActivity;
import likevideo.likevideomaker.likevideoeditor.R;

public class RamdutRamDownloadedVideoListAdapter extends BaseAdapter {
    public static int click_pos;
    /**
     * Static and shared by all instances: the delete handler writes the row index here before
     * showing the dialog, and the YES button reads it back.
     */
    public static int pos;
    public List<String> videosList = new ArrayList();
    public Context context;
    LayoutInflater inflater;


    public RamdutRamDownloadedVideoListAdapter(Context context, ArrayList<String> arrayList) {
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
        ImageView effectImageView1,iv_share,iv_delete;
        TextView effectNameTextView;

    }

    /**
     * Swaps in the given list without copying it and redraws every row from it.
     */
    public void replaceDownloadedVideoList(List<String> list) {
        this.videosList = list;
        notifyDataSetChanged();
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyViewHolder holder;
        // A row is inflated only when the list view offers no recycled view, and the holder is
        // kept in the view's tag so later calls skip the findViewById lookups.
        if (view == null) {
            holder = new MyViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.ramdut_ram_download_adapter_home_video_list, viewGroup, false);

            holder.effectImageView = view.findViewById(R.id.iv_theme_image);
            holder.iv_delete = view.findViewById(R.id.iv_delete);
            holder.iv_share = view.findViewById(R.id.iv_share);

            holder.effectNameTextView = view.findViewById(R.id.tv_theme_name);
            holder.effectGradientView = view.findViewById(R.id.gradient_view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // Glide loads the file path into the thumbnail and shows card_gradient until the load
        // finishes.
        Glide.with(this.context).load(this.videosList.get(i)).apply(new RequestOptions().placeholder(R.drawable.card_gradient)).into(holder.effectImageView);
        holder.effectNameTextView.setText(this.videosList.get(i));
        holder.effectImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // videos only open while the activity allows it
                if (RamdutRamDownloadedVideoActivity.flag == 1) {
                    openVideo(i, view);
                }
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = i;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure you want delete this?");
                builder1.setPositiveButton(
                        "YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The file is deleted from disk if it still exists, then the entry
                                // at pos is removed and the list redrawn. With three paths and pos
                                // 1, the list drops to two and the last row moves up one place.
                                File file = new File(videosList.get(pos));
                                if (file.exists()) {
                                    file.delete();
                                }
                                videosList.remove(pos);

                                notifyDataSetChanged();
                                // When the last entry is gone, the activity's static
                                // videoErrorView is made visible; nothing here hides it again.
                                if(videosList.size()==0){
                                    RamdutRamDownloadedVideoActivity.videoErrorView.setVisibility(View.VISIBLE);

                                }

                            }
                        });

                builder1.setNegativeButton(
                        "NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();


            }
        });
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + context.getPackageName());
                Uri videoURI;
                // From API 23 up, the file is shared through a FileProvider Uri whose authority is
                // context.getOpPackageName() plus ".provider", which has to match a provider
                // declared for the app; below that a plain file Uri is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    videoURI = FileProvider.getUriForFile(context, context.getOpPackageName() + ".provider", new File(videosList.get(i)));
                } else {
                    videoURI = Uri.fromFile(new File(videosList.get(i)));

                }

                share.putExtra(Intent.EXTRA_STREAM, videoURI);
                // The chooser lets the user pick which app receives the video.
                context.startActivity(Intent.createChooser(share, "Share Image using"));

            }
        });
        return view;
    }

    public void openVideo(int i, View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(this.videosList.get(i))), "video/*");
        this.context.startActivity(intent);
    }
}
