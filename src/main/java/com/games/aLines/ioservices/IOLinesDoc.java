/*
 * Loads and saves a LinesDoc through the SharedPreferences file named by LinesDoc.GetAppName,
 * opened with the caller's mode flags. Save writes through an editor and commits it asynchronously
 * with apply.
 */
package com.games.aLines.ioservices;

import android.app.Activity;
import android.content.SharedPreferences;

import com.games.aLines.LinesDoc;

public class IOLinesDoc {

	public static void Load(final LinesDoc doc, final Activity activity, final int mode) {
		final String name = LinesDoc.GetAppName();
		final SharedPreferences userDetails = activity.getSharedPreferences(name, mode);
		doc.Load(userDetails);
	}

	public static void Save(final LinesDoc doc, final Activity activity, final int mode) {
		final String name = LinesDoc.GetAppName();
		final SharedPreferences.Editor edit = activity.getSharedPreferences(name, mode).edit();
		doc.Save(edit);
		edit.apply();
	}
}
