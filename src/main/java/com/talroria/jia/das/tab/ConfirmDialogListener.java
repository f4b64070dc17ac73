/*
 * Stateless action listener shared through INSTANCE. Clicking the action it is attached to just
 * dismisses the dialog, whatever the action index.
 */
package com.talroria.jia.das.tab;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 当弹框消失相关的单例监听器
 */
 final
class ConfirmDialogListener
        implements QMUIDialogAction.ActionListener {

    /**
     * 单例
     */
    public static final ConfirmDialogListener INSTANCE = new ConfirmDialogListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
            dialog.dismiss();
    }
}
