package com.cydetia.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
 * 启动应用（Robolectric 为宿主）：从启动页进入主页面，或用 -Dactivity=类名 打开另一页面；
 * 打印页面上的文字，截图保存到 target/。后台替身在 18765 端口读 stubs/data。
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
            String name = System.getProperty("activity");
            Activity activity;
            if (name == null || name.isEmpty()) {
                ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
                Intent next = shadowOf(splash.get()).getNextStartedActivity();
                activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next)
                        .setup().get();
                System.out.println("SplashActivity -> " + activity.getClass().getSimpleName()
                        + (splash.get().isFinishing() ? "，启动页已关闭" : ""));
                splash.pause().stop().destroy();
            } else {
                activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name)).setup().get();
            }
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("页面 " + activity.getClass().getName() + " 显示：");
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("截图：" + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
