/*
 * Opens the local SQLite database named WPN through OrmLite and, when Android first creates the
 * file, makes one table for each of six entity classes. Each DAO in this package takes this helper
 * and runs its statements on the helper's connection source, so they all share this one database.
 */
package com.eldaria.wpn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.eldaria.wpn.model.Heat;
import com.eldaria.wpn.model.MProcess;
import com.eldaria.wpn.model.MUser;
import com.eldaria.wpn.model.Mob_AuthMenuList;
import com.eldaria.wpn.model.QcO;
import com.eldaria.wpn.model.QcP;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{
	/**
	 * Passed to the open helper: Android calls onCreate for a new file and onUpgrade when this
	 * number is higher than the version stored in the file.
	 */
	static final int 	DB_VERSION 	= 	1;
	static final String DB_NAME 	= 	"WPN";
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		createTables(database, connectionSource);
		Log.i("Tset", "onCreate");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		Log.i("Tset", "onUpgrade");
		if (newVersion <= oldVersion) {
			return;
		}
	}
	
	/**
	 * createTableIfNotExists leaves an existing table untouched. One try covers all six calls, so
	 * a failure skips the tables after it, is only printed, and onCreate still returns normally.
	 */
	private void createTables(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource,MUser.class );
			TableUtils.createTableIfNotExists(connectionSource,QcO.class );
			TableUtils.createTableIfNotExists(connectionSource,QcP .class );
			TableUtils.createTableIfNotExists(connectionSource,MProcess .class );
			TableUtils.createTableIfNotExists(connectionSource,Heat .class );
			TableUtils.createTableIfNotExists(connectionSource,Mob_AuthMenuList .class );
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
