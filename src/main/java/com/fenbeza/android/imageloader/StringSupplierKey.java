/*
 * Supplies a header value lazily through Glide's LazyHeaderFactory. Each buildHeader call runs the
 * stored Kotlin function again, so the header carries whatever value the function gives at that
 * moment.
 */
package com.fenbeza.android.imageloader;

import com.bumptech.glide.load.model.LazyHeaderFactory;

import kotlin.jvm.functions.Function0;

public final class StringSupplierKey implements LazyHeaderFactory {

    private final Function0 valueSupplier;

    @Override
    public final String buildHeader() {
        // The cast throws ClassCastException if the function returns a non-String. A null result
        // passes through as null.
        return (String)this.valueSupplier.invoke();
    }

    public StringSupplierKey(Function0 valueSupplier) {
        this.valueSupplier = valueSupplier;
    }
}
