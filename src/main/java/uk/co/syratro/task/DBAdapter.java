/*
 * Wraps one private SQLite file. open must come before replaceSizes or getFlowValues, and close
 * after them. replaceSizes rewrites one index's rows, and getFlowValues reads one column back in
 * insertion order.
 */
package uk.co.syratro.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

/**
 * The sizes table: the columns that the CSV header names, and csv_index, the CSV's index.
 */
public class DBAdapter
{
	private final Context context;
	/**
	 * Null until open; each open sets it anew.
	 */
	private SQLiteDatabase db;

	public DBAdapter(Context context)
	{
		this.context = context;
	}
	public void open()
	{
		db = context.openOrCreateDatabase("syratro.db", Context.MODE_PRIVATE, null);
	}
	public void close()
	{
		db.close();
	}
	public void replaceSizes(int index, String[] header, List<String[]> rows)
	{
		// CREATE IF NOT EXISTS keeps the columns of the first header that built the table, and
		// header names go into the SQL unquoted.
		db.execSQL("CREATE TABLE IF NOT EXISTS sizes (csv_index INTEGER, " + TextUtils.join(", ", header) + ")");
		// The delete and the inserts share one transaction, so readers see either the old rows or
		// all of the new ones.
		db.beginTransaction();
		try
		{
			// Loading an index again replaces its rows rather than duplicating them.
			db.delete("sizes", "csv_index = ?", new String[] { String.valueOf(index) });
			for (String[] row : rows)
			{
				ContentValues values = new ContentValues();
				values.put("csv_index", index);
				for (int i = 0; i < header.length; i++)
					values.put(header[i], row[i]);
				db.insert("sizes", null, values);
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
	public Cursor getFlowValues(String index, String column)
	{
		// The index is passed as text, and the column's INTEGER affinity turns "1" into 1 so it
		// matches. Ordering by rowid gives CSV line order.
		return db.query("sizes", new String[] { column }, "csv_index = ?", new String[] { index }, null, null, "rowid");
	}
}
