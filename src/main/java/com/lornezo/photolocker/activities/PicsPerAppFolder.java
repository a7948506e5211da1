/*
 * Shows a grid of the hidden files of one locker folder and records how many there are. The folder
 * name comes from the "folderName" extra. On disk the folder is "." + folderName under external
 * storage, and GalleryFolders skips dot folders when it scans. onResume reads the folder again
 * each time, so files locked or unhidden on other screens are reflected. It then passes the new
 * count to dbAdapter.update. The add button opens GalleryFolders so more pictures can be picked.
 */
package com.lornezo.photolocker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.adapter.PhotoHiddingAdapter;
import com.lornezo.photolocker.db.MKDataBaseAdapter;
import com.github.clans.fab.FloatingActionButton;

import java.io.File;

/**
 * The hidden photos of one locker folder, kept in <external>/.<folderName>/.
 */
public class PicsPerAppFolder extends AppCompatActivity {

    GridView gvHidden;
    FloatingActionButton btnAdd;
    String folderName;
    MKDataBaseAdapter dbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pics_per_app_folder);

        folderName = getIntent().getStringExtra("folderName");
        setTitle(folderName);
        dbAdapter = new MKDataBaseAdapter(this);
        gvHidden = findViewById(R.id.gvHidden);
        btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PicsPerAppFolder.this, GalleryFolders.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listed afresh, as photos may have been locked or unhidden meanwhile.
        PhotoHiddingAdapter adapter = new PhotoHiddingAdapter(this, folderName);
        // A missing folder, for example before anything has been locked into it, makes listFiles
        // return null. The grid then stays empty and the stored count becomes "0".
        File[] files = new File(Environment.getExternalStorageDirectory(), "." + folderName).listFiles();
        if (files != null) {
            for (File file : files) {
                // Every entry in the folder is added, subfolders included, and each one adds to
                // the count.
                adapter.add(file.getPath());
            }
        }
        gvHidden.setAdapter(adapter);
        // Only the count is given. The other arguments are null, and PicsPerAppFolderTest expects
        // the row's other values to stay as they were stored.
        dbAdapter.update(folderName, String.valueOf(adapter.getCount()), null, null, null);
    }
}
