/*
 * Stand-in for LitePal (org.litepal), which is not served: the base of a stored model.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignId(long id) {
        baseObjId = id;
    }

    /** Inserts a new row, or updates this object's row once it has one. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columns(getClass())) LitePal.put(values, f, this);
        } catch (IllegalAccessException e) {
            return false;
        }
        String table = LitePal.table(getClass());
        if (baseObjId > 0) {
            return LitePal.getDatabase().update(table, values, "id=?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = LitePal.getDatabase().insert(table, null, values);
        return baseObjId > 0;
    }
}
