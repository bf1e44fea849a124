// Stand-in for the host translator app's zoomed-text screen: the text large, and the "zoom_bottom" ad.
package com.translate.allinone;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltania.tradapter.Va;

public class ZoomedText extends Activity {

    static final String EXTRA_TEXT = "text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_zoomed);
        ((TextView) findViewById(R.id.host_zoom_text)).setText(getIntent().getStringExtra(EXTRA_TEXT));
        Va.showAdView((ViewGroup) findViewById(R.id.host_zoom_bottom), "zoom_bottom");
    }
}
