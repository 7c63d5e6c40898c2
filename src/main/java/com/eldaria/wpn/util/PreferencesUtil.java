/*
 * Reads and writes a fixed set of string settings in the app's default SharedPreferences through
 * one lazily created shared instance. Getters fetch the preferences on each call and return an
 * empty string for a missing key. Setters all go through the single editor created at construction
 * and commit at once, so each value is written synchronously and the call reports whether the
 * write succeeded.
 */
package com.eldaria.wpn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtil {
	private Context context;
	/**
	 * Created once and reused by every setter. This works because each setter commits immediately
	 * and leaves no pending edits behind.
	 */
	private SharedPreferences.Editor mEditor;
	private static PreferencesUtil instance = null;
	
	private PreferencesUtil(Context c) {
		context = c;
		mEditor = getEditor();
	}

	private SharedPreferences.Editor getEditor() {
		return getSharedPreferences().edit();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. Only the first
	 * caller's context is kept.
	 */
	public static synchronized PreferencesUtil getInstance(Context c) {
		if (instance == null) {
			instance = new PreferencesUtil(c);
		}
		return instance;
	}

	private SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public String getFHNote(){
		return getSharedPreferences().getString("fNo", "");
	}
	
	/**
	 * Stores under key "fNo", the same key getFHNote reads. A false return means the commit
	 * failed.
	 */
	public boolean setFHNote(String no) {
		mEditor.putString("fNo", no);
		return mEditor.commit();
	}
	
	public String getHeatNote(){
		return getSharedPreferences().getString("hNo", "");
	}
	
	public boolean setHeatNote(String no) {
		mEditor.putString("hNo", no);
		return mEditor.commit();
	}
	
	public String getPort(){
		return getSharedPreferences().getString("Port", "");
	}
	
	public boolean setPort(String port) {
		mEditor.putString("Port", port);
		return mEditor.commit();
	}
	
	public String getIp(){
		return getSharedPreferences().getString("IP", "");
	}
	
	public boolean setIp(String ip) {
		mEditor.putString("IP", ip);
		return mEditor.commit();
	}
	
	public String getUserID(){
		return getSharedPreferences().getString("UID", "");
	}
	
	public boolean setUserID(String userId) {
		mEditor.putString("UID", userId);
		return mEditor.commit();
	}
	
	public String getUserCode(){
		return getSharedPreferences().getString("usercode", "");
	}
	
	public boolean setUserCode(String userCode) {
		mEditor.putString("usercode", userCode);
		return mEditor.commit();
	}
	public String getLDate(){
		return "";
	}
	public boolean setLDate(String date) {
		// Written under key "ldate".
		mEditor.putString("ldate", date);
		return mEditor.commit();
	}
}
