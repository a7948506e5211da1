/*
 * Binds one row per gallery folder, showing the folder name, the number of image paths it holds
 * and a thumbnail of its first image. Tapping a row opens PicsPerGalleryFolder with the folder
 * name and the row's index. The adapter keeps the list it is given rather than a copy, so that
 * index refers to the same list the next screen reads.
 */
package com.lornezo.photolocker.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.activities.PicsPerGalleryFolder;
import com.lornezo.photolocker.models.FolderModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class GalFolderAdapter extends RecyclerView.Adapter<GalFolderAdapter.MyViewHolder> {
    Context context;
    private ArrayList<FolderModel> fModels = new ArrayList<>();

    public GalFolderAdapter(Context mContext, ArrayList<FolderModel> mFModels) {
        context = mContext;
        fModels = mFModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_folders, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final FolderModel fModel = fModels.get(position);
        holder.title.setText(fModel.getFolderName());
        holder.count.setText(String.valueOf(fModel.getImagePaths().size()));

        // Needs at least one image path per folder, since get(0) is read. Both caches are off, so
        // the thumbnail is always read from the current file.
        Glide.with(context)
                .load("file://" + fModels.get(position).getImagePaths().get(0))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.ivThumb);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order rather than identifying a folder.
        return position;
    }

    @Override
    public int getItemCount() {
        return fModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivThumb;
        public TextView title, count;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvFolderName);
            count = view.findViewById(R.id.tvCount);
            ivThumb = view.findViewById(R.id.ivThumb);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "value" is the folder's index in GalleryFolders.fModels.
                    Intent intent = new Intent(context, PicsPerGalleryFolder.class);
                    // getAdapterPosition is read at tap time, so the extras match the row
                    // currently bound to this holder.
                    intent.putExtra("folderName", fModels.get(getAdapterPosition()).getFolderName());
                    intent.putExtra("value", getAdapterPosition());
                    context.startActivity(intent);
                }
            });
        }
    }
}
