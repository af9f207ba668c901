/*
 * Lists the .mp4 files of the gallery folder in a grid backed by videoList, newest modified first.
 * A tap records "DownloaddeActivity" as the save screen's source and passes the path as
 * "videopath". A long tap puts the path in savedVideoPath, then calls openVideoPlayerActivity.
 * loadVideos runs on create and again when a DELETED_VIDEO request returns RESULT_OK, refilling
 * the same list object the adapter holds.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.BaseActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamDownloadedVideoListAdapter;
import likevideo.likevideomaker.likevideoeditor.R;

/**
 * My Videos: the saved videos, newest first. A tap on a video's thumbnail opens it in a video
 * app, a tap on the rest of its cell plays it in the save screen, a long tap opens it in the
 * template player, whose delete comes back here under DELETED_VIDEO and reloads the list.
 */
public class RamdutRamDownloadedVideoActivity extends BaseActivity {
    /**
     * Request code whose RESULT_OK reply means a video was deleted and the list must be reloaded.
     */
    public static final int DELETED_VIDEO = 101;
    /** The grids open a tapped video only while this is 1. */
    public static int flag = 1;
    /**
     * Static, so it refers to the placeholder of the most recently created instance.
     */
    public static View videoErrorView;
    /**
     * Final because the adapter keeps this exact list; loadVideos clears and refills it in place
     * rather than replacing it.
     */
    final ArrayList<String> videoList = new ArrayList<>();
    RamdutRamDownloadedVideoListAdapter videoListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramdut_ram_downloaded_video);
        videoErrorView = findViewById(R.id.no_video_view);
        GridView videoGridView = findViewById(R.id.gv_videos);
        videoListAdapter = new RamdutRamDownloadedVideoListAdapter(this, videoList);
        videoGridView.setAdapter(videoListAdapter);
        videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the save screen starts, so that screen can tell it is showing an
                // existing video rather than a fresh render.
                RamdutRamStringUtils.identify_save_act = "DownloaddeActivity";
                Intent intent = new Intent(RamdutRamDownloadedVideoActivity.this, RamdutRamSaveVideoActivity.class);
                intent.putExtra("videopath", videoList.get(position));
                startActivity(intent);
            }
        });
        videoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                savedVideoPath = videoList.get(position);
                openVideoPlayerActivity();
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        loadVideos();
    }

    void loadVideos() {
        videoList.clear();
        // listFiles returns null when the folder cannot be read; the list then stays empty and the
        // placeholder shows.
        File[] files = RamdutRamuutils.getGalleryFolder(this).listFiles();
        if (files != null) {
            // Comparing b to a sorts by descending modification time. Long.compare avoids the
            // overflow a subtraction of timestamps could cause.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // The suffix test is case-sensitive, so ".MP4" files, folders and other files are
                // skipped.
                if (file.getName().endsWith(".mp4")) {
                    videoList.add(file.getAbsolutePath());
                }
            }
        }
        // The grid redraws only after this notify, because the list was changed in place.
        videoListAdapter.notifyDataSetChanged();
        videoErrorView.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DELETED_VIDEO && resultCode == RESULT_OK) {
            loadVideos();
        }
    }
}
