package com.code.space.imageloader;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Description : 自定义 Glide 模块，用于生成 GlideApp
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {
}
