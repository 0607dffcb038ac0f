/*
 * Saves the image the view is showing. It downloads the URL the view reports, and observeOn
 * delivers the resulting file back to the view on the Android main thread.
 */
package com.fendania.app.rrs.presenter;

import com.fendania.app.rrs.framework.base.BasePresenter;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.iview.IPhotoListView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class PhotoListPresenter extends BasePresenter<IPhotoListView> {


    public PhotoListPresenter(@NotNull IPhotoListView iPhotoListView) {
        super(iPhotoListView);
    }

    /**
     * getReference() is checked before the download and again when the file arrives, because the
     * view may be gone by then. With no view, nothing is started or delivered.
     */
    public void doSaveImage() {
        if (getReference() == null) {
            return;
        }
        HttpFactory.Launcher.doDownloadFile(getReference().getImageUrl())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PresenterObserver<File>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(File file) {
                        if (getReference() == null) {
                            return;
                        }
                        getReference().onSaveFileCompleted(file);
                    }

                });
    }

}
