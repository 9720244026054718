/*
 * Draws the ball board on an Android view, turns touches into ball selection and moves, and reacts
 * to events from the game document. SetDocument wires the view to an ILinesDoc and creates the
 * cursor and the move helper, so it must run before any drawing or touch handling. InitDrawValues
 * derives the cell size and board origin from the view size, and every pixel-to-cell mapping goes
 * through m_ptStart and m_szRectBall. GoToTarget queues each step of a found path in the move
 * helper. MoveBall applies a single step, and WayIsCompleted stops the helper and reports back to
 * the document.
 */
package com.games.aLines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.games.aLines.animation_elements.CursorBall;
import com.games.aLines.animation_elements.CutScoreAnimation;
import com.games.aLines.interfaces.IFlashCursor;
import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.interfaces.IMoveBallView;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.IEventListener;
import com.games.aLines.utils.Position;
import com.games.aLines.utils.ProcessException;

import java.util.List;

@SuppressWarnings({"Anonymous2MethodRef", "UnnecessaryInterfaceModifier"})
public class GameZoneView extends ScreenView implements IEventListener, IMoveBallView, IFlashCursor {
    // Holds the ARGB colors and stroke width used for drawing; the game zone color is filled in
    // from settings by InitStyle.
    private class GameScreenData {
        private int 	m_gameZoneColor;
        private final	int	m_borderColor = 0xFFFFFFFF;
        private int 	m_lineColorBlack = 0xFF444444;
        private int 	m_lineColorWhite = 0xFFCCCCCC;
        private int 	m_cursorColor = 0xFFFF0000;
        private int 	m_cursorWidth = 2;
        public int 		GetGameZoneColor() { return m_gameZoneColor; }
        public int 		GetLineColorWhite() { return m_lineColorWhite; }
        public int 		GetLineColorBlack() { return m_lineColorBlack; }
        public int 		GetCursorColor() { return m_cursorColor; }
        public int 		GetCursorWidth() { return m_cursorWidth; }
        public int		GetBorderColor() { return m_borderColor; }
    }

    private ILinesDoc 		m_doc = null;
    // Pixel position of the board's top-left corner, computed to center the board in the view.
    private Point			m_ptStart = new Point(0, 0 );
    // Cell size kept as a rectangle anchored at 0,0, so width() and height() are the cell's pixel
    // size.
    private Rect			m_szRectBall = new Rect(0, 0, 0, 0);
    private CursorBall		m_cursor;
    private MoveBallHelper	m_moveBallHelper;
    private MoveCutBallsHelper	m_moveCutBallsHelper;
    private CutScoreAnimation m_scoreAnimation;
    // Cell where the touch preview ball was last drawn, or invalid when none is shown.
    private Position		m_posPrevTouchCursor = new Position();
    private GameScreenData 	m_gameData = new GameScreenData();
    private Ball 			m_ball = new Ball();
    public  GameZoneView(Context context, AttributeSet attrSet) {
        super( context, attrSet );
        Initial();
    }
    public  GameZoneView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        Initial();
    }
    // Registers the touch listener and applies the style. It creates the cut-balls helper here
    // because SetDocument later adds it as a document listener. Exceptions are logged and never
    // thrown out of the constructor.
    private void Initial() {
        try {
            setClickable(true);
            setOnTouchListener(m_TouchListener);
            InitStyle(Settings.IntToStyle(Settings.Instance().Get(Settings.IntValue.STYLE)));
            m_moveCutBallsHelper = new MoveCutBallsHelper(this);
        } catch (Exception e) {
            ProcessException.Log(e);
        }
    }

    public	void	StartNewGame() {
        try {
            // Restarts only when no game is running. InitDrawValues then recomputes the layout and
            // may reinitialize the board.
            if( !m_doc.IsGameRunning() ) {
                m_doc.ClearBeforeStart();
                m_doc.StartGame();
                m_cursor.Clear();
                InitDrawValues();
            }
        } catch (Exception e) {
            ProcessException.Log(e);
        }
    }
    // Restarts in the given mode even if a game is running, and keeps the current layout.
    public	void	StartNewGame( Settings.GameMode gm ) {
        try {
            m_doc.ClearBeforeStart();
            m_doc.StartGame( gm );
            m_cursor.Clear();
        } catch (Exception e) {
            ProcessException.Log(e);
        }
    }
    // Redraws one cell: its ball or an empty fill, then the red frame when it is the cursor cell.
    // It does nothing for invalid or off-board positions or a null canvas.
    private void	UpdateTablePosition( Canvas canvas, Position ptPos ) {
        if( !ptPos.IsValid() || !IsTableItem( ptPos.x, ptPos.y ) ) {
            return;
        }
        Rect rectBall = GetItemRect( ptPos );
        if( canvas == null ) {
            return;
        }
        LinesDoc.COLORS clr = m_doc.GetCell( ptPos );
        if( clr != LinesDoc.COLORS.EMPTY ) {
            DrawBall( canvas, clr, rectBall );
        } else {
            DrawEmptyCell( canvas, rectBall );
        }
        if( Position.IsEqual( m_cursor.GetPosition(), ptPos ) ) {
            DrawCursor( canvas );
        }
    }

    private void	InitDrawValues() {
        boolean	bExtendedBoard = LinesDoc.IsExtGameBoard( Settings.Instance().Get( Settings.StringValue.GAME_BOARD ) );

        // the standard board is 9x9 cells
        int 	iTableSizeX = LinesDoc.DEFAULT_TABLE_SIZE_X;
        int 	iTableSizeY = LinesDoc.DEFAULT_TABLE_SIZE_Y;

        int 	iWidth = getWidth() -	5;
        int 	iHeight = getHeight() -	5;
        // Cells are square: the smaller of the width-wise and height-wise fits is used for both
        // sides.
        m_szRectBall.right = Math.min(iWidth / iTableSizeX, iHeight / iTableSizeY);
        m_szRectBall.bottom = Math.min(iWidth / iTableSizeX, iHeight / iTableSizeY);
        // An extended board adds as many whole cells as fit in the leftover space. For example,
        // with 9x9 defaults and a 485x605 view, the usable size is 480x600, a cell is 53, Y = 9 +
        // 123/53 = 11 and X = 9 + 3/53 = 9.
        iTableSizeY = LinesDoc.DEFAULT_TABLE_SIZE_Y + (iHeight - iTableSizeY * m_szRectBall.height()) / m_szRectBall.height();
        iTableSizeX = LinesDoc.DEFAULT_TABLE_SIZE_X + (iWidth - iTableSizeX * m_szRectBall.width()) / m_szRectBall.width();
        if( !bExtendedBoard ) {
            iTableSizeY = LinesDoc.DEFAULT_TABLE_SIZE_Y;
            iTableSizeX = LinesDoc.DEFAULT_TABLE_SIZE_X;
        }
        // Centers the board; continuing the example, the origin is ((485 - 477)/2, (605 - 583)/2)
        // = (4, 11).
        m_ptStart.x = (getWidth() - m_szRectBall.width() * iTableSizeX) / 2;
        m_ptStart.y = (getHeight() - m_szRectBall.height() * iTableSizeY) / 2;

        m_ball.SetSize( Math.min(m_szRectBall.width(), m_szRectBall.height()));
        // A layout change that alters the board size resizes the document and starts a new game.
        if( m_doc.GetTableSizeX() != iTableSizeX || m_doc.GetTableSizeY() != iTableSizeY ) {
            m_doc.Reinitialize( iTableSizeX, iTableSizeY );
            m_doc.StartGame();
        }
    }

    protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
        super.onSizeChanged(w, h, oldw, oldh);
        InitDrawValues();
    }
    protected void OnSurfaceCreated() {
        // Starts a game before the base class handles surface creation, so the first drawing has a
        // running game.
        if( !m_doc.IsGameRunning() ) {
            StartNewGame();
        }
        super.OnSurfaceCreated();
    }

    protected void	paint(Canvas canvas) {
        OnDrawView( canvas );
    }
    // Order matters: border, then board with cursor and cut animation, then the score text on top.
    private void OnDrawView(Canvas canvas ) {
        Rect rectGameZone = new Rect( 0, 0, getWidth(), getHeight() );

        DrawBorder( canvas, rectGameZone );
        DrawGameZone( canvas, rectGameZone );
        DrawCutScore( canvas, rectGameZone );
    }

    private void DrawBorder( Canvas canvas, Rect rect ) {
        m_paint.setColor( m_gameData.GetBorderColor() );
        m_paint.setStrokeWidth( 1 );
        // Insets 2 px on the sides and bottom and 5 px at the top.
        Rect rectBorder = new Rect( rect.left + 2, rect.top + 5, rect.right - 2, rect.bottom - 2 );
        canvas.drawLine( rectBorder.left, rectBorder.top, rectBorder.right, rectBorder.top, m_paint );
        canvas.drawLine( rectBorder.left, rectBorder.bottom, rectBorder.right, rectBorder.bottom, m_paint );
        canvas.drawLine( rectBorder.left, rectBorder.top, rectBorder.left, rectBorder.bottom, m_paint );
        canvas.drawLine( rectBorder.right, rectBorder.top, rectBorder.right, rectBorder.bottom, m_paint );
    }

    private boolean OnTouchUp( Point point ) {
        boolean	bReturnValue = false;
        Position    ptPosition;

        // Any touch preview ends on release.
        m_posPrevTouchCursor.SetInValid();
        ptPosition = GetTablePosition( point );
        if( ptPosition.IsValid() ) {
            // Tapping an empty cell asks the document to move the selected ball there. Tapping a
            // ball makes it the cursor instead. Taps outside the board return false and change
            // nothing.
            if( m_doc.GetCell( ptPosition ) == LinesDoc.COLORS.EMPTY ) {
                if( !m_cursor.IsClear() ) {
                    m_doc.MoveBall( m_cursor.GetPosition(), ptPosition );
                }
            } else {
                SetCursor( ptPosition );
            }
            Repaint();
            bReturnValue = true;
        }

        return bReturnValue;
    }
    protected boolean OnTouchDown( Point point ) {
        return DrawTouchCursor( point );
    }
    protected boolean OnTouchMove( Point point ) {
        return DrawTouchCursor( point );
    }
    // During down and move, previews the selected ball as a small ball on the empty cell under the
    // finger. It returns false over occupied cells or when the cursor cell holds no ball.
    private boolean DrawTouchCursor( Point ptCursor ) {
        Position ptPosition = GetTablePosition( ptCursor );
        if( !ptPosition.IsValid() ) {
            return false;
        }
        if ( m_doc.GetCell( ptPosition ) != LinesDoc.COLORS.EMPTY) {
            return false;
        }

        LinesDoc.COLORS	clr = m_doc.GetCell( m_cursor.GetPosition() );
        if( clr != LinesDoc.COLORS.EMPTY ) {
            Canvas canvas = GetCanvas();
            // When the finger leaves a cell, the old preview is erased with a fill inset 2 px,
            // which keeps the cell's frame lines.
            if( m_posPrevTouchCursor.IsValid() && !Position.IsEqual(ptPosition, m_posPrevTouchCursor ) ) {
                Rect rectClear = GetItemRect( m_posPrevTouchCursor );
                rectClear.set( rectClear.left + 2, rectClear.top + 2, rectClear.right - 2, rectClear.bottom - 2 );
                DrawEmptyCell( canvas, rectClear );
                Repaint( rectClear );
            }
            Rect rect = GetItemRect( ptPosition );
            int		ixCenter = rect.centerX();
            int		iyCenter = rect.centerY();
            // Half of a quarter on each side gives a preview of half the cell size; a 51 px cell
            // gives a 24 px ball centered in it.
            int		iSize = Math.min(rect.width(), rect.height()) / 4;
            rect.set( ixCenter - iSize, iyCenter - iSize, ixCenter + iSize, iyCenter + iSize );
            m_ball.Draw( canvas, m_paint, rect, clr );
            Repaint( rect );

            m_posPrevTouchCursor.Set(ptPosition);
            return true;
        }
        return false;
    }
    private void DrawGameZone( Canvas canRef, Rect rectGameZone ) {
        DrawBackground(canRef, rectGameZone);
        DrawPlayTable( canRef );
        DrawCursor( canRef );
        m_moveCutBallsHelper.OnDraw( canRef, m_paint );
    }
    /**
     * Draw bottom background image
     */
    private void DrawBackground( Canvas canRef, Rect rectGameZone ) {
        if( m_shader != null ) {
            m_paint.setShader( m_shader );
            m_paint.setColor( m_gameData.GetGameZoneColor() );
            canRef.drawRect( rectGameZone, m_paint );
            m_paint.setShader( null );
        } else {
            canRef.drawColor( m_gameData.GetGameZoneColor() );
        }
    }
    /**
     * Draw play table
     * @param canRef - canvas
     */
    private void DrawPlayTable( Canvas canRef ) {
        int 		x, y;
        int			ixLeft = 0, iyTop = 0;
        int 		iWidth = m_szRectBall.width();
        int 		iHeight = m_szRectBall.height();

        x = m_ptStart.x;
        y = m_ptStart.y;

        int 	iXSize = m_doc.GetTableSizeX();
        int 	iYSize = m_doc.GetTableSizeY();
        m_paint.setColor( m_gameData.GetGameZoneColor() );
        m_paint.setStyle(Paint.Style.FILL);
        // The whole table is filled first, so empty cells need no drawing of their own.
        Rect tableRect = new Rect( m_ptStart.x, m_ptStart.y, m_ptStart.x + iXSize * iWidth, m_ptStart.y + iYSize * iHeight );
        canRef.drawRect( tableRect, m_paint );
        // Columns are outer and rows inner; iyTop restarts at the board top for each column.
        for (x = 0, ixLeft = m_ptStart.x; x < iXSize; x++ ) {
            for( y = 0, iyTop = m_ptStart.y; y < iYSize; y++) {
                Draw3DRect( canRef, ixLeft, iyTop, iWidth, iHeight, m_gameData.GetLineColorBlack(), m_gameData.GetLineColorWhite() );
                iyTop += iHeight;
                LinesDoc.COLORS clr = m_doc.GetCell( x, y );
                if( clr != LinesDoc.COLORS.EMPTY ) {
                    Rect rcBall = GetItemRect( x, y );
                    DrawBall( canRef, clr, rcBall );
                }
            }
            ixLeft += iWidth;
        }
    }
    // Cell x,y in pixels, inset 1 px on each side so a ball stays inside the grid lines. For
    // example, cell 2 with a 53 px cell and origin 4 has left 4 + 106 + 1 = 111.
    private Rect GetItemRect( int x, int y ) {
        int 	ixLeft = m_ptStart.x + m_szRectBall.width() * x;
        int 	iyTop = m_ptStart.y + m_szRectBall.height() * y;
        Rect rect = new Rect( ixLeft, iyTop, ixLeft + m_szRectBall.width(), iyTop + m_szRectBall.height() );
        rect.left++;
        rect.top++;
        rect.right--;
        rect.bottom--;
        return rect;
    }
    private Rect GetItemRect( Position pt ) {
        if( pt.IsValid() ) {
            return GetItemRect( pt.x, pt.y );
        }
        // Invalid positions give an all-zero rectangle.
        return new Rect();
    }
    private boolean IsTableItem( int x, int y ) {
        int 	iXSize = m_doc.GetTableSizeX();
        int 	iYSize = m_doc.GetTableSizeY();

        return (x >= 0 && x < iXSize && y >= 0 && y < iYSize);
    }
    private boolean IsTableItem( Position pt ) {
        return IsTableItem( pt.x, pt.y );
    }
    private Position GetTablePosition( Point point ) {
        Position ptPosition = new Position();
        // Integer division maps a pixel to a cell; an offset of 120 px with 53 px cells gives
        // column 2.
        int 	ix = (point.x - m_ptStart.x) / m_szRectBall.width();
        int 	iy = (point.y - m_ptStart.y) / m_szRectBall.height();
        if( IsTableItem( ix, iy ) ) {
            ptPosition.Set( ix, iy );
        } else {
            ptPosition.SetInValid();
        }
        return ptPosition;
    }
    private void DrawBall( Canvas canvas, LinesDoc.COLORS iColor, Rect rcBall, int moveX, int moveY, int iAlpha ) {
        if( canvas == null ) {
            return;
        }
        m_ball.Draw(canvas, m_paint, rcBall, iColor, moveX, moveY, iAlpha);
    }
    private void DrawBall( Canvas canvas, LinesDoc.COLORS iColor, Rect rcBall ) {
        if( canvas == null ) {
            return;
        }
        m_ball.Draw(canvas, m_paint, rcBall, iColor);
    }

    // The top and left edges use clr1 and the bottom and right edges use clr2; callers pass dark
    // then light, so each cell looks raised.
    private void Draw3DRect( Canvas canvas, int x, int y, int iCellSizeX, int iCellSizeY, int clr1, int clr2 ) {
        Rect	rc = new Rect( x + 1, y + 1, x + iCellSizeX - 1, y + iCellSizeY - 1 );
        m_paint.setStrokeWidth( 1 );
        m_paint.setColor( clr1 );
        canvas.drawLine( rc.left, rc.top, rc.left, rc.bottom, m_paint );
        canvas.drawLine( rc.left, rc.top, rc.right, rc.top, m_paint );
        m_paint.setColor( clr2 );
        canvas.drawLine( rc.right, rc.top, rc.right, rc.bottom, m_paint );
        canvas.drawLine( rc.right, rc.bottom, rc.left, rc.bottom, m_paint );
    }

    private void	DrawRectCursor( Canvas canvas, Rect rcPos, int color, int width ) {
        Rect rect = new Rect( rcPos.left + 1, rcPos.top + 1, rcPos.left + rcPos.width() - 1, rcPos.top + rcPos.height() - 1 );

        m_paint.setStrokeWidth( width );
        m_paint.setColor( color );
        canvas.drawLine( rect.left, rect.top, rect.left, rect.bottom, m_paint);
        canvas.drawLine( rect.left, rect.top, rect.right, rect.top, m_paint );
        m_paint.setColor( color );
        canvas.drawLine( rect.right, rect.top, rect.right, rect.bottom, m_paint );
        canvas.drawLine( rect.right, rect.bottom, rect.left, rect.bottom, m_paint );
    }

    private void	DrawEmptyCell( Canvas canvas, Rect rc ) {
        DrawCell( canvas, m_paint, rc, m_gameData.GetGameZoneColor() );
    }
    private static void	DrawCell( Canvas canvas, Paint paint, Rect rc, int iColor ) {
        if( canvas == null ) {
            return;
        }
        paint.setColor( iColor );
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect( rc, paint );
    }

    // Draws the red frame only when a ball is selected on the board and a canvas is available.
    private void	DrawCursor( Canvas canvas ) {
        Rect    rect;

        if( m_cursor.IsClear() || !IsTableItem( m_cursor.GetPosition() ) ) {
            return;
        }
        if( canvas == null ) {
            return;
        }
        rect = GetItemRect( m_cursor.GetPosition() );
        DrawRectCursor( canvas, rect, m_gameData.GetCursorColor(), m_gameData.GetCursorWidth() );
    }

    private void SetCursor( Position ptPosition ) {
        // Reselecting the same cell does nothing.
        if( Position.IsEqual( m_cursor.GetPosition(), ptPosition ) ) {
            return;
        }
        Canvas  canRef = GetCanvas();
        // The previous position is copied before SetCursor overwrites it, so the old cell can be
        // redrawn without its frame.
        Position ptPrev = new Position( m_cursor.GetPosition() );
        if( !m_cursor.IsClear() ) {
            ClearCursor( canRef );
            UpdateTablePosition( canRef, ptPrev );
        }
        m_cursor.SetCursor( ptPosition );
        // Redrawing the new cell also draws the frame, because UpdateTablePosition now sees it as
        // the cursor cell.
        UpdateTablePosition( canRef, m_cursor.GetPosition() );
    }

    // Runs on the document's finish event. Unlike StopAndExit, it also fixes the score.
    private void	StopGame() {
        m_doc.StopGame();
        m_doc.FixScore();
        m_moveCutBallsHelper.Stop();
    }
    public  void StopAndExit() {
        m_doc.StopGame();
        m_moveCutBallsHelper.Stop();
    }

    // Reads the ball color before any cell changes, then walks the document's path one cell at a
    // time. Each step becomes a MoveBallData queued in the move helper.
    private void GoToTarget( Position ptStart, Position ptTarget ) {
        Position	pt1 = new Position( ptStart );
        Position 	pt2;
        LinesDoc.COLORS	color;

        color = m_doc.GetCell( pt1 );
        m_moveBallHelper.Start();
        while( pt1.x != ptTarget.x || pt1.y != ptTarget.y ) {
            pt2 = m_doc.StepBallWay( pt1 );
            MoveBallData msg = new MoveBallData(pt1, pt2, color);
            m_moveBallHelper.Put(msg);
            pt1.Set(pt2);
        }
    }
    // Applies one path step: the model is updated first, then both cells are redrawn and their
    // rectangles repainted.
    public	void MoveBall( final MoveBallData msg ) {
        Canvas  canvas = GetCanvas();

        m_doc.SetCell( msg.pos1, LinesDoc.COLORS.EMPTY );
        m_doc.SetCell( msg.pos2, msg.color );
        UpdateTablePosition( canvas, msg.pos1 );
        UpdateTablePosition( canvas, msg.pos2 );
        Repaint( GetItemRect( msg.pos1 ) );
        Repaint( GetItemRect( msg.pos2 ) );
    }
    private void ClearCursor( Canvas canvas ) {
        if( m_cursor.IsClear() || !IsTableItem( m_cursor.GetPosition() ) ) {
            return;
        }
        m_cursor.Clear();
        UpdateTablePosition( canvas, m_cursor.GetPosition() );
    }
    // Creates the move helper and cursor, which most drawing and touch methods use. It registers
    // this view and the cut-balls helper for document events.
    public	void	SetDocument( ILinesDoc doc ) {
        m_doc = doc;
        m_doc.AddEventListener( this );
        m_doc.AddEventListener( m_moveCutBallsHelper );
        m_moveBallHelper = new MoveBallHelper( m_doc, this );
        m_cursor = new CursorBall( this, m_doc );
    }
    public void SetScoreAnimation( CutScoreAnimation scoreAnim ) {
        m_scoreAnimation = scoreAnim;
    }
    private void InitStyle( Settings.Style style ) {
        m_gameData.m_gameZoneColor = Settings.Instance().Get(Settings.IntValue.COLOR_PLAY_TABLE);
        // Only the carbon style loads the tiled bitmap shader, which DrawBackground then paints
        // under the board color.
        if( style == Settings.Style.STYLE_CARBON ) {
            InitShaderBackground();
        }
    }
    private	void InitShaderBackground() {
        // The bitmap is decoded once; later style calls reuse the shader.
        if( m_shader == null ) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.carbon_fiber );
            m_shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
        }
    }
    // Routes document events: a found path starts the ball move, a position update feeds the cut
    // animation, game end stops the game, and cut balls start the cut animation. Unknown IDs are
    // only logged.
    public	void	OnEventHandler(EventData event) {
        EventData.EventID eventID = event.GetEventId();
        switch( eventID ) {
            case EventWayIsFound:
                OnWayIsFound();
                break;
            case EventUpdateTablePosition:
                OnUpdateTablePosition(event.GetData());
                break;
            case EventFinishGame:
                StopGame();
                break;
            case EventBallsCutted:
                OnBallsCutted();
                break;
            default:
                Log.d(toString(), "Undefined event ID" + eventID);
                break;
        }
    }
    private void OnBallsCutted() {
        m_moveCutBallsHelper.Start();
    }
    // The selection is dropped before the ball starts moving along the path.
    private void OnWayIsFound() {
        m_cursor.Clear();
        GoToTarget( m_doc.GetStartPosition(), m_doc.GetTargetPosition() );
    }
    // The event data is a list of color and cell pairs. The old positions are cleared, and each
    // cell is converted to pixels for the cut animation. A full repaint follows even when no data
    // is sent.
    private void OnUpdateTablePosition(Object pObj) {
        if( pObj != null ) {
            List<Pair<LinesDoc.COLORS, Position>> v =
                    (List<Pair<LinesDoc.COLORS, Position>> )pObj;
            m_moveCutBallsHelper.ClearPositions();
            for( Pair<LinesDoc.COLORS, Position> pair : v ) {
                Rect pt = GetItemRect( pair.second );
                m_moveCutBallsHelper.Push( pt, pair.first );
            }

        }
        Repaint();
    }
    // Stops the move helper and tells the document that the ball reached its target.
    public void WayIsCompleted() {
        m_moveBallHelper.Stop();
        m_doc.BallWayIsCompleted();
    }

    // A positive tick draws the ball with that tick as moveX at full alpha 0xFF. Otherwise it uses
    // minus the tick as moveY at half alpha 0x80. Empty cells are not flashed.
    @Override
    public void FlashPosition(Position ptPosition, int iFlashTick) {
        LinesDoc.COLORS clr = m_doc.GetCell( ptPosition );
        if( clr == LinesDoc.COLORS.EMPTY ) {
            return;
        }
        Canvas canvas = GetCanvas();
        if( canvas == null ) {
            return;
        }
        Rect rcBall = GetItemRect( ptPosition.x, ptPosition.y );
        if( iFlashTick > 0 ) {
            DrawBall( canvas, clr, rcBall, iFlashTick, 0, 0xFF );
        } else {
            DrawBall( canvas, clr, rcBall, 0, -iFlashTick, 0x80 );
        }
        Repaint( rcBall );
    }
    private void DrawCutScore( Canvas canvas, Rect rect ) {
        if( canvas == null || !m_scoreAnimation.IsVisible() ) {
            return;
        }
        String	strScore = m_scoreAnimation.GetData();
        Paint	paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStyle( Paint.Style.FILL_AND_STROKE );
        paint.setTypeface( Typeface.SANS_SERIF );
        paint.setColor( LinesDoc.GetBallColor( m_scoreAnimation.GetColor() ) );
        // The text fades as the tick grows; tick 10 gives alpha 255 - 120 = 135.
        paint.setAlpha( 255 - m_scoreAnimation.GetTickValue() * 12 );
        paint.setTextSize( m_scoreAnimation.GetTextHeight() );
        // The score is drawn 20 px in from the left and the bottom.
        canvas.drawText(strScore, 20, rect.bottom - 20, paint );
    }

    /**
     * Call when user taps on the screen
     */
    private	View.OnTouchListener m_TouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean bRes = false;

            try {
                Point pt = new Point((int) event.getX(), (int) event.getY());
                int iAction = event.getAction();

                // Down and move show the preview, and up selects or moves. Other actions and any
                // exception return false.
                switch (iAction) {
                    case MotionEvent.ACTION_DOWN:
                        bRes = OnTouchDown( pt );
                        break;
                    case MotionEvent.ACTION_UP:
                        bRes = OnTouchUp( pt );
                        break;
                    case MotionEvent.ACTION_MOVE:
                        bRes = OnTouchMove( pt );
                        break;
                }
            } catch (Exception e) {
                ProcessException.Log(e);
            }
            return bRes;
        }
    };
}
