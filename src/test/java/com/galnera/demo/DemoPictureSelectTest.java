/*
 * Drives the picture demo through its bottom menu, answering the album and camera requests with
 * temp images and checking the grid. choose taps the add cell, then delivers a real touch-down and
 * touch-up to the menu's row, because the menu reacts to that and not to a click call. answer
 * returns picked media in the result extra the picker uses. A tap on a picked cell starts the
 * preview screen at that position.
 */
package com.galnera.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.hykn.R;
import com.galnera.mylibrary.demo.pictureselect.DemoPictureSelectActivity;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The picture demo: album or camera through a bottom menu, the picks in the grid, a tap previews. */
public class DemoPictureSelectTest extends DemoTestBase {

    @Test
    public void picksFromTheAlbumOrTheCameraAndPreviews() throws Exception {
        agree();
        DemoPictureSelectActivity a = start(DemoPictureSelectActivity.class);
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // An empty grid holds only the add cell.
        assertEquals(1, grid.getAdapter().getItemCount());
        ShadowActivity.IntentForResult album = choose(a, grid, 0);
        assertEquals(PictureConfig.CHOOSE_REQUEST, album.requestCode);
        answer(a, album, 2);
        // Two picks plus the add cell make 3 items.
        assertEquals(3, grid.getAdapter().getItemCount());

        click(grid.getChildAt(1));
        Intent preview = next(a);
        assertEquals(PictureSelectorTransparentActivity.class.getName(), preview.getComponent().getClassName());
        // The second cell is picture index 1, and the preview opens at that index.
        assertEquals(1, preview.getIntExtra(PictureConfig.EXTRA_PREVIEW_CURRENT_POSITION, -1));

        ShadowActivity.IntentForResult camera = choose(a, grid, 1);
        assertEquals(909, camera.requestCode);
        answer(a, camera, 1);
        // A camera result replaces the earlier picks: 1 new image plus the add cell make 2, not 4.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** Taps the add cell, checks the menu and picks its entry which (0 album, 1 camera). */
    private ShadowActivity.IntentForResult choose(Activity a, RecyclerView grid, int which) {
        // The add cell is always the grid's last child.
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fiv));
        View decor = a.getWindow().getDecorView();
        assertTrue(shows(decor, "从相册获取") && shows(decor, "拍照"));
        View item = withText(decor, which == 0 ? "从相册获取" : "拍照");
        // The menu row is a child of a ListView, so the search climbs parents from the text view
        // until it reaches one.
        View menu = item;
        while (!(menu instanceof ListView)) menu = (View) menu.getParent();
        // a finger's tap on the row: DialogX takes an item click only after its touch-down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        item.getLocationInWindow(at);
        int[] list = new int[2];
        menu.getLocationInWindow(list);
        // The touch point is the row's centre in the ListView's own coordinates; a row at window y
        // 300 in a list at window y 200, 100 high, gives y = 300 - 200 + 50 = 150.
        float x = at[0] - list[0] + item.getWidth() / 2f, y = at[1] - list[1] + item.getHeight() / 2f;
        // The up event comes 50 ms after the down, at the same point, so the pair reads as one
        // tap.
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // Returns the request the menu entry started, or null if the tap hit nothing.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Answers the picker with count images, as PictureSelector returns them. */
    private void answer(Activity a, ShadowActivity.IntentForResult asked, int count) throws Exception {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = File.createTempFile("pick" + i, ".jpg");
            Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            LocalMedia m = LocalMedia.generateLocalMedia(f.getPath(), "image/jpeg");
            // The size is set on each item before it is returned, unlike the temp file itself,
            // which has no image content.
            m.setWidth(100);
            m.setHeight(100);
            picked.add(m);
        }
        // The result goes back with the intent the screen itself started, under the picker's
        // selection key.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        settle();
    }
}
