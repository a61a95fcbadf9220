/*
 * Robolectric tests for KeyboardSettingsWatcher: set fakes the running task, process importance
 * and enabled keyboard list, then each test runs the watcher, through MainActivity's timer or
 * directly, and checks which activities were started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.rosbutter.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsWatcherTest {

	Application app = RuntimeEnvironment.getApplication();

	void set(String keyboard) {
		var task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		var manager = app.getSystemService(ActivityManager.class);
		shadowOf(manager).setTasks(List.of(task));
		manager.getRunningAppProcesses().get(0).importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		// The package argument decides whether the only enabled keyboard belongs to this app.
		shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(new InputMethodInfo(keyboard, "K", "K", null)));
	}

	@Test
	public void launchOpensSettingsThenMainActivity() throws Exception {
		set(app.getPackageName());
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		// Polls up to 50 times at 100 ms, about 5 s, for the watcher's timer thread; the settings
		// intent has only an action, so a component appears only once MainActivity is restarted.
		for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity().getComponent() == null; i++)
			Thread.sleep(100);
		// Started intents come back newest first, so the restart precedes the settings intent.
		Intent reopened = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName(app, MainActivity.class), reopened.getComponent());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, reopened.getFlags());
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void opensNothingUntilThisKeyboardIsEnabled() {
		set("other.keyboard");
		// Calls run once on this thread, without a timer, so no waiting is needed.
		new KeyboardSettingsWatcher(app, false).run();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
