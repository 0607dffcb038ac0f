/*
 * Supplies file locations and image placeholders for the AppConfig interface. Storage, crash log
 * and cache folders sit under the app root path from FileConstant. Picked images go in a named
 * folder under the public Pictures directory.
 */
package com.fendania.app.rrs.framework.ioc;

import android.os.Environment;
import android.util.AndroidRuntimeException;

import com.code.space.androidlib.context.application.AppConfig;
import com.fendania.app.rrs.framework.model.FileConstant;

import java.io.File;

/**
 * app配置管理
 */
public class RSSAppConfig implements AppConfig {

    @Override
    public int imageFailAvatar() {
        // Zero is not a valid Android resource id, so neither placeholder names a real image.
        return 0;
    }

    @Override
    public int imageFailDefault() {
        return 0;
    }

    @Override
    public File appStoreDir() {
        return new File(FileConstant.APP_ROOT_FILE);
    }

    @Override
    public File imagePickerDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "fendania");
    }

    @Override
    public File crashLogDir() {
        return new File(appStoreDir(), "crashLog");
    }

    @Override
    public File getHttpCacheDir() {
        File file = new File(appStoreDir(), "cache");
        // Creates the folder on the first call and throws if mkdir fails; later calls find it and
        // skip creation.
        if (!file.exists()) {
            boolean result = file.mkdir();
            if (!result) {
                throw new AndroidRuntimeException("缓存路径创建失败");
            }
        }
        return new File(appStoreDir(), "cache");
    }
}
