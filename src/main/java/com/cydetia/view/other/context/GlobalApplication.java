/*
 * Application subclass that, at process start, sets up crash reporting through CrashHandler and
 * Bugly, the app cache, RongIM and SyQiYuManager when their resource switches are on, and
 * Crosswalk preferences. It then serves as an app-wide store: preset topics and menus (with a
 * name-to-icon index rebuilt whenever menus are replaced), maps used by web and custom home pages,
 * third-party login bind listeners, a scan listener and a held Intent. A static Context lets code
 * with no Context reach the application. Exit methods wrap the base class's exitApp to close a
 * single-instance CommonActivity and clear cached data, and can restart at MainActivity.
 */
package com.cydetia.view.other.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.net.HttpUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.im.util.DjIMContext;
import com.cydetia.view.im.util.RongCloudEvent;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.qrcode.listener.IProcessScanListener;
import com.cydetia.view.other.libs.wxlogin.listener.IWXBindListener;
import com.cydetia.view.other.ui.CommonActivity;
import com.cydetia.view.zhangshangedj.R;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.chromium.base.ApplicationStatus;
import org.xwalk.core.XWalkPreferences;

/**
 * 全局应用数据
 *
 */
public class GlobalApplication extends BaseApplication {

    /**
     * Assigned in onCreate, so getContext returns null before the Application is created.
     */
    private static Context mContext;
    /**
     * Created in onCreate. addTopicPresetList refills it in place, so a list obtained from the
     * getter sees later updates.
     */
    private List<TopicPreset> topicPresetList;

    // 第三方登陆时相关回调接口的监听器
    private List<IWXBindListener> wxListeners = new ArrayList<IWXBindListener>();
    /**
     * Only one scan listener is held at a time; setScanListener replaces it.
     */
    private IProcessScanListener scanListener = null;

    // 预设菜单
    private List<PresetMenu> presetMenuList;
    // 预设标签名字与icon
    // 例如：spaceOri_A 原创，spaceVirtuallyIdentity_A 虚拟身份,spaceComment_A 我的评论
    private Map<String, String> tagNamesToIcons;


    /**
     * Stored and returned as is; nothing here reads its contents.
     */
    private Intent data;

    // viewInfoList为onlyWeb时候，加载url的标志
    private Map<String, Object> xWalkViewMap = new HashMap<String, Object>();

    // 自定义学院首页时，存储uniqueParamName:rUniqueParamValue(key-value)
    private Map<String, String> viewInfoUniqueParamNameMap = new HashMap<String, String>();
    /**
     * Kept beside viewInfoUniqueParamNameMap; the two maps are read and replaced separately.
     */
    private Map<String, String> viewInfoRUniqueParamValueMap = new HashMap<String, String>();

    // 多种身份切换时，key分别代表学校,社区,和学校,个人中心,社区,分别对应的用来展示heahurl,和nickname的map
    private Map<String, List<String>> customMainPageMap;

    @Override
    public void onCreate() {
        // Base class setup runs before anything here uses mContext.
        super.onCreate();
        // Assigned before CrashHandler and the Configuration.isSupport checks, which receive it.
        mContext = this;
        CrashHandler.getInstance().init(mContext);
        // 初始化腾讯bug上报
        CrashReport.initCrashReport(getApplicationContext());
        // 初始化应用缓存
        DJCacheUtil.init();
        // These collections exist only after onCreate, so their getters return null if called
        // earlier.
        topicPresetList = new ArrayList<TopicPreset>();
        presetMenuList = new ArrayList<PresetMenu>();
        tagNamesToIcons = new HashMap<String, String>();

        // IM setup runs only when the im_switch resource allows it. RongIM.init comes before the
        // event and context setup that follow it.
        if (Configuration.isSupport(mContext, R.string.im_switch)) {
            // 融云初始化
            RongIM.init(this);
            RongCloudEvent.init(this);

            // 初始化IM上下文
            DjIMContext.init(this);
        }

        // 初始化webView
        initXwalkView();

        // Chromium's ApplicationStatus is initialized after the Crosswalk preferences are set.
        ApplicationStatus.initialize(this);
        if (Configuration.isSupport(mContext, R.string.QiYu_switch)) {
            SyQiYuManager.init(this);
        }

        // Lifecycle callbacks are registered last, once every SDK above is initialized.
        registerActivityCallbacks();
    }


    public static Context getContext() {
        return mContext;
    }

    public List<TopicPreset> getTopicPresetList() {
        return topicPresetList;
    }

    /**
     * Replaces the contents; a null argument leaves the list empty instead of failing.
     */
    public void addTopicPresetList(List<TopicPreset> tmpList) {
        this.topicPresetList.clear();
        if (tmpList != null)
            this.topicPresetList.addAll(tmpList);
    }

    public List<PresetMenu> getPresetMenuList() {
        return presetMenuList;
    }

    /**
     * Unlike addTopicPresetList, a null argument throws NullPointerException at addAll. The icon
     * index is rebuilt from the new menus. Null menus or names are skipped, and for duplicate
     * names the last one wins: menus A with icon x and then A with icon y leave A mapped to y.
     */
    public void addPresetMenuList(List<PresetMenu> presetMenuList) {
        this.presetMenuList.clear();
        this.presetMenuList.addAll(presetMenuList);
        // Guards calls made before onCreate has created the map.
        if (tagNamesToIcons == null) {
            tagNamesToIcons = new HashMap<String, String>();
        }
        tagNamesToIcons.clear();
        for (PresetMenu menu : presetMenuList) {
            if (menu == null || menu.getmName() == null)
                continue;
            tagNamesToIcons.put(menu.getmName(), menu.getIcon());
        }
    }

    public void exitToMainActivity(Context currentContext) {
        // A null intent means a fresh Intent is created that carries no extras.
        this.exitToMainActivity(currentContext, null);
    }

    /**
     * Only when a token is cached and the company key check passes does it finish the running
     * single-instance CommonActivity before the base exit. A null clearType skips clearing the
     * cache.
     */
    public void exitApp(DJCacheUtil.ClearType clearType) {
        if (StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
            // Compares the app's company_key string resource with a fixed value; other builds skip
            // closing the single-instance activity.
            if (mContext.getResources().getString(R.string.company_key).equals("6816471952741844684")) {

                // 关闭当前正在运行的"单一实例"activity
                CommonActivity commonActivity = getInstanceCommonActivity();
                if (commonActivity != null) {
                    commonActivity.myFinish();
                }

            }
        }
        // The cache is cleared only after the base class exit step has run.
        super.exitApp();
        if (clearType != null) {
            DJCacheUtil.clear(clearType);
        }
    }

    public void exitToMainActivity(Context currentContext, Intent intent) {
        // Passing null keeps cached data and only runs the exit step.
        this.exitApp(null);
        if (intent == null) {
            intent = new Intent();
        }
        // setClass overwrites any component already on the caller's intent, but its extras and
        // flags are kept.
        intent.setClass(currentContext, MainActivity.class);
        currentContext.startActivity(intent);
    }

    /**
     * Returns null for a null tagName, an unknown name, or before any menus are loaded.
     */
    public String getIconByTagNames(String tagName) {
        String iconString = null;
        if (tagNamesToIcons != null && tagName != null) {
            iconString = tagNamesToIcons.get(tagName);
        }
        return iconString;
    }

    public List<IWXBindListener> getWxListeners() {
        return wxListeners;
    }

    /**
     * Linear scan that returns the first menu whose name equals tagName. A null or empty tagName
     * gives null.
     */
    public PresetMenu menuWithTagName(String tagName) {
        PresetMenu menu = null;
        if (StringUtil.isNotEmpty(tagName) && presetMenuList != null) {
            for (PresetMenu menuTemp : presetMenuList) {
                if (menuTemp == null)
                    continue;
                if (tagName.equals(menuTemp.getmName())) {
                    menu = menuTemp;
                    break;
                }
            }
        }
        return menu;
    }

    /**
     * Same first-match scan as menuWithTagName, but compares the menu ID.
     */
    public PresetMenu menuWithTagID(String tagID) {
        PresetMenu menu = null;
        if (StringUtil.isNotEmpty(tagID) && presetMenuList != null) {
            for (PresetMenu menuTemp : presetMenuList) {
                if (menuTemp == null)
                    continue;
                if (tagID.equals(menuTemp.getmID())) {
                    menu = menuTemp;
                    break;
                }
            }
        }
        return menu;
    }

    public IProcessScanListener getScanListener() {
        return scanListener;
    }

    public void setScanListener(IProcessScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }


    private void initXwalkView() {
        // Disable multiple-windows API.
        XWalkPreferences.setValue("support-multiple-windows", false);
        // Keep file pages to their own origin.
        // 不允许文件页面跨域访问
        XWalkPreferences.setValue("allow-universal-access-from-file", false);
        // Disable remote debugging.
        XWalkPreferences.setValue("remote-debugging", false);

        // Page JavaScript may call window.open, while support for multiple windows stays off.
        XWalkPreferences.setValue("javascript-can-open-window", true);

        // animatable-xwalk-view
        XWalkPreferences.setValue("animatable-xwalk-view", false);
    }


    /**
     * Returns the live map. setxWalkViewMap swaps the reference, so anyone holding the old map
     * stops seeing updates.
     */
    public Map<String, Object> getXWalkViewMap() {
        return xWalkViewMap;
    }


    public void setxWalkViewMap(Map<String, Object> xWalkViewMap) {
        this.xWalkViewMap = xWalkViewMap;
    }


    public Map<String, String> getViewInfoUniqueParamNameMap() {
        return viewInfoUniqueParamNameMap;
    }

    public void setViewInfoUniqueParamNameMap(
            Map<String, String> viewInfoUniqueParamNameMap) {
        this.viewInfoUniqueParamNameMap = viewInfoUniqueParamNameMap;
    }

    public Map<String, String> getViewInfoRUniqueParamValueMap() {
        return viewInfoRUniqueParamValueMap;
    }

    public void setViewInfoRUniqueParamValueMap(
            Map<String, String> viewInfoRUniqueParamValueMap) {
        this.viewInfoRUniqueParamValueMap = viewInfoRUniqueParamValueMap;
    }

    public Map<String, List<String>> getCustomMainPageMap() {
        return customMainPageMap;
    }

    public void setCustomMainPageMap(Map<String, List<String>> customMainPageMap) {
        this.customMainPageMap = customMainPageMap;
    }

    /**
     * 获取当前正在运行的"单一实例"activity
     */
    public CommonActivity getInstanceCommonActivity() {
        CommonActivity commonActivity = null;
        // Walks aList in order and returns the first CommonActivity flagged isInstance, or null if
        // none is found.
        for (Activity activity : aList) {
            if (activity instanceof CommonActivity && ((CommonActivity) activity).isInstance) {
                commonActivity = (CommonActivity) activity;
                break;
            }
        }
        return commonActivity;
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new GlobalActivityLifecycleCallbacks(this));
    }

    /**
     * 向服务器上报一次打开应用
     */
    public void sendToServerOpenAppNum() {
        // The cached token is sent as the access_token query parameter, added by
        // UrlUtil.appendParams.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", DJCacheUtil.readToken());
        final String url = UrlUtil.appendParams(Configuration.getWebHost(this) + getString(R.string.open_app_num_path), params);
        // The GET runs on a background thread. IOException is only logged, with no retry, and the
        // response is ignored.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpUtil.get(url);
                } catch (IOException e) {
                    Log.w("GlobalApplication", "上报打开应用次数失败", e);
                }
                return null;
            }
        }.execute();
    }
    
    /**
     * Returns the base class's list itself, not a copy, so changes made to it affect the tracked
     * activities.
     */
    public LinkedList<Activity> getActivityList() {
        return aList;
    }
}
