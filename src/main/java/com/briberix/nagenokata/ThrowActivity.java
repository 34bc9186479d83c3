/*
 * Shows one throw in three tab panes: a video clip, written notes with a photo, and a mat diagram
 * with its legend. onCreate takes the group, item and video-only flag from saved state or the
 * launching intent, then looks up the throw's display name and file base name through
 * SelectActivity. That base name drives all the content: asset images under throws/ and mats/, the
 * string resource notes_<name> and the raw video resource. Video-only throws get disabled notes
 * and mat tabs and open on the video tab; others load notes and images and open on the notes tab.
 * showVideo, showNotes and showMat switch tabs through enableTab and start or stop playback.
 */
package com.briberix.nagenokata;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;
import java.io.InputStream;

public class ThrowActivity extends Activity {
    /**
     * Indexes into paneIDs and tabIDs, so the constants and both arrays must keep the same order.
     */
    private static int TAB_VIDEO = 0;
    private static int TAB_NOTES = 1;
    private static int TAB_MAT = 2;

    private int group;
    private int item;
    private boolean video_only;
    private String fileName;
    private String throwName;
    private String itemKey;
    private String groupKey;
    private String videoKey;
    private MediaController mediaController;
    private int screenHeight;
    private int screenWidth;
    private int[] paneIDs = {R.id.pane_video, R.id.pane_notes, R.id.pane_mat};
    private int[] tabIDs = {R.id.tab_video, R.id.tab_notes, R.id.tab_mat};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Error.init(this);

        setContentView(R.layout.activity_throw);

        // The same three keys serve both the saved-state bundle and the intent extras.
        itemKey = SelectActivity.getKey("I6FJJXC6D63983N");
        groupKey = SelectActivity.getKey("GX987ACDHUWQDC");
        videoKey = SelectActivity.getKey("V88ACJOPACKCY");

        if (savedInstanceState != null) {
            // Missing keys read as 0, so item becomes at least 1 and group at least 0.
            item = Math.max(savedInstanceState.getInt(itemKey), 1);
            group = Math.max(savedInstanceState.getInt(groupKey), 0);
            video_only = savedInstanceState.getBoolean(videoKey);
        }
        else {
            item = Math.max(getIntent().getIntExtra(itemKey, 1), 1);
            group = Math.max(getIntent().getIntExtra(groupKey, 0), 0);
            // The default comes from the group, which is why group is read and clamped on the line
            // before.
            video_only = getIntent().getBooleanExtra(videoKey, SelectActivity.isVideoOnly(group));
        }

        // Must run before any loadBitmap call, whose scaling divides by these sizes; left at 0
        // they would scale every image to 0 pixels.
        screenDimensions();

        throwName = SelectActivity.getMenuItem(group, item);
        fileName = SelectActivity.getFilename(group, item);
        setTitle(throwName);
        mediaController = new MediaController(this);
        VideoView videoView = findViewById(R.id.throw_video_clip);
        videoView.setMediaController(mediaController);

        if (video_only) {
            TextView tabNotes = findViewById(R.id.tab_notes);
            tabNotes.setText("");
            tabNotes.setEnabled(false);

            TextView tabMat = findViewById(R.id.tab_mat);
            tabMat.setText("");
            tabMat.setEnabled(false);

            showVideo(null);
        }
        else {

            // An IOException skips the images after the failing one; the alert reports it and the
            // notes tab still opens below.
            try {
                TextView throwNotesTitle = findViewById(R.id.throw_notes_title);
                throwNotesTitle.setText(throwName);

                TextView throwNotes = findViewById(R.id.throw_notes_text);
                throwNotes.setText(Html.fromHtml(getNotes()));

                ImageView notesThrow = findViewById(R.id.throw_notes_throw);
                notesThrow.setImageBitmap(loadBitmap("throws/" + fileName + ".jpg"));

                ImageView matDiagram = findViewById(R.id.throw_mat_diagram);
                matDiagram.setImageBitmap(loadBitmap("mats/" + fileName + ".png"));

                // Language.filename builds the legend path under mats/.
                String filename = Language.filename("mats/", "legend", "png");
                ImageView matLegend = findViewById(R.id.throw_mat_legend);
                matLegend.setImageBitmap(loadBitmap(filename));

            } catch (IOException e) {
                Error.alert(this, "Can't load images: ", e);
            }

            // Passing null is fine because the View argument is never read.
            showNotes(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(itemKey, item);
        outState.putInt(groupKey, group);
        outState.putBoolean(videoKey, video_only);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the bitmaps from the views; in video-only mode these views were never given an
        // image, and clearing them does nothing.
        ImageView notesThrow = findViewById(R.id.throw_notes_throw);
        notesThrow.setImageBitmap(null);

        ImageView matDiagram = findViewById(R.id.throw_mat_diagram);
        matDiagram.setImageBitmap(null);

        ImageView matLegend = findViewById(R.id.throw_mat_legend);
        matLegend.setImageBitmap(null);
    }

    private void screenDimensions() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    /**
     * Decodes the asset and shrinks it to fit the screen, keeping its aspect ratio; e.g. on a
     * 1080x1920 screen a 2160x1000 image gives sx 0.5, sy 1, s 0.5, so 1080x500, while a 500x400
     * image keeps its size.
     */
    private Bitmap loadBitmap(String filepath) throws IOException {
        InputStream is = getAssets().open(filepath);
        Bitmap bm = BitmapFactory.decodeStream(is);
        is.close();

        // scale down (never up) so the bitmap fits on the screen
        float sx = Math.min(1.0f, screenWidth * 1.0f / bm.getWidth());
        float sy = Math.min(1.0f, screenHeight * 1.0f / bm.getHeight());
        float s = Math.min(sx, sy);

        // The int cast truncates toward zero.
        int minW = (int) (bm.getWidth() * s);
        int minH = (int) (bm.getHeight() * s);

        return Bitmap.createScaledBitmap(bm, minW, minH, true);
    }

    private String getNotes() {
        String string;
        try {
            // getIdentifier returns 0 when no notes_ string exists; getString(0) then throws,
            // which is caught here, reported through Error.send and turned into empty notes.
            int id = getResources().getIdentifier("notes_" + fileName, "string", getPackageName());
            string = getString(id);
        } catch (Exception e) {
            Error.send(this, "Can't get string resource for 'notes_"+fileName+"'", e);
            string = "";
        }

        return string;
    }

    /**
     * id is one of the TAB_ indexes; GONE drops hidden panes from the layout, and the tab's
     * background marks it selected or not.
     */
    private void enableTab(int id, boolean enable) {
        View pane = findViewById(paneIDs[id]);
        pane.setVisibility(enable ? View.VISIBLE : View.GONE);
        TextView tab = findViewById(tabIDs[id]);
        tab.setTextColor(Color.WHITE);
        tab.setBackgroundResource(enable ? R.drawable.tab_selected : R.drawable.tab_deselected);
    }

    private void runVideo(boolean run) {
        VideoView videoView = findViewById(R.id.throw_video_clip);

        if (run) {
            // The clip is the raw resource whose name is the throw's file base name.
            String uriPath = "android.resource://" + getPackageName() + "/raw/" + fileName;
            Log.i("NN", "runVideo uriPath=" + uriPath);
            videoView.setVideoURI(Uri.parse(uriPath));
            videoView.setMediaController(mediaController);
            videoView.requestFocus();
            // A setting decides autoplay; otherwise the user starts playback from the media
            // controller.
            if (SettingsActivity.getVideo(this)) {
                videoView.start();
            }
        }
        else {
            // The controller is hidden as well as playback stopped, so its overlay does not stay
            // over the other panes.
            mediaController.hide();
            videoView.stopPlayback();
        }
    }

    /**
     * The View parameter gives these methods the signature of a click handler; onCreate calls them
     * with null.
     */
    public void showVideo(View view) {
        enableTab(TAB_VIDEO, true);
        enableTab(TAB_NOTES, false);
        enableTab(TAB_MAT, false);
        runVideo(true);
    }

    public void showNotes(View view) {
        // Playback is stopped before the panes are swapped.
        runVideo(false);
        enableTab(TAB_VIDEO, false);
        enableTab(TAB_NOTES, true);
        enableTab(TAB_MAT, false);
    }

    public void showMat(View view) {
        runVideo(false);
        enableTab(TAB_VIDEO, false);
        enableTab(TAB_NOTES, false);
        enableTab(TAB_MAT, true);
    }
}
