/*
 * Shows one video: the vid_title extra goes to a text view, and the address
 * EncodedStringsB.encodedLabel13 followed by the vid_id extra is loaded into a WebView with
 * JavaScript enabled.
 */
package com.jalteren.wakadinali.songs.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalteren.wakadinali.songs.R;

import constants.EncodedStringsB;

/**
 * Plays the video vid_id on its embed page in a WebView, under its title vid_title.
 */
public class ActivityPlayerVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video);
        ((TextView) findViewById(R.id.video_title)).setText(getIntent().getStringExtra("vid_title"));
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // String concatenation turns a missing vid_id extra into the text "null" at the end of the
        // address.
        webView.loadUrl(EncodedStringsB.encodedLabel13 + getIntent().getStringExtra("vid_id"));
    }
}
