/*
 * Four Robolectric shadows: the first three stand in for Robolectric's tab shadows and define no
 * methods of their own. The fourth records the activity it starts under each tab id, so TabHost
 * and tests can look it up again by that id.
 */
package country.ring;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own tab shadows add no tab. These let TabHost run for real, and start each tab's
 * activity through Robolectric, since the real LocalActivityManager needs a running ActivityThread.
 */
public class TabShadows {
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		/**
		 * Keyed by the tab id passed in. A second start with the same id replaces the earlier
		 * activity in the map, and nothing here finishes the earlier one.
		 */
		private final Map<String, Activity> started = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() drives the activity through create, start and resume before its window is
			// handed back to the caller.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			started.put(id, activity);
			return activity.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}
	}
}
