/*
 * Connects the app to the Qiyu (Unicorn) customer-service SDK and keeps a per-user cache of
 * product consultations. init builds one shared manager. Its constructor fills the UI
 * customization, notification config and click listeners, then hands them together to Unicorn.init
 * through options(). When a login token exists, it also fetches the person profile and pushes it
 * to the SDK as visitor info. startCustomServiceChat turns an MProduct4Qy into a ConsultSource,
 * records the product in a cached list saved under a key tied to the person ID, and opens the chat
 * screen; the inner UILImageLoader lets the SDK load pictures through Universal Image Loader.
 */
package com.cydetia.view.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.personInfo.MPerson;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.im.ui.SessionListActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.pay.model.MProduct4Qy;
import com.cydetia.view.zhangshangedj.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.pop.OnShopEventListener;
import com.qiyukf.unicorn.api.pop.SessionListEntrance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 七鱼管理类.
 *
 */
public class SyQiYuManager {

    /**
     * Single shared instance, set only by init; it stays null until init has run, so callers must
     * call init first.
     */
    public static SyQiYuManager mSyQiYuManager;
    private Context mContext;
    /**
     * This object is handed to the SDK by options() and is also changed later by setLeftAvatar,
     * setRightAvatar and setTitleBackgroundColor.
     */
    private UICustomization uiCustomization;
    private StatusBarNotificationConfig mStatusBarNotificationConfig;
    private OnMessageItemClickListener mMessageItemClickListener;
    private OnShopEventListener mOnShopEventListener;

    /**
     * Consultations opened so far, at most one per merchant id when filled by
     * startCustomServiceChat. It is loaded in the constructor and written back as JSON after every
     * change.
     */
    private List<MProduct4Qy> mMProduct4QyList = new ArrayList<>(); //七鱼缓存


    private SyQiYuManager(Context context) {
        mContext = context;

        // The order of these steps matters: options() reads uiCustomization, the notification
        // config and both listeners, so all of them must be filled before initQiYu runs.
        uiCustomization = new UICustomization();
        initUI();

        mStatusBarNotificationConfig = new StatusBarNotificationConfig();
        initNotificationConfig();

        initDefaultListener();

        initQiYu();

        // The visitor profile is pushed only when a token is cached; without a login, the SDK
        // starts with no user info.
        if (StringUtil.isNotEmpty(DJCacheUtil.readToken()))
            initUserInfo();


        //读取七鱼缓存列表
        String mMProduct4QyListJson = CacheAppData.read(mContext, "mMProduct4QyListJson" + DJCacheUtil.readPersonID());
        // The cache key appends the current person ID, so each user reads only their own list; if
        // nothing is stored, the empty list from the field initializer is kept.
        if (StringUtil.isNotEmpty(mMProduct4QyListJson))
            mMProduct4QyList = (List<MProduct4Qy>) JSONUtil.parseJSON(mMProduct4QyListJson, new TypeToken<List<MProduct4Qy>>() {
            }.getType());
    }


    public UICustomization getUiCustomization() {
        return uiCustomization;
    }


    /**
     * 七鱼Sdk初始化及设置
     */
    public static void init(Context context) {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops two threads that both saw null from building it twice.
        if (mSyQiYuManager == null) {
            synchronized (RongCloudEvent.class) {
                if (mSyQiYuManager == null) {
                    mSyQiYuManager = new SyQiYuManager(context);
                }
            }
        }
    }


    private void initQiYu() {
        // The app key comes from string resources; UILImageLoader is the image loader the SDK will
        // use for this process.
        Unicorn.init(mContext, mContext.getResources().getString(R.string.QiYuAppKey), options(), new UILImageLoader());
    }


    private void initDefaultListener() {
        // A clicked link in a chat message opens the app's own WebActivity with the URL, instead
        // of the SDK's default handling.
        mMessageItemClickListener = new OnMessageItemClickListener() {
            @Override
            public void onURLClicked(final Context context, final String url) {
                Intent mIntent = new Intent(context, WebActivity.class);
                mIntent.putExtra("category", 21);
                mIntent.putExtra("web_url", url);
                context.startActivity(mIntent);
            }
        };

        mOnShopEventListener = new OnShopEventListener() {
            @Override
            public boolean onShopEntranceClick(Context context, String shopId) {

                // Returning false leaves shop-entrance clicks to the SDK.
                return false;
            }

            /**
             * @return true 拦截，sdk不在进行跳转逻辑
             */
            @Override
            public boolean onSessionListEntranceClick(Context context) {
                // Opens the app's SessionListActivity and returns true, so the SDK does not run
                // its own navigation.
                SessionListActivity.start(context, null);
                return true;
            }
        };
    }


    private YSFOptions options() {
        YSFOptions ysfOptions = new YSFOptions();

        ysfOptions.statusBarNotificationConfig = mStatusBarNotificationConfig;
        // A fresh default SavePowerConfig is used; no fields are set on it here.
        ysfOptions.savePowerConfig = new SavePowerConfig();
        ysfOptions.onMessageItemClickListener = mMessageItemClickListener;
        ysfOptions.onShopEventListener = mOnShopEventListener;
        ysfOptions.uiCustomization = uiCustomization;  //定制化的设置

        return ysfOptions;
    }


    /**
     * 设置用户信息
     */
    public void initUserInfo() {

        // Looks up the cached person and community; the profile reaches the SDK only from the
        // async onSuccess callback, so it is not there yet when this method returns.
        ServiceFactory.getPersonService(mContext).find(DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID(), new DefaultDataCallbackHandler<Void, Void, MPersonComplete>(BaseActivity.errorHandler) {

            @Override
            public void onSuccess(MPersonComplete data) {
                // A null profile is skipped, but the superclass handler still runs.
                if (data != null)
                    setQiYuUserInfo(data);

                super.onSuccess(data);
            }
        });
    }


    /**
     * 启动客服聊天界面
     *
     * @param from               用于判断是哪个入口
     * @param mMProduct4QyBundle 进入到页面需要带的参数类
     */
    public void startCustomServiceChat(MProduct4Qy mMProduct4QyBundle, boolean from) {
        // Does nothing when the SDK service is unavailable or the bundle is null, so no cache
        // change and no chat screen.
        if (Unicorn.isServiceAvailable() && mMProduct4QyBundle != null) {

            // Changes the shared UICustomization that was given to the SDK, so the service avatar
            // follows the last product opened. Relative paths are joined to the web host.
            setLeftAvatar(Configuration.getWebHost(mContext) + mMProduct4QyBundle.getQuKftx());

            // 获取一个访客来源
            ConsultSource source = new ConsultSource(

                    mMProduct4QyBundle.getQyMerchantUrl(), //链接
                    mMProduct4QyBundle.getSessionTitle(), //标题

                    "custom information string");   //客服自定义信息，此处仅为自定义传入参数的示例

            source.shopId = mMProduct4QyBundle.getQyMerchantId();  //商户Id

            // from == true skips the product card entirely; the overload without the flag passes
            // false, so it always attaches one.
            if (!from) {
                // 商品详情对象
                ProductDetail.Builder builder = new ProductDetail.Builder();
                builder.setTitle(mMProduct4QyBundle.getSessionTitle()); //商品标题
                builder.setUrl(Configuration.getWebHost(mContext) + mMProduct4QyBundle.getProductUrl()); //商品链接
                // Maps the boolean to the SDK's numeric show flag: true gives 1 and false gives 0.
                if (mMProduct4QyBundle.isSendProduct()) {
                    builder.setShow(1);
                } else {
                    builder.setShow(0);
                }
                builder.setDesc(mMProduct4QyBundle.getProductDesc()); //商品描述


                // With a unit, the note is unit then price with no space, e.g. "元" and "12" give
                // "元12"; without a unit it becomes "￥ 12".
                if (StringUtil.isNotEmpty(mMProduct4QyBundle.getProductUnit())) {
                    builder.setNote(mMProduct4QyBundle.getProductUnit() + mMProduct4QyBundle.getProductPrice()); //商品备注（如售价）
                } else {
                    builder.setNote("￥ " + mMProduct4QyBundle.getProductPrice());
                }

                builder.setAlwaysSend(true); //是否每次都发送商品信息
                builder.setPicture(Configuration.getWebHost(mContext) + mMProduct4QyBundle.getProductPic()); // 商品图片地址（如商品的logo）

                source.productDetail = builder.create();
            }
            // The next three fields are set only when their strings are non-empty. A non-numeric
            // vipLevel, staffId or groupId throws NumberFormatException here, before the cache or
            // the chat is touched.
            source.robotFirst = mMProduct4QyBundle.isOpenRobotInShuntMode();

            //用户等级
            if (StringUtil.isNotEmpty(mMProduct4QyBundle.getVipLevel()))
                source.vipLevel = Integer.parseInt(mMProduct4QyBundle.getVipLevel());

            //指定客服ID
            if (StringUtil.isNotEmpty(mMProduct4QyBundle.getStaffId()))
                source.staffId = Long.parseLong(mMProduct4QyBundle.getStaffId());

            //指定分组ID
            if (StringUtil.isNotEmpty(mMProduct4QyBundle.getGroupId()))
                source.groupId = Long.parseLong(mMProduct4QyBundle.getGroupId());

            // Every cached entry with a matching merchant id is replaced by the new bundle and the
            // list is saved after each replace. If none matched, the bundle is appended below and
            // saved once.
            boolean isHaveQyCache = false;
            //添加缓存
            for (int i = 0; i < mMProduct4QyList.size(); i++) {
                // A product without merchant id matches only another without one.
                if (TextUtils.equals(mMProduct4QyList.get(i).getQyMerchantId(), mMProduct4QyBundle.getQyMerchantId())) {
                    mMProduct4QyList.set(i, mMProduct4QyBundle);
                    CacheAppData.keep(mContext, "mMProduct4QyListJson" + DJCacheUtil.readPersonID(), JSONUtil.toJSON(mMProduct4QyList));
                    isHaveQyCache = true;
                }
            }
            if (!isHaveQyCache) {
                mMProduct4QyList.add(mMProduct4QyBundle);
                CacheAppData.keep(mContext, "mMProduct4QyListJson" + DJCacheUtil.readPersonID(), JSONUtil.toJSON(mMProduct4QyList));
            }


            // The shop name becomes the chat window title; the chat is opened with the
            // application-scoped context kept at init.
            Unicorn.openServiceActivity(mContext, mMProduct4QyBundle.getShopName(), source);

        }
    }

    public void startCustomServiceChat(MProduct4Qy mMProduct4QyBundle) {
        startCustomServiceChat(mMProduct4QyBundle, false);
    }

    /**
     * Opens a chat with no product, an empty link and a fixed title, adding a session-list
     * entrance so the user can switch between conversations.
     */
    public void startCustomServiceChatHaveEntrance() {

        if (Unicorn.isServiceAvailable()) {

            // 获取一个访客来源
            ConsultSource source = new ConsultSource(

                    "", //链接
                    "七鱼测试", //标题

                    "custom information string");   //客服自定义信息，此处仅为自定义传入参数的示例

            // The entrance shows the app logo in the top-left corner; tapping it reaches
            // onSessionListEntranceClick.
            SessionListEntrance.Builder builder = new SessionListEntrance.Builder();
            builder.setImageResId(R.drawable.app_logo);
            builder.setPosition(SessionListEntrance.Position.TOP_LEFT);

            source.sessionListEntrance = builder.build();
            // Robot-first is always on for this entry, unlike product chats, which take it from
            // the bundle.
            source.robotFirst = true;
            Unicorn.openServiceActivity(mContext, "七鱼列表", source);
        }
    }


    private void setQiYuUserInfo(MPersonComplete data) {

        // Without a card, nothing is sent to the SDK at all, even if person data exists.
        MPersonCard mCard = data.getCard();
        if (mCard != null) {

            YSFUserInfo userInfo = new YSFUserInfo();
            // The user id and token are read from the cache at call time, not from the profile
            // that was returned.
            userInfo.userId = DJCacheUtil.readPersonID();
            userInfo.authToken = DJCacheUtil.readToken();


            // 占位值，生成json后替换为头像地址
            String photoId = UUIDUtil.LongUUID();
            // The list of key/value maps becomes the JSON array in YSFUserInfo.data; mobile is
            // marked as visible with hidden = false.
            ArrayList<Map<String, Object>> list = new ArrayList<>();

            //手机号
            Map<String, Object> itemMobile = new HashMap<>();
            itemMobile.put("key", "mobile_phone");
            itemMobile.put("value", mCard.getMobile());
            itemMobile.put("hidden", false);
            list.add(itemMobile);


            //邮箱
            Map<String, Object> itemEmail = new HashMap<>();
            itemEmail.put("key", "email");
            itemEmail.put("value", mCard.getEmail());
            list.add(itemEmail);


            //头像
            Map<String, Object> itemAvatarUrl = new HashMap<>();
            itemAvatarUrl.put("key", "avatar");
            // The random UUID is a marker: after serialization, every occurrence of it in the JSON
            // text is swapped for the avatar URL.
            itemAvatarUrl.put("value", photoId);
            list.add(itemAvatarUrl);


            //用户名称
            Map<String, Object> itemRealName = new HashMap<>();
            // Both maps are added below even when no person data exists, so they serialize as
            // empty objects in that case.
            Map<String, Object> itemSex = new HashMap<>();

            MPerson mPerson = data.getPerson();
            if (mPerson != null && mPerson.getPersonBasic() != null) {
                // 性别
                itemSex.put("index", 1);
                itemSex.put("key", "sex");
                itemSex.put("label", "性别");

                // A sex of 1 gives 男 and 2 gives 女; a null or other value leaves the entry without
                // a value key.
                if (mPerson.getPersonBasic().getSex() != null && mPerson.getPersonBasic().getSex() == 1) {
                    itemSex.put("value", "男");

                } else if (mPerson.getPersonBasic().getSex() != null && mPerson.getPersonBasic().getSex() == 2) {

                    itemSex.put("value", "女");
                }


                itemRealName.put("key", "real_name");
                itemRealName.put("value", data.getPerson().getPersonBasic().getpName());
            }
            list.add(itemSex);
            list.add(itemRealName);


            String dataJson = JSONUtil.toJSON(list);

            String avatarUrl = UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "1");

            // Replaces the marker, e.g. an avatar entry of "value":"<uuid>" becomes
            // "value":"<avatar url>".
            dataJson = dataJson.replace(photoId, avatarUrl);

            userInfo.data = dataJson;

            // This is sent only after the async profile lookup succeeds, so the SDK may briefly
            // hold no user info.
            Unicorn.setUserInfo(userInfo);
        }

    }

    /*设置自定义的七鱼的通知入口*/
    public void setServiceEntranceActivity(Class<? extends Activity> activity) {

        // Overrides the MainActivity default set in initNotificationConfig; it acts on the same
        // config object that options() passed to the SDK.
        mStatusBarNotificationConfig.notificationEntrance = activity;
    }

    /*设置客服左头像*/
    public void setLeftAvatar(String avatar) {
        uiCustomization.leftAvatar = avatar;
    }

    public void setTitleBackgroundColor(int color) {
        uiCustomization.titleBackgroundColor = color;
    }

    public void setRightAvatar(String avatar) {
        uiCustomization.rightAvatar = avatar;
    }

    //设置自定义的通知布局入口
    private void initNotificationConfig() {

        // 点击通知栏跳转到该Activity
        mStatusBarNotificationConfig.notificationEntrance = MainActivity.class;

    }


    /*七鱼个性化的一种设置*/
    private void initUI() {

        // These values are fixed at construction, before Unicorn.init; only the avatars and title
        // color have setters for later changes.
        uiCustomization.titleCenter = true; //设置标题栏标题是否居中显示
        uiCustomization.screenOrientation = 0;// 屏幕方向
        uiCustomization.titleBarStyle = 1;// 1: 新版标题栏，0:旧版标题栏
        uiCustomization.hideKeyboardOnEnterConsult = false;
        uiCustomization.avatarShape = 0;//设置访客头像类型 （0.默认 1.圆角）

        // The title color comes from the current theme, falling back to R.color.topbar_blue as its
        // default.
        uiCustomization.titleBackgroundColor = ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue);


        //设置访客用户右头像
        uiCustomization.rightAvatar = UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "1");


    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the manager that created
     * it; the SDK calls it for both synchronous and asynchronous image loads.
     */
    public class UILImageLoader implements UnicornImageLoader {
        private static final String TAG = "UILImageLoader";

        @Override
        public Bitmap loadImageSync(String uri, int width, int height) {
            Bitmap bitmap = null;
            // Decoded images are kept in the memory cache only and use RGB_565, which takes two
            // bytes per pixel.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
            boolean cached = true;
            // Only network and unknown URIs are checked against the caches. Local schemes keep
            // cached = true and are decoded directly.
            ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(uri);
            if (scheme == ImageDownloader.Scheme.HTTP || scheme == ImageDownloader.Scheme.HTTPS || scheme == ImageDownloader.Scheme.UNKNOWN) {
                List<Bitmap> memoryCacheBitmap = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache());
                // A network image not yet in the memory or disk cache makes this return null
                // instead of downloading on the calling thread.
                if (memoryCacheBitmap.size() > 0) {
                    cached = true;
                } else if (DiskCacheUtils.findInCache(uri, ImageLoader.getInstance().getDiskCache()) != null) {
                    cached = true;
                } else {
                    cached = false;
                }
            }

            if (cached) {
                ImageSize size = null;
                // If width or height is zero or negative, the size stays null and the loader picks
                // the target size itself.
                if (width > 0 && height > 0) {
                    size = new ImageSize(width, height);
                }
                bitmap = ImageLoader.getInstance().loadImageSync(uri, size, displayImageOptions);
            }
            return bitmap;
        }

        @Override
        public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageSize size = null;
            if (width > 0 && height > 0) {
                size = new ImageSize(width, height);
            }
            // Loads in the background, then reports the bitmap or the failure cause to the SDK
            // listener; a null listener is allowed.
            ImageLoader.getInstance().loadImage(uri, size, displayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (listener != null) {
                        listener.onLoadComplete(loadedImage);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    if (listener != null) {
                        listener.onLoadFailed(failReason.getCause());
                    }
                }
            });
        }
    }

}
