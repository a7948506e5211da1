/*
 * Grid adapter for hidden photos. The caller fills it with file paths through add, and each cell
 * shows a 96x96 thumbnail decoded from the full file. Tapping a cell opens PhotoPreview with the
 * path, the file name and two folder paths derived from the folder name. For folder "Pics",
 * inputFolder is /sdcard/.Pics/ and outputFolder is /sdcard/Pics/.
 */
package com.lornezo.photolocker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.activities.PhotoPreview;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PhotoHiddingAdapter extends BaseAdapter {
    ArrayList<String> photoPaths = new ArrayList<>();
    LayoutInflater mInflater;
    String inputFolder;
    String outputFolder;
    private Context context;

    // Adapter that shows thumbnails of the hidden photos in a folder
    @SuppressLint("SdCardPath")
    public PhotoHiddingAdapter(Context c, String folderName) {
        context = c;
        mInflater = LayoutInflater.from(c);

        inputFolder = "/sdcard/." + folderName + "/";
        outputFolder = "/sdcard/" + folderName + "/";
    }

    /**
     * Appends without checking for duplicates; the grid only shows the new path after the caller
     * notifies the adapter.
     */
    public void add(String path) {
        photoPaths.add(path);
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and id 0 for every row; a row's data is reached only through its
        // position in photoPaths.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when one is given, so the thumbnail and click listener are set
        // again on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.single_row_hide_vids, null);
        }
        Bitmap bmThumbnail;
        final ImageView ivPhoto = convertView.findViewById(R.id.video_hidden);

        String path = photoPaths.get(position);
        try {
            // Decodes the whole image at full size and then scales it to 96x96. The catch blocks
            // only print the stack trace, so a failed decode still returns a clickable row.
            bmThumbnail = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path),96,96);
            ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            ivPhoto.setPadding(2, 2, 2, 2);
            try {
                ivPhoto.setImageBitmap(bmThumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Takes the text after the last slash as the file name; for example,
                // /sdcard/.Pics/a.jpg gives a.jpg. With no slash, pos is -1 and the whole path is
                // used.
                int pos = photoPaths.get(position).lastIndexOf("/");
                final String fileName = photoPaths.get(position).substring(pos + 1);

                Intent imgPreview = new Intent(context, PhotoPreview.class);
                imgPreview.putExtra("img_path", photoPaths.get(position));
                imgPreview.putExtra("inputFolder", inputFolder);
                imgPreview.putExtra("outputFolder", outputFolder);
                imgPreview.putExtra("fileName", fileName);
                context.startActivity(imgPreview);
            }
        });

        return convertView;
    }


    /**
     * Returns the image's smaller side divided by the requested size for that side, rounded and
     * not limited to powers of two, or 1 when the image already fits. For example, 4000x3000
     * against 96x96 gives round(3000/96) = 31.
     */
    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        return inSampleSize;
    }
}
