/*
 * Grid adapter for the images of one folder, with a checkbox in each cell. The selection is kept
 * twice: as a per-position boolean array that restores checkbox state on rebinding, and as the
 * static checked_item list of paths that PicsPerGalleryFolder's lock task reads. Constructing an
 * adapter replaces checked_item with an empty list, so only the latest adapter's selection is
 * visible.
 */
package com.lornezo.photolocker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.models.FolderModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.MyViewHolder> {
    /**
     * Static so the activity's background task can read the selected paths without holding a
     * reference to the adapter.
     */
    public static ArrayList<String> checked_item;
    private Context context;
    private ArrayList<FolderModel> fModels = new ArrayList<>();
    private int folderPosition;
    private boolean[] selectedList;

    public PicAdapter(Context mContext, ArrayList<FolderModel> mFModels, int mFolderPosition) {
        context = mContext;
        fModels = mFModels;
        folderPosition = mFolderPosition;
        checked_item = new ArrayList<>();
        // Sized to the folder's image count at construction, so bind positions are valid only
        // while that list does not grow.
        selectedList = new boolean[fModels.get(folderPosition).getImagePaths().size()];
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_folders, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The listener is cleared before setChecked so that restoring a recycled checkbox does not
        // fire the previous listener and change the selection.
        holder.cbSelection.setOnCheckedChangeListener(null);
        if (selectedList[position]) {
            holder.cbSelection.setChecked(true);
        } else {
            holder.cbSelection.setChecked(false);
        }

        Glide.with(context)
                .load("file://" + fModels.get(folderPosition).getImagePaths().get(position))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .crossFade()
                .into(holder.ivImage);
        holder.cbSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Adds and removes by path string; remove drops the first equal entry.
                    PicAdapter.checked_item.add(fModels.get(folderPosition).getImagePaths().get(position));
                    selectedList[position] = true;
                } else {
                    PicAdapter.checked_item.remove(fModels.get(folderPosition).getImagePaths().get(position));
                    selectedList[position] = false;
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts only the chosen folder's image paths, not the number of folders.
        return fModels.get(folderPosition).getImagePaths().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        CheckBox cbSelection;
        LinearLayout layInfo;

        MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivThumb);
            cbSelection = view.findViewById(R.id.cbSelection);
            // Reuses the folder-row layout, showing the checkbox and hiding the info block.
            cbSelection.setVisibility(View.VISIBLE);
            layInfo = view.findViewById(R.id.layInfo);
            layInfo.setVisibility(View.GONE);
        }
    }
}
