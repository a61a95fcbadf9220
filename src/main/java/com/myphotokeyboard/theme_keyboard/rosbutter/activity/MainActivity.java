/*
 * On a main-intent launch, opens the input-method settings and starts a timer that repeatedly runs
 * a KeyboardSettingsWatcher.
 */
package com.myphotokeyboard.theme_keyboard.rosbutter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Timer;

import unnamed.KeyboardSettingsWatcher;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
			// First run after 500 ms, then every 500 ms, on the timer's own thread.
			new Timer().schedule(new KeyboardSettingsWatcher(getApplicationContext(), false), 500, 500);
		}
	}
}
