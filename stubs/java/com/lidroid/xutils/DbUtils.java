// Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): stores entity objects as rows of an SQLite table (one table per class, one column per storable field).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    private static final Map<String, DbUtils> instances = new HashMap<>();

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<>();
    private boolean allowTransaction = false;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database file; a name with a '/' is a path, else a file in the app's database folder. */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        File file = dbName.contains("/") ? new File(dbName) : context.getApplicationContext().getDatabasePath(dbName);
        String key = file.getAbsolutePath();
        DbUtils dao = instances.get(key);
        if (dao == null) {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            dao = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            instances.put(key, dao);
        }
        int oldVersion = dao.database.getVersion();
        // When an existing database (version not 0) changes version and no listener is given,
        // xUtils drops every table before storing the new version. This stub only stores the
        // version and keeps the old tables and rows.
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(dao, oldVersion, dbVersion);
            }
            dao.database.setVersion(dbVersion);
        }
        return dao;
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- table description ----

    static final class Column {
        final Field field;
        final String name;
        final ColumnConverter converter;

        Column(Field field, ColumnConverter converter) {
            this.field = field;
            this.name = field.getName();
            this.converter = converter;
        }

        Object get(Object entity) throws DbException {
            try {
                Object v = field.get(entity);
                return v == null ? null : converter.fieldValue2ColumnValue(v);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void set(Object entity, Cursor cursor, int index) throws DbException {
            Object v = converter.getFieldValue(cursor, index);
            if (v == null && field.getType().isPrimitive()) {
                return;
            }
            try {
                field.set(entity, v);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    static final class Table {
        final String name;
        final LinkedHashMap<String, Column> columns = new LinkedHashMap<>();
        Column id;
        boolean autoIncrement;

        Table(Class<?> type) {
            // In xUtils a @Table annotation can name the table and a @Column annotation can name a
            // column. This stub always uses the class name with dots turned into underscores, and
            // the field name.
            name = type.getName().replace('.', '_');
            Column namedId = null;
            for (Class<?> t = type; t != null && t != Object.class; t = t.getSuperclass()) {
                for (Field field : t.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)
                            || field.isSynthetic() || columns.containsKey(field.getName())) {
                        continue;
                    }
                    ColumnConverter converter = ColumnConverterFactory.getColumnConverter(field.getType());
                    if (converter == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    Column column = new Column(field, converter);
                    columns.put(column.name, column);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = column;
                    } else if (namedId == null && ("id".equals(column.name) || "_id".equals(column.name))) {
                        namedId = column;
                    }
                }
            }
            if (id == null) {
                id = namedId;
            }
            if (id != null) {
                Class<?> idType = id.field.getType();
                boolean integral = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
                autoIncrement = integral && !id.field.isAnnotationPresent(NoAutoIncrement.class);
            }
        }

        boolean hasAutoId(Object entity) throws DbException {
            if (!autoIncrement) {
                return false;
            }
            Object v = id.get(entity);
            return v == null || ((Number) v).longValue() == 0;
        }
    }

    private static final Map<Class<?>, Table> tables = new HashMap<>();

    static synchronized Table table(Class<?> type) {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(type);
            tables.put(type, table);
        }
        return table;
    }

    private Table ensureTable(Class<?> type) {
        Table table = table(type);
        if (!createdTables.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            boolean first = true;
            if (table.id != null) {
                sql.append('"').append(table.id.name).append('"').append(table.autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + table.id.converter.getColumnDbType() + " PRIMARY KEY");
                first = false;
            }
            for (Column column : table.columns.values()) {
                if (column == table.id) {
                    continue;
                }
                if (!first) {
                    sql.append(", ");
                }
                sql.append('"').append(column.name).append("\" ").append(column.converter.getColumnDbType());
                first = false;
            }
            sql.append(')');
            database.execSQL(sql.toString());
            createdTables.add(type);
        }
        return table;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Integer) {
            values.put(key, (Integer) v);
        } else if (v instanceof Long) {
            values.put(key, (Long) v);
        } else if (v instanceof Short) {
            values.put(key, (Short) v);
        } else if (v instanceof Byte) {
            values.put(key, (Byte) v);
        } else if (v instanceof Float) {
            values.put(key, (Float) v);
        } else if (v instanceof Double) {
            values.put(key, (Double) v);
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v);
        } else {
            values.put(key, v.toString());
        }
    }

    private ContentValues values(Table table, Object entity, boolean withId) throws DbException {
        ContentValues values = new ContentValues();
        for (Column column : table.columns.values()) {
            if (column == table.id && !withId) {
                continue;
            }
            put(values, column.name, column.get(entity));
        }
        return values;
    }

    private static String[] toStrings(List<Object> args) {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object v = args.get(i);
            result[i] = v == null ? null : v.toString();
        }
        return result;
    }

    private interface Work {
        void run() throws DbException;
    }

    private void inTransaction(Work work) throws DbException {
        if (!allowTransaction) {
            work.run();
            return;
        }
        database.beginTransaction();
        try {
            work.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // ---- writes ----

    private void insert(Table table, Object entity, boolean replace) throws DbException {
        boolean autoId = table.hasAutoId(entity);
        ContentValues values = values(table, entity, !autoId);
        try {
            long rowId = replace
                    ? database.replaceOrThrow('"' + table.name + '"', null, values)
                    : database.insertOrThrow('"' + table.name + '"', null, values);
            // Writing the new row id back into the entity goes beyond xUtils 2, whose plain save
            // and saveAll leave the id alone; there only saveBindingId fills it in.
            if (autoId) {
                Field f = table.id.field;
                if (f.getType() == int.class || f.getType() == Integer.class) {
                    f.set(entity, (int) rowId);
                } else {
                    f.set(entity, rowId);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        insert(ensureTable(entity.getClass()), entity, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        inTransaction(() -> {
            for (Object entity : entities) {
                save(entity);
            }
        });
    }

    /** Inserts the entity, or replaces the row with the same key. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = ensureTable(entity.getClass());
        insert(table, entity, table.id != null && !table.hasAutoId(entity));
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        inTransaction(() -> {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
        });
    }

    public void update(Object entity) throws DbException {
        Table table = ensureTable(entity.getClass());
        // The library throws this exception when the entity's id value is null. Here only a class
        // without any id column throws, and a null id value goes into the WHERE clause as the text
        // null.
        if (table.id == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        Object idValue = table.id.get(entity);
        database.update('"' + table.name + '"', values(table, entity, false), '"' + table.id.name + "\" = ?",
                new String[]{String.valueOf(idValue)});
    }

    public void delete(Object entity) throws DbException {
        Table table = ensureTable(entity.getClass());
        // As in update, a null id value is not checked here, while xUtils throws this same
        // exception for it.
        if (table.id == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        Object idValue = table.id.get(entity);
        database.delete('"' + table.name + '"', '"' + table.id.name + "\" = ?", new String[]{String.valueOf(idValue)});
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        inTransaction(() -> {
            for (Object entity : entities) {
                delete(entity);
            }
        });
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        // xUtils returns without touching the database when the table does not exist yet; here the
        // table is created first.
        Table table = ensureTable(entityType);
        if (whereBuilder == null || whereBuilder.getWhereItemSize() == 0 && whereBuilder.getSql().isEmpty()) {
            database.delete('"' + table.name + '"', null, null);
        } else {
            database.delete('"' + table.name + '"', whereBuilder.getSql(), toStrings(whereBuilder.getArgs()));
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // ---- reads ----

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        // xUtils returns null from findAll, findFirst and findById when the entity's table does
        // not exist yet. This stub creates the table instead and gives an empty list, or null from
        // findFirst.
        Table table = ensureTable(type);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(selector.toSql(table.name), toStrings(selector.getArgs()))) {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Column column = table.columns.get(cursor.getColumnName(i));
                    if (column != null) {
                        column.set(entity, cursor, i);
                    }
                }
                result.add((T) entity);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Table table = ensureTable(entityType);
        if (table.id == null) {
            return null;
        }
        return findFirst(Selector.from(entityType).where(table.id.name, "=", idValue));
    }
}
