// Stand-in for the afinal library's DbModel, written from this app's calls; not the library's code.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;
import java.util.Map;

import android.database.Cursor;

/**
 * One result row of a raw query, keyed by the cursor's column labels (e.g. "count(*)").
 */
public class DbModel {
	private final Map<String, Object> values = new HashMap<String, Object>();

	/** Empty row (no result). */
	public DbModel() {
	}

	/** Copies the cursor's current row. */
	public DbModel(Cursor cursor) {
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			Object value;
			switch (cursor.getType(i)) {
			case Cursor.FIELD_TYPE_NULL:
				value = null;
				break;
			case Cursor.FIELD_TYPE_INTEGER:
				value = cursor.getLong(i);
				break;
			case Cursor.FIELD_TYPE_FLOAT:
				value = cursor.getDouble(i);
				break;
			default:
				value = cursor.getString(i);
			}
			values.put(cursor.getColumnName(i), value);
		}
	}

	/** The value of a column, null for SQL NULL or an unknown label. */
	public Object get(String column) {
		return values.get(column);
	}

	/** The value as text, null for SQL NULL or an unknown label. */
	public String getString(String column) {
		Object value = values.get(column);
		return value == null ? null : String.valueOf(value);
	}

	/** The value as an int, 0 for SQL NULL or an unknown label. */
	public int getInt(String column) {
		Object value = values.get(column);
		if (value == null) {
			return 0;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return Integer.parseInt(String.valueOf(value));
	}
}
