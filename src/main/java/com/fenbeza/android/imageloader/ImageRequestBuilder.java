/*
 * Narrows Glide's RequestBuilder so each chained option returns ImageRequestBuilder instead of the
 * base type, keeping a fluent chain typed to this subclass. Most overrides forward to the
 * superclass and cast what it returns. That cast relies on the superclass returning this builder
 * or a copy made by Object.clone, and such a copy keeps the runtime class. transition, addListener
 * and the three load overloads ignore the superclass result and return this instead. Within these
 * files, builders are created by ImageRequestManager.as, so a chain started there stays in this
 * type.
 */
package com.fenbeza.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType>
        implements Cloneable{

    /**
     * Package-private. In these files only ImageRequestManager.as calls it, passing itself as
     * requestManager along with the transcode class it was given.
     */
    ImageRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean b) {
        return (ImageRequestBuilder<TranscodeType>)super.skipMemoryCache(b);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> req) {
        return (ImageRequestBuilder<TranscodeType>) super.listener(req);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Returns this rather than the superclass result, so the chain always continues on this
        // instance.
        super.transition(transitionOptions);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this request. The cast depends on the return value coming
        // from this builder, not from the argument, so any BaseRequestOptions subtype is accepted.
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> priority(Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.placeholder(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>)super.onlyRetrieveFromCache(flag);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are target sizes in pixels. For example, override(200, 100) asks for a
        // 200 by 100 target instead of the view's size.
        return (ImageRequestBuilder<TranscodeType>)super.override(width, height);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key signature) {
        return (ImageRequestBuilder<TranscodeType>)super.signature(signature);
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        // Generic in Y so the value must match the Option's type at compile time. For example, an
        // Option<Boolean> only accepts a Boolean.
        return (ImageRequestBuilder<TranscodeType>)super.set(option, value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> decode(Class<?> cls) {
        return (ImageRequestBuilder<TranscodeType>)super.decode(cls);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>)super.downsample(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // This signature accepts only transformations of Bitmap.
        return (ImageRequestBuilder<TranscodeType>)super.transform(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide scales the target size by this factor. For example, 0.5 on a 400 by 300 target
        // loads at 200 by 150.
        return (ImageRequestBuilder<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
    }


    @Override
    public ImageRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> req) {
        // Same pattern as transition: the listener is registered through the superclass and this
        // builder is returned.
        super.addListener(req);
        return this;
    }


    @Override
    public ImageRequestBuilder<TranscodeType> load(Object o) {
        // The three load overloads set the model and return this. The String and Uri forms keep
        // those argument types resolving to this subclass's return type rather than the base
        // class's.
        super.load(o);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String s) {
        super.load(s);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Uri uri) {
        super.load(uri);
        return this;
    }


    @Override
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        // centerCrop, centerInside and fitCenter each add a scaling transformation. A later call
        // among them replaces the earlier one's effect.
        return (ImageRequestBuilder<TranscodeType>)super.centerCrop();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> centerInside() {
        return (ImageRequestBuilder<TranscodeType>)super.centerInside();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder<TranscodeType>)super.fitCenter();
    }
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, which is what makes this cast valid. The copy
        // gives a separate builder to branch a variant request from.
        return (ImageRequestBuilder<TranscodeType>)super.clone();
    }
}
