/*
 * Holds a horizontal strip of square frames decoded from a bitmap resource, each frame as wide as
 * the strip is tall, and draws one chosen frame centred in a target rectangle. Load must succeed
 * first, since Draw returns at once while the height is still zero.
 */
package com.games.aLines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageList {

	private Bitmap m_bmpImageList = null;
	private int m_h = 0;
	private int m_maxItems = 0;

	public boolean Load(Context context,  int id) {
		m_bmpImageList = BitmapFactory.decodeResource(context.getResources(), id);
		if (m_bmpImageList == null)
			return false;
		m_h = m_bmpImageList.getHeight();
		if (m_h > 0) {
			// A 320x40 strip gives 8 frames; a partial frame left over at the right end is dropped
			// by the integer division.
			m_maxItems = m_bmpImageList.getWidth() / m_h;
		}
		return true;
	}

	public int GetHeight() {
		return m_h;
	}

	public void Draw(Canvas canvas, Paint paint, Rect rc, int idx) {
		int h = m_h;
		if (h <= 0)
			return;

		Rect src_rc = new Rect(0, 0, h, h);
		Rect rc_frame = new Rect(src_rc);

		// An index outside 0..m_maxItems-1 leaves the source at frame 0 instead of reading past
		// the strip.
		if (idx < m_maxItems && idx >= 0) {
			src_rc.offset(idx * h, 0);
		}

		int x = (rc.width() - h) / 2;
		int y = (rc.height() - h) / 2;
		rc_frame.offsetTo(rc.left + x, rc.top + y);

	    // A target smaller than a frame makes the frame shrink to the target's span on that axis.
	    if (rc_frame.right > rc.right) {
	        rc_frame.left = rc.left;
	        rc_frame.right = rc.right;
	    }
	    if (rc_frame.bottom > rc.bottom) {
	    	rc_frame.top = rc.top;
	    	rc_frame.bottom = rc.bottom;
	    }
		canvas.drawBitmap(m_bmpImageList, src_rc, rc_frame, paint);
	}
}
