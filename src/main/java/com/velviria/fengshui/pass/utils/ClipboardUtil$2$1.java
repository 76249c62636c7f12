package com.velviria.fengshui.pass.utils;

import android.app.Dialog;
import android.view.View;

import com.velviria.core.action.messagehandle.ActionDealWith;

/**
 * 点击口令图片后执行对应动作并关闭对话框
 */
class ClipboardUtil$2$1 implements View.OnClickListener {
    /**
     * Dismissed after the action is handled, so the action runs even if dismissal follows.
     */
    final Dialog dialog;
    final ClipboardUtil$2 outer;

    ClipboardUtil$2$1(ClipboardUtil$2 outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ActionDealWith actionDealWith = new ActionDealWith();
        // Actions are routed through PushHandle, the same handler that push messages use.
        actionDealWith.setMessageHandler(new PushHandle());
        actionDealWith.handleAction(outer.activity, outer.action, outer.actionContent);
        dialog.dismiss();
    }
}
