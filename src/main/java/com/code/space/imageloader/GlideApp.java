package com.code.space.imageloader;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry point for requests typed as GlideRequests, the class Glide's annotation processor would
 * generate for {@link MyGlideModule}. Written by hand because the processor cannot run here
 * (GlideRequests is already in source). Glide.with() returns a GlideRequests because
 * com.bumptech.glide.GeneratedAppGlideModuleImpl installs GeneratedRequestManagerFactory, which is
 * what makes the casts below hold.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
