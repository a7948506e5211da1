/*
 * Stores photo folder records (name, photo count and folder id, all kept as text) in one SQLite
 * table and reads them back as flat strings. Every method opens the database through the shared
 * helper, which creates the table on first use and recreates it when the version number rises.
 * Lookups, updates and single deletes all match rows by folder name, so rows that share a name are
 * read, changed or removed together.
 */
package com.lornezo.photolocker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class MKDataBaseAdapter {
    DBHelper helper;

    public MKDataBaseAdapter(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * Returns the new row id given by the autoincrement key, or -1 when SQLiteDatabase.insert
     * fails; nothing here stops a second row with the same folder name.
     */
    public long insertData(String folderName, String photoCount, String folderId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.FolderName, folderName);
        cv.put(DBHelper.PhotoCount, photoCount);
        cv.put(DBHelper.FolderID, folderId);
        long id = db.insert(DBHelper.TABLE_NAME, null, cv);
        return id;
    }

    /**
     * Builds one line per row as "id name count folderId"; for example the row 3, Trips, 12, abc
     * yields "3 Trips 12 abc\n", and an empty table yields "".
     */
    public String getAllData() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] columns = {DBHelper.UID, DBHelper.FolderName, DBHelper.PhotoCount, DBHelper.FolderID};
        Cursor cursor = db.query(DBHelper.TABLE_NAME, columns, null, null, null, null, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            // The positional indexes 0 to 3 follow the order of the columns array, so reordering
            // that array changes which value lands where.
            int id = cursor.getInt(0);
            String folderName = cursor.getString(1);
            String photoCount = cursor.getString(2);
            String folderId = cursor.getString(3);
            buffer.append(id + " " + folderName + " " + photoCount + " " + folderId + "\n");
        }
        cursor.close();
        return buffer.toString();
    }

    /**
     * Appends each folder name followed by the literal "technitest" as a separator, so callers
     * split on that text; two rows A and B give "AtechnitestBtechnitest", with a trailing
     * separator.
     */
    public String getFolderNames() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] columns = {DBHelper.FolderName};
        Cursor cursor = db.query(DBHelper.TABLE_NAME, columns, null, null, null, null, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int index1 = cursor.getColumnIndex(DBHelper.FolderName);
            String folderName = cursor.getString(index1);
            buffer.append(folderName + "technitest");
        }
        cursor.close();
        return buffer.toString();
    }

    /**
     * Uses the same separator as getFolderNames, and neither query passes an ordering, so the nth
     * count matches the nth name only while both queries return rows in the same order.
     */
    public String getCounts() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] columns = {DBHelper.PhotoCount};
        Cursor cursor = db.query(DBHelper.TABLE_NAME, columns, null, null, null, null, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int index1 = cursor.getColumnIndex(DBHelper.PhotoCount);
            String photoCount = cursor.getString(index1);
            buffer.append(photoCount + "technitest");
        }
        cursor.close();
        return buffer.toString();
    }

    /**
     * The name is bound as an argument rather than pasted into the SQL; matching rows are joined
     * with no separator, so one match gives "name count id" and none gives "".
     */
    public String getData(String folderName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] columns = {DBHelper.FolderName, DBHelper.PhotoCount, DBHelper.FolderID};
        Cursor cursor = db.query(DBHelper.TABLE_NAME, columns, DBHelper.FolderName + " = ?", new String[]{folderName}, null, null, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int index1 = cursor.getColumnIndex(DBHelper.FolderName);
            int index2 = cursor.getColumnIndex(DBHelper.PhotoCount);
            int index3 = cursor.getColumnIndex(DBHelper.FolderID);

            String mFolderName = cursor.getString(index1);
            String mPhotoCount = cursor.getString(index2);
            String mFolderID = cursor.getString(index3);
            buffer.append(mFolderName + " " + mPhotoCount + " " + mFolderID);
        }
        cursor.close();
        return buffer.toString();
    }

    /**
     * Writes only the photo count column, on every row whose folder name matches; returns how many
     * rows changed, 0 when no row has that name.
     */
    public int update(String folderName, String photoCount, String wifi, String gps, String ringer) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.PhotoCount, photoCount);
        String[] whereArgs = {folderName};
        int count = db.update(DBHelper.TABLE_NAME, cv, DBHelper.FolderName + " =? ", whereArgs);
        return count;
    }

    /**
     * Returns the number of rows removed, 0 when no folder has that name.
     */
    public int delete(String folderName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] whereArgs = {folderName};
        int count = db.delete(DBHelper.TABLE_NAME, DBHelper.FolderName + " =? ", whereArgs);
        return count;
    }

    /**
     * Empties the table but keeps its schema and the database file; no row count comes back.
     */
    public void delete() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from " + DBHelper.TABLE_NAME);
    }


    static class DBHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "mkDBPhotoLocker";      // Database Name
        private static final String TABLE_NAME = "PHOTOFOLDERS";                 // Table Name
        private static final int DATABASE_VERSION = 1;    // Database Version
        private static final String UID = "_id";     // Column I (Primary Key)
        private static final String FolderName = "FolderName";    //Column II
        private static final String PhotoCount = "PHOTOCount";    // Column III
        private static final String FolderID = "FolderID";    // Column IV
        /**
         * All three data columns are VARCHAR(255), so the photo count is stored and compared as
         * text, not as a number.
         */
        private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
                " (" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + FolderName + " VARCHAR(255), " + PhotoCount
                + " VARCHAR(255), " + FolderID + " VARCHAR(255));";
        private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        private Context context;

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Runs only when the database file does not yet exist; a failure is shown as a short toast
         * instead of being thrown.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            try {
                db.execSQL(CREATE_TABLE);
            } catch (SQLException e) {
                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Drops the table and builds it again, discarding every stored row whenever the version
         * constant is raised.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                db.execSQL(DROP_TABLE);
                onCreate(db);
            } catch (SQLException e) {
                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
