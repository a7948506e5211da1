/*
 * Holds one folder's name, its list of image paths and a selection flag that starts false; the
 * setter keeps the caller's list reference, so later changes to that list show through here.
 */
package com.lornezo.photolocker.models;

import java.util.ArrayList;

public class FolderModel {
    private String folderName;
    private ArrayList<String> imagePaths;
    private boolean selected = false;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String mFolderName) {
        folderName = mFolderName;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> mImagePaths) {
        this.imagePaths = mImagePaths;
    }

    public void setSelected(boolean mSelected) {
        this.selected = mSelected;
    }

    public boolean isSelected() {
        return selected;
    }

}
