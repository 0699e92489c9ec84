package com.renmevan.android;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.renmevan.web.api.AssetType;
import com.renmevan.web.exceptions.UtdInterruptedException;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DBHelperBase extends SQLiteOpenHelper {
	private static final String TAG = "DBHelperBase";

	Map<String, String> pragmaSettings = null;

	private File dataDirectory;

	private String dbName;

	private SQLiteDatabase database = null;

	/**
	 * When false, the database is opened without CREATE_IF_NECESSARY, so a missing file makes the
	 * open fail instead of creating an empty database.
	 */
	private boolean createFile = true;

	public DBHelperBase(Context c, File dataDir, String name, int version) {
		super(c, name, null, 1);
		this.dbName = name;
		this.dataDirectory = dataDir;
		openDatabase();
	}

	public DBHelperBase(Context c, File dataDir, String name, boolean bCreateFile) {
		super(c, name, null, 1);
		this.dbName = name;
		this.dataDirectory = dataDir;
		this.createFile = bCreateFile;
		openDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Needs patchdb to be attached already, so it is only called from inside applyUpdate.
	 */
	private void applyMergesForAssetType(AssetType assetType) {
		long startTime = System.currentTimeMillis();
		String logPreamble = "applyMergesForAssetType(\"" + assetType + "\") - ";
		StringBuilder buf = null;

		Log.d(TAG, logPreamble + " Delta - start ");
		// For AssetType.TOPIC this reads patchdb.TOPIC_asset and writes TOPIC_asset.
		String sourceTable = "patchdb." + assetType.name() + "_asset";
		String tableName = assetType.name() + "_asset";
		// The count is only logged; it does not limit what is merged.
		long rowCount = this.getLongValFromSelect("select count(*) from " + sourceTable);
		Log.i(TAG, logPreamble + "Delta - " + rowCount + " rows");

		SQLiteDatabase db = this.getDatabase();
		try {
			db.beginTransaction();

			String sql;

			buf = new StringBuilder();
			// copy the patch rows that have a matching sync entry into the live table
			buf.append("replace into ").append(tableName).append(" ")
					.append("(id, payload_format, status, version, payload) ")
					.append(" select source.id, payload_format, status, version, payload from ")
					.append(sourceTable)
					.append(" as source, sync ")
					.append(" where sync.asset_type = '").append(assetType.name()).append("'")
					.append(" and sync.asset_id = source.id");

			sql = buf.toString();
			SQLiteStatement insert = db.compileStatement(sql);
			insert.execute();
			insert.close();

			// Marking success before endTransaction commits the work. If execute throws, the
			// finally block ends the transaction unmarked, which rolls back the replaced rows.
			db.setTransactionSuccessful();
			db.endTransaction();

		} finally {
			// The guard keeps a second endTransaction from running after the normal commit.
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
		Log.i(TAG, logPreamble + "end.");
		long durration = System.currentTimeMillis() - startTime;
		Log.d(TAG, logPreamble + " Delta -  elapsed time:" + durration);
	}

	/**
	 * Reads the first column of the first row and expects at least one row; a count(*) query
	 * always returns one.
	 */
	private long getLongValFromSelect(String sql) {
		Cursor cursor = this.getDatabase().rawQuery(sql, null);
		long retVal;
		cursor.moveToFirst();
		retVal = cursor.getLong(0);
		cursor.close();
		return retVal;
	}

	/**
	 * Returns the value as text, so synchronous set to NORMAL reads back as "1".
	 */
	private String getPragma(String pragmaName) {
		Cursor cursor = this.getDatabase().rawQuery("PRAGMA " + pragmaName, null);
		cursor.moveToFirst();
		String retVal = cursor.getString(0);
		cursor.close();
		return retVal;
	}

	/**
	 * Builds one "?" per element joined by commas, for example "?,?,?" for three items. An empty
	 * list gives an empty string.
	 */
	private String makePlaceholderList(List<?> list) {
		StringBuilder buf = new StringBuilder(list.size() * 10);
		for (Iterator<?> it = list.iterator(); it.hasNext();) {
			it.next();
			buf.append("?");
			if (it.hasNext())
				buf.append(',');
		}
		return buf.toString();
	}

	public void applyUpdate(File attachedDb) {
		String step = null;
		Log.i(TAG, "applyUpdate:begin ...");
		long startTime = System.currentTimeMillis();
		try {

			step = "1 - ATTACH";
			// The absolute path is placed inside a quoted SQL literal rather than bound as an
			// argument.
			this.execSQL("ATTACH DATABASE '" + attachedDb.getAbsolutePath() + "' AS patchdb");
			step = "2 - TOPIC";
			this.applyMergesForAssetType(AssetType.TOPIC);
			Log.i(TAG, "applyUpdate:Finished applying topic updates, "
					+ (System.currentTimeMillis() - startTime) + " ms elapsed");
			step = "3 - GRAPHIC";
			long s2 = System.currentTimeMillis();

			this.applyMergesForAssetType(AssetType.GRAPHIC);

			Log.i(TAG, "applyUpdate:Finished applying graphic updates, "
					+ (System.currentTimeMillis() - s2) + " ms elapsed");

			Log.i(TAG, "applyUpdate:Finished applying all updates, "
					+ (System.currentTimeMillis() - startTime) + " ms elapsed");
		} catch (UtdRuntimeException e) {
			// Errors that are already UtdRuntimeException pass through unwrapped, so their own
			// message is kept.
			throw e;
		} catch (Throwable t) {
			// The message names the step that failed, for example "2 - TOPIC".
			String msg = "Error applying delta: " + attachedDb.getAbsolutePath() + ", step "
					+ step;
			Log.i(TAG, "applyUpdate" + msg, t);
			throw new UtdRuntimeException(msg, t);
		} finally {
			// If ATTACH itself failed, step is still "1 - ATTACH" and there is nothing to detach.
			// Once the attach succeeds, step has moved on, so patchdb is detached on both success
			// and failure.
			if (!"1 - ATTACH".equals(step)) {
				this.execSQL("DETACH DATABASE patchdb");
			}
		}
		// This is reached only on success, since every catch path throws.
		Log.i(TAG, "applyUpdate:Finished applying all updates, "
				+ (System.currentTimeMillis() - startTime) + " ms elapsed");

	}

	/**
	 * isInterrupted does not clear the flag, so every later check on the same thread throws too.
	 */
	public void checkInterrupted() {
		if (Thread.currentThread().isInterrupted()) {
			Log.i(TAG, "interrupted");
			throw new UtdInterruptedException();
		}
	}

	public void closeDatabase() {
		Log.i(TAG, "Closing database " + this.database.getPath());
		if (this.database.isOpen()) {
			this.database.close();
		}
		this.database = null;
	}

	/**
	 * A where clause of "1" deletes every row and still returns the number of rows deleted.
	 */
	public int execDeleteRows(String tableName) {
		return this.database.delete(tableName, "1", null);
	}

	public void execSQL(String sql) {
		this.execSQL(sql, new String[] {});
	}

	/**
	 * A handle left null by closeDatabase is reopened before the statement runs.
	 */
	public void execSQL(String sql, String[] argsArray) {
		if (this.database == null || !this.database.isOpen()) {
			openDatabase();
		}
		this.database.execSQL(sql, argsArray);
	}

	public Cursor execSelect(String sql, String[] argsArray) {
		return this.database.rawQuery(sql, argsArray);
	}

	public void fastModeOff(String dbName) {
		if (this.pragmaSettings == null) {
			Log.e(TAG, "pragmaSettings is null");
			return;
		}

		for (String key : this.pragmaSettings.keySet()) {
			if (key.startsWith(dbName)) {
				this.setPragma(key, this.pragmaSettings.get(key));
			}
		}
	}

	/**
	 * Each call starts a new map, so only the values saved by the latest call can be restored.
	 */
	public void fastModeOn(String dbName) {
		this.pragmaSettings = new HashMap<String, String>();

		// 0 dangerous, 1 normal, 2 full
		pragmaSettings.put(dbName + ".synchronous", this.getPragma(dbName + ".synchronous"));
		this.setPragma(dbName + ".synchronous", "1");
	}

	private void openDatabase() throws SQLException {
		openDatabase(-1);
	}

	/**
	 * -1 means "choose from createFile": CREATE_IF_NECESSARY when true, otherwise 0, which opens
	 * read-write without creating the file.
	 */
	private void openDatabase(int openFlags) throws SQLException {
		File dbTopicFile = new File(this.dataDirectory, this.dbName);

		// An existing handle is kept as it is, so repeated calls do not open a second connection.
		if (this.database == null) {
			if (openFlags == -1) {
				openFlags = (this.createFile ? SQLiteDatabase.CREATE_IF_NECESSARY : 0);
			}
			this.database = SQLiteDatabase.openDatabase(dbTopicFile.getAbsolutePath(), null,
					openFlags);
		}
	}

	/**
	 * Returns true only when the value read back matches target. An Error is logged and reported
	 * as false, but exceptions still propagate.
	 */
	protected boolean setPragma(String pragmaName, String target) {
		try {
			String current;
			Cursor cursor;
			cursor = this.getDatabase().rawQuery("select sqlite_version()", null);
			cursor.moveToFirst();
			Log.i(TAG, "SQLite version: " + cursor.getString(0));
			cursor.close();

			String previous = this.getPragma(pragmaName);

			// moveToFirst makes the assignment actually run, since rawQuery alone does not step
			// the statement.
			cursor = this.getDatabase().rawQuery("PRAGMA " + pragmaName + "=" + target, null);
			cursor.moveToFirst();
			cursor.close();
			current = this.getPragma(pragmaName);

			boolean rv = target.equals(current);

			if (rv) {
				Log.i(TAG, "pragma " + pragmaName + " changed from " + previous + " to "
						+ current);
			} else {
				Log.e(TAG, " pragma " + pragmaName + " change from " + previous + " to "
						+ current + " failed.  Value = " + current);
			}
			return rv;
		} catch (Error error) {
			Log.e(TAG, "setPragma(" + pragmaName + "," + target + ")", error);
			return false;
		}
	}

	public SQLiteDatabase getDatabase() {
		if (this.database != null) {
			return this.database;
		} else {
			throw new UtdRuntimeException("Database is null!");
		}
	}

	public String getDbName() {
		return this.dbName;
	}
}
