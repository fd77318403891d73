/*
 * Screen that, when created, sets the shared ad layout as its content and then looks up the frame
 * in that layout that holds the ad.
 */
package com.brivador.app.views;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivador.app.R;

public class ADActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_common);

        FrameLayout adContainer = findViewById(R.id.adContainer);
    }
}
