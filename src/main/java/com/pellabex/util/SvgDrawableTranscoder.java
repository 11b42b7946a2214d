/*
 * Glide transcoder that turns a decoded SVG resource into a PictureDrawable, so SVG images can be
 * shown wherever Glide delivers a drawable.
 */
package com.pellabex.util;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
        SVG svg = toTranscode.get();
        // Records the SVG's drawing commands into a Picture, which the PictureDrawable plays back
        // each time it is drawn.
        Picture picture = svg.renderToPicture();
        PictureDrawable pictureDrawable  = new PictureDrawable(picture);
        return new SimpleResource<>(pictureDrawable);
    }
}
