/*
 * Opens game.db at version 1 through SQLiteOpenHelper, which calls onCreate the first time to
 * create the table and fill it through resetGame. onUpgrade does nothing, so a later version
 * change keeps the old rows.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps GAME_HISTORY, one row per level: levelId, status (1 = open), starNumber and score. A new
 * database starts with level 1 open and the other 17 locked.
 */
public final class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Callers open it through openDatabase, and close and null it again after each use.
	 */
	public SQLiteDatabase database;

	public DatabaseHelper(Context context)
	{
		super(context, "game.db", null, 1);
	}

	public SQLiteDatabase openDatabase()
	{
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table GAME_HISTORY (levelId integer primary key, status integer, starNumber integer, score integer)");
		resetGame(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Puts every level back to its first state: level 1 open, the rest locked, no stars or score.
	 */
	public static void resetGame(SQLiteDatabase db)
	{
		// Every row is deleted first, so calling this on a filled table still leaves exactly the
		// 18 fresh rows.
		db.delete("GAME_HISTORY", null, null);
		for (int level = 1; level <= 18; level++) {
			// levelId and status are bound as arguments, while starNumber and score are literal
			// zeros.
			db.execSQL("insert into GAME_HISTORY values (?, ?, 0, 0)",
					new Object[] { level, level == 1 ? 1 : 0 });
		}
	}
}
