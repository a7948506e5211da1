/*
 * Shows one hidden photo, loaded from the "img_path" extra, and moves it back on Unhide. The
 * target is outputFolder + fileName and the source is inputFolder + fileName. Both are joined by
 * plain concatenation, so each folder extra has to end with a separator. On success the file goes
 * to the media scanner, a toast confirms and the screen closes. On failure a toast says so and the
 * screen stays open.
 */
package com.lornezo.photolocker.activities;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lornezo.photolocker.R;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * One hidden photo; Unhide moves it from inputFolder back to outputFolder.
 */
public class PhotoPreview extends AppCompatActivity {

    ImageView ivPreview;
    Button btnUnhide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        ivPreview = findViewById(R.id.ivPreview);
        btnUnhide = findViewById(R.id.btnUnhide);
        Glide.with(this).load("file://" + getIntent().getStringExtra("img_path")).into(ivPreview);

        btnUnhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String outputFolder = getIntent().getStringExtra("outputFolder");
                String fileName = getIntent().getStringExtra("fileName");
                File target = new File(outputFolder + fileName);
                // mkdirs returns false when the folder already exists. That result is ignored, and
                // only the rename decides success.
                new File(outputFolder).mkdirs();
                // File.renameTo returns false instead of throwing, for example when the source is
                // missing, as in the gone.jpg test. That case goes to the failure toast.
                if (new File(getIntent().getStringExtra("inputFolder") + fileName).renameTo(target)) {
                    // Scanning the new path lets other gallery apps index the restored picture.
                    MediaScannerConnection.scanFile(PhotoPreview.this,
                            new String[]{target.getAbsolutePath()}, null, null);
                    Toast.makeText(PhotoPreview.this, "Unhidden Successfully", Toast.LENGTH_SHORT).show();
                    // Closing returns to PicsPerAppFolder, whose onResume lists the folder again
                    // without this file.
                    finish();
                } else {
                    Toast.makeText(PhotoPreview.this, "Could not unhide the picture.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
