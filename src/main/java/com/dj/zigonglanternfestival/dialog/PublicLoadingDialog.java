/*
 * Builds loading dialogs from the loading_common_dialog layout. Each static factory inflates the
 * layout and, in most overloads, sets the tip text. It also starts the frame animation held as the
 * loading image's background and puts the dialog_view view into a Dialog styled custom_dialog. The
 * overloads differ in how they treat the text and in whether the back key or an outside touch
 * cancels the dialog. Their cancel listeners stop the animation and forward to an
 * OnCancleDialogListener. The dialog is returned unshown, and dismessDialog can close it later.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.L;

public class PublicLoadingDialog {

    private static final String TAG = PublicLoadingDialog.class.getSimpleName();


    /**
     * Fallback tip used when the message is null or empty, in the overloads that apply it.
     */
    private static final String WAITING = "请稍后...";

    /**
     * Set through setOnCancleDialogListener; the static factories use only the listener passed to
     * them as an argument.
     */
    private OnCancleDialogListener onCancleDialogListener;

    /**
     * A non-empty msg replaces the tip text, otherwise WAITING is shown. Cancellation settings
     * stay at the Dialog defaults and no cancel listener is attached.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_common_dialog, null);

        // The view with id dialog_view becomes the dialog content. Explicit fill-parent params are
        // given in setContentView because the layout was inflated with no parent.
        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);

        TextView text = (TextView) v.findViewById(R.id.tipTextView);
        final ImageView spaceshipImage = (ImageView) v.findViewById(R.id.id_common_loading_iv);


        L.i(TAG, "--->>>msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            text.setText(msg);
        } else {
            text.setText(WAITING);
        }

        // The cast requires the loading image's background to be an AnimationDrawable. The start
        // is posted to the image's queue instead of called at once, so it runs later, when the
        // view can animate. setOneShot(false) below takes effect before that runnable and makes
        // the frames loop.
        final AnimationDrawable animationDrawable = (AnimationDrawable) spaceshipImage.getBackground();
        spaceshipImage.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);

        Dialog loadingdialog = new Dialog(context, R.style.custom_dialog);


        loadingdialog.setContentView(layout1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        setDialog(loadingdialog, context);

        return loadingdialog;

    }


    /**
     * Like the two-argument version, but isCanCancle decides whether the back key and outside
     * touches cancel the dialog. A listener that stops the animation and calls onDialogCancle is
     * attached only in the cancelable case.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean isCanCancle,
                                             OnCancleDialogListener onCancleDialogListener) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_common_dialog, null);

        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);

        TextView text = (TextView) v.findViewById(R.id.tipTextView);
        final ImageView id_common_loading_iv = (ImageView) v.findViewById(R.id.id_common_loading_iv);

        L.i(TAG, "--->>>msg:" + msg);
        // An empty msg still falls back to WAITING; a non-empty msg also sets the tip visible,
        // which the empty case does not do.
        if (!TextUtils.isEmpty(msg)) {
            text.setVisibility(View.VISIBLE);
            text.setText(msg);
        } else {
            text.setText(WAITING);
        }


        final AnimationDrawable animationDrawable = (AnimationDrawable) id_common_loading_iv.getBackground();
        id_common_loading_iv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);


        Dialog loadingdialog = new Dialog(context, R.style.custom_dialog);
                if (isCanCancle) {
                    loadingdialog.setCancelable(true);
                    loadingdialog.setCanceledOnTouchOutside(true);
                    loadingdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }

                            if (onCancleDialogListener != null) {
                                onCancleDialogListener.onDialogCancle();
                            }
                        }
                    });
                } else {
                    loadingdialog.setCancelable(false);
                    loadingdialog.setCanceledOnTouchOutside(false);
                }


        loadingdialog.setContentView(layout1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        setDialog(loadingdialog, context);
        return loadingdialog;
    }

    public interface OnCancleDialogListener {
        public void onDialogCancle();
    }

    /**
     * Differs from the other overloads in three ways. An empty msg leaves whatever tip text the
     * layout defines. The animation is started at once rather than posted and keeps the drawable's
     * own one-shot setting. outCancle controls outside-touch cancelling separately from
     * isCanCancle.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean isCanCancle, boolean outCancle,
                                             OnCancleDialogListener onCancleDialogListener) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_common_dialog, null);

        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);

        TextView text = (TextView) v.findViewById(R.id.tipTextView);
        final ImageView spaceshipImage = (ImageView) v.findViewById(R.id.id_common_loading_iv);

        L.i(TAG, "--->>>msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            text.setText(msg);
        }

        final AnimationDrawable ad = (AnimationDrawable) spaceshipImage.getBackground();
        if (ad != null && !ad.isRunning()) {
            ad.start();
        }

        Dialog loadingdialog = new Dialog(context, R.style.custom_dialog);

        //监听物理键返回和点击外部可以关闭
        if (isCanCancle) {

            loadingdialog.setCancelable(true);
            // With isCanCancle true, the back key always cancels, while an outside touch cancels
            // only when outCancle is true; for example, (true, false) gives a dialog that only the
            // back key can close.
            loadingdialog.setCanceledOnTouchOutside(outCancle);
            loadingdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (ad != null && ad.isRunning()) {
                        ad.stop();
                    }

                    if (onCancleDialogListener != null) {
                        onCancleDialogListener.onDialogCancle();
                    }
                }
            });
        } else {
            //提示框不能取消掉
            loadingdialog.setCancelable(false);
            loadingdialog.setCanceledOnTouchOutside(false);
        }

        loadingdialog.setContentView(layout1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        setDialog(loadingdialog, context);

        return loadingdialog;

    }

    /**
     * Always cancelable by the back key and by outside touch. A cancel always stops the animation
     * if it is running and then calls the given listener when it is non-null.
     */
    public static Dialog createLoadingDialog(Context context, String msg,
                                             OnCancleDialogListener onCancleDialogListener) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_common_dialog, null);
        L.d("", "--->>>sssssssssssssssss");
        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);

        TextView text = (TextView) v.findViewById(R.id.tipTextView);
        final ImageView spaceshipImage = (ImageView) v.findViewById(R.id.id_common_loading_iv);

        if (!TextUtils.isEmpty(msg)) {
            text.setText(msg);
        } else {
            text.setText(WAITING);
        }


        final AnimationDrawable animationDrawable = (AnimationDrawable) spaceshipImage.getBackground();
        spaceshipImage.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);


        Dialog loadingdialog = new Dialog(context, R.style.custom_dialog);


        loadingdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                if (onCancleDialogListener != null) {
                    onCancleDialogListener.onDialogCancle();
                }
            }
        });
        loadingdialog.setCancelable(true);
        loadingdialog.setCanceledOnTouchOutside(true);

        loadingdialog.setContentView(layout1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        setDialog(loadingdialog, context);
        return loadingdialog;
    }

    /**
     * Shows only the animation: the tip TextView is never touched, so its text is whatever the
     * layout defines. Cancellation follows isCanCancle, as in the message-taking overload.
     */
    public static Dialog createLoadingDialog(Context context, boolean isCanCancle,
                                             OnCancleDialogListener onCancleDialogListener) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_common_dialog, null);

        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);

        final ImageView id_common_loading_iv = (ImageView) v.findViewById(R.id.id_common_loading_iv);

        final AnimationDrawable animationDrawable = (AnimationDrawable) id_common_loading_iv.getBackground();
        id_common_loading_iv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);


        Dialog loadingDialog = new Dialog(context, R.style.custom_dialog);
        if (isCanCancle) {
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }

                    if (onCancleDialogListener != null) {
                        onCancleDialogListener.onDialogCancle();
                    }
                }
            });
        } else {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.setContentView(layout1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        setDialog(loadingDialog, context);
        return loadingDialog;
    }

    /**
     * Cancelable by the back key, with outside-touch behaviour left at the Dialog default. Its
     * cancel listener is empty, so cancelling neither stops the animation nor notifies anyone.
     */
    public static Dialog createLoadingDialog(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_common_dialog, null);

        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);

        final ImageView id_common_loading_iv = (ImageView) v.findViewById(R.id.id_common_loading_iv);

        final AnimationDrawable animationDrawable = (AnimationDrawable) id_common_loading_iv.getBackground();
        id_common_loading_iv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);


        Dialog loadingDialog = new Dialog(context, R.style.custom_dialog);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        setDialog(loadingDialog, context);
        return loadingDialog;

    }

    /**
     * Every factory calls this as its last step before returning; its body is empty, so the dialog
     * comes back exactly as the factory configured it.
     */
    private static void setDialog(Dialog loadingdialog, Context context) {
    }

    public void setOnCancleDialogListener(OnCancleDialogListener onCancleDialogListener) {
        this.onCancleDialogListener = onCancleDialogListener;
    }

    /**
     * Null dialogs and dialogs that are not showing are skipped. Any exception thrown by dismiss,
     * for example when the owning window is already gone, is printed rather than passed to the
     * caller.
     */
    public static void dismessDialog(Dialog dialog) {
        try {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
