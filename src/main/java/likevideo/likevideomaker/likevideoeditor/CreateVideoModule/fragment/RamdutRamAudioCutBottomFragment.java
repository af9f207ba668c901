package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutAudioListActivity;
import likevideo.likevideomaker.likevideoeditor.R;

/**
 * Picks where in the song the video's music starts. The arguments are the song's length
 * "duration" in milliseconds and the video's length "fixGap" in seconds, so the start can go up
 * to the song's length less the video's. Moving the bar seeks the playing song; done hands the
 * start, in seconds, to the audio list.
 */
public class RamdutRamAudioCutBottomFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ramdut_ram_audio_cut_fragment, container, false);
        final RamdutAudioListActivity audioListActivity = (RamdutAudioListActivity) getActivity();
        final TextView startTimeTextView = view.findViewById(R.id.tv_start_time);
        final SeekBar startTimeSeekBar = view.findViewById(R.id.sb_start_time);
        int songSeconds = getArguments().getInt("duration") / 1000;
        startTimeSeekBar.setMax(Math.max(0, songSeconds - getArguments().getInt("fixGap")));
        startTimeTextView.setText(getString(R.string.start_time, 0));
        startTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startTimeTextView.setText(getString(R.string.start_time, progress));
                audioListActivity.changedAudioStartTime(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        Button doneButton = view.findViewById(R.id.bt_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                audioListActivity.audioSelected(startTimeSeekBar.getProgress());
            }
        });
        return view;
    }
}
