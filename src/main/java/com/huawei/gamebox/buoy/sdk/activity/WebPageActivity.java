/*
 * Hosts one web page fragment for a tab id taken from the launching intent, in an untitled window.
 * On a fresh start it adds that fragment under the tag "tabId", or shows one already attached
 * under it; after recreation it looks the fragment up by the same tag. The back key goes to the
 * fragment while one is held, and both close callbacks finish the activity.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.gamebox.buoy.sdk.core.util.ActivityUtils;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.inter.CloseListener;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * WebPage Client
 */
public class WebPageActivity extends FragmentActivity implements CloseListener {
	private static final String TAG = WebPageActivity.class.getSimpleName();
	private WebPageFragment fragment;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugConfig.i(TAG, "WebPageActivity onCreate");
		// Must run before setContentView, because Android throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(SdkUtils.getLayoutId(this.getApplicationContext(),"buoy_webpage_layout"));
		Intent intent = getIntent();
		String tabId = intent.getStringExtra("tabId");
		ActivityUtils.setupWindow(this);
		// A null bundle means a first launch; on recreation the fragment manager restores the
		// fragment itself, so adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			fragment = WebPageFragment.newInstance(tabId);
			FragmentManager manager = getSupportFragmentManager();
			int containerId = SdkUtils.getViewId(this.getApplicationContext(),"content_container");
			FragmentTransaction transaction = manager.beginTransaction();
			// Reuse an already attached fragment instead of adding a second one
			Fragment existing = manager.findFragmentByTag("tabId");
			if (existing != null) {
				transaction.show(existing);
			} else {
				transaction.replace(containerId, fragment, "tabId");
			}
			transaction.commit();
		} else {
			// If no tagged fragment was restored, the field stays null and the back key falls
			// through to default handling.
			fragment = (WebPageFragment) getSupportFragmentManager().findFragmentByTag("tabId");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        this.fragment = null;
		DebugConfig.i(TAG, "WebPageActivity onDestroy");
	}

    @Override
    public final void closeWindow() {
        this.finish();
    }

    @Override
    public final void dismissWindow() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes the key, which stops the default back behaviour of finishing the
    	// activity.
    	if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null) {
			fragment.onBackKeyDown();
			return true;
		}
    	return super.onKeyDown(keyCode, event);
    }
}
