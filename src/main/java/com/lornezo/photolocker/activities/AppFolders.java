/*
 * Shows the locker folders as rows of "name (count)" and opens the one the user taps. onCreate
 * calls init to get the "mk" preferences, the database adapter and the list view, and then wires
 * the click listener. onResume rebuilds the rows through render each time the screen comes back,
 * so counts changed on other screens are shown. When the adapter returns no folder names, render
 * first inserts a "Gallery" row with count "0". A tap saves the folder name under "lockerFolder"
 * and passes it to PicsPerAppFolder as "folderName".
 */
package com.lornezo.photolocker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.db.MKDataBaseAdapter;

/**
 * The locker's home: the folders kept by MKDataBaseAdapter with their photo counts.
 */
public class AppFolders extends AppCompatActivity {

    ListView lvFolders;
    SharedPreferences pref;
    SharedPreferences.Editor ed;
    MKDataBaseAdapter dbAdapter;
    /**
     * Kept as a field so the click listener can map a tapped position back to the name on that
     * row. render replaces it on every resume.
     */
    String[] folderNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_folders);
        init();
        setAction();
    }

    private void init() {
        // EntryCheckTest seeds "pass" and "email" in this same "mk" file.
        pref = getSharedPreferences("mk", MODE_PRIVATE);
        ed = pref.edit();
        dbAdapter = new MKDataBaseAdapter(this);
        lvFolders = findViewById(R.id.lvFolders);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here rather than in onCreate picks up the counts that PicsPerAppFolder stores
        // while it is on top.
        render();
    }

    private void render() {
        // On a first start with an empty table this adds the default row, so AppFoldersTest sees
        // the single row "Gallery (0)".
        if (dbAdapter.getFolderNames().isEmpty()) {
            dbAdapter.insertData("Gallery", "0", "1");
        }
        // Both lists come in table order, each item ending with "technitest".
        folderNames = dbAdapter.getFolderNames().split("technitest");
        // Names and counts are paired by index, so counts needs at least as many items as
        // folderNames. For example, "Gallerytechnitest" and "0technitest" split to ["Gallery"] and
        // ["0"], because split drops the trailing empty item.
        String[] counts = dbAdapter.getCounts().split("technitest");
        String[] rows = new String[folderNames.length];
        for (int i = 0; i < folderNames.length; i++) {
            // Builds rows like "Trips (5)" from the name "Trips" and the count "5".
            rows[i] = folderNames[i] + " (" + counts[i] + ")";
        }
        lvFolders.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void setAction() {
        lvFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PicsPerGalleryFolder locks into the folder saved here.
                ed.putString("lockerFolder", folderNames[position]).commit();
                // The same name goes both into the preference above and into the extra, so the
                // locker folder and the folder being viewed agree.
                Intent intent = new Intent(AppFolders.this, PicsPerAppFolder.class);
                intent.putExtra("folderName", folderNames[position]);
                startActivity(intent);
            }
        });
    }
}
