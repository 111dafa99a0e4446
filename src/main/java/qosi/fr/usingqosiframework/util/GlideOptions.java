package qosi.fr.usingqosiframework.util;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Automatically generated from {@link com.bumptech.glide.module.AppGlideModule}: the options of {@link GlideRequests}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Overridden only to keep GlideOptions as the return type of chained calls; the cast relies on
     * super.apply returning this class.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
