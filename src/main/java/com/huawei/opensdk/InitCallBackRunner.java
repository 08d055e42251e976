/*
 * Update-dialog action that starts the app self-update through SelfUpdateManager, passing the
 * activity's application context and the stored game callback.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.update.SelfUpdateManager;
import com.huawei.gamebox.buoy.sdk.widget.UpdateDialogCallback;

/**
 * <p>
 * 判断无初始化更新信息 回调接口
 */
final class InitCallBackRunner implements UpdateDialogCallback {

	public InitCallBackRunner(Activity activity,IGameCallBack callBack){
		this.activity=activity;
		this.callBack=callBack;
	}
	private Activity activity=null;
	private IGameCallBack callBack=null;
	
	@Override
	public void onAction() {
		 // The activity must be non-null here; LoggingGameCallBack builds this runner only after
		 // checking it is present and not finishing.
		 SelfUpdateManager.updateApp(
                activity.getApplicationContext(), callBack);
	}

}
