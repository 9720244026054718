package com.games.aLines;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helper: starts LinesActivity as the launcher does and does the host's part (layout, the
 * surface callbacks, the Timer's ticks); taps board cells as a finger would.
 */
public class GameHost {
	public final ActivityController<LinesActivity> controller;
	public final LinesActivity activity;
	public final LinesDoc doc;
	public final GameZoneView zone;

	/** A fresh Settings singleton with its defaults, as a new process has. */
	public static void ResetSettings() throws Exception {
		// The name must match the field in Settings, or this throws NoSuchFieldException. Once the
		// field is cleared, the next Settings.Instance() builds a new singleton.
		Field inst = Settings.class.getDeclaredField("m_Inst");
		inst.setAccessible(true);
		inst.set(null, null);
	}

	public GameHost() throws Exception {
		// setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(LinesActivity.class).setup();
		activity = controller.get();
		// Runs the work posted during start-up before the views are read.
		Idle(100);
		zone = activity.findViewById(R.id.GameZone);
		// m_doc is private, so it is read by reflection to reach the very instance the activity
		// plays on.
		Field field = LinesActivity.class.getDeclaredField("m_doc");
		field.setAccessible(true);
		doc = (LinesDoc) field.get(activity);
		SurfaceHolder holder = zone.getHolder();
		// The callbacks on the fake holder are fired by hand, as a real surface would fire them on
		// creation.
		for (SurfaceHolder.Callback cb : shadowOf(zone).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(holder);
	}

	/** Passes an intent through a Parcel, as it crosses between activities on a device. */
	public static Intent Marshal(Intent intent) {
		Parcel parcel = Parcel.obtain();
		// Writing and reading back leaves the receiver with only what survives parceling.
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// The app's own Parcelable extras need its class loader to be read back.
		copy.setExtrasClassLoader(GameHost.class.getClassLoader());
		return copy;
	}

	/** Answers the latest dialog with its positive button. */
	public static void Yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the work posted by the click time to run.
		Idle(10);
	}

	public static void Idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps the centre of cell (x, y), computed as GameZoneView lays out its table. */
	public void Tap(int x, int y) {
		// This must match GameZoneView's layout. The cell side is the smaller of (width - 5) / 9
		// and (height - 5) / 9 in whole pixels; for 485 x 805 that is min(53, 88) = 53.
		int cell = Math.min((zone.getWidth() - 5) / 9, (zone.getHeight() - 5) / 9);
		// The table is centred and the tap lands mid-cell. With width 485 and 9 columns of 53, the
		// offset is 4, so cell 2 is at 4 + 106 + 26 = 136.
		float px = (zone.getWidth() - cell * doc.GetTableSizeX()) / 2 + cell * x + cell / 2;
		float py = (zone.getHeight() - cell * doc.GetTableSizeY()) / 2 + cell * y + cell / 2;
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point and time make a tap, not a drag.
		zone.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		zone.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
	}

	/** Taps a ball, then a target cell, and lets the ball walk its path. */
	public void Move(int x1, int y1, int x2, int y2) {
		Tap(x1, y1);
		Tap(x2, y2);
		// Gives three seconds of looper time for the walk and what follows it.
		Idle(3000);
	}

	public void ClearBoard() {
		for (int x = 0; x < doc.GetTableSizeX(); x++)
			for (int y = 0; y < doc.GetTableSizeY(); y++)
				doc.SetCell(new com.games.aLines.utils.Position(x, y), LinesDoc.COLORS.EMPTY);
	}

	public void Put(LinesDoc.COLORS color, int... xy) {
		for (int i = 0; i < xy.length; i += 2)
			doc.SetCell(new com.games.aLines.utils.Position(xy[i], xy[i + 1]), color);
	}

	public int CountBalls() {
		int n = 0;
		for (int x = 0; x < doc.GetTableSizeX(); x++)
			for (int y = 0; y < doc.GetTableSizeY(); y++)
				if (doc.GetCell(x, y) != LinesDoc.COLORS.EMPTY)
					n++;
		return n;
	}
}
