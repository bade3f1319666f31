/*
 * Stores and reads user palm readings in the UserDetails SQLite table. Each operation gets a
 * database from the shared DBHelper, runs one query or write, and closes the helper before
 * returning, leaving mydb null afterward. insertUserDetails first calls selectUserDetailsTable to
 * look up the palm image path, and writes a row only when that path is not yet stored.
 * selectAllSavedReading maps every row back into UserDetailsModel objects, and deleteReading
 * removes a row by its id.
 */
package com.norbedex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norbedex.models.UserDetailsModel;

import java.util.ArrayList;

/**
 * A database adapter to perform all the SQLite operation.
 *
 */

public class DbAdapter 
{
		
	  // declaration of variables
	  Context context;
	  DBHelper helper;
	  /**
	   * Set by each method while it works and reset to null once the helper is closed.
	   */
	  SQLiteDatabase mydb;
	  Cursor cursor;
	  /**
	   * Assigned in the constructor before the helper is created; its column names match the KEY_
	   * constants below.
	   */
	  public static  String CREATE_USERDETAILS_TABLE;
	  
	  public static final String DATABASE_NAME = "NorbeDex";
	  private static int DATABASE_VERSION = 1;
	  public static final String TABLE_USER_DETAILS = "UserDetails";
	  public static final String KEY_USER_ID = "userID";
	  public static final String KEY_USER_NAME = "userName";
	  public static final String KEY_USER_LASTNAME = "userLastName";
	  public static final String KEY_USER_PALM_IMAGE_PATH = "userPalmImagePath";
	  public static final String KEY_HEART_SCANREADING = "heartScanReading";
	  public static final String KEY_HEAD_SCANREADING = "headScanReading";
	  public static final String KEY_LIFE_SCANREADING = "LifeScanReading";
	 
	  // constructor declared 
	  public DbAdapter(Context _context)
	  {
		  // create table query
		  CREATE_USERDETAILS_TABLE = "create table UserDetails(userID integer primary key autoincrement, userName Text, userLastName Text, userPalmImagePath Text, heartScanReading Text, headScanReading Text, LifeScanReading Text)";
		  
		  this.context=_context;
		  // The helper receives the database name and version 1 here; no database is opened until
		  // a method asks for one.
		  helper= new DBHelper(context,DATABASE_NAME,null,DATABASE_VERSION);
	  }
	  
	  /**
	   *  To insert details in database
	   * @param userDetailsModel - model class for userDetails
	   * @return row id of the new entry, or -2 if the palm image is already saved
	   */	  
	  public long insertUserDetails(UserDetailsModel userDetailsModel)
	  {
		  // The palm image path acts as a uniqueness key, so a second reading with the same path
		  // is not inserted.
		  boolean isAlreadyInsrted = selectUserDetailsTable(new String[]{userDetailsModel.getUserPalmImageName()});
		  // Stays -2 when the path is already present; otherwise it becomes the value from insert,
		  // which is the new row id or -1 if SQLite fails.
		  long _id = -2;
		  
		  if(!isAlreadyInsrted) 
		  {
			  mydb = helper.getWritableDatabase();
			  
			  // userID is left out so the autoincrement column assigns it.
			  ContentValues values = new ContentValues();
			  
			  // put values in database
			  values.put(KEY_USER_NAME, userDetailsModel.getUserName());
			  values.put(KEY_USER_LASTNAME, userDetailsModel.getUserLastName());
			  values.put(KEY_USER_PALM_IMAGE_PATH, userDetailsModel.getUserPalmImageName());
			  values.put(KEY_HEART_SCANREADING, userDetailsModel.getUserHeartReading());
			  values.put(KEY_HEAD_SCANREADING, userDetailsModel.getUserHeadReading());
			  values.put(KEY_LIFE_SCANREADING, userDetailsModel.getUserLifeReading());
			  
			  // insert data in table
			  _id = mydb.insert(DbAdapter.TABLE_USER_DETAILS, null, values);
			  
			  // Closing the helper closes the database it opened.
			  helper.close();
			  mydb = null;
		  }
		  
		  return _id;
	  }
	  
	  /** To check is selected values are present in the database or not
	   * 
	   * @param selectionVal - selected values in string array
	   * @return {@link Boolean}
	   */
	  private boolean selectUserDetailsTable(String[] selectionVal)
	  {
		  boolean isValsPresent = false;
		  String findQuery[] = {KEY_USER_PALM_IMAGE_PATH};
		  String SELECTION = KEY_USER_PALM_IMAGE_PATH + " =?";
		 
		  mydb = helper.getWritableDatabase();
		  
		  // Only the palm path column is fetched, because the caller needs to know only whether
		  // any row matches.
		  Cursor cr = mydb.query(TABLE_USER_DETAILS, findQuery, SELECTION, selectionVal, null, null, null);
		  
		  // Any count of one or more means present; both branches close the cursor and the helper
		  // the same way.
		  if(cr != null && (cr.getCount()) >= 1)
		  {
			  isValsPresent = true;
				
			  cr.close();
			  helper.close();
			  mydb = null;
		  }
		  else
		  {
			  isValsPresent = false;
			  
			  cr.close();
			  helper.close();
			  mydb = null;
		  }
		  
		  return isValsPresent;
	  }
	  
	  // get selected entries in a array list
	  public ArrayList<UserDetailsModel> selectAllSavedReading()
	  {
		  ArrayList<UserDetailsModel> useDetailsModelsList = new ArrayList<UserDetailsModel>();
		  UserDetailsModel userDetailsModel;
		  
		  mydb = helper.getWritableDatabase();
		  
		  Cursor cr = mydb.query(TABLE_USER_DETAILS, null, null, null, null, null, null);
		  
		  // With no rows the loop is skipped and an empty list is returned.
		  if((cr != null) && (cr.getCount() >= 1))
		  {
			  cr.moveToFirst();
			  for(int i = 0; i < cr.getCount(); i++)
			  {
				  // set values to model class
				  userDetailsModel = new UserDetailsModel();
				  
				  // Columns are looked up by name, so their order in the table does not matter.
				  userDetailsModel.setUserId(cr.getInt(cr.getColumnIndex(KEY_USER_ID)));
				  userDetailsModel.setUserName(cr.getString(cr.getColumnIndex(KEY_USER_NAME)));
				  userDetailsModel.setUserLastName(cr.getString(cr.getColumnIndex(KEY_USER_LASTNAME)));
				  userDetailsModel.setUserPalmImageName(cr.getString(cr.getColumnIndex(KEY_USER_PALM_IMAGE_PATH)));
				  userDetailsModel.setUserHeartReading(cr.getString(cr.getColumnIndex(KEY_HEART_SCANREADING)));
				  userDetailsModel.setUserHeadReading(cr.getString(cr.getColumnIndex(KEY_HEAD_SCANREADING )));
				  userDetailsModel.setUserLifeReading(cr.getString(cr.getColumnIndex(KEY_LIFE_SCANREADING)));
				  
				  useDetailsModelsList.add(userDetailsModel);
				  
				  cr.moveToNext();
			  }
		  }
		  
		  cr.close();
		  helper.close();
		  mydb = null;
		  
		  return useDetailsModelsList;
	  }
	  
	  // delete particular entries from database
	  public long deleteReading(int colId)
	  {
		  mydb = helper.getWritableDatabase();
		  
		  // The id is concatenated into the where clause. delete returns the number of rows
		  // removed: 0 if no row has that id, and 1 on a match because userID is the primary key.
		  long id = mydb.delete(TABLE_USER_DETAILS, KEY_USER_ID + " =" + colId, null);
		  
		  helper.close();
		  mydb = null;
		  
		  return id;
	  }
}
