/*
 * Robolectric test that runs one screen against a local stub server and reports what it shows.
 * With no activity property it sets up SplashActivity, takes the intent that screen started, and
 * launches that class with the same intent, so its extras carry over. Otherwise it launches the
 * named class with an empty intent. The server is stopped in finally, even when a step fails.
 */
package com.cydetia.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.stub.server.StubServer;
import com.cydetia.view.login.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动应用（宿主为 Robolectric）：启动页进入主页面，或 -Dactivity=类名 打开另一页面；
 * 打印页面文字，截图存到 target/。后台替身在 18765 端口，数据取自 stubs/data。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServer server = new StubServer(StubServer.PORT, new File("stubs/data"));
        try {
            String name = System.getProperty("activity", "");
            Intent intent = new Intent();
            if (name.isEmpty()) {
                // setup runs create through resume, so the splash has already started its next
                // screen when the intent is read.
                ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
                intent = shadowOf(splash.get()).getNextStartedActivity();
                name = intent.getComponent().getClassName();
                System.out.println("SplashActivity 打开 " + name + "，启动页已关闭：" + splash.get().isFinishing());
            }
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
            // The short sleep lets work on other threads post its results before the main looper
            // is drained.
            Thread.sleep(300);
            TestUtil.idle();
            View root = activity.getWindow().getDecorView();
            System.out.println(name + " 显示：");
            print(root);
            // At w360dp and xhdpi (density 2) the screen is 720 pixels wide; a zero-size root
            // would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream does not create the target directory, so it must already exist.
            File png = new File("target", activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("截图：" + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The loop condition also checks visibility, so children of a hidden group are skipped
        // along with the group.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
                && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
