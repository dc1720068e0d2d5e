/*
 * An ArrayList that reports single-element adds, removes and clears to one listener. The listener
 * is held through a soft reference, so the list does not keep it alive. Other mutators, such as
 * addAll or set, are not overridden and report nothing.
 */
package com.fenbeza.android.activities.adapters;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class DataSourceList<T> extends ArrayList<T>
{

	/**
	 * Starts out empty, so events are dropped until setListener is called. They are also dropped
	 * once the reference has been cleared.
	 */
	private SoftReference<DataSourceListener<T>> listener_ = new SoftReference<DataSourceListener<T>>(null);

	@Override
	public boolean add(T object)
	{
		boolean result = super.add(object);

		DataSourceListener<T> listener = listener_.get();
		if (listener != null)
		{
			listener.onAdded(object);
		}

		return result;
	}

	@Override
	public void add(int position, T object)
	{
		super.add(position, object);

		DataSourceListener<T> listener = listener_.get();
		if (listener != null)
		{
			listener.onAdded(object);
		}
	}

	@Override
	public void clear()
	{
		super.clear();

		DataSourceListener<T> listener = listener_.get();
		if (listener != null)
		{
			listener.onCleared();
		}
	}

	@Override
	public T remove(int index)
	{
		T removed = super.remove(index);

		DataSourceListener<T> listener = listener_.get();
		// A removed null element is not reported.
		if (listener != null && removed != null)
		{
			listener.onRemoved(removed);
		}

		return removed;
	}

	@Override
	public boolean remove(Object object)
	{
		boolean result = super.remove(object);

		DataSourceListener<T> listener = listener_.get();
		// Reported only when an element was actually removed. The argument is then cast back to T
		// without a check.
		if (listener != null && result)
		{
			listener.onRemoved((T) object);
		}

		return result;
	}

	public void setListener(DataSourceListener<T> listener)
	{
		// Replaces any earlier listener. Passing null stops notifications.
		this.listener_ = new SoftReference<DataSourceListener<T>>(listener);
	}

	interface DataSourceListener<T>
	{
		void onAdded(T item);

		void onRemoved(T item);

		void onCleared();
	}
}
