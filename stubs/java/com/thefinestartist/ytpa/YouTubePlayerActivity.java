// Stand-in for the YouTube player activity library, which no registry here serves: no player,
// it shows as text the video_id it was started with.
package com.thefinestartist.ytpa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class YouTubePlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("video_id"));
        setContentView(text);
    }
}
