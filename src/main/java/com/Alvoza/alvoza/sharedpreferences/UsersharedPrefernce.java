/*
 * A single shared instance stores the signed-in user's ids, profile fields and screen values as
 * key-value pairs in the private "alvoza" preferences file. Every getter and setter reopens that
 * file through the application context that BaseApplication.onCreate stores, so none of them can
 * run before the application has been created. Setters write with apply: a later read in the same
 * process already sees the value while the disk write finishes in the background. Missing string
 * keys read as null and missing int keys as 0, so an id of 0 also means none was stored.
 */
package com.Alvoza.alvoza.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the values the screens keep between runs, in the app's SharedPreferences.
 */
public class UsersharedPrefernce {
    private static final UsersharedPrefernce instance = new UsersharedPrefernce();

    public static UsersharedPrefernce getInstance() {
        return instance;
    }

    /**
     * Fetched on each call rather than held; the framework hands back the same preferences object
     * for the same name within a process, so edits from separate calls land in one place.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("alvoza", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * With a null default, callers of the string getters must handle a key that was never set or
     * was removed by clear.
     */
    private String get(String key) {
        return prefs().getString(key, null);
    }

    private int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    /** Forgets the signed-in user; the device token stays, it belongs to the device. */
    public void clear() {
        // The token is read before clearing. An editor applies clear before its puts, whatever
        // order they were called in, so the token written back in the same edit survives.
        String token = getDevicetoken();
        prefs().edit().clear().putString("devicetoken", token).apply();
    }

    public int getusertype() { return getInt("usertype"); }
    /**
     * Both spellings read the same usertype key, as do the teacher id and learner id pairs below.
     */
    public int getUsertype() { return getusertype(); }
    public void setusertype(int usertype) { put("usertype", usertype); }

    public int getuserid() { return getInt("userid"); }
    public void setuserid(int userid) { put("userid", userid); }

    public int getteacherid() { return getInt("teacherid"); }
    public int getTeacherid() { return getteacherid(); }
    public void setteacherid(int teacherid) { put("teacherid", teacherid); }

    public int getlearnerid() { return getInt("learnerid"); }
    public int getLearnerid() { return getlearnerid(); }
    public void setlearnerid(int learnerid) { put("learnerid", learnerid); }

    /**
     * Unlike the other string getters, this one defaults to an empty string rather than null.
     */
    public String getDevicetoken() { return prefs().getString("devicetoken", ""); }
    public void setdevicetoken(String devicetoken) { put("devicetoken", devicetoken); }

    public String getname() { return get("name"); }
    public void setname(String name) { put("name", name); }

    public String getemail() { return get("email"); }
    public void setemail(String email) { put("email", email); }

    public String getmobileno() { return get("mobileno"); }
    public void setmobileno(String mobileno) { put("mobileno", mobileno); }

    public String getprofileimage() { return get("profileimage"); }
    public void setprofileimage(String profileimage) { put("profileimage", profileimage); }

    public String getReceiverProfileimage() { return get("receiverprofileimage"); }
    public void setReceiverProfileimage(String image) { put("receiverprofileimage", image); }

    public void setlanguage(String language) { put("language", language); }

    public String getexperience() { return get("experience"); }
    public void setexperience(String experience) { put("experience", experience); }

    public void setuncompletedjob(String uncompletedjob) { put("uncompletedjob", uncompletedjob); }

    public int getlevel() { return getInt("level"); }
    public void setlevel(int level) { put("level", level); }

    public int getcompletedjob() { return getInt("completedjob"); }
    public void setcompletedjob(int completedjob) { put("completedjob", completedjob); }

    public String getdocumentfile() { return get("documentfile"); }
    public void setdocumentfile(String documentfile) { put("documentfile", documentfile); }

    public String getamount() { return get("amount"); }
    public void setamount(String amount) { put("amount", amount); }

    public void setIMAGE(String image) { put("image", image); }

    /** Set only by a finished subscription purchase; Splash then goes straight home. */
    public boolean getboolean() { return prefs().getBoolean("boolean", false); }
    /**
     * This setter uses its own editor because put has no boolean overload; clear also resets the
     * flag to false.
     */
    public void setboolean(boolean value) { prefs().edit().putBoolean("boolean", value).apply(); }
}
