/*
 * Shows the preference screen from R.xml.settings. getVideo reads its "video" flag, which is true
 * until the user turns it off.
 */
package com.briberix.nagenokata;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    public static boolean getVideo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("video", true);
    }
}
