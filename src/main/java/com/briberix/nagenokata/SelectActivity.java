/*
 * Shows every group heading followed by its throws as one flat list built from MENU. Tapping a
 * throw row opens ThrowActivity with two extras: the group index and the item index within that
 * group. The static helpers turn those two indices back into a name, a filename or a video-only
 * flag. The options menu opens the settings screen.
 */
package com.briberix.nagenokata;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SelectActivity extends ListActivity {
    /**
     * Entry 0 of each row is the group heading and the rest are its throws, so a valid item index
     * is at least 1. The last row is the group that isVideoOnly reports.
     */
    private static final String[][] MENU = {
        {"Te-waza", "Uki-otoshi", "Seoi-nage", "Kata-guruma"},
        {"Koshi-waza", "Uki-goshi", "Harai-goshi", "Tsurikomi-goshi"},
        {"Ashi-waza", "Okuri-ashi-harai", "Sasae-tsurikomi-ashi", "Uchi-mata"},
        {"Ma-sutemi-waza", "Tomoe-nage", "Ura-nage", "Sumi-gaeshi"},
        {"Yoko-sutemi-waza", "Yoko-gake", "Yoko-guruma", "Uki-waza"},
        {"Kata", "Nage-no-kata"}};

    public static String getKey(String code) {
        return "com.briberix.nagenokata." + code;
    }

    public static String getMenuItem(int group, int item) {
        return MENU[group][item];
    }

    public static String getFilename(int group, int item) {
        // For example, "Sasae-tsurikomi-ashi" becomes "sasae_tsurikomi_ashi".
        return getMenuItem(group, item).toLowerCase().replace('-', '_');
    }

    public static boolean isVideoOnly(int group) {
        return group == MENU.length - 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Error.init(this);

        ArrayAdapter<String> rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (String[] group : MENU) {
            rows.addAll(group);
        }
        setListAdapter(rows);
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        int group = 0;
        // Turns the flat position into a group and an index by subtracting group lengths. For
        // example, position 7 passes the four Te-waza rows, which leaves 3 in group 1:
        // Tsurikomi-goshi.
        while (position >= MENU[group].length) {
            position -= MENU[group++].length;
        }
        // A heading opens nothing.
        if (position > 0) {
            startActivity(new Intent(this, ThrowActivity.class)
                    .putExtra(getKey("GX987ACDHUWQDC"), group)
                    .putExtra(getKey("I6FJJXC6D63983N"), position));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only one item is added, so onOptionsItemSelected opens settings without checking which
        // item was chosen.
        menu.add("Settings");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }
}
