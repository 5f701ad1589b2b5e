/*
 * Shows a grid of level icons and starts the chosen level as TestGame, refusing cells whose saved
 * record is not unlocked. Progress is reloaded through MainScreen.loadState on create and again
 * when the level returns. After that reload the grid redraws and MainScreen is told through its
 * handler to refresh. The chosen cell index is stored in the static selectedLevel and also serves
 * as the request code for startActivityForResult.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.inventologix.cutthepizza.MainScreen;
import com.inventologix.cutthepizza.level.TestGame;

public class LevelSelectActivity extends Activity
{

	/**
	 * Every entry is the same unlocked drawable, so all cells look alike whatever the saved
	 * status. The 18 entries set the grid's cell count through getCount.
	 */
	public static Integer[] levelIcons = {
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked,
            ResourceIds.DrawableIds.z97qy2uaawg_level_unlocked
    };


	private GridView levelGrid;
	/**
	 * Zero-based grid position of the last level launched; it is static, so one value is shared
	 * across the process.
	 */
	public static int selectedLevel;
	private LevelAdapter adapter;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.z97qy2uaawg_levelscreen);
		
		MainScreen.loadState();
		levelGrid = (GridView) findViewById(ResourceIds.ViewIds.levelGridview);
		adapter = new LevelAdapter(this);
		
		levelGrid.setAdapter(adapter);
				
		levelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		    	{
			    // Scans every record instead of indexing by position. A cell with no matching
			    // record is not blocked and falls through to the launch.
			    for (LevelRecord r : MainScreen.progress.getLevels())
				 {				    
				     // r.levelId is 1-based and position is 0-based, so level 1 is
				     // grid cell 0.
				     if(position == (r.levelId - 1))
				     {
					     // Only status == 1 counts as unlocked. Any other value shows the toast and
					     // stops.
					     if(r.status != 1) // locked level
					     { 
						     Toast.makeText(LevelSelectActivity.this, "Level Locked", Toast.LENGTH_SHORT).show();
						     return;
					     }
					     // else launch the corresponding level
				     }
					
				 }
				 // Reached only when no record matched this cell or the matching record has status
				 // 1.
				 LevelSelectActivity.selectedLevel = position;
				 
				 // launch the level and wait for it's finish and then
				 // refresh these icons
				 
				 Intent intent = new Intent(v.getContext(), TestGame.class);
				 // The position doubles as the request code; onActivityResult ignores it and
				 // refreshes whatever the outcome.
				 startActivityForResult(intent, LevelSelectActivity.selectedLevel);				 				 
		    	}
		});
		
		Button backButton = (Button) findViewById(ResourceIds.ViewIds.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				ScreenNavigator.navigate(3);
				finish();
			}
		});
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
      super.onActivityResult(requestCode, resultCode, data);
      
      // Reloads progress because the finished level may have changed it; invalidateViews then
      // rebuilds the visible cells through getView.
      MainScreen.loadState();
      levelGrid.invalidateViews();
      
      // The result is reset and the refresh flag set before the message is sent, so MainScreen's
      // handler sees both when it runs.
      MainScreen.lastResult = 0;
  	  MainScreen.refreshNeeded = true;
	  MainScreen.handler.sendEmptyMessage(0);
            
	}
	
	/**
	 * Supplies one ImageView per entry of levelIcons. getItem and getItemId return placeholders,
	 * which is enough because the click handler works from position.
	 */
	public final class LevelAdapter extends BaseAdapter 
	{
	    private Context context;

	    public LevelAdapter(LevelSelectActivity localPhotos)
	    {
	        context = localPhotos;
	    }

	    public int getCount() 
	    {
	        return levelIcons.length;
	    }

	    public Object getItem(int position) 
	    {
	        return null;
	    }

	    public long getItemId(int position) 
	    {
	        return 0;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) 
	    {

	        ImageView picturesView;
	        // A recycled view already has its size, scale type and padding, so only a new view is
	        // set up.
	        if (convertView == null)
	        {
	            picturesView = new ImageView(context);
	            picturesView.setLayoutParams(new GridView.LayoutParams(85,85));
	            picturesView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            picturesView.setPadding(8, 8, 8, 8);

	        } else
	        {
	            picturesView = (ImageView) convertView;
	        }

	        Bitmap bmp = BitmapCache.loadBitmap(levelIcons[position]);
	        
	        // A null bitmap leaves the view's current image unchanged.
	        if(bmp == null)
	        	return picturesView;
	        
	        picturesView.setImageBitmap(bmp);
	        return picturesView;
	    }
	}
	
	public void onDestroy()
	{
		super.onDestroy();
	}
}
