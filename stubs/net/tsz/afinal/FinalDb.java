// Stand-in for the afinal library's FinalDb, written from this app's calls; not the library's code.
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Small reflection ORM over one shared SQLite database: a table per entity class, a column per field.
 */
public class FinalDb {

	/** Called when create(...) names a higher version than the database has. */
	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	/**
	 * afinal's own default database name is afinal.db; this stub uses its own name instead.
	 */
	private static final String DEFAULT_NAME = "Gotit.db";
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	// One instance per database file, shared by every caller in the process
	private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	// Classes whose table was already created on this database
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context) {
		return open(context, DEFAULT_NAME);
	}

	// isDebug is not used
	public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
			DbUpdateListener listener) {
		FinalDb finalDb = open(context, dbName);
		synchronized (finalDb.db) {
			int oldVersion = finalDb.db.getVersion();
			if (oldVersion < dbVersion) {
				// version 0 is a new file: nothing to upgrade
				if (oldVersion != 0 && listener != null) {
					listener.onUpgrade(finalDb.db, oldVersion, dbVersion);
				}
				finalDb.db.setVersion(dbVersion);
			}
		}
		return finalDb;
	}

	private static synchronized FinalDb open(Context context, String dbName) {
		Context app = context.getApplicationContext();
		String path = app.getDatabasePath(dbName).getPath();
		FinalDb finalDb = INSTANCES.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			INSTANCES.put(path, finalDb);
		}
		return finalDb;
	}

	public void save(Object entity) {
		synchronized (db) {
			Class<?> c = entity.getClass();
			checkTable(c);
			Field id = idField(c);
			boolean autoId = isAutoId(id) && isUnset(get(id, entity));
			long rowId = db.insertOrThrow(tableName(c), null, values(entity, autoId ? id : null));
			// This stub writes the generated row id back into the entity on every save; afinal's
			// save leaves the id unset, and only saveBindId writes it back.
			if (autoId) {
				set(id, entity, (int) rowId);
			}
		}
	}

	public void update(Object entity) {
		synchronized (db) {
			Class<?> c = entity.getClass();
			checkTable(c);
			Field id = idField(c);
			ContentValues values = values(entity, null);
			values.remove(id.getName());
			db.update(tableName(c), values, id.getName() + "=?",
					new String[] { String.valueOf(get(id, entity)) });
		}
	}

	/** UPDATE table SET setClause [WHERE whereClause] with bound args. */
	public void update(Class<?> c, String setClause, String whereClause, Object[] bindArgs) {
		synchronized (db) {
			checkTable(c);
			String sql = "UPDATE " + tableName(c) + " SET " + setClause;
			if (!isBlank(whereClause)) {
				sql += " WHERE " + whereClause;
			}
			db.execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
		}
	}

	/** Runs "UPDATE <table of entity> SET " + setAndWhere. */
	public void updateBySQL(Object entity, String setAndWhere) {
		synchronized (db) {
			checkTable(entity.getClass());
			db.execSQL("UPDATE " + tableName(entity.getClass()) + " SET " + setAndWhere);
		}
	}

	public void delete(Object entity) {
		synchronized (db) {
			Class<?> c = entity.getClass();
			checkTable(c);
			Field id = idField(c);
			db.delete(tableName(c), id.getName() + "=?",
					new String[] { String.valueOf(get(id, entity)) });
		}
	}

	/** The row with this id, or null. */
	public <T> T findById(Object id, Class<T> c) {
		synchronized (db) {
			checkTable(c);
			List<T> list = query(c, "SELECT * FROM " + tableName(c) + " WHERE "
					+ idField(c).getName() + "=?", new String[] { String.valueOf(id) });
			return list.isEmpty() ? null : list.get(0);
		}
	}

	public <T> List<T> findAll(Class<T> c, String orderBy) {
		return findAllByWhere(c, null, null, orderBy);
	}

	public <T> List<T> findAll(Class<T> c, String orderBy, String[] args) {
		return findAllByWhere(c, null, args, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> c, String where, String[] args) {
		return findAllByWhere(c, where, args, null);
	}

	public <T> List<T> findAllByWhere(Class<T> c, String where, String[] args, String orderBy) {
		synchronized (db) {
			checkTable(c);
			return query(c, select(c, where, orderBy), args);
		}
	}

	/** Paged form: LIMIT limit OFFSET offset. */
	public <T> List<T> findAllByWhere(Class<T> c, String where, String[] args, String orderBy,
			int offset, int limit) {
		int n = args == null ? 0 : args.length;
		String[] all = new String[n + 2];
		if (n > 0) {
			System.arraycopy(args, 0, all, 0, n);
		}
		all[n] = String.valueOf(limit);
		all[n + 1] = String.valueOf(offset);
		synchronized (db) {
			checkTable(c);
			return query(c, select(c, where, orderBy) + " LIMIT ? OFFSET ?", all);
		}
	}

	/** First row of a raw query; an empty DbModel when there is no row. */
	public DbModel findDbModelBySQL(String sql, String[] args) {
		synchronized (db) {
			Cursor cursor = db.rawQuery(sql, args);
			try {
				return cursor.moveToFirst() ? new DbModel(cursor) : new DbModel();
			} finally {
				cursor.close();
			}
		}
	}

	public List<DbModel> findDbModelListBySQL(String sql, String[] args) {
		synchronized (db) {
			List<DbModel> list = new ArrayList<DbModel>();
			Cursor cursor = db.rawQuery(sql, args);
			try {
				while (cursor.moveToNext()) {
					list.add(new DbModel(cursor));
				}
			} finally {
				cursor.close();
			}
			return list;
		}
	}

	// ---- table mapping ----

	private static String tableName(Class<?> c) {
		Table table = c.getAnnotation(Table.class);
		return table != null ? table.name() : c.getSimpleName();
	}

	/** Declared fields that are columns (not static, not transient). */
	private static List<Field> columns(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : c.getDeclaredFields()) {
			int mod = f.getModifiers();
			if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	/** The @Id field, else the field named "id". */
	private static Field idField(Class<?> c) {
		Field named = null;
		for (Field f : columns(c)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (f.getName().equals("id")) {
				named = f;
			}
		}
		return named;
	}

	private static boolean isAutoId(Field id) {
		return id != null && (id.getType() == int.class || id.getType() == Integer.class);
	}

	private static boolean isUnset(Object idValue) {
		return idValue == null || ((Integer) idValue).intValue() == 0;
	}

	private void checkTable(Class<?> c) {
		if (tables.contains(c)) {
			return;
		}
		Field id = idField(c);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(c)).append(" (");
		String sep = "";
		for (Field f : columns(c)) {
			sql.append(sep).append(f.getName()).append(' ');
			if (f.equals(id) && isAutoId(id)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(sqlType(f.getType()));
				if (f.equals(id)) {
					sql.append(" PRIMARY KEY");
				}
			}
			sep = ", ";
		}
		db.execSQL(sql.append(')').toString());
		tables.add(c);
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}

	private static String select(Class<?> c, String where, String orderBy) {
		String sql = "SELECT * FROM " + tableName(c);
		if (!isBlank(where)) {
			sql += " WHERE " + where;
		}
		if (!isBlank(orderBy)) {
			sql += " ORDER BY " + orderBy;
		}
		return sql;
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	// ---- values ----

	/** Column values of the entity; skip is a field left out (or null). */
	private static ContentValues values(Object entity, Field skip) {
		ContentValues values = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			if (f.equals(skip)) {
				continue;
			}
			String key = f.getName();
			Object v = get(f, entity);
			if (v == null) {
				values.putNull(key);
			} else if (v instanceof Date) {
				values.put(key, new SimpleDateFormat(DATE_FORMAT, Locale.US).format((Date) v));
			} else if (v instanceof Integer) {
				values.put(key, (Integer) v);
			} else if (v instanceof Double) {
				values.put(key, (Double) v);
			} else {
				values.put(key, String.valueOf(v));
			}
		}
		return values;
	}

	private <T> List<T> query(Class<T> c, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			List<Field> fields = columns(c);
			while (cursor.moveToNext()) {
				T entity = c.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(f.getName());
					if (i >= 0) {
						read(cursor, i, f, entity);
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Sets one field from column i; SQL NULL leaves primitives as they are. */
	private static void read(Cursor cursor, int i, Field f, Object entity) {
		Class<?> t = f.getType();
		if (cursor.isNull(i)) {
			if (!t.isPrimitive()) {
				set(f, entity, null);
			}
			return;
		}
		Object v;
		if (t == int.class || t == Integer.class) {
			v = cursor.getInt(i);
		} else if (t == double.class || t == Double.class) {
			v = cursor.getDouble(i);
		} else if (t == Date.class) {
			try {
				v = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(cursor.getString(i));
			} catch (ParseException e) {
				v = null;
			}
		} else {
			v = cursor.getString(i);
		}
		set(f, entity, v);
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field f, Object entity, Object value) {
		try {
			f.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
