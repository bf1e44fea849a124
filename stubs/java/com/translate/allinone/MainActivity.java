// Stand-in for the host translator app's main screen: translates English to Spanish through the adapter, shows the "main_bottom" ad and leads to ZoomedText and SettingsActivity.
package com.translate.allinone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltania.tradapter.Va;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_main);
        final EditText text = (EditText) findViewById(R.id.host_text);
        final TextView result = (TextView) findViewById(R.id.host_result);
        findViewById(R.id.host_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = text.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String[] answer = Va.translateResult("en", "es", content);
                        final String shown = answer != null && "200".equals(answer[0]) ? answer[2] : "Translation failed";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                result.setText(shown);
                            }
                        });
                    }
                }).start();
            }
        });
        findViewById(R.id.host_zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ZoomedText.class)
                        .putExtra(ZoomedText.EXTRA_TEXT, result.getText().toString()));
            }
        });
        findViewById(R.id.host_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
        Va.showAdView((ViewGroup) findViewById(R.id.host_main_bottom), "main_bottom");
    }

    @Override
    public void finish() {
        Va.call(this, "main_activity_finish");
        super.finish();
    }
}
