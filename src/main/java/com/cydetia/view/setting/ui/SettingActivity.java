/*
 * Builds the settings screen: rows that open account, address, blacklist, language, about and
 * intro screens, actions for update check, cache clearing and logout, and four on/off switches
 * whose state is kept in CacheAppData. Every click lands in the single onClickEvent switch, keyed
 * by view ID. The overridden setup methods depend on each other: findView must run before
 * setListener and processLogic, because both dereference the fields that findView assigns. Three
 * switch values are stored under keys built from the current person ID, while the secure-input
 * value uses one key shared by all users. Each onResume counts the image cache size off the main
 * thread and adds a stored download-folder size to the label of the cache row.
 */
package com.cydetia.view.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.update.UpdateManager;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.login.ui.IntroActivity;
import com.cydetia.view.login.ui.IntroVideoActivity;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.ui.BlackPersonsListActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.ui.CommonActivity;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.zhangshangedj.R;

import java.io.File;

/**
 * 设置页面
 */
public class SettingActivity extends BaseTopActivity {

	/**
	 * Read once in loadLayout; the switch handlers and processLogic read the person ID again on
	 * each use instead of using this field.
	 */
	private String mUserID;

	// 修改密码布局
	private RelativeLayout alter_rl;

	// 绑定帐号布局
	private RelativeLayout bind_account_rl;

	// 我的地址布局
	private RelativeLayout my_address_rl;

	// 黑名单列表布局
	private RelativeLayout my_black_list_rl;

	// 清除缓存布局
	private RelativeLayout cache_rl;

	// 检查新版本布局
	private RelativeLayout new_version_rl;

	// 意见反馈布局
	private RelativeLayout feedback_rl;

	// 关于布局
	private RelativeLayout about_rl;

	// 向导布局
	private RelativeLayout intro_rl;

	// 语言切换布局
	private RelativeLayout rl_language_switch;
	// 退出登录按钮
	private TrackBackGroundButton logout_bt;
	// 缓存的大小
	private TextView cache_tv;

	// 声音开关
	private ImageView sound_iv;

	// 震动开关
	private ImageView vibrate_iv;

	// 省流量开关
	private ImageView flow_iv;

	// 安全输入开关
	private ImageView input_iv;

	/**
	 * Sets the layout and reads the person ID; swipe-back is turned off so the screen is closed
	 * only by the back button or finish.
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.fragment_setting);
		mUserID = DJCacheUtil.readPersonID();
		// 禁用侧滑手势
		setSwipeBackEnable(false);
	}

	/**
	 * Binds the title bar and every row, then hides the rows the current build configuration does
	 * not support.
	 */
	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(R.string.menu_setting);
		// 修改密码布局
		alter_rl = (RelativeLayout) findViewById(R.id.alter_rl);
		// The divider under the password row is local because it is only needed here, to hide it
		// together with that row.
		View alter_rl_line = findViewById(R.id.alter_rl_line);
		// 绑定帐号布局
		bind_account_rl = (RelativeLayout) findViewById(R.id.bind_account_rl);

		// 我的地址布局
		my_address_rl = (RelativeLayout) findViewById(R.id.my_address_rl);

		// 黑名单列表布局
		my_black_list_rl = (RelativeLayout) findViewById(R.id.my_black_list_rl);

		// 意见反馈布局
		feedback_rl = (RelativeLayout) findViewById(R.id.feedback_rl);

		// 检查新的版本布局
		new_version_rl = (RelativeLayout) findViewById(R.id.new_version_rl);

		// 清除缓存布局
		cache_rl = (RelativeLayout) findViewById(R.id.cache_rl);
		cache_tv = (TextView) findViewById(R.id.cache_tv);
		// 关于布局
		about_rl = (RelativeLayout) findViewById(R.id.about_rl);
		// 是否屏蔽关于布局
		if (Configuration.getAppCode(mContext, R.string.app_code).equals("020")) {
			about_rl.setVisibility(View.GONE);
		}

		// 向导页面布局
		intro_rl = (RelativeLayout) findViewById(R.id.intro_rl);
		// 语言切换
		rl_language_switch = (RelativeLayout) findViewById(R.id.rl_language_switch);

		// 退出登录按钮
		logout_bt = (TrackBackGroundButton) findViewById(R.id.logout_bt);

		// 声音开关
		sound_iv = (ImageView) findViewById(R.id.sound_switch_iv);

		// 震动开关
		vibrate_iv = (ImageView) findViewById(R.id.vibrate_switch_iv);

		// 省流量开关
		flow_iv = (ImageView) findViewById(R.id.flow_switch_iv);

		// 安全输入开关
		input_iv = (ImageView) findViewById(R.id.input_switch_iv);

		// 不支持向导则隐藏向导
		if (!Configuration.isCustomizationSupport(mContext, R.string.intro_switch)) {
			// The intro row stays visible only when the intro switch is supported.
			intro_rl.setVisibility(View.GONE);
		}

		// 定制版本不显示意见反馈
		if (Configuration.isCustomization(mContext)) {
			// Feedback is hidden for every customized build.
			feedback_rl.setVisibility(View.GONE);
		}
		// 既不支持修改密码也不支持手势密码时隐藏
		if (!Configuration.isCustomizationSupport(mContext, R.string.modipassword_switch)
				&& !Configuration.isCustomizationSupport(mContext, R.string.OpenGestures)) {
			// The password row also leads to gesture-password settings, so it is hidden only when
			// both features are off.
			alter_rl.setVisibility(View.GONE);
			alter_rl_line.setVisibility(View.GONE);
		}
	}

	/**
	 * Registers this activity for every row and switch, so each tap is handled by onClickEvent;
	 * hidden rows keep their listener but cannot be tapped.
	 */
	@Override
	protected void setListener() {
		// 返回按钮
		topbarView.setLeftClickListener(this);

		// 修改密码
		alter_rl.setOnClickListener(this);

		// 绑定帐号
		bind_account_rl.setOnClickListener(this);

		// 我的地址
		my_address_rl.setOnClickListener(this);

		// 黑名单列表
		my_black_list_rl.setOnClickListener(this);

		// 意见反馈
		feedback_rl.setOnClickListener(this);

		// 检查新的版本
		new_version_rl.setOnClickListener(this);

		// 清除缓存
		cache_rl.setOnClickListener(this);

		// 关于
		about_rl.setOnClickListener(this);

		// 向导
		intro_rl.setOnClickListener(this);

		// 语言切换
		rl_language_switch.setOnClickListener(this);

		// 退出登录
		logout_bt.setOnClickListener(this);

		// 声音开关
		sound_iv.setOnClickListener(this);

		// 震动开关
		vibrate_iv.setOnClickListener(this);

		// 省流量开关
		flow_iv.setOnClickListener(this);

		// 安全输入开关
		input_iv.setOnClickListener(this);

	}

	@Override
	public void onClickEvent(View v) {
		// Dispatches on the tapped view's ID; IDs without a case fall to the default toast.
		switch (v.getId()) {
		// 返回
		case R.id.topbar_left:
			finish();
			break;
		// 显示修改密码页面
		case R.id.alter_rl:
			Intent securityIntent = new Intent(mContext, securitySettingActivity.class);
			startActivity(securityIntent);
			break;
		// 绑定帐号
		case R.id.bind_account_rl:
			// Only the ExpStateNo experience state may open account binding; any other state shows
			// the not-logged-in hint.
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
				DJToastUtil.showHintToast(mContext, this.getResources().getString(R.string.prompt_nologin));
			} else {
				Intent bindIntent = new Intent(mContext, BindAccountActivity.class);
				startActivity(bindIntent);
			}
			break;
		// 我的地址
		case R.id.my_address_rl:
			Intent addressIntent = new Intent(mContext, WebActivity.class);
			// The web page gets category 21, a title, and a URL made of the web host, the address
			// path and the current token as the access_token query parameter.
			addressIntent.putExtra("category", 21);
			addressIntent.putExtra("title", this.getResources().getString(R.string.title_my_address));
			addressIntent.putExtra("web_url", BaseConfiguration.getWebHost(mContext)
					+ this.getResources().getString(R.string.my_address_path) + "?access_token="
					+ DJCacheUtil.readToken());
			startActivity(addressIntent);
			break;
		// 黑名单
		case R.id.my_black_list_rl:
			Intent blackIntent = new Intent(mContext, BlackPersonsListActivity.class);
			startActivity(blackIntent);
			break;
		// 声音开关
		case R.id.sound_switch_iv:
			// The value is read with default 1, so a person with no stored value starts with sound
			// on and the first tap stores 0. The key combines the person ID with the mode name, so
			// each user keeps their own setting.
			int soundswitch = CacheAppData.readInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), 1);
			if (soundswitch == 1) {
				soundswitch = 0;
			} else {
				soundswitch = 1;
			}
			CacheAppData.keepInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), soundswitch);
			// The selected state mirrors the value just stored, with 1 drawn as on.
			sound_iv.setSelected(soundswitch == 1);
			break;

		// 震动开关
		case R.id.vibrate_switch_iv:
			// Same toggle pattern as sound, under the vibrate key, with a default of on.
			int vibrateswitch = CacheAppData.readInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), 1);
			if (vibrateswitch == 1) {
				vibrateswitch = 0;
			} else {
				vibrateswitch = 1;
			}
			CacheAppData.keepInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), vibrateswitch);
			vibrate_iv.setSelected(vibrateswitch == 1);
			break;

		// 流量开关
		case R.id.flow_switch_iv:
			// Same toggle pattern under the traffic-saving key, also defaulting to on.
			int flowswitch = CacheAppData.readInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SaveTrafficMode"), 1);
			if (flowswitch == 1) {
				flowswitch = 0;
			} else {
				flowswitch = 1;
			}
			CacheAppData.keepInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SaveTrafficMode"), flowswitch);
			flow_iv.setSelected(flowswitch == 1);
			break;
		// 安全输入开关
		case R.id.input_switch_iv:
			// This key has no person ID and defaults to 0, so the first tap turns secure input on
			// (0 becomes 1) for everyone using the app.
			int inputswitch = CacheAppData.readInt(mContext, "securityInputMode", 0);
			if (inputswitch == 1) {
				inputswitch = 0;
			} else {
				inputswitch = 1;
			}
			CacheAppData.keepInt(mContext, "securityInputMode", inputswitch);
			input_iv.setSelected(inputswitch == 1);
			break;
		// 语言切换
		case R.id.rl_language_switch:
			Intent languageIntent = new Intent(mContext, LanguageSwitchActivity.class);
			startActivity(languageIntent);
			break;
		// 显示意见反馈
		case R.id.feedback_rl:
			Intent feedBackIntent = new Intent(mContext, WebActivity.class);
			// Feedback uses category 6, and its URL is the web host followed by the form-show and
			// feedback-form strings, with no token.
			feedBackIntent.putExtra("category", 6);
			feedBackIntent.putExtra("title", this.getResources().getString(R.string.setting_advice_feedback));

			feedBackIntent.putExtra(
					"web_url",
					BaseConfiguration.getWebHost(mContext) + getString(R.string.form_show)
							+ getString(R.string.form_feedback));
			startActivity(feedBackIntent);
			break;


		// 检查新的版本
		case R.id.new_version_rl:
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
				DJToastUtil.showHintToast(mContext, this.getResources().getString(R.string.prompt_nologin));
			} else {
				// The update manager is built with a listener; an install request exits the whole
				// app, and finishing the check does nothing.
				UpdateManager updateManager = UpdateManager.getUpdateManager(new UpdateManager.OnOperateListener() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onInstall() {
						mApplication.exitApp(null);
					}

				}, false);

				// Starts the check from this screen's context, with a flag passed as true.
				updateManager.checkAppUpdate(mContext, true);
			}
			break;

		// 关于
		case R.id.about_rl:
			Intent aboutIntent = new Intent(mContext, AboutActivity.class);
			startActivity(aboutIntent);
			break;

		// 退出登录
		case R.id.logout_bt:
			// Logout first asks for confirmation; cancel only closes the dialog.
			showConfirmPrompt(this.getResources().getString(R.string.prompt_exit_sure), this.getResources()
					.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, this.getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();

					// Any open common activity held by the application is closed before logout, so
					// it does not stay on screen after the session ends.
					GlobalApplication application = (GlobalApplication) GlobalApplication.getContext();
					CommonActivity tempAct = application.getInstanceCommonActivity();
					if (tempAct != null) {
						tempAct.myFinish();
					}
					NormalUtils.doLogout(mContext, mApplication, false);
				}
			});
			break;
		// 清除缓存
		case R.id.cache_rl:
			// Cache clearing also asks first; only the submit button starts the work.
			showConfirmPrompt(this.getResources().getString(R.string.alert_title_propmpt),
					this.getResources().getString(R.string.prompt_cache_clear), this.getResources()
							.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, this.getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Clearing needs the SD card state check to pass; otherwise only a
							// message asking to check the card is shown.
							if (SDCardUtil.checkSDCardState()) {
								// The progress dialog opened here is closed in onPostExecute once
								// the background work finishes.
								progressShow(getResources().getString(R.string.processing_waiting), false);
								new AsyncTask<Void, Void, Boolean>() {
									// Runs on the main thread after the deletions, hides progress,
									// shows the success notice and resets the cache row label to
									// plain text with no size.
									protected void onPostExecute(Boolean result) {
										progressHide();
										DJToastUtil.showCrouton(
												mContext,
												getResources().getString(R.string.setting_clear_success));
										cache_tv.setText(getResources().getString(R.string.setting_clear_cache));
									}

									// Clears the image cache, closes any common activity, then
									// deletes the update and download folders. Because &&
									// short-circuits, the download folder is deleted only when
									// deleting the update folder returned true.
									@Override
									protected Boolean doInBackground(Void... params) {
										// 清除缓存图片
										ImageLoader.clearCache();
										// 关闭通用页面
										GlobalApplication application = (GlobalApplication) GlobalApplication
												.getContext();
										CommonActivity tempAct = application.getInstanceCommonActivity();
										if (tempAct != null) {
											tempAct.myFinish();
										}
										// 删除升级和下载目录
										return FileUtil.deleteFile(FileUtil.getUpdateFolder())
												&& FileUtil.deleteFile(FileUtil.getDownloadFolder());

									}
								}.execute();

							} else {
								DJToastUtil.showMessage(mContext, getResources()
										.getString(R.string.setting_check_sdcard));
							}
						}
					});
			break;

		// 向导
		case R.id.intro_rl:
			// The video intro opens only when a raw resource named media exists (its ID is not 0)
			// and the intro order setting equals VideoThanGuide; otherwise the image intro gets
			// its background and logo arrays as extras.
			if (ResourceUtils.getResourceID(mContext, "media", "raw", 0) != 0
					&& Configuration.getIntroSort(mContext).equals("VideoThanGuide")) {
				// 跳转到视频介绍页面
				startActivity(new Intent(mContext, IntroVideoActivity.class));
			} else {
				Intent intent = new Intent(mContext, IntroActivity.class);
				String[] backGrounds = mContext.getResources().getStringArray(R.array.intro_background);
				String[] imageLogos = mContext.getResources().getStringArray(R.array.intro_logo);
				intent.putExtra("background", backGrounds);
				intent.putExtra("image", imageLogos);
				startActivity(intent);
			}
			// Passing 0 for both animations turns off the transition for either intro screen.
			overridePendingTransition(0, 0);
			break;
		// Reached by any registered view that has no case above.
		default:
			DJToastUtil.showMessage(mContext, this.getResources().getString(R.string.setting_unfulfilled));
			break;
		}
	}

	/**
	 * Paints each switch from the same keys and defaults that the click toggles use, so the first
	 * display matches what a later tap flips.
	 */
	@Override
	protected void processLogic() {
		// 设置声音开关
		sound_iv.setSelected(CacheAppData.readInt(mContext,
				StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), 1) == 1);

		// 设置震动开关
		vibrate_iv.setSelected(CacheAppData.readInt(mContext,
				StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), 1) == 1);
		flow_iv.setSelected(CacheAppData.readInt(mContext,
				StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SaveTrafficMode"), 1) == 1);
		input_iv.setSelected(CacheAppData.readInt(mContext, "securityInputMode", 0) == 1);
	}

	@Override
	protected void onResume() {
		// The size is counted on every resume, so the label updates after returning from other
		// screens.
		super.onResume();
		FileSizeTask task = new FileSizeTask();
		task.execute(ImageLoader.getCacheDirectory());
	}

	/**
	 * Computes the image cache directory size in the background and shows it on the cache row.
	 */
	private class FileSizeTask extends com.cydetia.mobile.android.framework.handler.AsyncTask<File, Void, Long> {
		@Override
		protected Long doInBackground(File... params) {
			// Stays 0 when the size lookup throws, so a failed count is treated as an empty cache.
			Long fileSize = 0l;
			// Called with no directory, it returns 0 at once.
			if (params.length <= 0) {
				return 0l;
			}

			try {
				fileSize = FileUtil.getFileSize(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return fileSize;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);

			// Adds the stored download-folder size (default 0) to the counted cache size; for
			// example 2048 bytes counted plus 0 stored gives 2048, which is formatted and shown in
			// brackets after the label.
			long totalFileSize = result
					+ DJCacheUtil.readLong(mContext, "DownloadFolderSize", 0l);
			// At a total of 0 the label is left as it is, with no size shown.
			if (totalFileSize > 0) {
				String strSize = FileUtil.FormetFileSize(totalFileSize);
				cache_tv.setText(getResources().getString(R.string.setting_clear_cache) + "("
						+ strSize + ")");
			}

		}
	}

	@Override
	public String getPageID() {
		// Fixed identifier returned for this screen.
		return "Setting";
	}
}
