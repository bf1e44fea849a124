// Stand-in for the host translator app's settings screen: its "other_settings" container is filled by the adapter when the screen resumes.
package com.translate.allinone;

import android.app.Activity;
import android.os.Bundle;

public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_settings);
    }
}
