/*
 * Answers schema questions about a greenDAO Database by querying SQLite's master tables, through
 * one shared instance created on first use. Both queries close their cursor in finally and return
 * false on any exception instead of throwing.
 */
package app.db2;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class SchemaChecker
{
	private static SchemaChecker instance = null;

	public static SchemaChecker getInstance()
	{
		if (instance == null)
		{
			instance = new SchemaChecker();
		}
		return instance;
	}

	public boolean hasColumn(Database db, String tableName, String columnName)
	{
		Cursor c = null;
		try
		{
			// Finds the row named tableName whose stored CREATE text contains the column name
			// anywhere, as LIKE '%name%'. It tests that text, not parsed column names, and
			// SQLite's LIKE ignores ASCII case.
			String sql = "select * from sqlite_master where name = ? and sql like ?";
			String[] selectionArgs = new String[] { tableName, "%" + columnName + "%" };
			c = db.rawQuery(sql, selectionArgs);
			if ((c != null) && (c.moveToFirst())) {
				return true;
			}
			return false;
		}
		catch (Exception e)
		{
			Log.d("greenDAO", "checkColumnExists2..." + e.getMessage());
			return false;
		}
		finally
		{
			if ((c != null) && (!c.isClosed())) {
                c.close();
            }
		}
	}

	public boolean tableExists(Database db, boolean isTemp, String tableName)
	{
		if (db == null) {
            return false;
        }
		if (TextUtils.isEmpty(tableName)) {
            return false;
        }
		// Temporary tables are listed only in sqlite_temp_master, so isTemp decides which catalog
		// the count runs against.
		String dbName = isTemp ? "sqlite_temp_master" : "sqlite_master";
		String sql = "SELECT COUNT(*) FROM " + dbName + " WHERE type = ? AND name = ?";
		Cursor cursor = null;
		int count = 0;
		try
		{
			cursor = db.rawQuery(sql, new String[] { "table", tableName });
			if ((cursor != null) && (cursor.moveToFirst())) {
				count = cursor.getInt(0);
			}
			return count > 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (cursor != null) {
                cursor.close();
            }
		}
	}
}
