/*
 * Lets the user choose standard or high quality before a screen recording starts. It is a view,
 * not a Dialog, inflated from buoy_definition_dialog and handled through FloatWindowManager. The
 * constructor preselects the mode that ScreenRecordManager loads. The continue button saves the
 * selection, starts recording with it and then removes this view through FloatWindowManager.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.manager.Definition;
import com.huawei.gamebox.buoy.sdk.manager.ScreenRecordManager;
import com.huawei.gamebox.buoy.sdk.util.TextTypefaceUtil;

/**
 * 录屏的清晰度对话框
 */
public class SVidDefinitionDialog extends LinearLayout implements OnClickListener
{
	private Context context;

	private RadioButton standardRadio;
	private RadioButton highRadio;
	
	public SVidDefinitionDialog(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(
				SdkUtils.getLayoutId(context, "buoy_definition_dialog"), this);
		standardRadio =  (RadioButton) findViewById(SdkUtils.getViewId(context, "standard_definition_radio"));
		highRadio =  (RadioButton) findViewById(SdkUtils.getViewId(context, "high_definition_radio"));
		
		TextTypefaceUtil.setSlimSubTextType((TextView) findViewById(SdkUtils.getViewId(context, "record_definition_title")));
		TextTypefaceUtil.setSlimSubTextType((Button)findViewById(SdkUtils.getViewId(context, "cancel")));
		TextTypefaceUtil.setSlimSubTextType((Button)findViewById(SdkUtils.getViewId(context, "continues")));
		
		Definition mode = ScreenRecordManager.getInstance().loadRecordMode(context);
		// Any loaded mode other than Standard, null included, preselects high.
		if(Definition.Standard == mode){
			standardRadio.setChecked(true);
			highRadio.setChecked(false);
		}else{
			standardRadio.setChecked(false);
			highRadio.setChecked(true);
		}
		
		findViewById(SdkUtils.getViewId(context, "cancel")).setOnClickListener(this);
		findViewById(SdkUtils.getViewId(context, "continues")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == SdkUtils.getViewId(context, "cancel"))
		{
			// Cancel shows the float window again and neither saves a mode nor starts a recording.
			FloatWindowManager.getInstance().showFloatWindow(context);
		}
		else if(v.getId() == SdkUtils.getViewId(context, "continues"))
		{
			// The selection is saved before recording starts, so the next time this view opens it
			// preselects that mode.
			ScreenRecordManager.getInstance().saveRecordMode(context,this.getSelectedDefinition());
			ScreenRecordManager.getInstance().startRecord(context,this.getSelectedDefinition());
			FloatWindowManager.getInstance().removeSVidDefinitionDialog(context);
		}
	}

	private Definition getSelectedDefinition(){
		// If neither button is checked, the result is High.
		if(standardRadio.isChecked()){
			return Definition.Standard;
		}else{
			return Definition.High;
		}
	}
}
