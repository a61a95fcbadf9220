/*
 * Timer task that, on each run, works out the foreground package and, once that package is the
 * system settings app and this package appears among the enabled input methods, opens MainActivity
 * in a fresh task and cancels itself. The constructor caches the activity manager that each run
 * queries.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.rosbutter.activity.MainActivity;

import java.util.List;
import java.util.TimerTask;

/**
 * Opens MainActivity and stops itself once the settings app is in front
 * and this package's keyboard has been enabled.
 */
public class KeyboardSettingsWatcher extends TimerTask {

	@SuppressLint("Instantiatable")
	public KeyboardSettingsWatcher(Context context, boolean cConfig) {
		this.context = context;
		this.activityManager =  (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	Context context;
	ActivityManager activityManager;


	@Override
	public void run() {
		// This default stays if detection fails or no process reports foreground importance, so a
		// failed lookup still counts as settings.
		String currentApp = "com.android.settings";
		try{
			List< ActivityManager.RunningTaskInfo > taskInfo = activityManager.getRunningTasks(1); 
			if (!taskInfo.isEmpty()) 
				taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
			

			// From API 21, getRunningTasks is limited to the caller's own tasks, so the foreground
			// running process name is used as the foreground package instead.
			if (Build.VERSION.SDK_INT > 20) {
		        // If several processes report foreground importance, the last one listed wins.
		        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses())
		        	if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
		        		currentApp = process.processName;

		    }
		    else {
		    	currentApp = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();

		    }
		}
		catch(Exception e){
			// Falls back to the top task's package; if that also throws, the default is kept.
			try{
				currentApp = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
			}
			catch(Exception ignored){}
		}
		if (currentApp.equals("com.android.settings") && isInputMethodEnabled(context)) {
			Intent i = new Intent(context, MainActivity.class);
			// NEW_TASK allows starting an activity from a non-activity context, and CLEAR_TASK
			// removes that task's existing activities first.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(i);
			// Cancelling stops later timer runs, so the launch happens once.
			this.cancel();
		}
	}

	private boolean isInputMethodEnabled(Context context) {
		// Matches a substring of the list's string form, so any text there containing the package
		// name counts as enabled.
		if (((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString().contains(context.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}
}
