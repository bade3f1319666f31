/*
 * Holds one saved reading: the user's id, first and last name, palm image path, and the heart,
 * head and life reading texts, and can be serialized as a single object. Fields start as empty
 * strings and the id as 0, so an unfilled model returns "" rather than null.
 */
package com.norbedex.models;

import java.io.Serializable;

/** This is model class for user details, set getter and setter function here
 * 
 */
public class UserDetailsModel implements Serializable
{
	// declaration of variables
	private static final long serialVersionUID = 1L;
	
	private int userId = 0;
	private String userName = "";
	private String userLastName = "";
	private String userPalmImagePath = "";
	private String userHeartReading = "";
	private String userHeadReading = "";
	private String userLifeReading = "";
	
	public String getUserHeartReading() {
		return userHeartReading;
	}

	public void setUserHeartReading(String userHeartReading) {
		this.userHeartReading = userHeartReading;
	}

	public String getUserHeadReading() {
		return userHeadReading;
	}

	public void setUserHeadReading(String userHeadReading) {
		this.userHeadReading = userHeadReading;
	}

	public String getUserLifeReading() {
		return userLifeReading;
	}

	public void setUserLifeReading(String userLifeReading) {
		this.userLifeReading = userLifeReading;
	}

	/**
	 * Named for the image name but reads and writes the userPalmImagePath field; DbAdapter stores
	 * this value in the path column.
	 */
	public String getUserPalmImageName() {
		return userPalmImagePath;
	}

	public void setUserPalmImageName(String userPalmImageName) {
		this.userPalmImagePath = userPalmImageName;
	}

	public String getUserLastName() {
		return userLastName;
	}

	public void setUserLastName(String userLastName) {
		this.userLastName = userLastName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	} 
}
