/*
 * Adapts a dialog's cancel event to LoadingHandler, whose package-private onDialogCancelled then
 * asks the owning subscriber to stop its request.
 */
package com.lantaren.weicai.bedframe.function.loading;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final LoadingHandler handler;

    private DialogCancelListener(LoadingHandler handler) {
        this.handler = handler;
    }

    /**
     * Each call returns a new listener bound to the given handler.
     */
    public static DialogInterface.OnCancelListener create(LoadingHandler handler){
        return new DialogCancelListener(handler);
    }

    private static DialogInterface.OnCancelListener createListener(LoadingHandler handler) {
        return new DialogCancelListener(handler);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        handler.onDialogCancelled(dialogInterface);
    }

}
