/*
 * Lists device audio tracks whose length fits a required window, lets the user preview one track
 * at a time, and returns a chosen start value to the caller. onCreate reads the DURATION extra,
 * and GetAudioAsync then queries MediaStore off the main thread, with onPostExecute building the
 * adapter. Playback state lives in one MediaPlayer plus audioPlayingPosition and
 * audioPausePosition, which are pushed to the adapter after each change. clickedAudioUse needs
 * selectedAudioClass, which only a successful start in clickedAudioPlay sets. audioSelected ends
 * the screen with RESULT_OK.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamAudioListAdapter;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.custom.RamdutRamMyItemDecoration;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.fragment.RamdutRamAudioCutBottomFragment;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamAudioClass;
import likevideo.likevideomaker.likevideoeditor.R;

public class RamdutAudioListActivity extends AppCompatActivity {

    ImageView backButton;
    RecyclerView audioListRecyclerView;
    RamdutRamAudioListAdapter audioListAdapter;
    RelativeLayout audioErrorView;

    LinearLayout adsLayout;

    Handler adHandler = new Handler();
    Context context;

    ContentResolver contentResolver;
    Cursor cursor;
    Uri uri;
    /**
     * Base URI for album art; each track's album id is appended to it, so album 5 gives
     * ".../albumart/5".
     */
    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
    ArrayList<RamdutRamAudioClass> audioList = new ArrayList<>();

    /**
     * A value of -1 means no row; a tap moves a row between these two fields, so one position
     * never sits in both.
     */
    int audioPausePosition = -1;
    int audioPlayingPosition = -1;
    /**
     * Created up front so that onPause can release a player even before any row is tapped.
     */
    MediaPlayer mp = new MediaPlayer();

    /**
     * Minimum track length in seconds. onCreate replaces it with the DURATION extra, and a missing
     * extra gives 0, which admits every track under seven minutes.
     */
    int requiredTimeDuration = 22;

    RamdutRamAudioClass selectedAudioClass;
    /**
     * Static, so it outlives this screen; it is set before the data source is opened, so it keeps
     * the tapped row even when preparing fails.
     */
    public static RamdutRamAudioClass lastTappedAudio;
    RamdutRamAudioCutBottomFragment audioCutBottomFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ramdut_ram_audio_list);
        Bindingview();
        context = getApplicationContext();
        requiredTimeDuration = getIntent().getIntExtra("DURATION", 0);
        audioListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioListRecyclerView.addItemDecoration(new RamdutRamMyItemDecoration(this));
        audioCutBottomFragment = new RamdutRamAudioCutBottomFragment();
        // audioListAdapter stays null until this task's onPostExecute runs.
        new GetAudioAsync().execute();
    }

    private void Bindingview() {
        backButton = findViewById(R.id.ib_icon_back_audio);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        audioListRecyclerView = findViewById(R.id.rv_audio_list);
        audioErrorView = findViewById(R.id.no_audio_view);

    }

    private class GetAudioAsync extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            contentResolver = context.getContentResolver();
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The query has no projection, selection or sort, so every track row is read, and
            // filtering happens in the loop below.
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

                    // Duration is in milliseconds and is truncated to whole seconds. With a 22 s
                    // minimum, 21,999 ms gives 21 and is skipped, while 22,000 ms is kept. The
                    // upper bound is 420 s, so a track of exactly 420,000 ms is skipped.
                    if (duration / 1000 >= requiredTimeDuration && duration / 1000 < 7 * 60) {
                        String audioPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        String audioName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                        String audioAlbum = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));

                        long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        Uri musicAlbumArt = ContentUris.withAppendedId(sArtworkUri, albumId);
                        audioList.add(new RamdutRamAudioClass(audioName, audioPath, duration, musicAlbumArt, audioAlbum));
                    }
                }
                cursor.close();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void result) {
            // This only hides the list when nothing matched; it never makes the list visible
            // again.
            checkAudioList();
            // The adapter is built after the background loop has finished filling audioList, so
            // the list is not growing while it is shown.
            audioListAdapter = new RamdutRamAudioListAdapter(RamdutAudioListActivity.this, audioList);
            audioListRecyclerView.setAdapter(audioListAdapter);
        }
    }

    /**
     * Playback stops whenever the screen leaves the foreground, and no row stays playing or paused,
     * so tapping any row afterwards creates a new player.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mp != null) {
                if (mp.isPlaying())
                    mp.pause();
                mp.release();
                mp = null;
                audioPlayingPosition = -1;
                audioPausePosition = -1;
                if (audioListAdapter != null)
                    audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);
            }
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any callbacks still queued on adHandler so none run after the screen is gone.
        adHandler.removeCallbacksAndMessages(null);
    }

   
    public void checkAudioList() {
        if (audioList.size() == 0) {
            audioListRecyclerView.setVisibility(View.GONE);
            audioErrorView.setVisibility(View.VISIBLE);
        }
    }
    public void onClickBack() {
        onBackPressed();
    }

    /**
     * A tap resumes the paused row, pauses the playing row, or otherwise starts that row's track
     * on a new player.
     */
    public void clickedAudioPlay(int position) {
        try {
            // When row 3 is paused and row 3 is tapped again, the same player resumes from where
            // it stopped.
            if (audioPausePosition == position) {
                audioPausePosition = -1;
                audioPlayingPosition = position;
                audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);
                if (mp != null)
                    mp.start();
            } else if (audioPlayingPosition == position) {
                audioPlayingPosition = -1;
                audioPausePosition = position;
                audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);
                if (mp != null)
                    mp.pause();
            } else {
                // The old player is released before a new one is made, so only one track can sound
                // at a time.
                audioPlayingPosition = position;
                audioPausePosition = -1;
                if (mp != null) {
                    if (mp.isPlaying()) {
                        mp.pause();
                    }
                    mp.release();
                }
                try {
                    mp = new MediaPlayer();
                    selectedAudioClass = audioList.get(position);
                    lastTappedAudio = audioList.get(position);
                    mp.setDataSource(selectedAudioClass.getAudioPath());
                    // prepare is synchronous, so the calling thread waits here until the file is
                    // ready to play.
                    mp.prepare();
                    mp.start();

                    Log.d("Tag: ", " " + mp.getDuration());
                    audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Nothing plays, so no row is shown playing and there is no song to use.
                    audioPlayingPosition = -1;
                    selectedAudioClass = null;
                    audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);
                }
            }
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    public void clickedAudioUse(int position) {
        // The position argument is not read; the sheet always uses the last track that started
        // successfully.
        if (selectedAudioClass == null) {
            Toast.makeText(RamdutAudioListActivity.this, "Something went wrong. Please select audio again", Toast.LENGTH_LONG).show();
        } else {
            Bundle args = new Bundle();
            // The duration in milliseconds goes in alongside fixGap, the minimum length in
            // seconds, so the sheet gets both units.
            args.putInt("duration", selectedAudioClass.getDuration());
            args.putInt("fixGap", requiredTimeDuration);
            audioCutBottomFragment.setCancelable(false);
            audioCutBottomFragment.setArguments(args);
            audioCutBottomFragment.show(getSupportFragmentManager(), audioCutBottomFragment.getTag());
        }
    }

    public void changedAudioStartTime(int progress) {
        try {
            if (mp != null)
                mp.seekTo(progress * 1000);
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    public void audioSelected(int position) {
        Intent intent = new Intent();
        // The start value is sent as a string under START_TIME, and finish then returns it to the
        // caller.
        intent.putExtra(RamdutVideoCreatingActivity.START_TIME, String.valueOf(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
