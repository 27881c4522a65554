/*
 * Installs a downloaded package when a download has just succeeded or its notification is clicked.
 * It takes the download ID from the "ID" extra and resolves it to a file name through
 * DownloadUtil; the other actions it checks for do nothing.
 */
package cn.branoren.inlearning.yinbiao.hd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.branoren.download.core.Constants;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;
import cn.branoren.utils.android.PackageUtil;

public class DownloadAppReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		String  action=intent.getAction();
		Log.i("test", "收到通知"+action);
		// Without this return, the equals calls below would throw on a null action.
		if (action == null)
		{
			return;
		}
		if(action.equals(Constants.ACTION_DOWNLOAD_JUST_SUCCESS)||action.equals(Constants.ACTION_NOTIFICATION_CLICK))
		{
			Bundle bd=intent.getExtras();
			if(bd!=null)
			{
				// Bundle.getLong returns 0 when the key is absent, so the lookup then runs with id
				// 0.
				long id=bd.getLong("ID");
				
				String mCurrentFileName  = DownloadUtil.getInstance(context).getFileName(context,id);
				PackageUtil.installNormal(context,mCurrentFileName);
			}
			
		}else if(action.equals(Constants.ACTION_NOTIFICATION_SUCCESS_REMOVE))
		{
			
		}else if (action.equals(Intent.ACTION_PACKAGE_ADDED))
		{
			
		}
		
	}
	
	
}
