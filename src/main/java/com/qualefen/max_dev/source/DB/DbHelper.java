/*
 * Opens datos.db at version 1 and, on first creation, builds two tables. The user table holds the
 * saved account. The user_content table keeps cve_user, cve_content and cve_sub_content together
 * with a currentTime, a typecontent and an estatus. onUpgrade does nothing, so a version bump
 * keeps the old tables unchanged.
 */
package com.qualefen.max_dev.source.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the app. Columns are read by position elsewhere, so their order must not change.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "datos.db";
    /**
     * onCreate runs only when the database file does not exist yet; raising this number calls the
     * empty onUpgrade instead.
     */
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so an insert that leaves out
        // _id gets the next id.
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY, cve_user INTEGER, username TEXT, "
                + "date_end TEXT, adults INTEGER, password TEXT)");
        db.execSQL("CREATE TABLE user_content (_id INTEGER PRIMARY KEY, cve_user INTEGER, cve_content INTEGER, "
                + "cve_sub_content INTEGER, currentTime INTEGER, typecontent INTEGER, estatus INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
