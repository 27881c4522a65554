/*
 * Fills two spinners from FilterEngine for one app name, once, inside the constructor. The first
 * spinner gets the level-one labels. The second gets the level-two labels for the first level-one
 * label. Either spinner is hidden when its list is null.
 */
package cn.branoren.keysharexuexijidownload.filterbydownload;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class FilterSpinnerByDownloadController {
	private Context mContext;
	private Spinner mSpinner_1;
	private Spinner mSpinner_2;
	
	private String mAppName = null;
	
	public FilterSpinnerByDownloadController (Context context, Spinner spinner_1, Spinner spinner_2, String appName) {
		mContext = context;
		mSpinner_1 = spinner_1;
		mSpinner_2 = spinner_2;
		mAppName = appName;
		
		initSpinnerByDownload();
	}
	
	private void initSpinnerByDownload() {
		String[] level1Array = FilterEngine.getInstance().getLevel1Strings(mAppName);
		if(level1Array != null) {
			ArrayAdapter<String> adapterSuject = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, level1Array);
			mSpinner_1.setAdapter(adapterSuject);
		}else {
			mSpinner_1.setVisibility(View.GONE);
		}
		
		
		String[] level2Array = null;
		// An empty or null level-one array skips this lookup and leaves level2Array null. With
		// flash_for_client, getLevel2Strings returns null, so the second spinner is always hidden.
		if(level1Array != null && level1Array.length > 0) {
			level2Array = FilterEngine.getInstance().getLevel2Strings(mAppName, level1Array[0]);
		}
		if(level2Array != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, level2Array);
			mSpinner_2.setAdapter(adapter);
		}else {
			mSpinner_2.setVisibility(View.GONE);
		}
		
	}
}
