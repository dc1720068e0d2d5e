/*
 * Swaps fragments in one container by tag, with at most one attached through this switcher at a
 * time. addFragment registers an Entry for each tag and detaches any fragment the FragmentManager
 * already holds under that tag. showFragment then detaches the current entry's fragment and, in
 * the same transaction, attaches the requested one or creates it on first use. Entries keep their
 * Fragment instances, so later shows reattach them instead of creating new ones; hideCurrent
 * detaches without showing another.
 */
package com.privenex.document.word.controls;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.HashMap;

public class FragmentSwitcher
{
    private final Activity activity;
    private final int containerId;
    private final HashMap<String, Entry> entries = new HashMap<String, Entry>();
    /**
     * The entry whose fragment is attached, or null before the first showFragment and after
     * hideCurrent.
     */
    Entry current;

    public FragmentSwitcher(Activity activity, int containerId)
    {
        this.activity       = activity;
        this.containerId    = containerId;
    }

    public void addFragment(String tag, Class<?> clss, Bundle args)
    {
        Entry e = new Entry(tag, clss, args);
        e.fragment = activity.getFragmentManager().findFragmentByTag(tag);

        // Detaching keeps the found fragment in the manager while removing its view, so
        // showFragment can attach it rather than add a second one under the same tag.
        if( e.fragment != null && !e.fragment.isDetached() )
        {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.detach(e.fragment);
            ft.commit();            
        }

        entries.put(tag, e);
    }
    
    public void hideCurrent()
    {
        // The transaction is begun even with nothing shown, but it is committed only when there is
        // a current entry.
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        if (current != null)
        {
            if( current.fragment != null )
            {
                ft.detach(current.fragment);
            }
            current = null;
            ft.commit();
            
            // Running pending transactions makes the detach take effect before this method
            // returns.
            activity.getFragmentManager().executePendingTransactions();              
        }
    }

    public void showFragment(String tag)
    {
        Entry newTab = entries.get(tag);
        // Asking for the tag already shown does nothing; an unknown tag gives a null entry, which
        // only detaches the current fragment and leaves current null.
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
                    // Fragment.instantiate builds the class by name with args as its arguments;
                    // adding it with the tag lets findFragmentByTag find it later.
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
            
            activity.getFragmentManager().executePendingTransactions();
        }
    }
     
    public Fragment getCurrentFragment()
    {
    	if ( current == null )
    		return null;
    	
    	return current.fragment;
    }
    
    static final class Entry
    {
        private final String tag;
        private final Class<?> clazz;
        private final Bundle args;
        private Fragment fragment;

        Entry(String tag, Class<?> clazz, Bundle args)
        {
            this.tag    = tag;
            this.clazz  = clazz;
            this.args   = args;
        }
    }
    
}
