/*
 * Subclasses Glide's RequestManager so requests begin as ImageRequestBuilder and the stored
 * default options are always ImageRequestOptions. as constructs the builder directly. asBitmap,
 * asDrawable and the load overloads cast the superclass result, which holds as long as the
 * superclass creates its builders through as, overridden here. setRequestOptions converts any
 * plain RequestOptions before storing it.
 */
package com.fenbeza.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.manager.RequestManagerTreeNode;

public class ImageRequestManager extends com.bumptech.glide.RequestManager {

    public ImageRequestManager(com.bumptech.glide.Glide glideInst, com.bumptech.glide.manager.Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode, Context context) {
        super(glideInst, lifecycle, treeNode, context);
    }

    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> clz){
        // Passes this manager together with the inherited glide and context, so every builder made
        // here belongs to this manager.
        return new ImageRequestBuilder<ResourceType>(glide,this, clz, context);
    }

    public ImageRequestBuilder<Bitmap> asBitmap(){
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    public ImageRequestBuilder<Drawable> asDrawable(){
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    public ImageRequestBuilder<Drawable> load(Object o){
        return (ImageRequestBuilder<Drawable>) super.load(o);
    }

    public ImageRequestBuilder<Drawable> load(Uri o){
        return (ImageRequestBuilder<Drawable>) super.load(o);
    }

    public ImageRequestBuilder<Drawable> load(String o){
        return (ImageRequestBuilder<Drawable>) super.load(o);
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options already of the subclass are stored unchanged. Anything else is copied into a new
        // ImageRequestOptions through apply, so the stored value is always that type.
        if(requestOptions instanceof ImageRequestOptions){
            super.setRequestOptions(requestOptions);
        }
        else{
            ImageRequestOptions options = new ImageRequestOptions().apply(requestOptions);
            super.setRequestOptions(options);
        }
    }
}
