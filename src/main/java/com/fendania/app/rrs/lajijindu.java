package com.fendania.app.rrs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.code.space.okhttplib.NetClient;
import com.fendania.app.rrs.framework.net.HttpThreadPool;
import com.fendania.app.rrs.framework.net.req.LaunchApi;
import com.fendania.app.rrs.utils.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 更新下载进度框: downloads the new version's APK as soon as it is shown and shows the progress.
 * The APK address is the server value kept in prefs "shabi" under "sysValue", next to the server
 * version code "sysState" that the update check compares. It cannot be cancelled; it closes itself
 * only when the download fails, a success is left to the listener.
 */
public class lajijindu extends Dialog implements IBaseDialog {
    private final OnDownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private TextView progressText;
    private Disposable disposable;

    public lajijindu(Context context, OnDownloadListener listener) {
        super(context);
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_download);
        progressBar = findViewById(R.id.pbUpdateDownload);
        progressText = findViewById(R.id.tvUpdateDownloadProgress);
    }

    @Override
    public void show() {
        super.show();
        download();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void download() {
        String url = getContext().getSharedPreferences("shabi", Context.MODE_PRIVATE).getString("sysValue", "");
        disposable = NetClient.getNetClient().getRetrofit().create(LaunchApi.class).doDownloadFile(url)
                .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()))
                .map(body -> save(url, body))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onDownloadSuccess, e -> {
                    dismiss();
                    Common.toast(getContext(), "下载失败，请稍后再试");
                    listener.onDownloadFailed(e instanceof Exception ? (Exception) e : new Exception(e));
                });
    }

    /**
     * Writes the body to the app directory under the name the URL ends with, and reports each new
     * whole percent on the main thread. Without a content length only 100 is reported, at the end.
     */
    private File save(String url, ResponseBody body) throws IOException {
        // the app directory of FileConstant.APP_ROOT_FILE, looked up now: the FileProvider hands out XYB/ of the current storage
        File dir = new File(Environment.getExternalStorageDirectory(), "XYB");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        File file = new File(dir, name.endsWith(".apk") ? name : "fendania_update.apk");
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(file)) {
            byte[] data = new byte[8192];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
                done += count;
                if (total > 0) {
                    int progress = (int) (done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        postProgress(progress);
                    }
                }
            }
        }
        if (lastProgress != 100) {
            postProgress(100);
        }
        return file;
    }

    private void postProgress(int progress) {
        mainHandler.post(() -> {
            if (progressBar != null) {
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
            }
            listener.onDownloading(progress);
        });
    }

    public interface OnDownloadListener {
        /**
         * @param file the downloaded APK, ready for {@link lajixiangmu#install}
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 0–100
         */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
