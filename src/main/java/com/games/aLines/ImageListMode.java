/*
 * Draws only the first frame of the inherited strip, centred in the given rectangle, by passing
 * index 0 to the parent's Draw.
 */
package com.games.aLines;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageListMode extends ImageList{
	public void Load(Context context) {
		
	}
	
	public void Draw(Canvas canvas, Paint paint, Rect rc) {
		super.Draw(canvas, paint, rc, 0);
	}
	
}
