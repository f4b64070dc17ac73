/*
 * Checks tab switching in MainActivity under Robolectric. The app opens on the cleanup tab and a
 * tap shows the transfer tab. A tap back shows the very same cleanup fragment object with its
 * layout inflated again.
 */
package com.talroria.jia.das.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.talroria.jia.das.Launcher;
import com.talroria.jia.das.R;
import com.talroria.jia.das.tab.CleanupFragment;
import com.talroria.jia.das.tab.TransferFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnCleanupTabAndSwitchesToTransferAndBack() {
        Launcher.addStorage();
        MainActivity activity = Launcher.start();
        Fragment cleanup = shownTab(activity);
        assertTrue(cleanup instanceof CleanupFragment);

        Launcher.tap(activity, R.id.transfer_tab);
        assertTrue(shownTab(activity) instanceof TransferFragment);

        Launcher.tap(activity, R.id.cleanup_tab);
        // assertSame rather than instanceof: returning to the tab must reuse the first fragment
        // object, not create a new one.
        assertSame(cleanup, shownTab(activity));
        // Finding the clean button shows the cleanup layout is back in the view tree after the
        // switch.
        assertNotNull(activity.findViewById(R.id.clean_button));
    }

    private static Fragment shownTab(MainActivity activity) {
        // The fragment now in the container is the one shown, since each switch replaces it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.tab_container);
    }
}
