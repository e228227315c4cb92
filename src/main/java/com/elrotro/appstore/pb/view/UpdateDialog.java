/*
 * Shows an app update message and, once read access to external storage is granted, either opens
 * an already-downloaded APK in the installer or asks DownloadManager to fetch it. Download IDs are
 * kept in a private "download" SharedPreferences file keyed by the APK URL. startDownload writes
 * to it, and findDownloadedUri reads it and removes entries whose download failed or whose file is
 * gone. showUpdate must run before the update button is tapped, because the click path reads
 * updateInfo. A forceUpdate value of 1 hides the quit button, blocks outside-touch and key
 * dismissal, and keeps the dialog open after the tap.
 */
package com.elrotro.appstore.pb.view;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.model.AppUpdateResult;
import com.elrotro.appstore.pb.util.ToastUtil;

import java.io.File;
import java.net.URI;
import java.util.Map;

public class UpdateDialog extends Dialog {
    /**
     * The permission result arrives asynchronously. Only a granted result reaches
     * downloadClickListener; a denial shows a toast and leaves the dialog as it is.
     */
    public UpdateDialog(Context context, com.tbruyelle.rxpermissions2.RxPermissions permissions) {
        super(context, R.style.myLoadingDialog);
        this.permissions = permissions;
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(true);
        titleView = (AppCompatTextView) findViewById(R.id.titleText);
        messageView = (AppCompatTextView) findViewById(R.id.updateMessageText);
        findViewById(R.id.updateQuit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
            }
        });
        findViewById(R.id.updateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                UpdateDialog.this.permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            downloadClickListener.onClick(v);
                        } else {
                            ToastUtil.showToast("权限不足无法下载更新应用！");
                        }
                    }
                });
            }
        });
    }


    /**
     * Only a non-forced update dismisses the dialog here. If findDownloadedUri returns a URI, the
     * installer is launched. Otherwise a new download starts only when no ID is stored for this
     * URL. So while a stored download is still pending, running or paused, further taps enqueue
     * nothing and open nothing.
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (1 != updateInfo.getInfo().getForceUpdate()) {
                dismiss();
            }
            String url = updateInfo.getInfo().getFullUrl();

            Uri u = findDownloadedUri(getContext(), url);
            if (u != null) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The URI from getUriForDownloadedFile is a content URI, so the viewing app needs
                // this read grant to open the APK.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(u, "application/vnd.android.package-archive");
                getContext().startActivity(i);
            } else {
                SharedPreferences sp_old = getContext().getApplicationContext().getSharedPreferences("download", Context.MODE_PRIVATE);
                DownloadManager dm_old = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                if (!sp_old.contains(url)) {
                    Map<String, ?> old = sp_old.getAll();
                    // Before a new download starts, every stored download ID that is not -1 is
                    // removed from DownloadManager. This drops earlier queued or finished APKs for
                    // other URLs.
                    for (String key : old.keySet()) {
                        Object id = old.get(key);
                        if (!(id instanceof Long || id instanceof Integer)) {
                            continue;
                        }
                        if (-1 != (long) (Long) id) {
                            dm_old.remove((long) (Long) id);
                        }
                        sp_old.contains(key);
                    }
                    // No extra headers are passed here, so startDownload skips its header loop.
                    startDownload(AppContext.context, url, null);
                }
            }
        }
    };

    /**
     * Builds a request whose title is the app label and whose file is saved as
     * Downloads/<label>.apk; for a label "Store" that is Downloads/Store.apk. The ID returned by
     * enqueue is stored under the URL with commit(), which writes synchronously, so a later
     * findDownloadedUri call can find it.
     */
    private static void startDownload(Context context, String url, Map<String, String> map) {
        DownloadManager dm = (DownloadManager)
                context.getSystemService(Context.DOWNLOAD_SERVICE);
        ApplicationInfo info = context.getApplicationInfo();
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        CharSequence label = info.loadLabel(context.getPackageManager());
        request.setDescription(label + "，新版本下载");
        request.setTitle(label);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, label + ".apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // Downloads are limited to Wi-Fi. On mobile data the request stays queued, and its ID
        // keeps blocking new downloads for the same URL.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                request.addRequestHeader(key, map.get(key));
            }
        }
        long id = dm.enqueue(request);
        SharedPreferences sp = context.getSharedPreferences("download", Context.MODE_PRIVATE);
        sp.edit().putLong(url, id).commit();
    }

    private AppCompatTextView titleView;
    private AppCompatTextView messageView;
    private AppUpdateResult updateInfo;

    com.tbruyelle.rxpermissions2.RxPermissions permissions;

    /**
     * Keeps the result so the click listener can read the URL and the force flag later. The quit
     * button, outside-touch cancel and key handling all follow whether forceUpdate is 1.
     */
    public void showUpdate(final AppUpdateResult result) {
        updateInfo = result;
        messageView.setText(result.getInfo().getContent());
        findViewById(R.id.updateQuit).setVisibility(1 == result.getInfo().getForceUpdate() ? View.GONE : View.VISIBLE);
        setCanceledOnTouchOutside(1 != result.getInfo().getForceUpdate());
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true consumes every key event, Back included, so a forced dialog
                // cannot be closed from the keyboard. Otherwise the event passes on to default
                // handling.
                return 1 == result.getInfo().getForceUpdate();
            }
        });
        super.show();
        // The width is set after super.show(), once the window is in use.
        setDialogWidth();
    }

    private void setDialogWidth() {
        //设置弹窗宽度
        Point p = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(p);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Uses 90% of the shorter screen side, so the dialog fits in either orientation; a
        // 1080x1920 display gives 972 pixels.
        params.width = (int) (Math.min(p.x, p.y) * 0.9f);
        getWindow().setAttributes(params);
    }

    /**
     * Returns a content URI only when the stored download has status SUCCESSFUL and its local file
     * still exists. If it failed, or its file was deleted, the download is removed and its stored
     * ID erased, so the next tap starts a fresh download. For pending, running or paused downloads
     * it returns null and keeps the ID. Any exception is printed and gives null, and the cursor is
     * always closed in finally.
     */
    private static Uri findDownloadedUri(Context context, String url) {
        Uri uri = null;
        SharedPreferences sp = context.getSharedPreferences("download", Context.MODE_PRIVATE);
        if (sp.contains(url)) {
            long id = sp.getLong(url, -1);
            // -1 is the default passed to getLong, so it means no usable ID was read.
            if (-1 != id) {
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor c = null;
                try {
                    c = dm.query(new DownloadManager.Query().setFilterById(id));
                    if (c != null) {
                        while (c.moveToNext()) {
                            String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            switch (status) {
                                case DownloadManager.STATUS_FAILED:
                                    dm.remove(id);
                                    sp.edit().remove(url).commit();
                                    break;
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    if (filename != null) {
                                        // COLUMN_LOCAL_URI holds a URI string, so it is parsed
                                        // with URI.create before the File check.
                                        File file = new File(URI.create(filename));
                                        if (file.exists()) {
                                            uri = dm.getUriForDownloadedFile(id);
                                        } else {
                                            dm.remove(id);
                                            sp.edit().remove(url).commit();
                                        }
                                    }
                                    break;
                                case DownloadManager.STATUS_PAUSED:
                                case DownloadManager.STATUS_PENDING:
                                case DownloadManager.STATUS_RUNNING:
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        return uri;
    }
}
