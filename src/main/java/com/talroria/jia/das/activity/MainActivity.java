/*
 * Hosts the cleanup and transfer tabs in one container. onCreate shows the cleanup tab, and each
 * tap on a tab button replaces the container's content with one of two fragment instances. Both
 * instances live as long as the activity, so switching back shows the same fragment object rather
 * than a new one.
 */
package com.talroria.jia.das.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talroria.jia.das.R;
import com.talroria.jia.das.tab.CleanupFragment;
import com.talroria.jia.das.tab.TransferFragment;

/**
 * 主界面：清理和传输两个标签页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created once with the activity; showTab reuses these objects, so each tab keeps its fields
     * across switches.
     */
    private final CleanupFragment cleanupFragment = new CleanupFragment();
    private final TransferFragment transferFragment = new TransferFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.cleanup_tab).setOnClickListener(this);
        findViewById(R.id.transfer_tab).setOnClickListener(this);
        showTab(cleanupFragment);
    }

    /**
     * 切换标签页
     */
    @Override
    public void onClick(View view) {
        // Any clicked view other than the cleanup tab selects the transfer tab, and only the two
        // tab buttons are given this listener.
        showTab(view.getId() == R.id.cleanup_tab ? cleanupFragment : transferFragment);
    }

    private void showTab(Fragment tab) {
        // replace removes whatever fragment is in the container, so only one tab is attached at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_container, tab).commit();
    }
}
