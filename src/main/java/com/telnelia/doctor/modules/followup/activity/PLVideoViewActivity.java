/*
 * Plays the video at the intent's videoPath extra in a VideoView with standard media controls, and
 * starts playback as soon as the activity is created.
 */
package com.telnelia.doctor.modules.followup.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telnelia.doctor.R;

/**
 * 播放随访检查视频（videoPath 为视频地址）
 */
public class PLVideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_video);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        // The MediaController provides pause, seek and resume over the playing video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoPath")));
        videoView.start();
    }
}
