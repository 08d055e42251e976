/*
 * Shows sliding top-of-screen notices and processes the startup response. startup sends a
 * StartupRequest, and notifyResult stores the returned settings when the call succeeds with tabs,
 * hands notices on, and then starts the account login whose callback leads to the async login
 * notice. A notice is inflated and added to the activity, and a screenshot strip of the same
 * height is blurred as its background; without a screenshot it slides in directly. A general
 * notice slides out after two seconds, and that hide calls showNoticeByType, which uses the
 * "showType" extra to either validate the user by request or show the notice title strip.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.manager.GameBoxManager;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.manager.TabInfoManager;
import com.huawei.gamebox.buoy.sdk.net.bean.FrontExtraInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidReq;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.service.NoticeManager;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.service.UrlListHelper;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.MarqeeTextView;
import com.huawei.hwid.openapi.OpenHwID;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 顶部浮层管理类
 * Lazily created singleton that runs the startup request and, once the result arrives, starts the
 * asynchronous account login whose callback shows the login notice.
 */
public final class TopNoticeManager implements IStoreCallBack {
    private static TopNoticeManager instance;
    /**
     * Written by startup and read by notifyResult, so startup must run before the result arrives.
     */
    WeakReference<Activity> activity;

    private TopNoticeManager() {

    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public synchronized static TopNoticeManager getInstance() {
        if (instance == null) {
            instance = new TopNoticeManager();
        }
        return instance;
    }

    /**
     * Shows the strip that greets the signed-in user by name. userInfo must be JSON with a
     * non-empty "userName"; a missing key makes getString throw, and the method then returns
     * quietly.
     */
    public static void showAsyncLoginNotice(Activity activity, String userInfo) {
        if (StringUtil.isNull(userInfo)) {
            DebugConfig.e("BuoySDK_TopNotice", "userInfo is null");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String userName = null;
        try {
            JSONObject userInfoObject = new JSONObject(userInfo);
            userName = userInfoObject.getString("userName");
        } catch (Exception e) {
            DebugConfig.e("BuoySDK_TopNotice", "Fail to parse userInfo:" + e.toString());
            return;
        }
        if (StringUtil.isNull(userName)) {
            DebugConfig.e("BuoySDK_TopNotice", "userName is null");
            return;
        }
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        View contentView = null;
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            contentView = layoutInflater.inflate(SdkUtils.getLayoutId(activity, "buoy_top_async_login"), null);
            // topView is the strip's background view, the one whose background the blur replaces.
            View topView = contentView.findViewById(SdkUtils.getViewId(activity, "top_notice_bg"));
            TextView textView = (TextView) contentView.findViewById(
                    SdkUtils.getViewId(activity, "top_notice_text"));
            textView.setText(activity.getString(SdkUtils.getStringId(activity, "buoy_async_login_notice"), userName));
            // The strip height here matches the height cut by takeScreenshot, so the blurred
            // bitmap fits it exactly.
            activity.addContentView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    TopNoticeHelper.getInstance().getTopNoticeHeight(activity)));
            final Bitmap bmp = takeScreenshot(activity);
            DebugConfig.i("BuoySDK_TopNotice", "myShot bmp:" + bmp);
            // A null screenshot means takeScreenshot failed, so the strip slides in with its plain
            // background as a general notice, which hides itself after two seconds.
            if (bmp != null) {
                TopNoticeHelper.applyBlur(bmp, topView, activity, contentView, new AsyncNoticeCallback());
            } else {
                TopNoticeManager.getInstance().showTopNotice(activity, contentView, true);
            }
        } catch (Exception e) {
            DebugConfig.e("BuoySDK_TopNotice", "showAsyncLoginNotice exception:", e);
            // contentView is still null only if inflation itself threw.
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 小魔方初始化执行
     */
    public final void startup(Activity context) {
        // The activity is kept because notifyResult later passes it to the login call, which needs
        // an Activity and not the callback's Context; it is held weakly so that a finished
        // activity can be collected.
        DebugConfig.d("BuoySDK_TopNotice", "startupExecute context:" + context);
        this.activity = new WeakReference<Activity>(context);
        StartupRequest startupBean = StartupRequest.newInstance(context);
        // Passing this as the callback routes the startup result to notifyResult.
        StoreTask startupTask = new StoreTask(startupBean, this, context);
        startupTask.execute(startupBean);
    }

    /**
     * 获取控件截图
     */
    private static Bitmap takeScreenshot(Activity activity) {
        // Stays null when any step throws, which callers use to skip the blur.
        Bitmap bmp = null;
        View decorView = activity.getWindow().getDecorView();
        try {
            decorView.buildDrawingCache();
            Rect frame = new Rect();
            decorView.getWindowVisibleDisplayFrame(frame);
            // The top of the visible frame is the status bar height in pixels.
            int statusBarHeight = frame.top;
            Display display = activity.getWindowManager().getDefaultDisplay();
            int height;
            // The strip starts below the status bar and any action bar; for example, a 72 px
            // status bar and a 168 px action bar put it at y 240.
            if (activity.getActionBar() != null) {
                height = statusBarHeight + activity.getActionBar().getHeight();
            } else {
                height = statusBarHeight;
            }
            int width = display.getWidth();
            decorView.setDrawingCacheEnabled(true);
            Bitmap drawingCache = decorView.getDrawingCache();
            // Throws when the cache is null or the strip runs past it, for example when the offset
            // plus the 60 dp height exceeds the window height; the catch then leaves null.
            bmp = Bitmap.createBitmap(drawingCache, 0, height, width,
                    TopNoticeHelper.getInstance().getTopNoticeHeight(activity));
        } catch (Exception e) {
            DebugConfig.e("BuoySDK_TopNotice", "myShot exception:", e);
        } finally {
            // The cache is switched off and freed on every path, so the window is not cached
            // again on each redraw.
            decorView.setDrawingCacheEnabled(false);
            decorView.destroyDrawingCache();
        }
        return bmp;
    }

    /**
     * Left empty; only notifyResult acts on the startup result.
     */
    @Override
    public void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
    }

    @Override
    public void notifyResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
        // Any other request or response type returns here and also skips the login call below.
        if (!(responseBean instanceof StartupResponse) || !(requestBean instanceof StartupRequest)) {
            return;
        }
        StartupRequest request = (StartupRequest) requestBean;
        StartupResponse response = (StartupResponse) responseBean;
        // Settings are stored only for a zero return code with a non-empty tab list; any other
        // matching response still reaches the login call at the end.
        if (response.rtnCode_ == 0) {
            if (0 != response.checkParam_) {
                // A nonzero checkParam shows a toast, but processing goes on.
                Toast.makeText(context, SdkUtils.getStringId(context, "buoy_validParamFail"), Toast.LENGTH_LONG).show();
            }
            if (((null != response.tabInfo_) && (0 != response.tabInfo_.size()))) {
                SharedInfo share = SharedInfo.getInstance(context);
                share.setHcrId(response.hcrId_);
                share.setSignIv(response.sign_);
                share.setFanshttps(response.fansHttpsUrl_);
                share.setGameInterval(response.gameInterval_);
                TabInfoManager.getInstance().saveTabs(response.tabInfo_);
                UrlListHelper urlListHelper = new UrlListHelper();
                List<String> list = urlListHelper.decodeUrls(response.urlList_, context);
                SdkConfig.getInstance().setKeyList(list);
                // A missing notice map is replaced by one with isShowNotice "0", so the calls
                // below always get a map.
                if (response.noticeMap_ == null) {
                    //关闭公告
                    response.noticeMap_ = new HashMap<>();
                    response.noticeMap_.put("isShowNotice", "0");
                }
                NoticeManager.fillNoticeDefaults(response.noticeMap_);
                DebugConfig.d("BuoySDK_TopNotice",
                        "noticeMap isShowNotice:" + response.noticeMap_.get("isShowNotice") + ", isNeedUser:"
                                + response.noticeMap_.get("isNeedUser") + ", noticeTitle:"
                                + response.noticeMap_.get("noticeTitle"));
                NoticeManager.processNotice(context, response.noticeMap_);
                SdkConfig.getInstance().setUpdateInfo(response.convertResponse2UpdateInfo());
                DebugConfig.d("BuoySDK_TopNotice", "newVersion:" + response.newVersion_);
                SdkConfig.getInstance().clearFirstLaunch();
                FrontExtraInfo frontExtra = new FrontExtraInfo(context, response.extra_, request);
                GameBoxManager.getInstance().setGameSign(frontExtra.getGameSign());
            }
        }
        //登录后回调展示登录通知
        OpenHwID.asyncLogin(activity.get(), new UserInfoCallback(this));
    }

    /**
     * 按展示类型显示公告信息
     */
    public final void showNoticeByType(Context context) {
        // Returns without showing anything when checkShowInit fails for this context.
        if (!BuoyOpenSDK.getIntance().checkShowInit(context)) {
            return;
        }
        //未获取到展示类型时默认为"3"
        if (null == SdkConfig.getInstance().getExtras()) {
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("showType", "3");
            SdkConfig.getInstance().setExtras(extras);
        }
        String showType = SdkConfig.getInstance().getExtras().get("showType");
        //依条件显示信息
        if ("1".equals(showType)) {
            NoticeUserValidReq requestBean = NoticeUserValidReq.newInstance(context);
            StoreTask validTask = new StoreTask(requestBean,
                    new NoticeUserValidCallback(this, context), context, 2);
            validTask.execute(requestBean);
        } else if ("2".equals(showType)) {
            showNoticeTitle(context);
        }
    }

    /**
     * 显示公告标题
     */
    static void showNoticeTitle(Context context) {
        // Views can only be added to an Activity, so any other context, a finishing activity or an
        // empty "noticeTitle" extra shows nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        String noticeTitle = SdkConfig.getInstance().
                getExtras().get("noticeTitle");
        if (TextUtils.isEmpty(noticeTitle)) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View contentView = layoutInflater.inflate(SdkUtils.getLayoutId(activity, "buoy_top_notice_title"), null);
        View topView = null;
        try {
            topView = contentView.findViewById(SdkUtils.getViewId(context, "top_notice_bg"));
            View touchView = contentView.findViewById(SdkUtils.getViewId(context, "top_notice_layout"));
            touchView.setOnClickListener(new NoticeClickListener(context, contentView));
            MarqeeTextView textView = (MarqeeTextView) contentView.findViewById(SdkUtils.getViewId(context, "top_notice_text"));
            BaseActionCallback moveCallback = new NoticeDismissCallback(activity, contentView);
            // Any orientation other than portrait, including an undefined one, takes the 6 branch.
            textView.setData(noticeTitle, Configuration.ORIENTATION_PORTRAIT == activity.getResources()
                    .getConfiguration().orientation ? 3 : 6, 2, moveCallback);
            activity.addContentView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    TopNoticeHelper.getInstance().getTopNoticeHeight(activity)));
            final Bitmap bmp = takeScreenshot(activity);
            DebugConfig.i("BuoySDK_TopNotice", "showNoticeTitle myShot bmp:" + bmp);
            if (bmp != null) {
                TopNoticeHelper.applyBlur(bmp, topView, activity, contentView, new NoticeTitleCallback());
            } else {
                // Without a screenshot the title strip slides in as a non-general notice, so
                // ShowAnimationListener schedules no automatic hide for it.
                TopNoticeManager.getInstance().showTopNotice(activity, contentView, false);
            }
        } catch (Exception e) {
            DebugConfig.e("BuoySDK_TopNotice", "showAsyncLoginNotice exception:", e);
            // Inflation runs before the try, so any failure inside it propagates to the caller,
            // while a failure after it hides the strip.
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     *
     * showTopNotice 显示通用顶部浮层的动画
     *
     * @param activity 当前界面的activity
     * @param container 顶部浮层父布局对象
     * @param isGeneralNotice 是否是通用的顶部浮层
     *
     */
    public final void showTopNotice(final Activity activity, final View container, boolean isGeneralNotice) {
        // Returns quietly when the activity is missing or finishing or the container is null.
        if ((null == activity) || activity.isFinishing() || (container == null)) {
            return;
        }

        DebugConfig.d("OpenSDK_TopNotice", "showLoginNotice start.");
        // 定义一个动画，从顶部向下滑入
        final TranslateAnimation topNoticeAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        topNoticeAnim.setDuration(1000);
        topNoticeAnim.setInterpolator(new AccelerateInterpolator());
        // When the slide-in ends, the listener uses isGeneralNotice to decide whether to schedule
        // the automatic hide.
        topNoticeAnim.setAnimationListener(new ShowAnimationListener(this, isGeneralNotice, activity, container));
        container.startAnimation(topNoticeAnim);
    }

    /**
     * hideTopNotice 隐藏通用顶部浮层的动画
     *
     * @param activity 当前界面的activity
     * @param topNoticeContainer 顶部浮层父布局对象
     * @param isGeneralNotice 是否是通用的顶部浮层
     */
    public static void hideTopNotice(final Activity activity, final View topNoticeContainer, boolean isGeneralNotice) {
        if ((null == activity) || activity.isFinishing() || (topNoticeContainer == null)) {
            return;
        }
        // A container that is already GONE has been hidden, so a repeated hide call neither
        // animates it nor shows the next notice a second time.
        if (topNoticeContainer.getVisibility() == View.GONE) {
            return;
        }
        DebugConfig.d("OpenSDK_TopNotice", "hideTopNotice start.");
        // 定义一个动画，向上滑出屏幕
        final TranslateAnimation topNoticeAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
        topNoticeAnim.setDuration(1000);
        topNoticeAnim.setInterpolator(new AccelerateInterpolator());
        // For a general notice the hide listener then shows the next notice with showNoticeByType.
        topNoticeAnim.setAnimationListener(new HideAnimationListener(topNoticeContainer, isGeneralNotice, activity));
        topNoticeContainer.startAnimation(topNoticeAnim);
    }
}
