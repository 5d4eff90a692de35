/*
 * Checks the server for a newer app build and takes the user through installing it. checkAppUpdate
 * fetches a JSON version record in the background and compares its versionCode with the installed
 * one. If the server's build is newer, a dialog opens whose confirm button downloads the package
 * into the update folder and hands it to the system installer. Results reach the listener as
 * onFinish when nothing is installed, including network failures and the later button, or as
 * onInstall once the installer is launched. With force set, the dialog cannot be dismissed and has
 * no later button.
 */
package com.cydetia.mobile.android.framework.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.net.HttpUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.zhangshangedj.R;

import java.io.File;

/**
 * 版本更新：向服务器查询最新版本，有新版本时提示、下载并安装
 */
public class UpdateManager {

    /**
     * A non-forced dialog dismissed with the back key calls neither method.
     */
    public interface OnOperateListener {
        /**
         * 检查结束，没有安装
         */
        void onFinish();

        /**
         * 新版本已交给安装器
         */
        void onInstall();
    }

    /**
     * 服务器返回的版本信息
     */
    static class Version {
        /**
         * Gson fills these fields by name, so they must match the keys in the server's JSON; a
         * missing key leaves 0 or null. versionCode is compared with the installed code,
         * versionName goes into the dialog title, and content becomes the dialog message.
         */
        int versionCode;
        String versionName;
        String content;
        // 安装包地址，相对于服务器地址
        String url;
    }

    private OnOperateListener listener;
    // 强制更新时对话框不可取消
    private boolean force;

    /**
     * Private, so instances come only from getUpdateManager.
     */
    private UpdateManager(OnOperateListener listener, boolean force) {
        this.listener = listener;
        this.force = force;
    }

    /**
     * Each call returns a new manager, so nothing carries over between checks.
     */
    public static UpdateManager getUpdateManager(OnOperateListener listener, boolean force) {
        return new UpdateManager(listener, force);
    }

    /**
     * @param showLatest 已是最新版本时是否提示
     */
    public void checkAppUpdate(final Context context, final boolean showLatest) {
        // The host resource ends with "/", so the check path is appended directly.
        final String url = BaseConfiguration.getWebHost(context) + context.getString(R.string.update_check_path);
        new AsyncTask<Void, Void, Version>() {
            @Override
            protected Version doInBackground(Void... params) {
                try {
                    // Any failure (network, non-200 status or bad JSON) becomes null, which
                    // onPostExecute reports as a network error.
                    return (Version) JSONUtil.parseJSON(HttpUtil.get(url), Version.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Version version) {
                if (version == null) {
                    fail(context);
                } else if (version.versionCode > installedVersionCode(context)) {
                    showUpdateDialog(context, version);
                } else {
                    // showLatest only controls the toast; onFinish is called either way.
                    if (showLatest) {
                        Toast.makeText(context, R.string.update_latest, Toast.LENGTH_SHORT).show();
                    }
                    listener.onFinish();
                }
            }
        }.execute();
    }

    private static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0, so any server versionCode above 0 prompts an update.
            return 0;
        }
    }

    private void showUpdateDialog(final Context context, final Version version) {
        // Under force, the later text is null, which drops that button, and cancelable is the
        // inverse of force.
        DialogUtil.showAlert((Activity) context, context.getString(R.string.update_title) + " " + version.versionName,
                version.content, force ? null : context.getString(R.string.update_later),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later ends the flow without installing.
                        listener.onFinish();
                    }
                }, context.getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // version.url is relative to the host, so it is appended the same way as
                        // the check path.
                        download(context, BaseConfiguration.getWebHost(context) + version.url);
                    }
                }, !force);
    }

    private void download(final Context context, final String url) {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                // The file name is always the same, so each download overwrites the previous
                // package.
                File apk = new File(FileUtil.getUpdateFolder(), "update.apk");
                try {
                    HttpUtil.download(url, apk);
                    return apk;
                } catch (Exception e) {
                    // A failed download returns null, which leads to fail and onFinish.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File apk) {
                if (apk == null) {
                    fail(context);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The package-archive MIME type routes the file URI to the system installer.
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                // NEW_TASK allows the installer to be started from any Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Fires once the installer is launched, not when installation completes.
                listener.onInstall();
            }
        }.execute();
    }

    private void fail(Context context) {
        // Shared by the check and download paths: shows the network error through the shared
        // handler, then ends the flow with onFinish.
        BaseActivity.errorHandler.onError(context.getString(R.string.net_error));
        listener.onFinish();
    }
}
