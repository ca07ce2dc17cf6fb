/*
 * Wraps the app's default SharedPreferences so callers read and write single values by key, each
 * getter returning the given default when the key is absent. Every put opens its own editor and
 * calls apply(), which updates memory at once and writes to disk in the background.
 */
package app.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
   private SharedPreferences prefs;

   public PrefsHelper(Context context) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
   }

   /**
    * valueDef is unboxed, so a null default throws NullPointerException.
    */
   public Boolean getBoolean(String key, Boolean valueDef) {
      return prefs.getBoolean(key, valueDef);
   }

   public int getInt(String key, int valueDef) {
      return prefs.getInt(key, valueDef);
   }

   public String getString(String key, String valueDef) {
      return prefs.getString(key, valueDef);
   }

   public void putBoolean(String key, Boolean value) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(key, value);
      editor.apply();
   }

   public void putInt(String key, int value) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(key, value);
      editor.apply();
   }

   public void putString(String key, String value) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, value);
      editor.apply();
   }
}
