/*
 * Thin wrapper over private SharedPreferences. Writes always go to the file named config, while
 * reads take the file name from the caller.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private Context context;

	public PreferenceStore(Context context) {
		this.context = context;
	}

	public void savePreference(String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}

	public String loadPreference(String area, String key) {
		SharedPreferences prefs = context.getSharedPreferences(area,
				Context.MODE_PRIVATE);
		// A missing key yields an empty string rather than null.
		String pref = prefs.getString(key, "");
		return pref;
	}
}
