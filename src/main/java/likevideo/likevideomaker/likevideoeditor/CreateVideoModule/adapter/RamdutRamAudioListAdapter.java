/*
 * Shows a list of audio tracks in a RecyclerView, where each row has a name, an album and an
 * optional picture, and one row can be marked as playing. The constructor copies the track list
 * once. The hosting activity then calls setAudioPlayingPausePosition to pick the playing row,
 * which redraws every row. Taps on a row or on its use card are passed by position to the
 * RamdutAudioListActivity, which must be the context given; that activity decides what to play or
 * use.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutAudioListActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamAudioClass;
import likevideo.likevideomaker.likevideoeditor.R;

public class RamdutRamAudioListAdapter extends RecyclerView.Adapter<RamdutRamAudioListAdapter.MyViewHolder> {

    private Context context;
    /**
     * The adapter's own copy of the tracks, filled once by the constructor and never reassigned,
     * so later changes to the caller's list are not seen here.
     */
    private ArrayList<RamdutRamAudioClass> audioList = new ArrayList<>();

    /**
     * Both start at -1, which matches no adapter position, so until the first
     * setAudioPlayingPausePosition call every row is drawn as not playing.
     */
    private int audioPausePosition = -1;
    private int audioPlayingPosition = -1;

    MediaPlayer mediaPlayer = new MediaPlayer();

    public RamdutRamAudioListAdapter(Context context, ArrayList<RamdutRamAudioClass> arrayList) {
        this.context = context;
        audioList.addAll(arrayList);
    }

    public void setAudioPlayingPausePosition(int audioPlayPosition, int audioPausePosition) {
        audioPlayingPosition = audioPlayPosition;
        this.audioPausePosition = audioPausePosition;
        // A full refresh is used because the row losing the playing state and the row gaining it
        // must both be redrawn; moving from 2 to 5 changes rows 2 and 5.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_ramdut_ram_list_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final RamdutRamAudioClass rrac = audioList.get(position);
        holder.audioNameTextView.setText(rrac.getAudioName());
        holder.audioAlbumTextView.setText(rrac.getAlbumName());
        holder.audioAlbumTextView.setMaxLines(1);
        // With no image the view is cleared, so a recycled row does not keep the previous row's
        // picture.
        if (audioList.get(position).getImage() != null) {
            try {
                Glide.with(context)
                        .load(rrac.getImage())
                        .apply(new RequestOptions().centerCrop())
                        .into(holder.audioBackgroundImageView);
            } catch (Exception e) {
                Log.e("Errr: ", e.toString());
            }
        } else {
            Glide.with(context).clear(holder.audioBackgroundImageView);
        }
        // Only the row equal to audioPlayingPosition swaps to the pause icon and shows its use
        // card. Both branches set all three views, so a recycled holder never keeps another row's
        // state. INVISIBLE keeps the card's space, so rows do not change height.
        if (audioPlayingPosition == position) {
            holder.audioPlayImageView.setVisibility(View.GONE);
            holder.audioPauseImageView.setVisibility(View.VISIBLE);
            holder.useCardView.setVisibility(View.VISIBLE);
        } else {
            holder.audioPlayImageView.setVisibility(View.VISIBLE);
            holder.audioPauseImageView.setVisibility(View.GONE);
            holder.useCardView.setVisibility(View.INVISIBLE);
        }
        // position is fixed when the row is bound, and the cast throws ClassCastException if
        // context is not a RamdutAudioListActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RamdutAudioListActivity) context).clickedAudioPlay(position);
            }
        });
        // The use card is only visible on the playing row, so in practice this tap fires for that
        // row.
        holder.useCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RamdutAudioListActivity) context).clickedAudioUse(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (audioList != null) {
            return audioList.size();
        } else {
            return 0;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView audioNameTextView, audioAlbumTextView;
        CardView audioImageCardView, useCardView;
        ImageView audioPlayImageView, audioPauseImageView, audioBackgroundImageView;

        MyViewHolder(View itemView) {
            super(itemView);
            audioNameTextView = itemView.findViewById(R.id.tv_audio_name);
            audioAlbumTextView = itemView.findViewById(R.id.tv_audio_album);

            audioImageCardView = itemView.findViewById(R.id.cv_play_pause);
            audioPlayImageView = itemView.findViewById(R.id.ic_action_play);
            audioPauseImageView = itemView.findViewById(R.id.ic_action_pause);
            audioBackgroundImageView = itemView.findViewById(R.id.ic_background_image);
            useCardView = itemView.findViewById(R.id.cv_use);
        }
    }
}
