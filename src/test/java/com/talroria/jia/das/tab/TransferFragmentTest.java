/*
 * Drives the transfer tab's buttons through MainActivity and checks which screen each opens. The
 * outcome depends on held permissions and on the static SelectionState fields. The settings icon
 * needs no permission, while send and receive ask for the camera when it is missing. Because
 * SelectionState is static, its fields are reset after each test so values don't leak between
 * tests.
 */
package com.talroria.jia.das.tab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.talroria.jia.das.Launcher;
import com.talroria.jia.das.R;
import com.talroria.jia.das.activity.MainActivity;
import com.talroria.jia.das.activity.SendMiddleActivity;
import com.talroria.jia.das.activity.SettingActivity;
import com.talroria.jia.das.activity.TransmissionActivity;
import com.talroria.jia.das.activity.WaitingConnectionActivity;
import com.talroria.jia.das.util.SelectionState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TransferFragmentTest {

    @After
    public void clearSelection() {
        // Back to the empty values: no selection, no text and state 0.
        SelectionState.selectedFiles = null;
        SelectionState.pendingText = null;
        SelectionState.transferState = 0;
    }

    @Test
    public void settingsOpenWithoutAnyPermission() {
        // Storage is denied to show the settings icon opens without going through any permission
        // check.
        Launcher.denyStorage();
        MainActivity activity = transferTab();
        Launcher.tap(activity, R.id.setting_icon);
        assertEquals(SettingActivity.class.getName(), Launcher.nextStarted(activity));
    }

    @Test
    public void sendWaitsForAConnectionUnlessTextIsPendingForSelectedFiles() {
        MainActivity activity = transferTabWithPermissions();
        Launcher.tap(activity, R.id.sender_button);
        // With nothing selected, send opens the waiting-for-connection screen.
        assertEquals(WaitingConnectionActivity.class.getName(), Launcher.nextStarted(activity));

        select();
        Launcher.tap(activity, R.id.sender_button);
        // With a file selected and text pending, send opens nothing and shows a toast instead.
        assertNull(Launcher.nextStarted(activity));
        assertEquals("正在发送中，请稍后...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiveOpensByTransferStateAndSelection() {
        MainActivity activity = transferTabWithPermissions();
        Launcher.tap(activity, R.id.receiver_button);
        // With no selection and state 0, receive opens SendMiddleActivity.
        assertEquals(SendMiddleActivity.class.getName(), Launcher.nextStarted(activity));

        select();
        Launcher.tap(activity, R.id.receiver_button);
        // A selection sends receive to the transmission screen instead.
        assertEquals(TransmissionActivity.class.getName(), Launcher.nextStarted(activity));

        clearSelection();
        // State 1 with an empty selection makes receive open nothing and show only a toast.
        SelectionState.transferState = 1;
        Launcher.tap(activity, R.id.receiver_button);
        assertNull(Launcher.nextStarted(activity));
        assertEquals("正在接收中，请稍后...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutCameraSendAndReceiveOpenNothingAndAskForIt() {
        Launcher.addStorage();
        MainActivity activity = transferTab();
        Launcher.tap(activity, R.id.sender_button);
        Launcher.tap(activity, R.id.receiver_button);
        // Neither tap opens a screen, and the last request names CAMERA alone because all-files
        // access is already held.
        assertNull(Launcher.nextStarted(activity));
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    private static MainActivity transferTabWithPermissions() {
        Launcher.addStorage();
        // Granted on the application shadow so checkSelfPermission reports the camera as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return transferTab();
    }

    private static MainActivity transferTab() {
        MainActivity activity = Launcher.start();
        Launcher.tap(activity, R.id.transfer_tab);
        // Drains intents started by launch or the tab switch so nextStarted sees only later taps.
        Launcher.drainStarted(activity);
        return activity;
    }

    private static void select() {
        // Any non-empty list works here; the file need not exist.
        SelectionState.selectedFiles = Collections.singletonList(new File("photo.jpg"));
        SelectionState.pendingText = "photo.jpg";
    }
}
