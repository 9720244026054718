/*
 * Shows one tab per GameMode. Each tab hosts a ResultsTableActivity fed with that mode's
 * ResultData, taken from the ResultDataSet passed in the launch intent. A popup menu lets the user
 * clear one mode or all modes after a yes/no prompt. A reset replaces the data in m_dataSet,
 * rewrites the ResultData extra on the intent kept in m_tabsIntent, and asks the visible table to
 * reload. Going back returns the possibly changed data set with RESULT_OK.
 */
package com.games.aLines.results;

import android.app.Activity;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.games.aLines.MessageBox;
import com.games.aLines.R;
import com.games.aLines.Settings.GameMode;
import com.games.aLines.score.ResultData;
import com.games.aLines.score.ResultDataSet;

import java.util.Hashtable;

public class ResultsActivity extends TabActivity implements OnMenuItemClickListener
{
	/**
	 * Holds the intent each tab was built with, keyed by mode, so that a reset can replace that
	 * tab's ResultData extra.
	 */
	private final Hashtable<GameMode,Intent> m_tabsIntent = new Hashtable<GameMode, Intent>();
	private ResultDataSet m_dataSet;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.results);
        
        Intent intent = getIntent();
        
        // m_dataSet has to be set before the tab loop, because AddTab reads each mode's data from
        // it.
        m_dataSet = intent.getParcelableExtra(ResultDataSet.class.getCanonicalName());
        // The mode arrives as its name string. valueOf fails on a null or unknown name.
        GameMode mode = GameMode.valueOf(intent.getStringExtra(GameMode.class.getCanonicalName()));
        
        TabHost tabHost = getTabHost();
        
        // Tabs are added in enum order, so each tab index equals the mode's ordinal.
        // setCurrentTab(mode.ordinal()) and UpdateTabTextSize both rely on this.
        for (GameMode m : GameMode.values()) {
          	m_tabsIntent.put(m, AddTab(tabHost, GetTitle(m), m));
        }

        UpdateTabTextSize(tabHost);
        
       	tabHost.setCurrentTab(mode.ordinal());
       	
       	findViewById(R.id.buttonMenu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickMenuButton(v);
			}
		});
       	
       	findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// The result intent is set before the base class finishes the activity, so the caller
		// receives the current m_dataSet.
		SetResult();
		super.onBackPressed();
	}

	private void SetResult() {
		Intent data = new Intent();
		data.putExtra(ResultDataSet.class.getCanonicalName(), m_dataSet);
		setResult(RESULT_OK, data);
	}

	/**
	 * Walks the tab widget children by index, which assumes one child per GameMode. Each title is
	 * made single-line and cut with an ellipsis at the end.
	 */
	private void UpdateTabTextSize(TabHost tabHost) {
	   	for (int i = 0;i < GameMode.values().length; ++i) {
           TextView textView = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
           textView.setSingleLine();
           textView.setEllipsize(TruncateAt.END);	        	
	   	}
	}
	
    private String GetTitle(GameMode mode)
    {
    	switch (mode) {
		case LINE:
			return getResources().getString(R.string.mode_line);
		case CORNER:
			return getResources().getString(R.string.mode_corner);
		case RHOMB:
			return getResources().getString(R.string.mode_rhomb);
		case SQUARE:
			return getResources().getString(R.string.mode_square);
		default:
			// This is the fallback title for any mode without its own string: the enum's class
			// name.
			return GameMode.class.getName();
		}
    }

	private void onClickMenuButton(View view)
	{
		PopupMenu popup = new PopupMenu(this, view);
		MenuInflater inflater = popup.getMenuInflater();
		popup.setOnMenuItemClickListener(this);
		inflater.inflate(R.menu.menu_statistics, popup.getMenu());
		popup.show();
	}

	private Intent AddTab(TabHost tabHost,String textMode, GameMode mode) {
        // The tab tag is the mode name, which onResetStatisticData turns back into a GameMode with
        // valueOf.
        TabSpec tab = tabHost.newTabSpec(mode.name());
        tab.setIndicator(textMode);
        
        Intent intent = new Intent(this, ResultsTableActivity.class);
        intent.putExtra(GameMode.class.getCanonicalName(), mode);
        intent.putExtra(ResultData.class.getCanonicalName(), m_dataSet.GetDataSet(mode));
        
        tab.setContent(intent);
        tabHost.addTab(tab);
        return intent;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.resetData:
			onResetStatisticData();
		    break;
		case R.id.resetAllData:
			onResetAllStatisticData();
		    break;
		default:
			return false;
		}
		
		return true;
	}

	private void onResetStatisticData()
	{
		
		try {
			final GameMode mode = GameMode.valueOf(getTabHost().getCurrentTabTag());
			
			Resources res = getResources();
			// The mode is inserted into the prompt through its toString.
			String message = String.format(res.getString(R.string.remove_result_request), mode);
			String title = res.getString(R.string.user_request);
			
			new MessageBox(this).MessageBoxYesNo(message, title, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {					
					// This runs only on "yes". It empties this mode's data, refreshes the extra on
					// the stored tab intent, and reloads the visible table.
					m_dataSet.SetDataSet(mode, new ResultData());
					
					Intent tableIntent = m_tabsIntent.get(mode);
					tableIntent.putExtra(ResultData.class.getCanonicalName(), m_dataSet.GetDataSet(mode));
					UpdateCurrentActivity();
				}
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
	        
		} catch (Exception e) {
			String msg = e.getMessage();
			// Any exception raised while building or showing the dialog is only logged. A null
			// message is replaced by a fixed text.
			Log.e("Error",(msg == null) ? "Undefined exception message!" : msg);
		}
	}
	
	private void onResetAllStatisticData()
	{
		try {
			Resources res = getResources();
			String message = res.getString(R.string.remove_all_result_request);
			String title = res.getString(R.string.user_request);
			
			new MessageBox(this).MessageBoxYesNo(message, title, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Every mode is emptied and its tab intent updated before a single refresh of
					// the visible table.
					for (GameMode m : GameMode.values()) {
						m_dataSet.SetDataSet(m, new ResultData());
							
						Intent tableIntent = m_tabsIntent.get(m);
						tableIntent.putExtra(ResultData.class.getCanonicalName(), m_dataSet.GetDataSet(m));
					}
					UpdateCurrentActivity();
				}
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});		
		} catch (Exception e) {
			String msg = e.getMessage();
			Log.e("Error",(msg == null) ? "Undefined exception message!" : msg);
		}
		
		// This runs once the dialog has been shown, before the user answers, and again in the yes
		// callback.
		UpdateCurrentActivity();
	}

	/**
	 * Only the activity in the current tab is refreshed, and only if it is a ResultsTableActivity.
	 */
	private void UpdateCurrentActivity() {
		Activity activity = getCurrentActivity();
		if (activity instanceof ResultsTableActivity) {
			((ResultsTableActivity)activity).Update();
		}
	}	
}
