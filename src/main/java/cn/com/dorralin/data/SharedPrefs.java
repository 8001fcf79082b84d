/*
 * Stores and reads one integer, the city count, in the private "users" preferences file;
 * getCityCount returns 0 until setCityCount has stored a value.
 */
package cn.com.dorralin.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    /**
     * Fetched again from the context on every call, so neither method needs any setup first.
     */
    private SharedPreferences sp=null;

    /**
     * commit() writes synchronously before returning.
     */
    public void setCityCount(int count,Context mContext){
        sp=mContext.getSharedPreferences("users", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("city_count", count);
        editor.commit();
    }

    public int getCityCount(Context mContext){
        sp=mContext.getSharedPreferences("users", Context.MODE_PRIVATE);
        return sp.getInt("city_count",0);
    }

}
