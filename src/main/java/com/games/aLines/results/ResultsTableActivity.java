/*
 * Lists one game mode's ResultData in a ListView through a ResultItemAdapter. The mode and the
 * data are both taken from the launching intent's extras. Update rereads the ResultData extra and
 * hands it to the adapter, so a caller that replaces that extra can refresh the list.
 */
package com.games.aLines.results;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.games.aLines.R;
import com.games.aLines.Settings;
import com.games.aLines.score.ResultData;
import com.games.aLines.score.ResultItemAdapter;

public class ResultsTableActivity extends Activity
{
	Settings.GameMode m_Mode;
	ResultData m_Data;
	ListView m_View;
	ResultItemAdapter m_Adapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoretable);
		m_Mode = (Settings.GameMode) getIntent().getExtras().getSerializable(Settings.GameMode.class.getCanonicalName());
		m_Data = getIntent().getExtras().getParcelable(ResultData.class.getCanonicalName());
        m_View = (ListView)findViewById(R.id.ScoreTableView);
        m_Adapter = new ResultItemAdapter(this, m_Data);
        m_View.setAdapter(m_Adapter);
    }
    
    public void Update() {
    	// Before onCreate has built the adapter, Update does nothing.
    	if (m_Adapter != null) {
    		// The data is reread from the intent's extras, so it reflects whatever ResultData
    		// extra is currently stored there.
    		m_Data = getIntent().getExtras().getParcelable(ResultData.class.getCanonicalName());
    		m_Adapter.UpdateData(m_Data);
    		m_Adapter.notifyDataSetChanged();
    		// Forces the visible rows to be redrawn with the new data.
    		m_View.invalidateViews();
    		m_View.scrollBy(0, 0);
    	}
    }
}
