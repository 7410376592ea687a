/*
 * Extends the Leanback CursorMapper, whose bindColumns runs when a new cursor is seen and whose
 * bind maps each row. The column index fields are static, so every instance shares them.
 */
package com.qualefen.max_dev.source.Models;

import android.database.Cursor;
import androidx.leanback.database.CursorMapper;

public class VideoCursorMapper extends CursorMapper {

    private static int idIndex;
    private static int categoryIndex;
    private static int nameIndex;
    private static int descIndex;
    private static int studioIndex;
    private static int cardImageUrlIndex;
    private static int bgImageUrlIndex;
    private static int videoUrlIndex;

    @Override
    protected void bindColumns(Cursor cursor) {
    }

    @Override
    protected Object bind(Cursor cursor) {
        return null;

    }
}
