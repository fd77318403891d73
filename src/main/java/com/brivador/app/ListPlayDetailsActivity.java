/*
 * Shows a full-screen detail list for the series passed in the launching intent, handing the sid
 * extra to an RnRecyclerViewPlayView laid out in two columns. The activity stays registered on the
 * default EventBus from onCreate until onDestroy, which also pauses all playback in the view.
 */
package com.brivador.app;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivador.app.widget.RnRecyclerViewPlayView;

import ui.StatusBarHelper;

import eventbus.EventBus;

public class ListPlayDetailsActivity extends AppCompatActivity {

    private RnRecyclerViewPlayView playView;
    private String sid;
    private String videoId;

    //返回
    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTranslucent(this);
        StatusBarHelper.setLightMode(this, false);
        // FLAG_SECURE keeps this window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_list_play_details);
        EventBus.getDefault().register(this);
        sid = getIntent().getStringExtra("sid");
        videoId = getIntent().getStringExtra("id");
        playView = findViewById(R.id.listPlayView);
        // sid is null when the intent carried no sid extra.
        playView.setSpanCount(2, sid, "");
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the activity no longer receives bus events
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        playView.pauseAll();
    }
}
