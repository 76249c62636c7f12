/*
 * Runs a share job on top of AsyncTask. The constructor settles the progress dialog and ties its
 * cancel to the task. startShare executes, onPreExecute shows the dialog and doInBackground finds
 * a bitmap. Then onPostExecute or onCancelled dismisses the dialog and either shares or shows a
 * cancel toast. ShareParams is shared mutable state: the constructor writes its dialog field and
 * each later step reads it. Both completion callbacks do nothing while the activity is finishing.
 */
package com.velviria.fengshui.pass.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.MainActivity;
import com.velviria.fengshui.pass.utils.OnLineConfigUtil;
import com.velviria.fengshui.pass.utils.PathUtils;
import com.velviria.fengshui.pass.utils.ViewUtils;

import java.io.File;

import oms.mmc.os.AsyncTask;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;

/**
 * Builds a bitmap off the main thread, then shares it with the text once it finishes; the dialog
 * is shown before and dismissed after.
 */
public class ShareTask extends AsyncTask<Void, Integer, Bitmap> {

    private Activity activity;
    private ShareParams params;

    /**
     * Input for one share. view takes precedence over bitmap; with a view, mode 0 takes its
     * drawing cache and any other mode goes to ViewUtils.createViewBitmap together with maxWidth.
     */
    public static class ShareParams {
        public enum From {
            LIUNIAN, FSZS, FENGSHUI
        }

        public From from = From.LIUNIAN;
        public Dialog dialog;
        public View view;
        public Bitmap bitmap;
        public int mode;
        public String title;
        public String content;
        public int maxWidth;
    }

    public ShareTask(Activity activity, ShareParams params) {
        this.activity = activity;
        this.params = params;

        Dialog dialog = params.dialog;
        // A caller-supplied dialog is kept; otherwise one is built from the process layout, so
        // params.dialog is never null after construction.
        this.params.dialog = dialog != null ? dialog : createProgressDialog();
        this.params.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the dialog cancels the task with interruption, which routes
                // completion to onCancelled instead of onPostExecute.
                cancel(true);
            }
        });
    }

    private Dialog createProgressDialog() {
        View inflate = activity.getLayoutInflater().inflate(R.layout.layout_dialog_process, null);
        Dialog dialog = new Dialog(activity, R.style.FslpDialog2);
        dialog.setContentView(inflate);
        return dialog;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        View view = params.view;
        Bitmap bmp = null;
        if (view != null) {
            // mode 0: use the view's drawing cache directly
            if (params.mode == 0) {
                params.view.setDrawingCacheEnabled(true);
                bmp = params.view.getDrawingCache();
            } else {
                try {
                    bmp = ViewUtils.createViewBitmap(params.view, params.mode, params.maxWidth, true);
                } catch (Exception e) {
                    L.e("分享失败!!", e);
                    bmp = null;
                }
            }
        } else {
            bmp = params.bitmap;
        }

        // Fallback order when neither the view nor params gave a bitmap: first the cached
        // screenshot file, named after MainActivity with a .shot suffix in the app cache
        // directory, then the launcher icon resource.
        if (bmp == null) {
            final String path = PathUtils.getCacheDirectory(activity) + File.separator + MainActivity.class.getSimpleName() + ".shot";
            bmp = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_lp);
            }
        }
        if (bmp == null && activity != null && !activity.isFinishing()) {
            // A Toast needs a Looper on the calling thread, and this runs on the worker thread, so
            // one is prepared here.
            Looper.prepare();
            Toast.makeText(activity, R.string.fslp_dialog_err, Toast.LENGTH_SHORT).show();
            Looper.loop();
        }
        return bmp;
    }

    @Override
    protected void onCancelled(Bitmap bitmap) {
        super.onCancelled(bitmap);
        if (activity != null && !activity.isFinishing()) {
            params.dialog.dismiss();
            Toast.makeText(activity, R.string.fslp_dialog_cancel, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (activity != null && !activity.isFinishing()) {
            params.dialog.dismiss();
            String content = params.content;
            if (!TextUtils.isEmpty(content)) {
                String url;
                if (OnLineConfigUtil.isGmVersion(activity)) {
                    url = MMCUtil.getGooglePlayUrl(activity);
                } else {
                    url = MMCUtil.getQqAppUrl(activity);
                }

                String format = activity.getString(R.string.fslp_share_suffix) + url;
                int contentLength = content.length();
                int formatLength = format.length();
                // Example: 150 characters of content with a 30-character suffix sum to 180, so the
                // content is cut to 110 characters and the result is exactly 140. With 100
                // characters of content the sum is 130 and the content is kept whole.
                int sum = contentLength + formatLength;
                // keep the shared text within 140 characters
                int leight = sum > 140 ? (140 - formatLength) : contentLength;
                content = content.substring(0, leight) + format;
            }
            // The picture goes with the text (written to the share folder first); unless it is the
            // view's drawing cache, it is recycled right after, so callers must not reuse it.
            if (bitmap == null || !MMCUtil.shareBitmap(activity, bitmap, Bitmap.CompressFormat.PNG, 100, "", params.title, content)) {
                // Falls back to sharing text only when there is no bitmap or shareBitmap reports
                // failure.
                MMCUtil.shareText(activity, "", params.title, content);
            }
            if (bitmap != null && !(params.view != null && params.mode == 0)) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        params.dialog.show();
    }

    public void startShare() {
        execute();
    }
}
