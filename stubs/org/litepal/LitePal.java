/*
 * Stand-in for LitePal (org.litepal), which is not served: a small object store on Android's
 * SQLite. assets/litepal.xml names the database and the model classes; each model is a table
 * named after its class, with a column for each String, number or boolean field and an "id" key.
 * Values always travel as parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteDatabase db;

    /** Opens the database that assets/litepal.xml names and adds the tables and columns its models lack. */
    public static void initialize(Context context) {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            String dbName = "litepal";
            List<String> models = new ArrayList<>();
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(parser.getName())) dbName = parser.getAttributeValue(null, "value");
                if ("mapping".equals(parser.getName())) models.add(parser.getAttributeValue(null, "class"));
            }
            if (db != null) db.close();
            db = context.openOrCreateDatabase(dbName + ".db", Context.MODE_PRIVATE, null);
            for (String model : models) createTable(Class.forName(model));
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml: " + e, e);
        }
    }

    private static void createTable(Class<?> cls) {
        String table = table(cls);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) have.add(c.getString(1).toLowerCase());
        }
        for (Field f : columns(cls)) {
            if (!have.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
            }
        }
    }

    public static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    /** The stored fields: non-static, non-transient, of a type with a column, "id" aside. */
    public static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || "id".equalsIgnoreCase(f.getName()) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == long.class || t == short.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        return null;
    }

    public static SQLiteDatabase getDatabase() {
        return db;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    /** conditions: a WHERE clause with ? marks, then a value for each mark. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String clause = conditions.length > 0 ? conditions[0] : null;
        return db.delete(table(modelClass), clause, args(conditions));
    }

    static String[] args(String[] conditions) {
        if (conditions.length < 2) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    public static void put(ContentValues values, Field f, Object model) throws IllegalAccessException {
        Object value = f.get(model);
        if (value == null) values.putNull(f.getName());
        else if (value instanceof Boolean) values.put(f.getName(), (Boolean) value ? 1 : 0);
        else if (value instanceof Number && (value instanceof Float || value instanceof Double)) values.put(f.getName(), ((Number) value).doubleValue());
        else if (value instanceof Number) values.put(f.getName(), ((Number) value).longValue());
        else values.put(f.getName(), value.toString());
    }

    /** A row as an object: the model's shortest constructor with plain defaults, then each field from its column. */
    static <T> T read(Class<T> cls, Cursor c) throws Exception {
        Constructor<?> shortest = null;
        for (Constructor<?> k : cls.getDeclaredConstructors()) {
            if (shortest == null || k.getParameterCount() < shortest.getParameterCount()) shortest = k;
        }
        Class<?>[] types = shortest.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) params[i] = plain(types[i]);
        shortest.setAccessible(true);
        T model = cls.cast(shortest.newInstance(params));
        for (Field f : columns(cls)) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) continue;
            Class<?> t = f.getType();
            if (t == String.class) f.set(model, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
            else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
            else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
            else f.set(model, c.getDouble(i));
        }
        if (model instanceof LitePalSupport) ((LitePalSupport) model).assignId(c.getLong(c.getColumnIndexOrThrow("id")));
        return model;
    }

    private static Object plain(Class<?> t) {
        if (t == String.class) return "";
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        if (t == char.class) return (char) 0;
        return null;
    }
}
