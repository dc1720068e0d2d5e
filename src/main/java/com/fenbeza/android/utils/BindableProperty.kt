package com.fenbeza.android.utils

import androidx.databinding.BaseObservable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate for data-bound view models: holds a value and, on each change, notifies the owning
 * [BaseObservable] under the given data binding field id (0, BR._all, refreshes every binding).
 */
class BindableProperty<T>(private var value: T, private val fieldId: Int = 0) : ReadWriteProperty<Any, T> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        this.value = value
        (thisRef as? BaseObservable)?.notifyPropertyChanged(fieldId)
    }
}
