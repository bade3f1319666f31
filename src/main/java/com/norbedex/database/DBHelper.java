/*
 * Gives DbAdapter an SQLiteOpenHelper that runs DbAdapter's CREATE_USERDETAILS_TABLE statement
 * when the database file is first made. onUpgrade is empty, so a higher version number changes no
 * tables.
 */
package com.norbedex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the NorbeDex database for DbAdapter and creates the UserDetails table on first use.
 */
public class DBHelper extends SQLiteOpenHelper
{
	public DBHelper(Context context, String name, CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(DbAdapter.CREATE_USERDETAILS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
