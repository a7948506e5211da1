/*
 * Shows the pictures of one gallery folder in a two-column grid, lets the user tick some, and
 * moves the ticked files into a hidden directory on external storage. onCreate runs init, loadAds,
 * render and setAction in that order. init reads the intent extras and preferences. render builds
 * a PicAdapter over GalleryFolders.fModels at the folder index passed as "value". The lock button
 * starts the Locking task, which reads the selection from the static PicAdapter.checked_item and
 * moves each file. If at least one file moved, this screen opens PicsPerAppFolder for the locker
 * folder and finishes.
 */
package com.lornezo.photolocker.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.adapter.PicAdapter;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PicsPerGalleryFolder extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    FloatingActionButton btnLock;
    ProgressDialog pDialog;
    SharedPreferences pref;
    SharedPreferences.Editor ed;
    Context context;
    RecyclerView rvImgs;
    int folderPosition;
    PicAdapter imagesAdapter; // adapter to load Images
    private InterstitialAd intAdPicLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);

        // init must run before render and setAction, because they use rvImgs, btnLock,
        // folderPosition and pref, which are set there.
        init();
        loadAds();
        render();
        setAction();
    }

    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("folderName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "lockerFolder" key read from these preferences in doInBackground names the target
        // directory.
        pref = getSharedPreferences("mk", MODE_PRIVATE);
        ed = pref.edit();

        context = this;
        btnLock = findViewById(R.id.btnLock);
        rvImgs = findViewById(R.id.rvImgs);

        // This is an index into GalleryFolders.fModels; it falls back to 0 when the extra is
        // absent.
        folderPosition = getIntent().getIntExtra("value", 0);

        // Made non-cancelable so the back key cannot dismiss the dialog while files are being
        // moved.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Locking Pic(s). Please wait...");
        pDialog.setCancelable(false);

    }

    private void loadAds() {
        intAdPicLock = new InterstitialAd(this);
        intAdPicLock.setAdUnitId(getString(R.string.iImportPhoto));
        intAdPicLock.loadAd(new AdRequest.Builder().build());
    }

    private void render() {
        // The adapter's constructor replaces PicAdapter.checked_item with an empty list, so each
        // opening of this screen starts with nothing selected.
        imagesAdapter = new PicAdapter(this, GalleryFolders.fModels, folderPosition);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rvImgs.setLayoutManager(mLayoutManager);
        rvImgs.setItemAnimator(new DefaultItemAnimator());
        rvImgs.setAdapter(imagesAdapter);
    }

    public void setAction() {
        btnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing is ticked, only a toast is shown and no task is started.
                if (PicAdapter.checked_item.size() > 0) {
                    new Locking().execute();
                } else {
                    Toast.makeText(context, "You have not selected any picture.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Moves the selected files off the main thread while the progress dialog is up. Its String
     * result is the locker folder name, or "error" when no file moved, and onPostExecute branches
     * on that value.
     */
    @SuppressLint("StaticFieldLeak")
    private class Locking extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String folderName;
            boolean lockStatus = false;

            // Defaults to "Gallery", which gives <external storage>/.Gallery/ as the target; the
            // leading dot makes it a hidden directory.
            folderName = pref.getString("lockerFolder", "Gallery");
            String lockerPath = Environment.getExternalStorageDirectory().
                    getPath() + "/." + folderName + "/";

            File dir = new File(lockerPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Failures are handled per file: a false return or an exception is logged, and the
            // loop goes on to the next path.
            for (int i = 0; i < PicAdapter.checked_item.size(); ++i) {
                File file = new File(PicAdapter.checked_item.get(i));

                String inputPath = file.getParent() + "/";
                String outputPath = dir.toString() + "/";

                try {
                    boolean okay = moveFile(inputPath, file.getName(), outputPath);
                    if (okay) {
                        // Once set, the flag stays true, so one success among several failures
                        // still counts as success.
                        lockStatus = okay;
                    } else {
                        Log.e("pic locking ", "error");
                    }
                } catch (Exception e) {
                    Log.e("pic locking exception: ", "" + e);
                }
            }

            // success if at least one picture was moved
            if (!lockStatus) {
                folderName = "error";
            }
            return folderName;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // On "error" only the dialog is dismissed, and the user stays here with checked_item
            // unchanged.
            if (!result.contentEquals("error")) {
                imagesAdapter.notifyDataSetChanged();
                Toast.makeText(context, "Locked Successfully", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(context, PicsPerAppFolder.class);
                intent.putExtra("folderName", result);
                // Clearing the task removes the activities already in it, so back does not return
                // to this list of moved files.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                intAdPicLock.show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Copies inputPath+inputFile to outputPath in 1 KB chunks, then deletes the source and rescans
     * both paths. Both paths must end in a slash, because names are joined by plain concatenation.
     * Returns true only after the copy completes. A name clash, or an exception during the copy,
     * returns false and leaves the source in place.
     */
    private boolean moveFile(String inputPath, String inputFile, String outputPath) {
        InputStream in = null;
        OutputStream out = null;

        try {
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A picture of the same name already in the locker is kept, not overwritten.
            if (new File(outputPath + inputFile).exists()) {
                return false;
            }

            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();

            // delete the original file
            new File(inputPath + inputFile).delete();
            refreshGall(inputPath, inputFile, outputPath);
            return true;
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag1", "" + fnfe1.getMessage());
            Log.e("Error", "Pic not found");
        } catch (Exception e) {
            Log.e("tag2", "" + e.getMessage());
            Log.e("Error", "Error Locking Pic");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Rescans the old path so the media store drops the deleted file, and the new path so the
     * moved file is indexed; both callbacks only log.
     */
    private void refreshGall(String inputPath, String inputFile, String outputPath) {
        File file = new File(inputPath + inputFile);
        MediaScannerConnection.scanFile(context,
                new String[]{file.getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.e("gallery", "refreshed");
                    }
                });

        File movedFile = new File(outputPath + inputFile);
        MediaScannerConnection.scanFile(context,
                new String[]{movedFile.getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.e("gallery", "refreshed2");
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
