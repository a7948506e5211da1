/*
 * Walks external storage depth first and lists each folder that directly holds .jpg, .jpeg or .png
 * files, using GalFolderAdapter. fModels is static and is reset in onCreate before the walk, so it
 * holds only the latest scan. PicsPerGalleryFolder later reads it by the index it is passed.
 * Folders whose names start with a dot are not entered, so the locker's hidden folders never
 * appear here.
 */
package com.lornezo.photolocker.activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.adapter.GalFolderAdapter;
import com.lornezo.photolocker.models.FolderModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The picture folders on external storage; PicsPerGalleryFolder reads fModels at the index it gets
 * as "value".
 */
public class GalleryFolders extends AppCompatActivity {

    /**
     * Static so that PicsPerGalleryFolder can reach the scan results by index without copying them
     * into the intent.
     */
    public static ArrayList<FolderModel> fModels = new ArrayList<>();
    RecyclerView rvFolders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_folders);

        // Without this reset, each new visit would append a second copy of every folder.
        fModels = new ArrayList<>();
        findFolders(Environment.getExternalStorageDirectory());

        rvFolders = findViewById(R.id.rvFolders);
        rvFolders.setLayoutManager(new LinearLayoutManager(this));
        rvFolders.setAdapter(new GalFolderAdapter(this, fModels));
    }

    // Dot folders, the locker's own among them, are left out.
    private void findFolders(File dir) {
        // listFiles returns null when the directory can't be read, and the walk then skips that
        // branch.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        ArrayList<String> imagePaths = new ArrayList<>();
        for (File file : files) {
            // Lower-casing makes the extension test ignore case, so "b.JPEG" counts as a picture.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                if (!name.startsWith(".")) {
                    // The recursion runs before this folder's model is added, so subfolders appear
                    // in fModels ahead of their parent.
                    findFolders(file);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                imagePaths.add(file.getPath());
            }
        }
        // A folder gets a model only if it directly holds at least one picture. DCIM, which holds
        // only the Camera folder, therefore gets no row.
        if (!imagePaths.isEmpty()) {
            FolderModel fModel = new FolderModel();
            // Only the last path part is kept, so two folders with the same name in different
            // places show the same label.
            fModel.setFolderName(dir.getName());
            fModel.setImagePaths(imagePaths);
            fModels.add(fModel);
        }
    }
}
