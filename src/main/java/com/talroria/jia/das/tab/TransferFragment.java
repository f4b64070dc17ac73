/*
 * Transfer tab: the settings icon opens settings directly, while the sender and receiver buttons
 * store the tapped view and call requestLoadData. loadData posts a request for storage-management
 * and camera permissions. The granted callback then picks a screen from the stored view and from
 * the shared SelectionState: selected files, pending text and transferState. Child views come from
 * findViewCached, whose per-id cache is emptied in onDestroyView.
 */
package com.talroria.jia.das.tab;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talroria.jia.das.R;
import com.talroria.jia.das.activity.SendMiddleActivity;
import com.talroria.jia.das.activity.SettingActivity;
import com.talroria.jia.das.activity.TransmissionActivity;
import com.talroria.jia.das.activity.WaitingConnectionActivity;
import com.talroria.jia.das.base.BaseFragment;
import com.talroria.jia.das.util.PermissionHelper;
import com.talroria.jia.das.util.SelectionState;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * 传输界面
 */
public final class TransferFragment extends BaseFragment {
    /**
     * 当前点击View
     */
    private View lastClickedView;
    /**
     * 按id缓存已查找到的子view
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Settings opens here without the permission check that the two transfer buttons go
        // through.
        findViewCached(R.id.setting_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context =  requireContext();
                AnkoInternals.internalStartActivity(context, SettingActivity.class, new Pair[0]);
            }
        });

        QMUIAlphaImageButton senderBt = (QMUIAlphaImageButton) findViewCached(R.id.sender_button);
        senderBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedView = view;
                requestLoadData();
            }
        });
        QMUIAlphaImageButton receiverBt = (QMUIAlphaImageButton) findViewCached(R.id.receiver_button);
        receiverBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedView = view;
                requestLoadData();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        QMUIAlphaImageButton senderBt = (QMUIAlphaImageButton) findViewCached(R.id.sender_button);
        // Posting through the sender button runs the request on the UI thread once the view is
        // attached. Both permissions are asked for together.
        senderBt.post(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermission(
                        requireActivity(),
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Sender branch: when files are selected and pendingText is
                                // non-empty, a toast reports that sending is in progress and
                                // nothing opens. Otherwise, including when either value is null or
                                // empty, the waiting-connection screen starts.
                                if (Intrinsics.areEqual(findViewCached(R.id.sender_button), lastClickedView)) {
                                    if (SelectionState.selectedFiles != null && !SelectionState.selectedFiles.isEmpty()) {
                                        if ((SelectionState.pendingText != null) && (SelectionState.pendingText.length() != 0)) {
                                            Toast.makeText(hostContext, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
                                            return ;
                                        }
                                    }
                                    AnkoInternals.internalStartActivity(requireActivity(),
                                            WaitingConnectionActivity.class,
                                            new Pair[0]);
                                    return ;
                                }
                                // Any stored view other than the two buttons ends here with no
                                // action, including null before any tap.
                                if (!Intrinsics.areEqual(findViewCached(R.id.receiver_button), lastClickedView)) {
                                    return ;
                                }
                                // Receiver branch, checked in order: selected files plus pending
                                // text open the transmission screen; otherwise a transferState
                                // other than 1 opens SendMiddleActivity, and a transferState of 1
                                // shows a "receiving, please wait" toast. Example: two files
                                // selected, empty pendingText and transferState 0 lead to
                                // SendMiddleActivity.
                                if (SelectionState.selectedFiles != null && !SelectionState.selectedFiles.isEmpty()) {
                                    if ((SelectionState.pendingText != null) && (SelectionState.pendingText.length() != 0)) {
                                        AnkoInternals.internalStartActivity(requireActivity(),
                                                TransmissionActivity.class,
                                                new Pair[0]);
                                        return ;
                                    }
                                }

                                if (SelectionState.transferState != 1) {
                                    AnkoInternals.internalStartActivity(requireActivity(),
                                            SendMiddleActivity.class,
                                            new Pair[0]);
                                    return ;
                                }
                                Toast.makeText(hostContext, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
                            }
                        },
                        "android.permission.MANAGE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA");
            }
        });
    }

    /**
     * Empties the cache but keeps the map, so later lookups fill it again from the current view.
     */
    public void clearFindViewCache() {
        HashMap<Integer, View> map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Finds a child by id once and reuses it while the cache holds it. It returns null while
     * getView is null, and because a stored null counts as a miss, an id absent from the layout is
     * searched again on each call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, loadData would compare the stored tap against buttons cached from the
        // destroyed layout, so neither branch would match after the view is recreated.
        clearFindViewCache();
    }
}
