/*
 * Models one game of a color-lines puzzle on a grid of balls indexed [x][y], and broadcasts each
 * state change as an event through the inherited event source. A turn starts in MoveBall, which
 * floods m_shadow outward from the target to test for a free path and snapshots the board for a
 * single undo step. StepBallWay then walks that path one cell per call. BallWayIsCompleted either
 * clears a matched group through the cutter chosen by the game mode, or drops the previewed balls
 * and draws a new preview. Per-mode score records live in a ResultDataSet that decides whether a
 * final score enters the table, and the whole state round-trips through SharedPreferences in Save
 * and Load.
 */
package com.games.aLines;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;
import android.util.Pair;

import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.results.ResultDataHelper;
import com.games.aLines.score.ResultData;
import com.games.aLines.score.ResultDataSet;
import com.games.aLines.utils.ContainerUtils;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.EventSource;
import com.games.aLines.utils.Position;
import com.games.aLines.utils.ProcessException;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;


public class LinesDoc extends EventSource implements ILinesDoc
{

    //---- Types

    public enum COLORS {EMPTY, RED, GREEN, BLUE, YELLOW, MAGENTA, PINK, GRAY}

    /**
     * Board size used by the constructor; Load replaces it with the size of a saved board.
     */
    public static final int DEFAULT_TABLE_SIZE_X = 9;
    public static final int DEFAULT_TABLE_SIZE_Y = 9;
    /**
     * Number of balls previewed and dropped per turn, and also the length of both preview arrays.
     */
    static final int NEW_BALLS = 3;
    /**
     * Records kept per game mode: a score enters the table while fewer records exist, or when it
     * beats the lowest one.
     */
    public static final int MAX_RECORDS = 10;
    /**
     * Lowest color number drawn for a ball, so EMPTY (ordinal 0) is never drawn.
     */
    private static final int MIN_COLOR = 1;

    //---- Data

    private int m_TableSizeX;
    private int m_TableSizeY;
    /**
     * Live board indexed [x][y]; EMPTY marks a free cell.
     */
    private COLORS[][] m_table;
    /**
     * Board snapshot taken by CreateBack before a move; Undo copies it back.
     */
    private COLORS[][] m_undoTable;
    private COLORS[] m_newBalls;
    private COLORS[] m_undoBalls;
    /**
     * Path-finding grid: -1 is a free cell and a positive value is an occupied cell's color
     * ordinal. The target is -2, and -3, -4 and so on are wave distances from the target, one
     * lower per step.
     */
    private int[][] m_shadow;
    private int m_score;
    private int m_undoScore;
    /**
     * Wave level shared by FindWay and StepBallWay: FindWay leaves it at the level where the start
     * was reached, and each step raises it to the value of the cell entered. Save and Load also
     * persist it.
     */
    private int m_level;
    private Random m_rnd;
    /**
     * True while a single undo step is available; set by CreateBack and cleared by GoBack and
     * ClearTable.
     */
    private boolean m_undo;
    private boolean m_isGameRunning;
    private Position m_startPosition;
    private Position m_targetPosition;
    /**
     * Elapsed game time in seconds, handed in by PutTimeForSaving and persisted by Save.
     */
    private long m_timerValue;
    private ResultDataSet m_ResultDataSet;


    //---- Constructors

    public LinesDoc()
    {
        m_TableSizeX = DEFAULT_TABLE_SIZE_X;
        m_TableSizeY = DEFAULT_TABLE_SIZE_Y;
        m_newBalls = new COLORS[NEW_BALLS];
        m_undoBalls = new COLORS[NEW_BALLS];
        m_score = 0;
        m_undoScore = 0;
        m_level = 0;
        m_rnd = null;
        m_undo = false;
        m_isGameRunning = false;
        m_startPosition = new Position();
        m_targetPosition = new Position();
        m_timerValue = 0;
        m_ResultDataSet = new ResultDataSet();
        // Create random generator
        Date d = new java.util.Date();
        long n = d.getTime();
        // Seeds with the current time in milliseconds, so each launch draws a different sequence.
        m_rnd = new Random(n);
        // Allocates the arrays and fires a score update while construction is still running.
        Reinitialize(m_TableSizeX, m_TableSizeY);
    }

    //---- Methods

    public void Reinitialize(int sizeX, int sizeY)
    {
        m_TableSizeX = sizeX;
        m_TableSizeY = sizeY;
        // Arrays are indexed [x][y], so the first dimension is the width.
        m_table = new COLORS[m_TableSizeX][m_TableSizeY];
        m_undoTable = new COLORS[m_TableSizeX][m_TableSizeY];
        m_shadow = new int[m_TableSizeX][m_TableSizeY];
        // Fills the new arrays; a freshly allocated COLORS array holds null, not EMPTY, until this
        // runs.
        ClearTable();
    }

    public int GetTableSizeX()
    {
        return m_TableSizeX;
    }

    public int GetTableSizeY()
    {
        return m_TableSizeY;
    }

    public COLORS[] GetNewBalls()
    {
        return m_newBalls;
    }

    public static String GetAppName()
    {
        return "AviLines";
    }

    public boolean IsUndoEnabled()
    {
        return m_undo;
    }

    private int SetScore(int cutBalls)
    {
        // Score added for a cut: 0.75(a) + 0.01(a^3), rounded
        double nCoefA = 0.75;
        double nCoefB = 0.01;
        // Worked values: 5 balls give 3.75 + 1.25 = 5. Six balls give 4.5 + 2.16 = 6.66, rounded
        // to 7, and 9 balls give 6.75 + 7.29 = 14.04, rounded to 14.
        int nAdded = (int) Math.round(cutBalls * nCoefA + cutBalls * cutBalls * cutBalls * nCoefB);
        m_score += nAdded;
        FireEvent(EventData.EventID.EventUpdateScore);
        return nAdded;
    }

    public int GetScore()
    {
        return m_score;
    }

    /**
     * Rebuilds m_shadow from the board: occupied cells take their color ordinal, which is at least
     * 1, and free cells take -1, so the wave in FindWay spreads only through free cells.
     */
    private void ClearShadowTable()
    {
        for (int nCell = 0; nCell < m_TableSizeX; nCell++)
            for (int k = 0; k < m_TableSizeY; k++)
                if (m_table[nCell][k] != COLORS.EMPTY)
                    m_shadow[nCell][k] = m_table[nCell][k].ordinal();
                else
                    m_shadow[nCell][k] = -1;
    }

    /**
     * Snapshots board, preview and score for one undo step; a later snapshot overwrites the
     * earlier one.
     */
    private void CreateBack()
    {

        for (int j = 0; j < m_TableSizeX; j++)
            System.arraycopy(m_table[j], 0, m_undoTable[j], 0, m_TableSizeY);

        System.arraycopy(m_newBalls, 0, m_undoBalls, 0, NEW_BALLS);
        m_undoScore = m_score;
        m_undo = true;
    }

    private void GoBack()
    {
        // Restores preview and score only; Undo copies the board itself before calling this.
        System.arraycopy(m_undoBalls, 0, m_newBalls, 0, NEW_BALLS);
        m_score = m_undoScore;
        m_undo = false;
    }

    private void ClearTable()
    {
        ContainerUtils.TableInit(m_table, COLORS.EMPTY);
        ContainerUtils.TableInit(m_undoTable, COLORS.EMPTY);
        ContainerUtils.VectorInit(m_newBalls, COLORS.EMPTY);
        ContainerUtils.VectorInit(m_undoBalls, COLORS.EMPTY);
        // Runs after the board is emptied, so every shadow cell becomes -1.
        ClearShadowTable();
        m_score = 0;
        m_undo = false;
        FireEvent(EventData.EventID.EventUpdateScore);
    }

    /**
     * Returns a value from minValue to minValue + range - 1; range must be positive, as nextInt
     * requires.
     */
    private int GetRnd(int minValue, int range)
    {
        return m_rnd.nextInt(range) + minValue;
    }

    private COLORS GetNextBall()
    {
        // GetRnd(1, 7) draws 1 to 7, the ordinals of RED through GRAY, so the two clamps below
        // never change the value.
        int rnd = GetRnd(MIN_COLOR, COLORS.values().length - 1); // random color number
        int col = rnd <= COLORS.values().length - 1 ? rnd : COLORS.values().length - 1;
        rnd = col >= MIN_COLOR ? col : MIN_COLOR;
        return GetCOLORS(rnd);
    }


    /**
     * Maps 1 to 7 onto the colors in enum order; any other number gives EMPTY.
     */
    private static COLORS GetCOLORS(int rnd)
    {
        COLORS result = COLORS.EMPTY;
        if (rnd == 1)
            result = COLORS.RED;
        else if (rnd == 2)
            result = COLORS.GREEN;
        else if (rnd == 3)
            result = COLORS.BLUE;
        else if (rnd == 4)
            result = COLORS.YELLOW;
        else if (rnd == 5)
            result = COLORS.MAGENTA;
        else if (rnd == 6)
            result = COLORS.PINK;
        else if (rnd == 7)
            result = COLORS.GRAY;

        return result;
    }

    /**
     * Picks a random cell and returns the free cell nearest to it by Manhattan distance. Because
     * the comparison is strict, a tie goes to the first cell in x-then-y scan order. Example: if
     * the random point (4,4) is free, it is returned at distance 0.
     */
    private Position GetNextPosition()
    {
        Position result = new Position();
        int i = GetRnd(0, m_TableSizeX);
        int j = GetRnd(0, m_TableSizeY);
        int min = 10000;
        for (int nCellX = 0; nCellX < m_TableSizeX; nCellX++)
            for (int k = 0; k < m_TableSizeY; k++)
                if (m_table[nCellX][k] == COLORS.EMPTY)
                    if (Math.abs(nCellX - i) + Math.abs(k - j) < min)
                    {
                        min = Math.abs(nCellX - i) + Math.abs(k - j);
                        result.Set(nCellX, k);
                    }
        // min stays at 10000 only when no cell is free, which marks the result invalid; any free
        // cell lies within width plus height of the point.
        if (min > 1000)
            result.SetInValid();
        return result;
    }


    /**
     * Leaves a running game untouched, so a game restored by Load survives a new document.
     */
    void OnNewDocument()
    {
        if (!IsGameRunning())
            ClearTable();
    }

    //---- Save/Load functions

    private void SaveColorsVector(SharedPreferences.Editor ed, String vectorName, COLORS beg[])
    {
        // Writes the length under name_Len and each element under name_0, name_1 and so on, as
        // ColorToNum storage numbers. An empty array writes nothing, which later makes
        // LoadColorsVector throw.
        if (beg.length > 0)
        {
            ed.putInt(vectorName + "_Len", beg.length);
            for (int i = 0; i < beg.length; ++i)
                ed.putInt(vectorName + "_" + Integer.toString(i), ColorToNum(beg[i]));
        }
    }

    /**
     * Flattens the table row by row with a running index, so a 9 by 9 table writes name_0 to
     * name_80 plus name_Len1 and name_Len2. The second length comes from the first row, so all
     * rows must be equally long.
     */
    private void SaveIntTable(SharedPreferences.Editor ed, String tableName, int[][] beg)
    {
        if (beg.length > 0)
        {
            ed.putInt(tableName + "_Len1", beg.length);
            if (beg[0].length > 0)
            {
                ed.putInt(tableName + "_Len2", beg[0].length);
                int i = 0;
                for (int[] aBeg : beg)
                    for (int j = 0; j < beg[0].length; ++j)
                        ed.putInt(tableName + "_" + Integer.toString(i++), aBeg[j]);
            }
        }
    }


    /**
     * Converts colors to storage numbers and saves them through SaveIntTable under the same key
     * scheme.
     */
    private void SaveColorsTable(SharedPreferences.Editor ed, String tableName, COLORS[][] beg)
    {
        if (beg.length > 0)
        {
            int[][] values = new int[beg.length][beg[0].length];
            for (int i = 0; i < beg.length; ++i)
                for (int j = 0; j < beg[0].length; ++j)
                    values[i][j] = ColorToNum(beg[i][j]);
            SaveIntTable(ed, tableName, values);
        }
    }


    /**
     * Reads the saved number table and maps each number back through NumToColor; an absent table
     * throws from LoadIntTable.
     */
    private COLORS[][] LoadColorsTable(SharedPreferences ed, String tableName) throws Exception
    {
        int[][] colorTable = LoadIntTable(ed, tableName);
        int valueLen1 = colorTable.length;
        int valueLen2 = colorTable[0].length;

        COLORS[][] result = new COLORS[valueLen1][valueLen2];
        for (int i = 0; i < valueLen1; ++i)
            for (int j = 0; j < valueLen2; ++j)
                result[i][j] = NumToColor(colorTable[i][j]);

        return result;
    }

    /**
     * Reads the keys SaveIntTable wrote, in the same row-by-row order. A missing first length
     * reads as 0 and throws, and a missing cell key reads as 0.
     */
    private int[][] LoadIntTable(SharedPreferences ed, String tableName) throws Exception
    {
        int valueLen1 = ed.getInt(tableName + "_Len1", 0);
        if (valueLen1 <= 0)
            //noinspection ConstantConditions
            throw new Exception("Unable to load empty table");

        int valueLen2 = ed.getInt(tableName + "_Len2", 0);
        int[][] values = new int[valueLen1][valueLen2];
        int i = 0;
        for (int j = 0; j < valueLen1; ++j)
            for (int k = 0; k < valueLen2; ++k)
            {
                values[j][k] = ed.getInt(tableName + "_" + Integer.toString(i++), 0);
            }
        return values;
    }


    /**
     * Mirror of SaveColorsVector; throws when the length key is missing or zero.
     */
    private COLORS[] LoadColorsVector(SharedPreferences ed, String vectorName) throws Exception
    {
        int valueLen = ed.getInt(vectorName + "_Len", 0);
        if (valueLen <= 0)
            //noinspection ConstantConditions
            throw new Exception("Unable to load empty vector");
        COLORS[] result = new COLORS[valueLen];
        for (int i = 0; i < valueLen; ++i)
            result[i] = NumToColor(ed.getInt(vectorName + "_" + Integer.toString(i), 0));
        return result;
    }


    /**
     * Records are stored as one JSON string under the canonical class name. Gson returns null for
     * the empty default, which happens when nothing is stored, and an empty set replaces it.
     */
    private static ResultDataSet LoadResults(SharedPreferences ed)
    {
        String className = ResultDataSet.class.getCanonicalName();
        String jsonStr = ed.getString(className, "");
        Gson gson = new Gson();
        ResultDataSet result = gson.fromJson(jsonStr, ResultDataSet.class);
        if (result == null)
            result = new ResultDataSet();
        return result;
    }

    /**
     * A null set becomes an empty one, so later lookups by game mode have an object to query.
     */
    void UpdateResults(ResultDataSet in)
    {
        m_ResultDataSet = in == null ? new ResultDataSet() : in;
    }


    public void Load(SharedPreferences ed)
    {
        try
        {
            // Settings load first, so GetGameMode and the cutters see the saved mode.
            if (Settings.Instance().Load(ed))
                FireEvent(EventData.EventID.EventSettingsUpdated);

            m_ResultDataSet = LoadResults(ed);

            m_isGameRunning = ed.getBoolean("IsGameRunning", false);

            // Board data exists only when the game was saved while running, matching Save.
            if (m_isGameRunning)
            {
                m_level = ed.getInt("Level", 0);
                m_score = ed.getInt("Score", 0);
                m_undoScore = ed.getInt("UndoScore", 0);
                m_undo = ed.getBoolean("CanUndo", false);
                m_timerValue = ed.getLong("TimerValue", 0);
                m_newBalls = LoadColorsVector(ed, "NewBalls");
                m_undoBalls = LoadColorsVector(ed, "UndoBalls");
                m_table = LoadColorsTable(ed, "Table");
                m_undoTable = LoadColorsTable(ed, "UndoTable");
                m_shadow = LoadIntTable(ed, "Shadow");
                // Board size follows the saved table rather than the current one; the shadow and
                // undo table come from the same save.
                m_TableSizeX = m_table.length > 0 ? m_table.length : 0;
                m_TableSizeY = m_TableSizeX > 0 ? m_table[0].length : 0;
                FireEvent(EventData.EventID.EventUpdateScore);
            }
            // Fired in both cases, so listeners refresh for the current mode.
            FireEvent(EventData.EventID.EventChangeMode);
        } catch (Exception e)
        {
            // Any missing key or bad value lands here and the board is cleared; settings and
            // records loaded before the failure stay in place.
            ProcessException.Log(e);
            ClearTable();
        }
    }


    public void Save(SharedPreferences.Editor ed)
    {
        Settings.Instance().Save(ed);
        // SaveResults commits the editor itself, which writes only what has been put up to this
        // point. The game keys put below stay pending until the editor is committed or applied
        // again.
        SaveResults(ed, m_ResultDataSet);
        ed.putBoolean("IsGameRunning", m_isGameRunning);
        // Board state is written only for a running game, so Load restores a board only in that
        // case.
        if (m_isGameRunning)
        {
            ed.putInt("Level", m_level);
            ed.putInt("Score", m_score);
            ed.putInt("UndoScore", m_undoScore);
            ed.putBoolean("CanUndo", m_undo);
            ed.putLong("TimerValue", m_timerValue);
            SaveColorsVector(ed, "NewBalls", m_newBalls);
            SaveColorsVector(ed, "UndoBalls", m_undoBalls);
            SaveColorsTable(ed, "Table", m_table);
            SaveColorsTable(ed, "UndoTable", m_undoTable);
            SaveIntTable(ed, "Shadow", m_shadow);
        }

    }


    /**
     * A null set is stored as an empty string, which LoadResults turns back into an empty set.
     */
    private static void SaveResults(SharedPreferences.Editor ed, ResultDataSet out)
    {
        String className = ResultDataSet.class.getCanonicalName();
        Gson gson = new Gson();
        String jsonStr = out == null ? "" : gson.toJson(out);
        ed.putString(className, jsonStr);
        ed.commit();
    }
    //----

    private boolean FindWay(Position p1, Position p2)
    {
        // Resets the shadow, so wave values from an earlier search cannot leak into this one.
        ClearShadowTable();
        int nStartX = p1.x;
        int nStartY = p1.y;
        int nEndX = p2.x;
        int nEndY = p2.y;
        // The wave spreads from the target, so values grow more negative away from it; StepBallWay
        // later climbs them back toward -2.
        m_shadow[nEndX][nEndY] = -2;
        m_level = -2;
        boolean fld = true;
        while (fld)
        {
            // Each pass expands every cell of the previous level, whose value is m_level + 1, into
            // free neighbours, which get the value m_level.
            --m_level;
            fld = false;
            for (int y = 0; y < m_TableSizeY; y++)
                for (int x = 0; x < m_TableSizeX; x++)
                {
                    if (m_shadow[x][y] == m_level + 1)
                    {
                        if (x > 0)
                        {
                            if (m_shadow[x - 1][y] == -1)
                                m_shadow[x - 1][y] = m_level;
                        }
                        if (y > 0)
                        {
                            if (m_shadow[x][y - 1] == -1)
                                m_shadow[x][y - 1] = m_level;
                        }
                        if (x < m_TableSizeX - 1)
                        {
                            if (m_shadow[x + 1][y] == -1)
                                m_shadow[x + 1][y] = m_level;
                        }
                        if (y < m_TableSizeY - 1)
                        {
                            if (m_shadow[x][y + 1] == -1)
                                m_shadow[x][y + 1] = m_level;
                        }
                        // Returns as soon as an expanded cell is the start or next to it, leaving
                        // m_level at the level just written. Example: with start (0,0), target
                        // (2,0) and (1,0) free, the first pass marks (1,0) as -3. The second pass
                        // expands (1,0), finds it next to the start and returns with m_level at
                        // -4.
                        if (Math.abs(x - nStartX) + Math.abs(y - nStartY) < 2)
                            return true;
                        // A pass that expands nothing ends the loop, meaning the wave is blocked
                        // and there is no path.
                        fld = true;
                    }
                }
        }
        return false;
    }

    /**
     * Returns true only when no cell is free; the break leaves just the inner loop, which does not
     * change the result.
     */
    private boolean IsStopGame()
    {
        int x;
        int y;
        boolean bStop = true;
        for (x = 0; x < m_TableSizeX; x++)
            for (y = 0; y < m_TableSizeY; y++)
                if (m_table[x][y] == COLORS.EMPTY)
                {
                    bStop = false;
                    break;
                }
        return bStop;
    }

    /**
     * Draws the next preview and fires the game-end event when the board is already full.
     */
    private void GenerateNewColors()
    {
        for (int i = 0; i < NEW_BALLS; i++)
            m_newBalls[i] = GetNextBall();
        FireEvent(EventData.EventID.EventNewBalls);
        if (IsStopGame())
            FireEvent(EventData.EventID.EventFinishGame);
    }


    //----  Colors conversions

    static int GetBallColor(COLORS bc)
    {
        // Display color for each ball; EMPTY draws as black.
        return (bc == COLORS.GREEN) ? Color.rgb(0, 150, 0) :
                (bc == COLORS.RED) ? Color.rgb(150, 0, 0) :
                        (bc == COLORS.PINK) ? Color.rgb(120, 50, 120) :
                                (bc == COLORS.YELLOW) ? Color.rgb(180, 180, 0) :
                                        (bc == COLORS.BLUE) ? Color.rgb(0, 0, 100) :
                                                (bc == COLORS.MAGENTA) ? Color.rgb(30, 120, 120) :
                                                        (bc == COLORS.GRAY) ? Color.rgb(75, 75, 75) :
                                                                Color.rgb(0, 0, 0);

    }


    /**
     * Inverse of ColorToNum. Storage numbers follow their own order, not the enum ordinals, and
     * unknown numbers, including the -1 written for EMPTY, read back as EMPTY.
     */
    private static COLORS NumToColor(int i)
    {
        COLORS result = COLORS.EMPTY;
        switch (i)
        {
            case 0:
                result = COLORS.GREEN;
                break;
            case 1:
                result = COLORS.RED;
                break;
            case 2:
                result = COLORS.PINK;
                break;
            case 3:
                result = COLORS.YELLOW;
                break;
            case 4:
                result = COLORS.BLUE;
                break;
            case 5:
                result = COLORS.MAGENTA;
                break;
            case 6:
                result = COLORS.GRAY;
                break;
        }
        return result;
    }


    /**
     * Storage number for each color; EMPTY gets -1.
     */
    private static int ColorToNum(COLORS bc)
    {
        int result = -1;
        switch (bc)
        {
            case GREEN:
                result = 0;
                break;
            case RED:
                result = 1;
                break;
            case PINK:
                result = 2;
                break;
            case YELLOW:
                result = 3;
                break;
            case BLUE:
                result = 4;
                break;
            case MAGENTA:
                result = 5;
                break;
            case GRAY:
                result = 6;
                break;
        }
        return result;
    }

    //---- Public interface

    public void StartGame()
    {
        // Draws a preview, drops it onto the board, then draws the preview shown for the first
        // move; the board is not cleared here.
        m_isGameRunning = true;
        GenerateNewColors(); // generate next ball colors
        SetNewBalls();
        GenerateNewColors(); // generate next ball colors
        FireEvent(EventData.EventID.EventStartGame);
    }

    /**
     * Stores the chosen mode in Settings before starting, so the cutters and score tables use the
     * new mode.
     */
    public void StartGame(Settings.GameMode mode)
    {
        int n = Settings.GameModeToInt(mode);
        Settings.Instance().Set(Settings.IntValue.GAME_MODE, n);
        FireEvent(EventData.EventID.EventChangeMode);
        StartGame();
    }

    /**
     * Drops each preview ball on the free cell nearest a random point, stopping early when the
     * board is full.
     */
    private void SetNewBalls()
    {
        COLORS[] newB = GetNewBalls();
        Position nPos;
        ArrayList<Position> ptrArr = new ArrayList<Position>();
        for (int j = 0; j < NEW_BALLS; j++)
        {
            nPos = GetNextPosition();
            if (nPos.IsValid())
            {
                SetCell(nPos, newB[j]);
                ptrArr.add(new Position(nPos));
            } else
                break;
        }
        FireEvent(EventData.EventID.EventUpdateTablePosition);
        // Each dropped ball is checked for a match by the color now in its cell. If an earlier cut
        // already emptied that cell, GetCell returns EMPTY and CutBalls skips it.
        for (Position pb : ptrArr)
            if (CutBalls(GetCell(pb)))
                FireEvent(EventData.EventID.EventUpdateTablePosition);
    }

    /**
     * Only clears the running flag; the board stays, and Save then skips writing it.
     */
    public void StopGame()
    {
        m_isGameRunning = false;
        FireEvent(EventData.EventID.EventStopGame);
    }

    public boolean IsGameRunning()
    {
        return m_isGameRunning;
    }

    /**
     * Builds the cutter for the current game mode and asks it how many balls of color bc form a
     * match. When there are any, it removes the cells the cutter marked, adds the score and
     * reports the cut at the move's target position. Returns false for EMPTY or when nothing
     * matched.
     */
    private boolean CutBalls(COLORS bc)
    {
        if (bc == COLORS.EMPTY)
            return false;
        boolean isCutPerformed = true;
        CutBase cBalls = null;
        Settings.GameMode gm = GetGameMode();
        switch (gm)
        {
            case LINE:
                cBalls = new CutLines(this);
                break;
            case CORNER:
                cBalls = new CutCorner(this);
                break;
            case RHOMB:
                cBalls = new CutRhomb(this);
                break;
            case SQUARE:
                cBalls = new CutSquare(this);
                break;
            default:
                Log.e("Error", "Unable to get cutter - undefined game mode");
        }

        int nBalls = cBalls.Cut(bc);
        if (nBalls > 0)
        {
            // The cutter's m_Table marks which cells to clear.
            CutBalls(cBalls.m_Table);
            int nAdded = SetScore(nBalls);
            EventBallsCutData data = new EventBallsCutData(m_targetPosition, nAdded, bc);
            FireEvent(EventData.EventID.EventBallsCutted, data);
        } else
            isCutPerformed = false;
        return isCutPerformed;
    }

    /**
     * Records the color and position of each cleared cell before emptying it, so listeners still
     * learn what stood there.
     */
    private void CutBalls(boolean[][] pb)
    {
        try
        {
            int x;
            int y;
            List<Pair<LinesDoc.COLORS, Position>> key_pairs = new ArrayList<Pair<LinesDoc.COLORS, Position>>();
            for (x = 0; x < m_TableSizeX; x++)
                for (y = 0; y < m_TableSizeY; y++)
                    if (pb[x][y])
                    {
                        key_pairs.add(new Pair<LinesDoc.COLORS, Position>(m_table[x][y], new Position(x, y)));
                        m_table[x][y] = COLORS.EMPTY;
                    }
            FireEvent(EventData.EventID.EventUpdateTablePosition, key_pairs);
        } catch (Exception e)
        {
            ProcessException.Log(e);
        }
    }


    /**
     * A new best score fires EventWinner, a score that enters the record table fires
     * EventFixScoreInTable, and anything else fires EventGameOver.
     */
    public void FixScore()
    {
        try
        {
            int nScore = GetScore();
            if (IsThisMaxResult(nScore))
                FireEvent(EventData.EventID.EventWinner);
            else if (IsThisSavedResult(nScore))
                FireEvent(EventData.EventID.EventFixScoreInTable);
            else
                FireEvent(EventData.EventID.EventGameOver);
        }
        catch (Exception e)
        {
            ProcessException.Log(e);
        }
    }

    /**
     * True only when the score is strictly above the best for the current mode; a tie is not a new
     * best.
     */
    private boolean IsThisMaxResult(int nScore)
    {
        ResultData rd = GetScoreStorage(GetGameMode());
        ScoreHelper.Range range = ScoreHelper.GetScoreRange(rd);
        return range.Max < nScore;
    }

    /**
     * Example: with ten records whose lowest is 40, a score of 41 enters the table and 40 does
     * not; with nine records, any score enters.
     */
    private boolean IsThisSavedResult(int nScore)
    {
        ResultData rd = GetScoreStorage(GetGameMode());
        ScoreHelper.Range range = ScoreHelper.GetScoreRange(rd);
        boolean result = range.TotalRecords < MAX_RECORDS || ((nScore > range.Min) && (range.TotalRecords >= MAX_RECORDS));
        return result;

    }

    /**
     * True when the score neither sets a best nor enters the table.
     */
    boolean IsThisUnsavedResult()
    {
        int nScore = GetScore();
        return !IsThisMaxResult(nScore) && !IsThisSavedResult(nScore);
    }


    /**
     * Only tests and prepares the move: it fills m_shadow with the path and leaves m_table
     * unchanged. The undo snapshot is taken only when a path exists, so it still shows the ball in
     * its starting cell.
     */
    public void MoveBall(Position p1, Position p2)
    {
        m_startPosition.Set(p1);
        m_targetPosition.Set(p2);
        if (FindWay(m_startPosition, m_targetPosition)) //True if there is a way
        {
            CreateBack();
            FireEvent(EventData.EventID.EventWayIsFound);
        } else
            FireEvent(EventData.EventID.EventUnableMove);

        // Checked after either outcome; fires when no free cell is left.
        if (IsStopGame())
            FireEvent(EventData.EventID.EventFinishGame);
    }


    /**
     * A match at the target clears balls and skips the drop, so a cut earns a move without new
     * balls; otherwise the preview is dropped and a new one drawn.
     */
    public void BallWayIsCompleted()
    {
        boolean isCuted = CutBalls(GetCell(m_targetPosition));
        if (!isCuted)
        {
            SetNewBalls();
            GenerateNewColors();
        }
    }

    @Override
    public COLORS GetCell(Position pos)
    {
        return pos.IsValid() ? GetCell(pos.x, pos.y) : COLORS.EMPTY;
    }

    /**
     * Out-of-range coordinates read as EMPTY rather than throwing.
     */
    @Override
    public COLORS GetCell(int x, int y)
    {
        if ((x >= 0) && (y >= 0) && (x < m_TableSizeX) && (y < m_TableSizeY))
            return m_table[x][y];
        return COLORS.EMPTY;
    }

    /**
     * Unlike GetCell, there is no bounds check here: pos must be valid and on the board.
     */
    @Override
    public void SetCell(Position pos, COLORS color)
    {
        m_table[pos.x][pos.y] = color;
    }

    /**
     * Moves the ball one cell along FindWay's path. Of the four neighbours it enters the one with
     * the highest value above m_level and below -1; on ties, the first in left, up, right, down
     * order wins. It then raises m_level, so each step gets closer to the target. The ball's
     * ordinal moves along in m_shadow, and the cell left becomes -1. At the target no neighbour
     * qualifies, so the same position returns. Example: from (0,0) with m_level -4, it enters
     * (1,0) at -3, then (2,0) at -2.
     */
    public Position StepBallWay(Position currentPosition)
    {
        int nX = currentPosition.x;
        int nY = currentPosition.y;
        int fs = m_shadow[nX][nY];
        int i = nX;
        int j = nY;
        if (nX > 0)
            if (m_shadow[nX - 1][nY] > m_level && m_shadow[nX - 1][nY] < -1)
            {
                m_level = m_shadow[nX - 1][nY];
                i = nX - 1;
            }
        if (nY > 0)
            if (m_shadow[nX][nY - 1] > m_level && m_shadow[nX][nY - 1] < -1)
            {
                m_level = m_shadow[nX][nY - 1];
                i = nX;
                j = nY - 1;
            }
        if (nX < m_TableSizeX - 1)
            if (m_shadow[nX + 1][nY] > m_level && m_shadow[nX + 1][nY] < -1)
            {
                m_level = m_shadow[nX + 1][nY];
                i = nX + 1;
                j = nY;
            }
        if (nY < m_TableSizeY - 1)
            if (m_shadow[nX][nY + 1] > m_level && m_shadow[nX][nY + 1] < -1)
            {
                m_level = m_shadow[nX][nY + 1];
                i = nX;
                j = nY + 1;
            }
        m_shadow[nX][nY] = -1;
        m_shadow[i][j] = fs;
        return new Position(i,j);
    }


    /**
     * Full reset for a new game: empty board, preview, score and undo, and the running flag turned
     * off.
     */
    public void ClearBeforeStart()
    {
        ClearShadowTable();
        ClearTable();
        m_isGameRunning = false;
        m_undoScore = 0;
        m_undo = false;
    }


    public Position GetStartPosition()
    {
        return m_startPosition;
    }

    public Position GetTargetPosition()
    {
        return m_targetPosition;
    }

    /**
     * The mode is read from Settings on every call, so a change there takes effect immediately.
     */
    public Settings.GameMode GetGameMode()
    {
        int n = Settings.Instance().Get(Settings.IntValue.GAME_MODE);
        return Settings.IntToGameMode(n);
    }

    //---- Storage

    private ResultData GetScoreStorage(Settings.GameMode mode)
    {
        return m_ResultDataSet.GetDataSet(mode);
    }

    ResultDataSet GetResults()
    {
        return m_ResultDataSet;
    }


    //----

    public boolean Undo()
    {
        // Single-step undo: restores board, preview and score from the snapshot and disables undo
        // until the next found path. Returns false when no snapshot is available.
        boolean isDone = false;
        if (IsUndoEnabled())
        {
            for (int j = 0; j < m_TableSizeX; j++)
                System.arraycopy(m_undoTable[j], 0, m_table[j], 0, m_TableSizeY);

            GoBack();
            FireEvent(EventData.EventID.EventUpdateScore);
            FireEvent(EventData.EventID.EventUpdateTablePosition);
            FireEvent(EventData.EventID.EventNewBalls);
            isDone = true;
        }
        return isDone;
    }


    /**
     * Only fires the event; no state here changes.
     */
    public void PauseGame()
    {
        FireEvent(EventData.EventID.EventPause);
    }


    public void ResumeGame()
    {
        FireEvent(EventData.EventID.EventResume);
    }


    /**
     * Seconds stored by PutTimeForSaving or restored by Load.
     */
    public long GetSavedTime()
    {
        return m_timerValue;
    }


    public void PutTimeForSaving(long totalSeconds)
    {
        m_timerValue = totalSeconds;
    }


    //----- Archive interface

    void SaveScoreResult(String playerName, long totalGameTime) throws IOException
    {
        // Remembers the player name, then adds the score and time to the current mode's records;
        // an unknown mode is only logged and nothing is saved.
        Settings.Instance().Set(Settings.StringValue.LAST_NAME, playerName);
        Settings.GameMode gm = GetGameMode();
        ResultData rd = m_ResultDataSet.GetDataSet(gm);

        switch (gm)
        {
            case LINE:
            {
                ResultDataHelper.SaveData(playerName, m_score, totalGameTime, rd);
                break;
            }
            case CORNER:
            {
                ResultDataHelper.SaveData(playerName, m_score, totalGameTime, rd);
                break;
            }
            case RHOMB:
            {
                ResultDataHelper.SaveData(playerName, m_score, totalGameTime, rd);
                break;
            }
            case SQUARE:
            {
                ResultDataHelper.SaveData(playerName, m_score, totalGameTime, rd);
                break;
            }

            default:
                Log.d("Undefined behaviour", "Undefined game mode value");
        }
    }


    /**
     * Delegates to ResultDataHelper with the current mode's records and the current score.
     */
    @Override
    public int GetRate()
    {
        Settings.GameMode gm = GetGameMode();
        ResultData rd = m_ResultDataSet.GetDataSet(gm);
        return ResultDataHelper.GetRate(rd, GetScore());
    }


    @Override
    public int GetTotalUsers()
    {
        Settings.GameMode gm = GetGameMode();
        ResultData rd = m_ResultDataSet.GetDataSet(gm);
        return ResultDataHelper.GetTotalUsers(rd);
    }


    int GetHighScore()
    {
        Settings.GameMode gm = GetGameMode();
        ResultData rd = m_ResultDataSet.GetDataSet(gm);
        return ResultDataHelper.GetHighScore(rd);
    }

    /**
     * Event payload for a cut: the move's target position, the score the cut added and the color
     * that was cut.
     */
    public class EventBallsCutData
    {
        private Position m_Position;
        private int m_deltaScore;
        private COLORS m_color;

        EventBallsCutData(Position pos, int nAdded, COLORS c)
        {
            m_Position = pos;
            m_deltaScore = nAdded;
            m_color = c;
        }

        public Position GetPosition()
        {
            return m_Position;
        }

        public int GetDeltaScore()
        {
            return m_deltaScore;
        }

        public COLORS GetColor()
        {
            return m_color;
        }
    }


    /**
     * Matches the string against the name of the EXTENSION board mode.
     */
    public static boolean IsExtGameBoard(String res)
    {
        return res.contentEquals(Settings.GameBoardMode.EXTENSION.toString());
    }

    /**
     * Orientation arrives as a string and is matched against the platform constant written as a
     * decimal number.
     */
    public static boolean IsScreenOrientationPortrait(String str)
    {
        return str.contentEquals(String.valueOf(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
    }


    public static boolean IsScreenOrientationLandscape(String str)
    {
        return str.contentEquals(String.valueOf(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
    }
}
