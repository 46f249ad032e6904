/*
 * Stores key-value pairs in a private SharedPreferences file named after the app's package. One
 * Editor, created at construction, is shared by every write. Each put or clear calls commit, so
 * the change is written synchronously before the method returns.
 */
package de.fentaro.news.services.platform.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesStore implements PreferenceStore {

  private SharedPreferences.Editor editor;
  private SharedPreferences preferences;

  /**
   * The lint warning is suppressed because the editor is kept and committed on each write rather
   * than right after it is created.
   */
  @SuppressLint("CommitPrefEdits")
  public SharedPreferencesStore(Context context) {
    this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    this.editor = this.preferences.edit();
  }

  @Override
  public String getString(String key) {
    // A missing key gives null here, matching the PreferenceStore contract.
    return preferences.getString(key, null);
  }

  @Override
  public void clearAll() {
    editor.clear().commit();
  }

  @Override
  public void putInt(String key, int value) {
    editor.putInt(key, value).commit();
  }

  @Override
  public void putLong(String key, long value) {
    editor.putLong(key, value).commit();
  }

  @Override
  public void putString(String key, String value) {
    editor.putString(key, value).commit();
  }

  @Override
  public void putBoolean(String key, boolean value) {
    editor.putBoolean(key, value).commit();
  }

  @Override
  public int getIntOrDefault(String key, int defaultValue) {
    return preferences.getInt(key, defaultValue);
  }

  @Override
  public long getLongOrDefault(String key, long defaultValue) {
    return preferences.getLong(key, defaultValue);
  }

  @Override
  public String getStringOrDefault(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  @Override
  public boolean getBoolean(String key) {
    // A missing key reads as false.
    return preferences.getBoolean(key, false);
  }

  @Override
  public boolean getBooleanOrDefault(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }
}
