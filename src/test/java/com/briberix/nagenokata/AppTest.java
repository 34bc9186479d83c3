/*
 * Robolectric tests that drive the app from a SelectActivity. tap clicks a flat list row and
 * returns the intent that started ThrowActivity, and open builds that activity. text, width and
 * panes then read its views, with panes showing which of the notes, mat and video panes are
 * visible.
 */
package com.briberix.nagenokata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit creates one instance per test method, so each test starts with a fresh list screen.
     */
    final SelectActivity select = Robolectric.setupActivity(SelectActivity.class);

    Intent started(Class<?> type) {
        // Takes the next intent from the shadow's queue of started activities and fails unless it
        // targets the given class.
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    Intent tap(int row) {
        // The position and id are both the flat row number that onListItemClick maps back to a
        // group and an index.
        select.getListView().performItemClick(null, row, row);
        return started(ThrowActivity.class);
    }

    ThrowActivity open(Intent intent) {
        return Robolectric.buildActivity(ThrowActivity.class, intent).setup().get();
    }

    String text(ThrowActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int width(ThrowActivity activity, int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable().getIntrinsicWidth();
    }

    String panes(ThrowActivity activity) {
        String shown = "";
        for (int id : new int[] {R.id.pane_notes, R.id.pane_mat, R.id.pane_video}) {
            // Adds one character per pane in the order notes, mat, video, with '+' for shown;
            // "+--" means only the notes pane is visible.
            shown += activity.findViewById(id).isShown() ? "+" : "-";
        }
        return shown;
    }

    @Test
    public void headingOpensNothingAndThrowItsNotesThenMat() {
        // Row 4 is the Koshi-waza heading, so no activity starts. Row 2 is Seoi-nage.
        select.getListView().performItemClick(null, 4, 4);
        assertNull(shadowOf(select).getNextStartedActivity());
        ThrowActivity activity = open(tap(2));
        assertEquals("Seoi-nage", text(activity, R.id.throw_notes_title));
        assertEquals("Throw over the shoulder.", text(activity, R.id.throw_notes_text));
        assertEquals("+--", panes(activity));
        assertEquals(320, width(activity, R.id.throw_notes_throw));
        assertEquals(313, width(activity, R.id.throw_mat_diagram));
        assertEquals(300, width(activity, R.id.throw_mat_legend));
        activity.findViewById(R.id.tab_mat).performClick();
        assertEquals("-+-", panes(activity));
    }

    @Test
    public void videoPlaysOnItsOwnOnlyWhileSet() {
        // Row 7 is Tsurikomi-goshi, and its getFilename form ends the raw video URI.
        ThrowActivity activity = open(tap(7));
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.throw_video_clip));
        activity.findViewById(R.id.tab_video).performClick();
        assertEquals("android.resource://com.briberix.nagenokata/raw/tsurikomi_goshi", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        activity.findViewById(R.id.tab_notes).performClick();

        RoboMenu menu = new RoboMenu(select);
        select.onCreateOptionsMenu(menu);
        select.onOptionsItemSelected(menu.getItem(0));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                started(SettingsActivity.class)).setup().get();
        ((CheckBoxPreference) settings.findPreference("video")).setChecked(false);
        activity.findViewById(R.id.tab_video).performClick();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void kataOpensOnTheVideoAlone() {
        // Row 21 is Nage-no-kata in the last, video-only group. The notes and mat tabs are blank
        // and disabled, and only the video pane shows.
        ThrowActivity activity = open(tap(21));
        assertEquals("", text(activity, R.id.tab_notes) + text(activity, R.id.tab_mat));
        assertFalse(activity.findViewById(R.id.tab_notes).isEnabled() || activity.findViewById(R.id.tab_mat).isEnabled());
        assertEquals("--+", panes(activity));
    }

    @Test
    public void errorsAreReported() {
        // Adds a false boolean extra under a further key. The test then expects empty notes text
        // and a visible alert dialog.
        ThrowActivity activity = open(tap(21).putExtra(SelectActivity.getKey("V88ACJOPACKCY"), false));
        assertEquals("", text(activity, R.id.throw_notes_text));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Calling the installed default handler adds one of the three "NN" log entries counted
        // below.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
        assertEquals(3, ShadowLog.getLogsForTag("NN").size());
    }

    @Test
    public void turningKeepsTheThrow() {
        // recreate() rebuilds the activity as a rotation would. The throw title and the video-only
        // pane layout must survive it.
        assertEquals("Ura-nage", Robolectric.buildActivity(ThrowActivity.class, tap(14)).setup().recreate().get().getTitle());
        assertEquals("--+", panes(Robolectric.buildActivity(ThrowActivity.class, tap(21)).setup().recreate().get()));
    }
}
