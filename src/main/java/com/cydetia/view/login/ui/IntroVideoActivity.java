/*
 * Plays a video bundled in raw resources as the whole screen and closes itself when playback
 * completes.
 */
package com.cydetia.view.login.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.util.ResourceUtils;

/**
 * 视频介绍：播放 raw 资源 "media"，播放结束关闭
 */
public class IntroVideoActivity extends CydetiaBaseActivity {

    @Override
    protected void loadLayout() {
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // Builds an android.resource URI from the package name and the resolved raw resource id,
        // which VideoView plays directly.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/"
                + ResourceUtils.getResourceID(this, "media", "raw", 0)));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        // Calling start before the video is prepared is fine, because VideoView records the
        // request and starts playback once prepared.
        videoView.start();
    }
}
