/*
 * Base for cut strategies that search the board for a same-coloured shape and mark its cells. The
 * mark table is sized once from the document's board dimensions. A subclass's Cut clears it, walks
 * the board with FindColors, marks the found cells in m_Table and returns a ball count;
 * GetThreshold reports the approximate removal size.
 */
package com.games.aLines;

import com.games.aLines.interfaces.ILinesDoc;

abstract public class CutBase {

	protected ILinesDoc m_doc; 
    // Два метода нужно переопределить в классе наследнике.
    public int Cut(LinesDoc.COLORS iColor){return 0;}; // Главная функция удаляет шарики, и возвращает количество шаров в линии
    // Возвращает примерный размер уменьшения шаров на поле
    public abstract int GetThreshold();
    /**
     * Cell marks indexed [x][y], sized once in the constructor.
     */
    public boolean[][] m_Table = null;

    public CutBase(ILinesDoc doc) {
        super();
        m_doc = doc;
        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();
        m_Table = new boolean[TableSizeX][TableSizeY];
    }

    protected void ClearCutTable() {
        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();
        for( int i = 0; i < TableSizeX; i++ )
        for( int j = 0; j < TableSizeY; j++ ) {
            m_Table[i][j] = false;
        }
    }

    protected static class FindColorsData
    {
        public int xStart = -1;
        public int yStart = -1;
        public int xEnd = -1;
        public int yEnd = -1;
        public int totBalls = 0;
        public FindColorsData(int x, int y) {
            xStart = x;
            yStart = y;
            xEnd = x;
            yEnd = y;
        }
    }

    /**
     * Counts matching cells stepping away from the start, without counting the start cell, and
     * stops at the first other colour or the edge. For example, with the colour at x=2..5 and step
     * (1,0) from x=2, totBalls is 3 and xEnd is 5. With no match the end stays at the start.
     */
    FindColorsData FindColors(int xStart, int yStart, int stepX, int stepY, LinesDoc.COLORS iColor) {
        FindColorsData fc = new FindColorsData(xStart, yStart);

        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();

        int x, y;
        int cnt = 0;
        for( x = xStart + stepX, y = yStart + stepY; y < TableSizeY && y >= 0 && x < TableSizeX && x >= 0; y += stepY, x += stepX) {
            if( m_doc.GetCell(x, y) == iColor ) {
                cnt++;
                fc.xEnd = x;
                fc.yEnd = y;
            } else
                break;
        }
        fc.totBalls = cnt;

        return fc;
    }
}
