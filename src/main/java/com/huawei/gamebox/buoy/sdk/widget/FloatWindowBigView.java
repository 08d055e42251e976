/*
 * Builds a panel of tool tabs from the SdkConfig tab list, four to a row, inside a RelativeLayout.
 * Each IconTab reports clicks back to onViewClick, which checks the tab id and stat key, the
 * GameBox version and the GameBox signature. It then either opens the recording definition dialog
 * or calls openTab, which sends an ExtPublicProxy request, closes this panel and clears that tab's
 * red point in the shared tab list. The close icon brings back the small floating window, and
 * resetTabs refreshes every tab's red point from the tab id stored in its tag.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.ServerConfig;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;
import com.huawei.gamebox.buoy.sdk.inter.ViewClickListener;
import com.huawei.gamebox.buoy.sdk.manager.GameBoxManager;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.manager.TabInfoManager;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;
import com.huawei.gamebox.buoy.sdk.service.ExtPublicProxy;
import com.huawei.gamebox.buoy.sdk.service.ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE;
import com.huawei.gamebox.buoy.sdk.service.UserMsgManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.util.TextTypefaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大浮窗
 */
public class FloatWindowBigView extends LinearLayout implements OnClickListener, ViewClickListener
{
    /**
     * Kept for resource lookups and the manager calls made on clicks.
     */
    private Context context;

    private RelativeLayout rowContainer;

    /**
     * Tabs in build order; resetTabs walks this list.
     */
    private List<IconTab> tabs;

    /**
     * 构造函数
     *
     * @param context 环境变量
     */
    public FloatWindowBigView(Context context)
    {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(SdkUtils.getLayoutId(context, "buoy_window_big"), this);
        // The tab grid lives inside big_window_layout, so the lookup is nested.
        rowContainer = (RelativeLayout)findViewById(SdkUtils.getViewId(context, "big_window_layout")).findViewById(
            SdkUtils.getViewId(context, "bigViewLayout"));
        findViewById(SdkUtils.getViewId(context, "closeIcon")).setOnClickListener(this);
        TextView title = (TextView)findViewById(SdkUtils.getViewId(context, "title"));
        TextTypefaceUtil.setSlimSubTextType(title);
        // buildTabs runs last because it adds its rows to rowContainer.
        buildTabs();
    }
    
    /**
     * 构建工具列表
     *
     */
    private void buildTabs()
    {
        List<TabInfo> tabInfos = SdkConfig.getInstance().getTabInfos();
        // The list is replaced before the null check, so resetTabs never meets a null field.
        this.tabs = new ArrayList<>();
        // With no tab list the grid stays empty, and so does the tabs field that resetTabs walks.
        if (tabInfos == null) {
            DebugConfig.d("FloatWindowBigView", "Tab菜单列表为空，页面展示异常");
            return;
        }
        int rowIndex = 0;
        int column = 0;
        LinearLayout rowLayout = null;
        for (TabInfo tab : tabInfos) {
            // column counts tabs placed so far, starting at 1, and is never reset per row.
            column += 1;
            if (rowLayout == null) {
                rowLayout = new LinearLayout(this.getContext());

                rowLayout.setGravity(Gravity.LEFT);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            IconTab iconTab = new IconTab(context);

            iconTab.setTabPadding();
            String statKey = tab.statKey_;
            // The icon drawable name comes from ServerConfig.TabIconNames, keyed by the tab's stat
            // key.
            iconTab.setIcon(SdkUtils.getDrawableId(context, ServerConfig.TabIconNames.get(statKey)), this);
            iconTab.setTabText(tab.tabName_);
            // The tag holds tabId_, which onViewClick and resetTabs read back, while setTabId is
            // given the stat key.
            iconTab.setTag(tab.tabId_);
            iconTab.setTabId(tab.statKey_);
            iconTab.refreshRedPoint(tab.tabId_);
            rowLayout.addView(iconTab);
            this.tabs.add(iconTab);
            // A row closes after every fourth tab or at the last tab; with 6 tabs, row 0 closes at
            // column 4 and row 1 closes at column 6 holding two tabs.
            if (column % 4 == 0 || column >= tabInfos.size()) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                // Rows are spaced 86 dp apart from 62 dp down: row 0 at 62, row 1 at 148, row 2 at
                // 234.
                layoutParams.topMargin = WindowUtil.dpToPx(getContext(), 62 + rowIndex * 86);
                layoutParams.leftMargin = WindowUtil.dpToPx(getContext(), 19.0f);
                rowContainer.addView(rowLayout, layoutParams);
                // Clearing the row makes the next tab start a new one.
                rowLayout = null;
                rowIndex++;
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // The close icon is the only view in this class given this listener.
        if (view.getId() == SdkUtils.getViewId(context, "closeIcon")) {
            DebugConfig.d("FloatWindowBigView", "FloatWindowManager.createSmallWindow on FloatWindowBigView");
            FloatWindowManager.getInstance().showFloatWindow(context);
        }
    }

    @Override
    public final void onViewClick(View view)
    {
        // Tabs built here carry their tabId_ as a String tag.
        String tabId = (String)view.getTag();
        String statKey = "";
        if (view instanceof IconTab) {
            statKey = ((IconTab)view).getTabId();
        }
        // Views other than IconTab leave statKey empty and so are ignored here.
        if (StringUtil.isNull(tabId) || StringUtil.isNull(statKey)) {
            // 数值为空或者没有配置展示的页签时，不作响应。
            return;
        }

        // 大版本检测
        if (!GameBoxManager.getInstance().isVersionSupported(context, tabId)) {
            GameBoxManager.getInstance().showDownloadDialog(context);
            return;
        }

        // 签名的格式检测
        if (!GameBoxManager.getInstance().checkGameBoxSign(context)) {
            // 显示签名格式不对的提示文字。
            Toast.makeText(context, SdkUtils.getStringId(context,"buoy_gamebox_sign_invalid_msg"), Toast.LENGTH_SHORT).show();
            return;
        }

        // The "record" tab only opens the definition dialog: the panel stays open and its red
        // point is left as it is.
        if (statKey.equals("record")) {
            FloatWindowManager.getInstance().showSVidDefinitionDialog(context);
        }
        else if (statKey.equals("infor")) {
            // "infor" uses its own open type; every other stat key opens a web view.
            openTab(EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_INFOR, view, tabId);
        }
        else {
            openTab(EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_WEBVIEW, view, tabId);
        }
    }

    public final void resetTabs()
    {
        for (IconTab iconTab:tabs) {
            Object obj = iconTab.getTag();
            // The instanceof check already rejects null; tabs without a String tag are skipped.
            if (obj == null || !(obj instanceof String)) {
                continue;
            }
            iconTab.refreshRedPoint((String)obj);
        }
    }

    private void openTab(EXT_PUBLIC_OPEN_TYPE type, View view, String tabId)
    {
        (new ExtPublicProxy(context, type, tabId)).send();
        // The request is sent before the panel is removed, both using this view's context.
        FloatWindowManager.getInstance().removeBigWindow(context);
        TabInfoManager.getInstance();
        if (!StringUtil.isNull(tabId)) {
            List<TabInfo> tabInfos = SdkConfig.getInstance().getTabInfos();
            if (tabInfos != null) {
                // 清除所点页签的红点
                for (TabInfo info : tabInfos) {
                    // Only the first entry with a matching id is cleared.
                    if (tabId.equals(info.tabId_)) {
                        // The flag is cleared in the list held by SdkConfig, and readRedPoint is
                        // given that entry's stat key.
                        info.isShowRedPoint = false;
                        UserMsgManager.readRedPoint(info.statKey_);
                        break;
                    }
                }
            }
        }
        // The dot on the clicked tab is also hidden at once.
        if (view instanceof IconTab) {
            ((IconTab)view).setRedPoint(false);
        }
    }
}
