package com.code.space.imageloader;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type GlideRequests stores as its defaults (see
 * GlideRequests.setRequestOptions): apply() keeps the GlideOptions type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull RequestOptions other) {
        // The base returns this object, or its clone when auto-clone is on; both are GlideOptions.
        return (GlideOptions) super.apply(other);
    }
}
