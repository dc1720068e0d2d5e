/*
 * Subclass of Glide's RequestOptions whose overrides return ImageRequestOptions, so option chains
 * stay in this type. ImageRequestManager relies on this to hold its defaults as this class. Each
 * override forwards to the superclass and casts the result, except lock, which locks and returns
 * this. clone gives the copy used to derive new options from an existing set.
 */
package com.fenbeza.android.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    @Override
    public ImageRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Copies the settings of any BaseRequestOptions, including a plain RequestOptions, onto
        // this object. ImageRequestManager.setRequestOptions depends on this to convert options.
        return (ImageRequestOptions) super.apply(requestOptions);
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions)super.priority(priority);
    }

    @Override
    public ImageRequestOptions placeholder(Drawable drawable) {
        return (ImageRequestOptions)super.placeholder(drawable);
    }

    @Override
    public ImageRequestOptions placeholder(int resourceId) {
        return (ImageRequestOptions)super.placeholder(resourceId);
    }

    @Override
    public ImageRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (ImageRequestOptions)super.onlyRetrieveFromCache(flag);
    }

    @Override
    public ImageRequestOptions override(int width, int height) {
        // For example, override(300, 300) requests a 300 by 300 pixel target regardless of the
        // view.
        return (ImageRequestOptions)super.override(width, height);
    }

    @Override
    public ImageRequestOptions signature(com.bumptech.glide.load.Key signature) {
        return (ImageRequestOptions)super.signature(signature);
    }

    @Override
    public <Y> ImageRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (ImageRequestOptions)super.set(option, value);
    }

    @Override
    public ImageRequestOptions decode(Class<?> cls) {
        return (ImageRequestOptions)super.decode(cls);
    }

    @Override
    public ImageRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions)super.downsample(downsampleStrategy);
    }

    @Override
    public ImageRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestOptions)super.transform(transformation);
    }

    @Override
    public ImageRequestOptions lock() {
        // Once locked, Glide rejects further changes to these options until they are cloned.
        // Returning this hands back the same locked instance.
        super.lock();
        return this;
    }

    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions)super.centerCrop();
    }

    @Override
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions)super.centerInside();
    }

    @Override
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions)super.fitCenter();
    }
    @Override
    public ImageRequestOptions circleCrop() {
        // Of the two subclasses here, only this one overrides circleCrop. Called on an
        // ImageRequestBuilder, the inherited method returns the base builder type.
        return (ImageRequestOptions)super.circleCrop();
    }

    @Override
    public ImageRequestOptions clone() {
        // Object.clone keeps the runtime class, so the cast holds. Cloning is how a locked
        // instance is turned into options that can still be changed.
        return (ImageRequestOptions)super.clone();
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the target size by the factor. For example, 0.25 on an 800 by 800 target gives
        // 200 by 200.
        return (ImageRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean b) {
        // true makes the request bypass the memory cache for both reading and writing.
        return (ImageRequestOptions)super.skipMemoryCache(b);
    }
}
