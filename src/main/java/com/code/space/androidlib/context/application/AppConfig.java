/*
 * Declares the directories and int image settings that an app supplies to library code.
 */
package com.code.space.androidlib.context.application;

import java.io.File;

public interface AppConfig {
	
	File appStoreDir();
	
	File crashLogDir();
	
	File getHttpCacheDir();
	
	int imageFailAvatar();
	
	int imageFailDefault();

	File imagePickerDir();
}
