/*
 * Builds two URL lists from the server URL resource and the templates string array, shows the
 * preview URLs in a grid, and sets up a one-row navigation drawer. VideoList and ZipList stay
 * index-aligned: position n in either refers to the same template name. Each drawer row gets its
 * click listener as it attaches, and the listener closes the drawer before opening My Videos.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.BaseActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamDrawerAdapter;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamHomeVideoListAdapter;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamDrawerModel;
import likevideo.likevideomaker.likevideoeditor.R;

/**
 * The template home: a grid of the templates that the template server offers, and a drawer that
 * leads to My Videos. Template n's preview is the server URL plus "n.mp4", its zip the URL plus
 * "n.zip", at the same index of VideoList and ZipList.
 */
public class RamdutRamCreateMainActivity extends BaseActivity {
    /**
     * Static, so the contents are shared by every instance and outlive this activity. VideoList
     * also backs the grid adapter directly.
     */
    public static ArrayList<String> VideoList = new ArrayList<>();
    public static ArrayList<String> ZipList = new ArrayList<>();
    DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramdut_ram_create_main);
        // Both lists are cleared before refilling because, being static, they would otherwise gain
        // a second copy of every template each time the screen is created.
        VideoList.clear();
        ZipList.clear();
        String serverUrl = getString(R.string.template_server_url);
        // Names are appended directly: server URL U and name 5 give U5.mp4 and U5.zip, so any
        // separator must already end U.
        for (String template : getResources().getStringArray(R.array.templates)) {
            VideoList.add(serverUrl + template + ".mp4");
            ZipList.add(serverUrl + template + ".zip");
        }
        GridView templateGridView = findViewById(R.id.gv_templates);
        templateGridView.setAdapter(new RamdutRamHomeVideoListAdapter(this, VideoList));

        drawerLayout = findViewById(R.id.drawer_layout);
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Only one row exists, so the shared listener below opens My Videos for any tapped row.
        ArrayList<RamdutRamDrawerModel> drawerRows = new ArrayList<>();
        drawerRows.add(new RamdutRamDrawerModel(getString(R.string.my_videos), R.drawable.ic_my_videos));
        final RecyclerView drawerRecyclerView = findViewById(R.id.rv_drawer);
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerRecyclerView.setAdapter(new RamdutRamDrawerAdapter(this, drawerRows));
        // Setting the listener on each row as it attaches keeps the click handling here rather
        // than in the adapter. A recycled row simply gets a fresh listener.
        drawerRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        // The drawer is shut before the new screen starts, so it is closed when
                        // the user returns.
                        drawerLayout.closeDrawer(GravityCompat.START);
                        startActivity(new Intent(RamdutRamCreateMainActivity.this, RamdutRamDownloadedVideoActivity.class));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }
}
