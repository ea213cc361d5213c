/*
 * Stand-in for LitePal (org.litepal), which is not served: the query that LitePal.where starts.
 */
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String clause = conditions.length > 0 ? conditions[0] : null;
        List<T> list = new ArrayList<>();
        try (Cursor c = LitePal.getDatabase().query(LitePal.table(modelClass), null, clause,
                LitePal.args(conditions), null, null, "id")) {
            while (c.moveToNext()) list.add(LitePal.read(modelClass, c));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
