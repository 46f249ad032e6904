package de.fentaro.news.services.platform.preferences;

/**
 * A simple key-value store.
 */
public interface PreferenceStore {

  /**
   * Returns null if the key doesn't exist in the preferences.
   */
  String getString(String key);

  /**
   * Clears all key-value pairs.
   */
  void clearAll();

  /**
   * Persists key-value pair.
   */
  void putInt(String key, int value);

  /**
   * Persists key-value pair.
   */
  void putLong(String key, long value);

  /**
   * Persists key-value pair.
   */
  void putString(String key, String value);

  /**
   * Persists key-value pair, replacing any earlier value for the key.
   */
  void putBoolean(String key, boolean value);

  /**
   * Returns default {@code value} when the value for key does not exist.
   */
  int getIntOrDefault(String key, int value);

  /**
   * Returns default {@code value} when the value for key does not exist.
   */
  long getLongOrDefault(String key, long value);

  /**
   * Returns default {@code value} when the value for key does not exist.
   */
  String getStringOrDefault(String key, String value);

  /**
   * Returns false when the key doesn't exist, the same as a stored false.
   */
  boolean getBoolean(String key);

  /**
   * Returns default {@code value} when the value for key doesn't exist.
   */
  boolean getBooleanOrDefault(String key, boolean value);

}
