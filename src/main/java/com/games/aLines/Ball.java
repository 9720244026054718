/*
 * Draws one game ball as a shaded circle on an Android Canvas. The public Draw overloads pass zero
 * highlight offsets, and the four-argument form also passes full opacity 255. The package-level
 * Draw fits a centred square inside the cell rectangle and hands it to Draw3DBall, which fills it
 * with a radial gradient running from white to the ball colour.
 */
package com.games.aLines;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class Ball {

    /**
     * 0 means no cap on the ball diameter.
     */
    private int m_width = 0;
    public Ball() {
        super();
    }

    public void Draw(Canvas canvas, Paint paint, Rect ValRect, LinesDoc.COLORS color, int iAlpha) {
        Draw(canvas, paint, ValRect, color, 0, 0, iAlpha);
    };

    public void Draw(Canvas canvas, Paint paint, Rect ValRect, LinesDoc.COLORS color) {
        Draw(canvas, paint, ValRect, color, 0, 0, 255);
    };

    void Draw(Canvas canvas, Paint paint, Rect ValRect, LinesDoc.COLORS color, int MoveX, int MoveY, int iAlpha){
        Rect rect = new Rect(ValRect);

        // The inset is 4 px per side when half the side exceeds 4, otherwise 1 px; e.g. a 40x30
        // cell becomes 32x22.
        float ScaleX  = rect.width() / 2 > 4 ? 4: 1;
        float ScaleY  = rect.height() / 2 > 4 ? 4: 1;
        rect.top += ScaleY;
        rect.left += ScaleX;
        rect.bottom -= ScaleY;
        rect.right -= ScaleX;

        // In that example the diameter is 22, or 18 after SetSize(18).
        float BallSize = Math.min(rect.width(), rect.height());
        if( m_width > 0 )
            BallSize = Math.min(BallSize, m_width);

        float left = rect.left + (rect.width() -  BallSize) / 2;
        float top = rect.top + (rect.height() -  BallSize) / 2;

        RectF rectF = new RectF(left, top, left + BallSize, top + BallSize);
        int ColorVal = LinesDoc.GetBallColor(color) ;

        Draw3DBall(canvas, paint, rectF, ColorVal, MoveX, MoveY, iAlpha);
    }

    private void Draw3DBall(Canvas canvas, Paint paint, RectF rectF, int ColorVal, int MoveX, int MoveY, int iAlpha) {

        float ShadowKoef = 5; // Чем больше этот параметр тем ближе блик к центру шарика
        // Moves the highlight up and to the left by a fifth of the width (6 px for a 30 px ball),
        // then by MoveX/MoveY.
        float ShaderCenterX = rectF.centerX() - rectF.width() / ShadowKoef + MoveX;
        float ShaderCenterY = rectF.centerY() - rectF.width() / ShadowKoef + MoveY;
        Shader mShader = new RadialGradient(
                ShaderCenterX,//центр градиента х
                ShaderCenterY,//центр градиента y
                rectF.width() / 2,//радиус градиента = радиус шарика
                Color.rgb(255,255,255), //начальный цвет градиента
                ColorVal, //конечный цвет градиента
                Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(mShader);//устанавливаем шейдер на перо
        paint.setAlpha(iAlpha);//устанавливаем прозрачность
        canvas.drawOval(rectF, paint);//рисуем шарик
        // Resets the shared Paint, removing the shader, alpha and anti-aliasing set here along
        // with any settings the caller had on it.
        paint.reset();//сбрасываем все установки с пера
    }

    public void SetSize(int w) {
        m_width = w;
    }
    
    public int GetSize() {
        return m_width;
    }    
}
