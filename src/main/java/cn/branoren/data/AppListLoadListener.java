package cn.branoren.data;

import com.android.volley.VolleyError;

import java.io.IOException;
import java.util.List;

/**
 * 从服务器获取到应用列表后，对应用数据进行处理之后的返回调用的接口
 * 
 *
 */
public interface AppListLoadListener {

	/**
	 * 转换完应用列表后的返回调用的方法
	 * 
	 * @param appInfoEntities
	 *            应用列表
	 * @param tag
	 *            附加数据，非空
	 * @throws IOException 
	 */
	public void onAppListReturn(List<AppInfoEntity> appInfoEntities, Object tag) 
			throws IOException;
	
	/**
	 * JsonObjectRequest.Listener的异常返回调用的方法
	 * 
	 * @param error
	 *            异常信息，非空
	 * @param tag
	 *            附加数据，非空
	 */
	public void onExceptionReturn(VolleyError error, Object tag);
}
