/*
 * Lazy singleton around the preferences from AppDelegateBase.getPrefs(). ConfigFetchTask reads the
 * last_recommand key through it.
 */
package com.norromex.utility;

import android.content.SharedPreferences;

import com.norromex.app.AppDelegateBase;

public class PrefsHelper {
    private static PrefsHelper instance = null;
    private SharedPreferences prefs = null;

    public PrefsHelper(SharedPreferences p){
        prefs = p;
    }

    static public PrefsHelper getInstance(){
        if(instance == null){
            instance = new PrefsHelper(AppDelegateBase.getPrefs());
        }

        return instance;
    }

    /**
     * Returns null for a missing key.
     */
    public String getString(String key){
        return  prefs.getString(key,null);
    }

    /**
     * Writes one key with a synchronous commit.
     */
    public void putString2(String key,String v){
        prefs.edit().putString(key,v).commit();
    }
}
