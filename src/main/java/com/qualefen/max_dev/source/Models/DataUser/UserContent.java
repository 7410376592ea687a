/*
 * Stores a user's playback state for one content item in the local SQLite table user_content and
 * reads it back. An instance built with a Context owns a DbHelper. The fields set through the
 * setters make up the row that Insert writes. cveTypeContent decides the key: value 1 matches rows
 * by cve_content, and any other value matches by cve_sub_content. Insert first calls exist and
 * deletes the matching rows, then inserts one row and closes the database, which leaves one row
 * for that key. Instances from the no-argument constructor, such as those the load methods return,
 * have no DbHelper and only hold data.
 */
package com.qualefen.max_dev.source.Models.DataUser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.qualefen.max_dev.source.DB.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserContent implements Serializable {
    private Context context;
    private long id;
    private long cveUsuario;
    private long cveContent;
    private long cveSubContent;
    /**
     * Playback position, written to and read from the currentTime column.
     */
    private long currentPosition;
    private int status;
    /**
     * Stored in the typecontent column; 1 makes Insert, exist and the delete use cve_content as
     * the key, and any other value makes them use cve_sub_content.
     */
    private int cveTypeContent;
    /**
     * Set only by the Context constructor, so the database methods need an instance built that
     * way.
     */
    private DbHelper dbHelper;

    public UserContent() {

    }

    public UserContent(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCveUsuario() {
        return cveUsuario;
    }

    public void setCveUsuario(long cveUsuario) {
        this.cveUsuario = cveUsuario;
    }

    public long getCveContent() {
        return cveContent;
    }

    public void setCveContent(long cveContent) {
        this.cveContent = cveContent;
    }

    public long getCveSubContent() {
        return cveSubContent;
    }

    public void setCveSubContent(long cveSubContent) {
        this.cveSubContent = cveSubContent;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCveTypeContent() {
        return cveTypeContent;
    }

    public void setCveTypeContent(int cveTypeContent) {
        this.cveTypeContent = cveTypeContent;
    }

    public void Insert() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String key_id = "cve_sub_content";
            String value_id = String.valueOf(cveSubContent);
            // Example: type 1 with cveContent 42 gives the filter cve_content=42, while type 2
            // with cveSubContent 7 gives cve_sub_content=7.
            if (cveTypeContent == 1) {
                key_id = "cve_content";
                value_id = String.valueOf(cveContent);
            }

            // Replace any previous entry for the same content
            String where = key_id + "=" + value_id;
            // exist builds the same key and value, so the delete runs only when a row for this key
            // is already stored.
            if(exist()) {
                db.delete("user_content", where, null);
            }

            ContentValues cv = new ContentValues();
            cv.put("cve_user", cveUsuario);
            cv.put("cve_content", cveContent);
            cv.put("cve_sub_content", cveSubContent);
            cv.put("currentTime", currentPosition);
            cv.put("typecontent", cveTypeContent);
            cv.put("estatus", status);
            db.insert("user_content", null, cv);
            // The database is closed only on success; a SQLiteException is printed and skips this
            // call.
            this.closeDB();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one row matches the key Insert would use; a query error is
     * printed and reported as false.
     */
    private boolean exist() {
        try {
            String key_id = "cve_sub_content";
            if (cveTypeContent == 1) {
                key_id = "cve_content";
            }

            String where;
            if (cveTypeContent == 1) {
                where = key_id + "= " + cveContent;
            } else {
                where = key_id + "= " + cveSubContent;
            }

            String[] campos = {"currentTime"};
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("user_content", campos, where, null,null,null,null);
            if (cursor != null) {
                cursor.moveToFirst();
                int count = cursor.getCount();
                cursor.close();
                if (count > 0) {
                    return true;
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads every row whose cve_content equals this instance's cveContent, whatever its type, into
     * new data-only instances. Columns are read by position, so the table order must be id, user,
     * content, sub-content, time, type, status. Returns an empty list when nothing matches or a
     * SQLiteException occurs.
     */
    public List<UserContent> contentList() {
        List<UserContent> list = new ArrayList<>();
        try {
            String where = "cve_content=" + cveContent;
            Cursor cursor = dbHelper.getReadableDatabase().query("user_content",null,where,null,null,null,null);
            if (cursor.moveToFirst()) {
                do {
                    UserContent userContent = new UserContent();
                    userContent.setId(cursor.getLong(0));
                    userContent.setCveUsuario(cursor.getLong(1));
                    userContent.setCveContent(cursor.getLong(2));
                    userContent.setCveSubContent(cursor.getLong(3));
                    userContent.setCurrentPosition(cursor.getLong(4));
                    userContent.setCveTypeContent(cursor.getInt(5));
                    userContent.setStatus(cursor.getInt(6));
                    list.add(userContent);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Removes every row whose cve_content equals the given string, passed as a bound selection
     * argument rather than concatenated into the filter.
     */
    public void deleteContentMovie(String cveMovie) {
        try {
            dbHelper.getReadableDatabase().delete("user_content", "cve_content=?", new String[]{String.valueOf(cveMovie)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * tipoItem picks the key the same way cveTypeContent does. Only the first matching row is
     * copied, and with no match the returned instance keeps zero defaults. SQLiteException is not
     * caught here.
     */
    public UserContent cargarPorIdContenido(long idContent, int tipoItem) {
        UserContent userContent = new UserContent();
        String key_id = "cve_sub_content";
        if (tipoItem == 1) {
            key_id = "cve_content";
        }
        String where = key_id + "= " + idContent;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("user_content", null, where, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                userContent.setId(cursor.getLong(0));
                userContent.setCveUsuario(cursor.getLong(1));
                userContent.setCveContent(cursor.getLong(2));
                userContent.setCveSubContent(cursor.getLong(3));
                userContent.setCurrentPosition(cursor.getLong(4));
                userContent.setCveTypeContent(cursor.getInt(5));
                userContent.setStatus(cursor.getInt(6));
            }
            cursor.close();
        }
        return userContent;
    }

    /**
     * Only Insert calls this; the other query and delete methods leave the database handle open.
     */
    public void closeDB() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }
        }

    }
}
