/*
 * Feeds a ResultData score list to a list view, one row per entry in list order, showing rank,
 * name and score. Rows are recycled, so each getView call first resets the typeface and then picks
 * a cup for rank 1, stars for ranks 2 to 5 and a smile after that.
 */
package com.games.aLines.score;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.games.aLines.R;

public class ResultItemAdapter extends BaseAdapter
{
	/**
	 * Every adapter method reads the list through this reference, so UpdateData changes what all
	 * later calls see.
	 */
	private ResultData m_Data;
	private final LayoutInflater m_Inflater;
	private final Context m_Context;
	
	public ResultItemAdapter(Context context, ResultData data)
	{
		m_Data = data;
		m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_Context = context;
	}
	
	public void UpdateData(ResultData data)
	{
		m_Data = data;
	}
	
	@Override
	public int getCount() 
	{
		return m_Data.GetScoreList().size();
	}

	@Override
	public Object getItem(int position) 
	{
		return m_Data.GetScoreList().get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null)
			convertView = m_Inflater.inflate(R.layout.resultitem, parent, false);
		
		ResultItem item = (ResultItem)getItem(position);
		
		TextView textItemName = (TextView)convertView.findViewById(R.id.textItemName);
		TextView textItemScore = (TextView)convertView.findViewById(R.id.textItemScore);
		TextView textItemPosition = (TextView)convertView.findViewById(R.id.textItemPosition);
		
		ImageView itemImage = (ImageView)convertView.findViewById(R.id.imageItem);
		
		String name = item.GetName();
		// An empty name is shown as the no_name string resource.
		if (name.isEmpty())
			name = m_Context.getResources().getString(R.string.no_name);
		
		textItemName.setText(name);
		textItemScore.setText(String.valueOf(item.GetScore()));
		// Rank is one-based: position 0 shows 1.
		textItemPosition.setText(String.valueOf(position + 1));
		// A view recycled from the bold first row is set back to the normal typeface.
		textItemName.setTypeface(null, Typeface.NORMAL);
		textItemScore.setTypeface(null, Typeface.NORMAL);
		
		if (position == 0)
		{
			// Bold is applied on top of the normal typeface set just above.
			textItemName.setTypeface(textItemName.getTypeface(), Typeface.BOLD);
			textItemScore.setTypeface(textItemScore.getTypeface(), Typeface.BOLD);
			itemImage.setImageResource(R.drawable.ic_cup);
		}
		else if ((position > 0) && (position < 5))
		{
			// Positions 1 to 4, that is ranks 2 to 5, get the stars icon.
			itemImage.setImageResource(R.drawable.ic_stars);
		}
		else
		{
			itemImage.setImageResource(R.drawable.ic_smile);
		}
		
		return convertView;
	}
}
