/*
 * Cleanup tab: it fills in photo, video and storage figures, then sends button taps through a
 * storage-permission check to either a staged cleanup animation or one of the cleanup and settings
 * screens. Each click listener stores the tapped view in lastClickedView and calls
 * requestLoadData. loadData later posts a permission request, and its granted callback compares
 * lastClickedView against the cached buttons to pick the action. The clean action shows the
 * clearing icon and chains delayed runnables on one Handler, which onDestroyView cancels. Child
 * lookups go through findViewCached, whose cache is emptied when the view is destroyed.
 */
package com.talroria.jia.das.tab;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talroria.jia.das.R;
import com.talroria.jia.das.activity.ApkClearActivity;
import com.talroria.jia.das.activity.LargeFileCleanupActivity;
import com.talroria.jia.das.activity.ScreenshotCleanupActivity;
import com.talroria.jia.das.activity.SettingActivity;
import com.talroria.jia.das.base.BaseFragment;
import com.talroria.jia.das.util.MediaStats;
import com.talroria.jia.das.util.PermissionHelper;
import com.talroria.jia.das.util.StorageUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * 清理界面
 */
public final class CleanupFragment extends BaseFragment {
    /**
     * 扫描界面过渡延迟用的Handler
     */
    private final Handler handler = new Handler();
    /**
     * 检测当前view是否清理过的变量
     */
    private boolean firstClean = true;
    /**
     * 当前点击的View
     */
    private View lastClickedView;
    /**
     * 按id缓存已查找到的子view
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    /**
     * 加载子view
     */
    @Override
    protected void initViews() {
        super.initViews();

        // Glide fills the clearing icon from a resource once here; the clean flow later only
        // toggles its visibility and never reloads it.
        Glide
                .with(requireContext())
                .load(R.mipmap.clearing_icon)
                .into((ImageView) findViewCached(R.id.clearing_icon));

        ((TextView) findViewCached(R.id.photo_count)).setText(MediaStats.getPhotoCount());
        ((TextView) findViewCached(R.id.video_count)).setText(MediaStats.getVideoCount());

        // Storage text and size are read only while the views are built, so the figures stay those
        // from view creation.
        String memorySize = StorageUtil.getStorageInfo(requireContext());
        ((TextView) findViewCached(R.id.storage_info)).setText(memorySize);
        ((TextView) findViewCached(R.id.storage_size)).setText(StorageUtil.getStorageSize(requireContext(), 0));
        // All five listeners follow one pattern: remember which view was tapped, then ask for a
        // load. loadData does the actual dispatch after the permission check.
        findViewCached(R.id.clean_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedView = view;
                reloadData();
            }
        });
        findViewCached(R.id.setting_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedView = view;
                reloadData();
            }
        });
        QMUIAlphaImageButton largeFileCleanup = (QMUIAlphaImageButton) findViewCached(R.id.large_file_button);
        largeFileCleanup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedView = view;
                reloadData();
            }
        });
        QMUIAlphaImageButton imgCleanup = (QMUIAlphaImageButton) findViewCached(R.id.screenshot_button);
        imgCleanup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedView = view;
                reloadData();
            }
        });
        QMUIAlphaImageButton apkCleanup = (QMUIAlphaImageButton) findViewCached(R.id.apk_button);
        apkCleanup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickedView = view;
                reloadData();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Posting through the clearing icon runs the permission request on the UI thread once that
        // view is attached, rather than inline in loadData.
        findViewCached(R.id.clearing_icon).post(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermission(
                        requireActivity(),
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Intrinsics.areEqual is a null-safe equals, and Views compare by
                                // identity, so this matches only the exact cached button instance.
                                if (Intrinsics.areEqual(lastClickedView, findViewCached(R.id.clean_button))) {
                                    // First clean: the icon shows and the optimize dialog appears
                                    // after 3000 ms. Any later clean goes straight to the health
                                    // dialog after 2000 ms.
                                    if (firstClean) {
                                        ImageView clearingIcon = (ImageView) findViewCached(R.id.clearing_icon);

                                        clearingIcon.setVisibility(View.VISIBLE);
                                        handler.postDelayed(optimizeRunnable, 3000);

                                    } else {
                                        ImageView clearingIcon = (ImageView) findViewCached(R.id.clearing_icon);

                                        clearingIcon.setVisibility(View.VISIBLE);
                                        handler.postDelayed(healthRunnable, 2000);
                                    }
                                    // Cleared on every clean press, the first included, so only
                                    // the first press in this fragment instance takes the optimize
                                    // path; onDestroyView does not reset it.
                                    firstClean = false;
                                } else if (Intrinsics.areEqual(lastClickedView, findViewCached(R.id.setting_icon))) {
                                    // The settings branch also waits for the permission grant. It
                                    // uses requireContext where the other branches use
                                    // requireActivity, and both need the fragment attached.
                                    Context context = requireContext();
                                    AnkoInternals.internalStartActivity(context, SettingActivity.class, new Pair[0]);
                                } else if (Intrinsics.areEqual(lastClickedView, findViewCached(R.id.large_file_button))) {
                                    AnkoInternals.internalStartActivity(requireActivity(),
                                            LargeFileCleanupActivity.class,
                                            new Pair[0]);
                                } else if (Intrinsics.areEqual(lastClickedView, findViewCached(R.id.screenshot_button))) {
                                    AnkoInternals.internalStartActivity(requireActivity(),
                                            ScreenshotCleanupActivity.class,
                                            new Pair[0]);
                                } else if (Intrinsics.areEqual(lastClickedView, findViewCached(R.id.apk_button))) {
                                    AnkoInternals.internalStartActivity(requireActivity(),
                                            ApkClearActivity.class,
                                            new Pair[0]);
                                }
                            }
                        },
                        "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    /**
     * Single entry point shared by the five click listeners for asking a load.
     */
    protected void reloadData() {
        this.requestLoadData();
    }

    /**
     * Runs on the handler after the first clean's 3000 ms delay. It hides the icon and asks
     * whether to continue: Cancel only dismisses, while Confirm shows the icon again and schedules
     * healthRunnable 2000 ms later. Example: if Confirm is tapped at once, the health dialog
     * appears about 5 seconds after the clean tap.
     */
    private final Runnable optimizeRunnable = new Runnable() {
        @Override
        public final void run() {
            ImageView clearingIcon = (ImageView) findViewCached(R.id.clearing_icon);
            clearingIcon.setVisibility(View.GONE);
            QMUIDialog.MessageDialogBuilder cleanupComplete = new QMUIDialog.MessageDialogBuilder(requireContext());
            cleanupComplete.setTitle("提示信息：");

            cleanupComplete
                    .setMessage("手机垃圾已清理，需要继续优化吗？")
                    .addAction("取消", CancelDialogListener.INSTANCE);
            cleanupComplete.addAction("确定", new QMUIDialogAction.ActionListener() {
                @Override
                public final void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    ImageView clearingIcon = (ImageView) findViewCached(R.id.clearing_icon);
                    clearingIcon.setVisibility(View.VISIBLE);
                    // Posted on the same handler, so the cleanup in onDestroyView also cancels
                    // this second stage.
                    handler.postDelayed(
                            healthRunnable,
                            2000);
                }
            });

            cleanupComplete.show();
                }
    };

    /**
     * Final stage of the clean flow: it hides the icon and shows a one-button dialog saying the
     * phone is healthy, dismissed by the shared ConfirmDialogListener.
     */
    private final Runnable healthRunnable = new Runnable() {
        @Override
        public final void run() {
            ImageView clearingIcon = (ImageView) findViewCached(R.id.clearing_icon);
            clearingIcon.setVisibility(View.GONE);
            QMUIDialog.MessageDialogBuilder cleanupEnd = new QMUIDialog.MessageDialogBuilder(requireContext());
            cleanupEnd.setTitle("提示信息：");

            cleanupEnd.setMessage("手机很健康，无需再清理")
                    .addAction("确定", ConfirmDialogListener.INSTANCE);

            cleanupEnd.show();
                }
    };

    /**
     * Drops the cached child views but keeps the map, so findViewCached looks them up again in the
     * next view hierarchy.
     */
    public void clearFindViewCache() {
        HashMap<Integer, View> map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Returns the child with this id, finding it through getView once and reusing it afterwards.
     * Before the view exists it returns null and caches nothing. A lookup that finds nothing
     * stores null, which get then reads as a miss, so an id missing from the layout is searched
     * again on every call.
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
        // A clean still pending would run against the destroyed view, so it is dropped here.
        handler.removeCallbacksAndMessages(null);
        // Cached views belong to the destroyed hierarchy. Clearing them stops loadData from
        // comparing taps on a recreated view against stale buttons.
        clearFindViewCache();
    }
}
