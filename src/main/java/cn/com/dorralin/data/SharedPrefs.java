package cn.com.dorralin.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    private SharedPreferences sp=null;

    /**
     * Mode 0 is Context.MODE_PRIVATE. commit() writes synchronously before returning.
     */
    public void setCityCount(int count,Context mContext){
        sp=mContext.getSharedPreferences("users", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("city_count", count);
        editor.commit();
    }

    public int getCityCount(Context mContext){
        sp=mContext.getSharedPreferences("users", 0);
        // Returns 0 when no count has been stored yet.
        int count=sp.getInt("city_count",0);
        return count;
    }

}
