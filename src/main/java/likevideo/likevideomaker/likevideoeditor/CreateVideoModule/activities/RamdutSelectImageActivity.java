/*
 * Lets the user pick photos from device albums and crop each one. The result is either a single
 * cropped image returned to the caller or a full set for a video template. Albums come from
 * RamdutRamImageFetcher and fill a spinner, and choosing an album refills the three-column grid.
 * In multi-image mode, a background task reads the aspect ratios listed in the template's
 * system_log files. Each tap crops the image to the ratio of the next free slot, so the size of
 * imageArray is the index of the ratio to use. When every slot is filled, the set goes to
 * checkAndOpenCreateVideoActivity; in single-image mode, the ratio comes from the intent and the
 * cropped path is returned as the activity result.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamImageFetcher;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamJsonFileManager;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamImageSelectAdapter;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamImageSelectionAdapter;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.custom.RamdutRamOnStartDragListener;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamAlbumFile;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamAlbumFolder;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamAspectRatioClass;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.test.RamdutRamVideoPlayerAct;
import likevideo.likevideomaker.likevideoeditor.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RamdutSelectImageActivity extends likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.BaseActivity implements RamdutRamOnStartDragListener {

    LinearLayout selectImagesLinearLayout;
    TextView imageCountTextView;

    Spinner spinnerAlbum;
    RelativeLayout cv_done;
    RecyclerView imageListRecyclerView;
    RecyclerView imageSelectionRecyclerView;
    RamdutRamImageSelectAdapter imageSelectAdapter;
    RamdutRamImageSelectionAdapter imageSelectionAdapter;
    ImageView ib_icon_back;
    Handler adHandler = new Handler();
    ArrayList<RamdutRamAlbumFolder> allFolderList = new ArrayList<>();
    /**
     * One entry per template image that declares an aspect; its size is the number of images the
     * user must supply. It is filled on the background thread of GetDataAsync.
     */
    public ArrayList<RamdutRamAspectRatioClass> aspectRatioArray = new ArrayList<>();
    /**
     * Starts at 16:9 but, in single-image mode, is replaced by the ASPECT_X and ASPECT_Y extras,
     * which default to 0 when absent.
     */
    int aspectX = 16;
    int aspectY = 9;
    /**
     * Paths of cropped images in slot order. Its size is both the count shown to the user and the
     * index into aspectRatioArray for the next crop.
     */
    private ArrayList<String> imageArray = new ArrayList<>();
    /**
     * Files of the album currently chosen in the spinner; grid positions index into this list.
     */
    ArrayList<RamdutRamAlbumFile> imagePathList = new ArrayList<>();
    /**
     * Stays true from the moment a multi-mode crop is launched until a result, error or cancel
     * comes back. Taps are ignored meanwhile, so a second cropper cannot be opened over the first.
     */
    boolean isImageCroperOpened = false;
    /**
     * Decides the whole flow: true returns one cropped image to the caller, false collects a set
     * for the template.
     */
    public boolean isSelectingOneImage = false;
    ArrayList<String> spinnerArray = new ArrayList<String>();
    int tappedIndex = 0;
    JSONObject jsonObject;
    private AdView mAdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ramdut_ram_select_image);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Views must be bound first, because the mode branch and setRecyclerViewLayout below use
        // them.
        BindingView();
        isSelectingOneImage = getIntent().getBooleanExtra(RamdutRamStringUtils.SELECTING_ONE_IMAGE, false);
        if (isSelectingOneImage) {
            // Single mode has no selection strip, and no template ratios are loaded for it.
            selectImagesLinearLayout.setVisibility(View.GONE);
            tappedIndex = getIntent().getIntExtra("tapped_index", 0);
            aspectX = getIntent().getIntExtra("ASPECT_X", 0);
            aspectY = getIntent().getIntExtra("ASPECT_Y", 0);
        } else {
            GetDataAsync getDataAsync = new GetDataAsync();
            getDataAsync.execute();

        }
        // The adapters must exist before getAllImages, because setSpinnerData passes the first
        // album to imageSelectAdapter straight away.
        setRecyclerViewLayout();
        getAllImages();
    }

    private void BindingView() {
        spinnerAlbum = findViewById(R.id.sp_album_name);
        imageListRecyclerView = findViewById(R.id.rv_image_list);
        selectImagesLinearLayout = findViewById(R.id.ll_select_images);
        imageSelectionRecyclerView = findViewById(R.id.rv_image_selection);
        cv_done = findViewById(R.id.cv_done);
        cv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDoneButton();
            }
        });
        imageCountTextView = findViewById(R.id.tv_selected_image_count);
        ib_icon_back = findViewById(R.id.ib_icon_back);
        ib_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

    }

    /**
     * Collects aspect ratios from every file whose name contains system_log in the template
     * folder. Ratios from all matching files are appended in listing order. A parse error in one
     * file is logged, and the ratios added from it before the error are kept. For example, a file
     * whose images array has three objects, two of them with an aspect, yields two slots and the
     * label 0/2.
     */
    private class GetDataAsync extends AsyncTask<Void,Void,Void>{

        @Override
        public Void doInBackground(Void... voids) {
            String appFolderPath=RamdutRamuutils.templateFolder;
            String path=RamdutRamuutils.getDataDirectoryPath(RamdutSelectImageActivity.this);
            File directory = new File(path + appFolderPath);
            if (directory.exists()){
                File[] files = directory.listFiles();
                for (File file : files) {
                    String fileName=file.getName();
                    if (fileName.contains("system_log")){
                        try {
                            jsonObject=new JSONObject(RamdutRamJsonFileManager.readJsonFile(file.getAbsolutePath()));
                            JSONArray imageArray = jsonObject.getJSONArray("images");
                            for (int j = 0; j < imageArray.length(); j++) {
                                JSONObject imageObject = imageArray.getJSONObject(j);
                                if (imageObject.has("aspect")){
                                    RamdutRamAspectRatioClass ratioClass = new Gson().fromJson(imageObject.getJSONObject("aspect").toString(), RamdutRamAspectRatioClass.class);
                                    aspectRatioArray.add(ratioClass);
                                }
                            }
                        } catch (Throwable tx) {
                            Log.e("JSONParser>>>", Log.getStackTraceString(tx));
                        }

                    }

                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the main thread after loading, which is why the label is set here and not in
            // doInBackground.
            imageCountTextView.setText("Selected images : (" + "0/" + aspectRatioArray.size() + ")");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //destroy handler callbacks properly
        adHandler.removeCallbacksAndMessages(null);
    }

    public void getAllImages() {
        //get folder albums images from devices.
        RamdutRamImageFetcher imageFetcher = new RamdutRamImageFetcher();
        allFolderList = imageFetcher.getAllImage(RamdutSelectImageActivity.this);
        setSpinnerData();
    }

    /**
     * spinnerArray is built in the same order as allFolderList, so the spinner position chosen by
     * the user indexes the matching folder. With no albums, no adapter is set and the grid stays
     * empty.
     */
    public void setSpinnerData() {
        for (int i = 0; i < allFolderList.size(); i++) {
            spinnerArray.add(allFolderList.get(i).getName());
        }
        if (spinnerArray.size() > 0) {
            spinnerAlbum.setPrompt(spinnerArray.get(0));
            ArrayAdapter dataAdapter1 = new ArrayAdapter(this, R.layout.ramdut_ram_spinner_adapter_layout, spinnerArray);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAlbum.setAdapter(dataAdapter1);
            // The first album is shown before the user touches the spinner.
            imagePathList = allFolderList.get(0).getAlbumFiles();
            imageSelectAdapter.setImages(imagePathList);
            spinnerAlbum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int i, long arg3) {
                    //get all albums images from spinner albums list
                    imagePathList = allFolderList.get(i).getAlbumFiles();
                    imageSelectAdapter.setImages(imagePathList);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    public void setRecyclerViewLayout() {
        //set recyclerview layout
        imageListRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageSelectAdapter = new RamdutRamImageSelectAdapter(this);
        imageListRecyclerView.setAdapter(imageSelectAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageSelectionRecyclerView.setLayoutManager(linearLayoutManager);
        imageSelectionAdapter = new RamdutRamImageSelectionAdapter(this, this);
        imageSelectionRecyclerView.setAdapter(imageSelectionAdapter);
    }

    /**
     * position indexes imagePathList of the current album. In multi mode, a tap is ignored while a
     * crop is open or once all slots are filled; for example, at 2 of 2 further taps do nothing.
     * The tap is also ignored while no ratios have loaded, since both sizes are 0.
     */
    public void imageSelectAdapterTapped(int position) {
        //check user is selecting one image or multiple
        if (isSelectingOneImage) {
            Uri imageUri = Uri.fromFile(new File(imagePathList.get(position).getPath()));
            startCrop(imageUri);
        } else if (!isImageCroperOpened && imageArray.size() != aspectRatioArray.size()) {
            isImageCroperOpened = true;
            Uri imageUri = Uri.fromFile(new File(imagePathList.get(position).getPath()));
            startCrop(imageUri);
        }
    }

    /**
     * Clears the app root folder and its tracked directories before leaving. Exceptions are
     * swallowed so the screen still closes if a delete throws.
     */
    public void onClickBack() {
        try{
            String rootPath = Environment.getExternalStorageDirectory().toString();
            String rootsName = getString(R.string.root_directory);
            File mFolder = new File((rootPath + "/" + rootsName + "/"));
            deleteFolder(mFolder, getString(R.string.root_directory));
            RamdutRamuutils.root_directory.delete();
            RamdutRamuutils.download_directory.delete();
        }catch (Exception e){}
        finish();
    }

    /**
     * Same depth-first delete as elsewhere: children go first, because File.delete removes only
     * empty directories, and a null listing means nothing is deleted.
     */
    private void deleteFolder(File dirFilePath, String folderName) {
        File[] fileList = dirFilePath.listFiles();
        if (fileList != null) {
            for (int i = fileList.length - 1; i >= 0; i--) {
                String pathOfImage = fileList[i].toString();
                File file = new File(pathOfImage);
                if (file.isDirectory())
                    deleteFolder(file,file.getName());
                else if(file.exists())
                    file.delete();
                System.out.println(pathOfImage);
            }
            if(dirFilePath.exists())
                dirFilePath.delete();
        }else
            System.out.println("Empty Folder");
    }

    /**
     * The button has no effect in single mode, where a finished crop returns at once. In multi mode
     * it moves on only when every slot holds an image, so a tap before the slots have loaded, with
     * none picked, only asks for images.
     */
    public void onClickDoneButton() {
        //check user select all images or add selection finish by user
        if (!isSelectingOneImage) {
            if (imageArray.size() == aspectRatioArray.size() && !imageArray.isEmpty()) {
                checkAndOpenCreateVideoActivity(imageArray);
            } else {
                Toast.makeText(this, "Please select " + aspectRatioArray.size() + " images", Toast.LENGTH_SHORT).show();
            }
        }
    }
    // Starts cropping the tapped image with the aspect ratio required for it
    public void startCrop(Uri uri) {
        // The crop output is a new PNG in the cache directory, named with the date string.
        if (isSelectingOneImage) {
            UCrop.of(uri, Uri.parse(RamdutRamuutils.getCacheDirectoryPath(this) + "image" + RamdutRamuutils.getDateString() + ".png")).withAspectRatio(aspectX, aspectY).start(this);
        } else {
            // The next free slot picks the ratio: with one image already cropped, index is 1 and
            // the second template ratio is used. If there is no ratio at that index, no cropper is
            // launched.
            int index = imageArray.size();
            String cacheDir = RamdutRamuutils.getCacheDirectoryPath(this) + "image" + RamdutRamuutils.getDateString() + ".png";
            if (aspectRatioArray.size() != 0 && aspectRatioArray.size() > index) {
                UCrop.of(uri, Uri.parse(cacheDir)).withAspectRatio(aspectRatioArray.get(index).getX(), aspectRatioArray.get(index).getY()).start(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //process crop image intent result
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        }
        // An error or cancel clears the flag so the next tap can open a new crop.
        if (resultCode == UCrop.RESULT_ERROR||resultCode == RESULT_CANCELED) {
            isImageCroperOpened=false;
        }
    }

    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        // Cleared before the result is used, so the next tap can start another crop.
        isImageCroperOpened=false;
        if (resultUri != null) {
            String croppedFileName = resultUri.getPath();
            // The cropped file is announced to the system through broadcastForFileSave before it
            // is used.
            RamdutRamuutils.broadcastForFileSave(this, new File(croppedFileName));
            if (isSelectingOneImage) {
                Intent intent = new Intent();
                // The caller receives the cropped path under SINGLE_IMAGE_PATH and this screen
                // closes.
                intent.putExtra(RamdutVideoCreatingActivity.SINGLE_IMAGE_PATH, croppedFileName);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                imageArray.add(croppedFileName);
                imageSelectionAdapter.setImages(imageArray);
                imageCountTextView.setText("Selected images : (" + imageArray.size() + "/" + aspectRatioArray.size() + ")");
                // Filling the last slot moves on without waiting for the done button; for example,
                // the third crop of three proceeds at once.
                if (imageArray.size() == aspectRatioArray.size()) {
                    checkAndOpenCreateVideoActivity(imageArray);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as onClickBack, with exceptions ignored so that leaving always proceeds.
        try{
            String rootPath = Environment.getExternalStorageDirectory().toString();
            String rootsName = getString(R.string.root_directory);
            File mFolder = new File((rootPath + "/" + rootsName + "/"));
            deleteFolder(mFolder, getString(R.string.root_directory));
            RamdutRamuutils.root_directory.delete();
            RamdutRamuutils.download_directory.delete();
        }catch (Exception e){}
        // Resumes playback on the shared player when leaving, which onClickBack does not do. There
        // is none when this screen was reached without the template preview, e.g. from My Videos.
        if (RamdutRamVideoPlayerAct.simpleExoPlayer != null)
            RamdutRamVideoPlayerAct.simpleExoPlayer.setPlayWhenReady(true);
        super.onBackPressed();
    }

    /**
     * Required by RamdutRamOnStartDragListener; drag starts from the selection strip are ignored
     * here.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }
}
