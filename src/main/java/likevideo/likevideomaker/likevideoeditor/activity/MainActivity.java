/*
 * Start screen that creates the shared ad helper, asks at launch for storage read and write
 * access, and lets the create button open the template home screen whether or not access was
 * granted.
 */
package likevideo.likevideomaker.likevideoeditor.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamCreateMainActivity;
import likevideo.likevideomaker.likevideoeditor.R;
import likevideo.likevideomaker.likevideoeditor.RamdutRamAdsClass;

/**
 * The start screen: asks for the storage access that creating a video needs, and opens the
 * template home.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static so other screens can reach the one helper; it is null until this screen is first
     * created, and each recreation replaces it.
     */
    public static RamdutRamAdsClass adsClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Building the helper starts loading the first ad.
        adsClass = new RamdutRamAdsClass(this);
        // Request code 1; this class does not handle the answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        findViewById(R.id.bt_create_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RamdutRamCreateMainActivity.class));
            }
        });
    }
}
