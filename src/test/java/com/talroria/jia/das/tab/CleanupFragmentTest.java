/*
 * Drives the cleanup tab through MainActivity under Robolectric, moving the main looper's clock by
 * hand so timed steps can be checked to the millisecond. It covers the loaded media counts and
 * storage figures, the timed clean with its optimize and healthy dialogs, and that leaving the tab
 * stops a running clean. It also checks that each button opens its screen only while all-files
 * access is held.
 */
package com.talroria.jia.das.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroria.jia.das.Launcher;
import com.talroria.jia.das.R;
import com.talroria.jia.das.activity.ApkClearActivity;
import com.talroria.jia.das.activity.LargeFileCleanupActivity;
import com.talroria.jia.das.activity.MainActivity;
import com.talroria.jia.das.activity.ScreenshotCleanupActivity;
import com.talroria.jia.das.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CleanupFragmentTest {

    @Before
    public void holdStoragePermission() {
        // Runs before every test, so storage exists and all-files access is held unless a test
        // calls denyStorage.
        Launcher.addStorage();
    }

    @Test
    public void showsIconMediaCountsAndStorageFigures() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // The photos are a.jpg and b.PNG, where the upper-case extension must still match. The
        // videos are Movies.mp4 and c.webm, at root and nested levels. notes.txt matches neither
        // list.
        new File(storage, "DCIM/Camera").mkdirs();
        for (String name : new String[] {"DCIM/Camera/a.jpg", "DCIM/b.PNG", "Movies.mp4", "DCIM/Camera/c.webm", "notes.txt"}) {
            new File(storage, name).createNewFile();
        }
        // With the shadow's 4096-byte blocks this gives 4,096,000 total and 1,228,800 available
        // bytes, hence the strings asserted below.
        ShadowStatFs.registerStats(storage, 1000, 400, 300);

        MainActivity activity = Launcher.start();
        ImageView icon = activity.findViewById(R.id.clearing_icon);
        // Idles the looper and sleeps until the icon has a drawable or 10 seconds pass, so the
        // check does not depend on how long loading takes.
        for (long end = System.currentTimeMillis() + 10_000; icon.getDrawable() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(icon.getDrawable());
        assertEquals("2", text(activity, R.id.photo_count));
        assertEquals("2", text(activity, R.id.video_count));
        assertEquals("可用 1.23 MB / 共 4.10 MB", text(activity, R.id.storage_info));
        // Used space: 4,096,000 minus 1,228,800 is 2,867,200 bytes.
        assertEquals("2.87 MB", text(activity, R.id.storage_size));
    }

    @Test
    public void cleanOffersOptimizingOnceThenReportsHealthy() {
        MainActivity activity = Launcher.start();
        View icon = activity.findViewById(R.id.clearing_icon);
        Launcher.tap(activity, R.id.clean_button);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The first clean lasts 3000 ms: at 2999 no dialog exists, and at 3000 the optimize offer
        // is up and the icon is hidden.
        advance(2999);
        assertNull(ShadowDialog.getLatestDialog());
        advance(1);
        Dialog optimize = dialogSaying("手机垃圾已清理，需要继续优化吗？");
        assertEquals(View.GONE, icon.getVisibility());

        // Confirming starts a shorter 2000 ms pass that ends with the healthy dialog.
        clickAction(optimize, "确定");
        assertFalse(optimize.isShowing());
        assertEquals(View.VISIBLE, icon.getVisibility());
        advance(2000);
        clickAction(dialogSaying("手机很健康，无需再清理"), "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second clean skips the optimize offer and goes straight to the healthy dialog after
        // 2000 ms, so the offer is made only once.
        Launcher.tap(activity, R.id.clean_button);
        assertEquals(View.VISIBLE, icon.getVisibility());
        advance(2000);
        dialogSaying("手机很健康，无需再清理");
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void cancelOnlyDismisses() {
        MainActivity activity = Launcher.start();
        Launcher.tap(activity, R.id.clean_button);
        advance(3000);
        Dialog optimize = dialogSaying("手机垃圾已清理，需要继续优化吗？");
        clickAction(optimize, "取消");
        assertFalse(optimize.isShowing());
        // Cancel starts nothing: 5000 more ms bring no new dialog and the icon stays hidden.
        advance(5000);
        assertSame(optimize, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.clearing_icon).getVisibility());
    }

    @Test
    public void leavingTheTabMidCleanStopsTheClean() {
        MainActivity activity = Launcher.start();
        Launcher.tap(activity, R.id.clean_button);
        // Switching tabs right after starting must stop the clean, so the 3000 ms mark passes with
        // no dialog.
        Launcher.tap(activity, R.id.transfer_tab);
        advance(3000);
        assertNull(ShadowDialog.getLatestDialog());

        Launcher.tap(activity, R.id.cleanup_tab);
        // Back on the tab, the next clean ends with the healthy dialog at 2000 ms.
        Launcher.tap(activity, R.id.clean_button);
        advance(2000);
        dialogSaying("手机很健康，无需再清理");
    }

    @Test
    public void buttonsOpenTheirScreensOnceStorageIsHeld() {
        MainActivity activity = Launcher.start();
        // With storage held, launch starts no other screen.
        assertNull(Launcher.nextStarted(activity));
        int[] buttons = {R.id.setting_icon, R.id.large_file_button, R.id.screenshot_button, R.id.apk_button};
        Class<?>[] screens = {SettingActivity.class, LargeFileCleanupActivity.class, ScreenshotCleanupActivity.class, ApkClearActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Launcher.tap(activity, buttons[i]);
            // nextStarted removes each intent as it reads it, so every tap is checked against its
            // own screen only.
            assertEquals(screens[i].getName(), Launcher.nextStarted(activity));
        }
    }

    @Test
    public void withoutStorageATapOpensNothingAndAsksForIt() {
        Launcher.denyStorage();
        MainActivity activity = Launcher.start();
        // Discards whatever launch started, such as the settings screen, so later checks see only
        // the tap's effect.
        Launcher.drainStarted(activity);

        Launcher.tap(activity, R.id.large_file_button);
        // The tap opens the all-files settings screen and nothing after it; the large-file screen
        // does not start.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Launcher.nextStarted(activity));
        assertNull(Launcher.nextStarted(activity));
        Launcher.tap(activity, R.id.clean_button);
        // Clean is held back as well, so the icon never shows.
        assertEquals(View.GONE, activity.findViewById(R.id.clearing_icon).getVisibility());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void advance(int millis) {
        // Moves the looper clock forward and runs every message due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Dialog dialogSaying(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // findViewsWithText matches by case-insensitive containment, so the message can sit inside
        // longer text.
        assertFalse(find(dialog, message).isEmpty());
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void clickAction(Dialog dialog, String action) {
        // Clicks the first match, then idles so dismissal and any work it posts run before the
        // next assertion.
        find(dialog, action).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ArrayList<View> find(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
