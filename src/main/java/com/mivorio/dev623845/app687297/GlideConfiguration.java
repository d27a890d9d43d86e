package com.mivorio.dev623845.app687297;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    public GlideConfiguration() {
    }

    @Override
    public final void a(GlideBuilder builder) {
        // Decodes images as ARGB_8888, with full alpha and colour depth, in place of Glide's
        // default format.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
