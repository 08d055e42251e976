/*
 * Builds one tab of a tab bar by inflating buoy_icon_tab into itself and keeping its text, icon
 * and red-dot views. The red dot starts hidden and is later driven by refreshRedPoint, which reads
 * the tab list held in SdkConfig and matches on the tab id. Clicks mark the tab selected and are
 * forwarded to the listener given with setIcon, so before setIcon a click only selects the tab.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;
import com.huawei.gamebox.buoy.sdk.inter.ViewClickListener;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.manager.TabInfoManager;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.List;

/**
 * A tab view holding an icon, a text label and a red dot, and reporting clicks to a
 * ViewClickListener.
 */
public class IconTab extends LinearLayout implements OnClickListener {
    private Context context;
    private TextView textView;
    private ImageView iconView;
    private ImageView redPointView;
    private Drawable icon = null;
    private ViewClickListener clickListener;

    private String tabId;

    public final String getTabId() {
        return tabId;
    }

    public final void setTabId(String id) {
        this.tabId = id;
    }


    public IconTab(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated with this view as its root, so the returned view is the tab
        // itself and the children are found beneath it.
        View view = LayoutInflater.from(context).inflate(SdkUtils.getLayoutId(context, "buoy_icon_tab"), this);

        this.textView = (TextView) view.findViewById(SdkUtils.getViewId(context, "tab_textview"));
        this.iconView = (ImageView) view.findViewById(SdkUtils.getViewId(context, "tab_icon"));
        this.redPointView = (ImageView) view.findViewById(SdkUtils.getViewId(context, "tab_redpoint"));

        // 默认隐藏页签上的红点
        setRedPoint(false);
        setOnClickListener(this);
    }

    public final void setTabText(String text) {
        this.textView.setText(text);
        // TextView.setTextSize(float) takes scaled pixels, so the label follows the user's font
        // size setting; every call to setTabText sets the size again.
        this.textView.setTextSize(12.0F);
    }

    public final void setTabPadding() {
        setPadding(WindowUtil.dpToPx(this.context, 2.0F), 0, WindowUtil.dpToPx(this.context, 2.0F), 0);
    }

    /**
     * The icon and the click listener are set together, and a later call replaces both.
     */
    public final void setIcon(int imageId, ViewClickListener clickListener) {
        this.clickListener = clickListener;
        this.icon = this.context.getResources().getDrawable(imageId);
        this.iconView.setBackgroundDrawable(this.icon);
    }

    public final void setRedPoint(boolean flag) {
        DebugConfig.d("IconTab", " setRedPoint flag : " + flag);
        if (flag) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }

    }

    /**
     * The dot shows only when the first tab info whose tabId_ equals the given id has
     * isShowRedPoint set. An id that StringUtil.isNull accepts, a missing list or no matching
     * entry all hide it.
     */
    public final void refreshRedPoint(String tabId) {
        TabInfoManager.getInstance();
        boolean isShowRedPoint = false;
        // 获取是否显示红点的信息
        if (!StringUtil.isNull(tabId))
        {
            List<StartupResponse.TabInfo> tabList = SdkConfig.getInstance().getTabInfos();
            if (tabList != null)
            {
                for (StartupResponse.TabInfo tabInfo : tabList)
                {
                    if(tabId.equals(tabInfo.tabId_))
                    {
                        isShowRedPoint = tabInfo.isShowRedPoint;
                        break;
                    }
                }
            }
        }
        
        if(isShowRedPoint) {
            setRedPoint(true);
        } else {
            setRedPoint(false);
        }

    }

    public void onClick(View v) {
        // Selection is only ever set here; this class never clears it.
        setSelected(true);
        if (this.clickListener != null){
            this.clickListener.onViewClick(v);
        }
    }
}
