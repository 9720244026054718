/*
 * Base class for a transparent SurfaceView that draws through an offscreen bitmap. Subclasses
 * override paint to draw into that bitmap and OnSurfaceCreated for one-time setup. The full
 * Repaint calls paint and then copies the whole bitmap to the surface, while Repaint(Rect) copies
 * only one region without calling paint. The bitmap is sized to the view when the surface is
 * created and dropped when it is destroyed.
 */
package com.games.aLines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.games.aLines.utils.ProcessException;

public class ScreenView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ScreenView";
    protected SurfaceHolder m_SurfaceHolder = null;
    protected Paint m_paint = null;
    protected Shader m_shader = null;
    private Bitmap m_paintBmp = null;
    private Canvas m_bmpCanvas = null;

    public ScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init();
    }

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    private void Init() {
        setFocusable(true);
        if(m_SurfaceHolder == null) {
            m_SurfaceHolder = getHolder();
            m_SurfaceHolder.addCallback(this);
        }

        if (m_paint == null) {
            m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            m_paint.setAntiAlias(true);
        }

        // Make the SurfaceView transparent
        setZOrderOnTop(true);
        // With the surface above the window and a translucent format, any pixels the subclass
        // leaves transparent show the views beneath.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(m_paintBmp == null) {
            // The size is taken from the view at this moment, and surfaceChanged does not resize
            // it. OnSurfaceCreated runs only when a new bitmap is made here.
            m_paintBmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            m_bmpCanvas = new Canvas(m_paintBmp);
            OnSurfaceCreated();
        }
        Repaint();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the bitmap makes the next surfaceCreated build a fresh one at the size the view
        // has then, and run OnSurfaceCreated again.
        m_paintBmp = null;
    }

    public Canvas GetCanvas() {
        return m_bmpCanvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public synchronized void Repaint() {
        Canvas canvas = m_SurfaceHolder.lockCanvas(null);
        if (canvas != null) {
            try {
                // Draws the view's own content onto the surface first, so the bitmap is layered
                // over it.
                super.draw(canvas);

                paint(m_bmpCanvas);
                canvas.drawBitmap(m_paintBmp, 0, 0, m_paint);
            } catch (Exception e) {
                ProcessException.Log(e);
            } finally {
                m_SurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        else{
            Log.e(TAG, "Repaint(): Canvas is null");
        }
    }

    public synchronized void Repaint(Rect rc) {
        Canvas canvas = m_SurfaceHolder.lockCanvas(rc);
        if (canvas != null) {
            try {
                // Copies the same rectangle from the bitmap to the surface. Callers must already
                // have drawn that area through GetCanvas, because nothing is repainted here.
                canvas.drawBitmap(m_paintBmp, rc, rc, m_paint);
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            } finally {
                m_SurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        else{
            Log.e(TAG, "Repaint(Rect): Canvas is null");
        }
    }

    protected void paint(Canvas bmpCanvas) {
        // Override this method
    }

    protected void OnSurfaceCreated() {
        // Override this method
    }

}
