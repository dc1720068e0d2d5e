/*
 * Links a TabHost to fragments so that choosing a tab swaps the fragment shown in one container.
 * Each tab gets an empty placeholder as its TabHost content, and its real content is a fragment
 * tracked in a TabEntry keyed by the tab's tag. onTabChanged detaches the old entry's fragment,
 * attaches the new one or creates it on first use, and then forwards the tag to userListener when
 * one is set.
 */
package com.privenex.document.word.controls;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

public class TabFragmentSwitcher implements TabHost.OnTabChangeListener
{
	private final Activity activity;
	private final TabHost tabHost;
	private final int containerId;
	private final HashMap<String, TabEntry> entries = new HashMap<String, TabEntry>();
	TabEntry current;
	private TabHost.OnTabChangeListener userListener;
	
	public TabFragmentSwitcher(Activity activity, TabHost tabHost, int containerId)
	{
		this.activity		= activity;
		this.tabHost		= tabHost;
		this.containerId	= containerId;
		
		// The switcher becomes the TabHost's change listener, replacing any listener set before.
		tabHost.setOnTabChangedListener(this);
	}
	
	public void addTab(TabHost.TabSpec spec, Class<?> clss, Bundle args)
	{
		// TabHost needs content for every spec; the factory gives a plain View, so what the user
		// sees comes only from the fragments placed in containerId.
		spec.setContent(new DummyTabContentFactory(activity));
		String tag = spec.getTag();
		TabEntry e = new TabEntry(tag, clss, args);
		e.fragment = activity.getFragmentManager().findFragmentByTag(tag);
		
		if( e.fragment != null && !e.fragment.isDetached() )
		{
			FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
			ft.detach(e.fragment);
			ft.commit();			
		}
		
		entries.put(tag, e);
		// The entry is stored before tabHost.addTab because adding the first tab can make TabHost
		// select it and call onTabChanged, which must already find the entry.
		tabHost.addTab(spec);
	}
	
	@Override
	public void onTabChanged(String tabId)
	{
		TabEntry newTab = entries.get(tabId);
		// Choosing the current tab again skips the transaction but still forwards the event to
		// userListener.
		if( current != newTab )
		{
			FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
			if( current != null )
			{
				if( current.fragment != null )
				{
					ft.detach(current.fragment);
				}				
			}
			if( newTab != null )
			{
				if( newTab.fragment == null )
				{
					newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.args);
					ft.add(containerId, newTab.fragment, newTab.tag);
				}
				else
				{
					ft.attach(newTab.fragment);
				}
			}

			current = newTab;
			ft.commit();
			
			// Running the commit at once puts the new fragment in place before userListener is
			// called.
			activity.getFragmentManager().executePendingTransactions();
		}
		if( userListener != null )
		{
			userListener.onTabChanged(tabId);
		}
	}
	
	static class DummyTabContentFactory implements TabHost.TabContentFactory
	{
		private final Context context;
		
		public DummyTabContentFactory(Context context)
		{
			this.context = context;
		}
		
		@Override
		public View createTabContent(String tag)
		{
			// The placeholder is a bare View with zero minimum width and height.
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
		
	}
	
	static final class TabEntry
	{
		private final String tag;
		private final Class<?> clazz;
		private final Bundle args;
		private Fragment fragment;
		
		TabEntry(String tag, Class<?> clazz, Bundle args)
		{
			this.tag	= tag;
			this.clazz	= clazz;
			this.args	= args;
		}
	}

}
