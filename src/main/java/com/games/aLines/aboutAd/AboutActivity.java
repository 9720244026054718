/*
 * Shows the app's name and its build's version name, joined by one space, in a single TextView
 * that is the activity's whole content.
 */
package com.games.aLines.aboutAd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.games.aLines.BuildConfig;
import com.games.aLines.R;

/**
 * About screen: the app's name and version.
 */
public class AboutActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
		setContentView(textView);
	}
}
