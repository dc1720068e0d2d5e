/*
 * Keeps process-wide lists of live tracked activities and fragments so they can be finished or
 * released together, plus three single targets that finishTargets closes. TrackedActivity and
 * TrackedFragment add themselves when created and remove themselves when destroyed.
 * TrackedActivity also adds itself to pausedActivities on resume and removes itself on pause, and
 * getTrackedCount counts that list. Additions are deduplicated by runtime class name, so each list
 * holds at most one instance per class. The lists are static and are reached through a lazily
 * created singleton.
 */
package com.privenex.porting;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityTracker {
	
	public static ActivityTracker instance;
	protected Object tag;
	protected Object mainFragment = null;
	protected Object secondaryFragment = null;
	protected Object mainActivity = null;
	
	/**
	 * Holds at most one activity per class name, because trackActivity skips any activity whose
	 * class is already listed.
	 */
	public static ArrayList<Activity>		resumedActivities = new ArrayList<Activity>();
	public static ArrayList<TrackedFragment>	trackedFragments = new ArrayList<TrackedFragment>();
	
	/**
	 * Filled from onResume and emptied from onPause by TrackedActivity, so it lists activities
	 * between those two callbacks, one per class name.
	 */
	public static ArrayList<Activity>		  pausedActivities = new ArrayList<Activity>();
	public static ArrayList<androidx.fragment.app.FragmentActivity> supportFragments = new ArrayList<androidx.fragment.app.FragmentActivity>();
	
	/**
	 * Replaces the two main lists with new empty ones, so entries put into them before the first
	 * getInstance call are dropped.
	 */
	private ActivityTracker(){
		instance = this;
		resumedActivities = new ArrayList<Activity>();
		trackedFragments = new ArrayList<TrackedFragment>();
	}
	
	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static ActivityTracker getInstance(){
		if(instance == null){
			instance = new ActivityTracker();
		}
		
		return instance;
	}
	
	public void setMainActivity(Object activity){
		this.mainActivity = activity;
	}
	
	public void setSecondaryFragment(Object fragement){
		this.secondaryFragment = fragement;
	}
	
	public void setMainFragment(Object fragement){
		this.mainFragment = fragement;
	}
	
	public void setTag(Object tag){
		this.tag = tag;
	}
	
	/**
	 * The cast throws ClassCastException if setMainActivity was given something other than an
	 * Activity; the TrackedFragment casts in the fragment getters and in finishTargets have the
	 * same rule.
	 */
	public Object getMainActivity(){
		return (Activity) mainActivity;
	}
	
	public Object getSecondaryFragment(){
		return (TrackedFragment) secondaryFragment;
	}
	
	/**
	 * True once any of the three targets holds a non-null value.
	 */
	public boolean hasTarget(){
		
		if(mainFragment == null && secondaryFragment == null && mainActivity == null)
			return false;
		else
			return true;
	}
	
	/**
	 * Releases fragments before finishing activities and leaves both lists as they are, unlike
	 * finishAllTracked, which finishes activities first and then empties the lists.
	 */
	public void finishAllTargets(){
		for(Iterator<TrackedFragment> iter= trackedFragments.iterator();iter.hasNext();){
			((TrackedFragment)iter.next()).release();
		}
		
		for(Iterator<Activity> iter= resumedActivities.iterator();iter.hasNext();){
			((Activity)iter.next()).finish();
		}
	}
	
	public void removeFragment(TrackedFragment f){
		trackedFragments.remove(f);
	}
	
	/**
	 * Each target is skipped when null, so with none set this does nothing.
	 */
	public void finishTargets(){
		if(mainFragment != null)
			((TrackedFragment) mainFragment).release();
		
		if(secondaryFragment != null)
			((TrackedFragment) secondaryFragment).release();

		if(mainActivity != null)
			((Activity) mainActivity).finish();
	}
	
	public Object getMainFragment(){
		return (TrackedFragment) mainFragment;
	}
	
	/**
	 * Compares class names, not instances: a second instance of a class already tracked is not
	 * added, and the first instance stays listed.
	 */
	public void trackActivity(Activity activity){
		boolean isExistCheck = false;
		for(Iterator<Activity> iter= resumedActivities.iterator();iter.hasNext();){
 		   String listClassName = iter.next().getClass().getName();
 		   String acClassName = activity.getClass().getName();
 		   
 		   if(TextUtils.equals(listClassName, acClassName) )
 		   {
 			  isExistCheck = true;
 		   }
 		}
		
		if( isExistCheck == false)
			resumedActivities.add(activity);
	}
	
	/**
	 * finish only asks the system to close each activity, so clearing here empties the tracker
	 * before their onDestroy callbacks run.
	 */
	public void finishAllTracked(){
		for(Iterator<Activity> iter= resumedActivities.iterator();iter.hasNext();){
			   ((Activity)iter.next()).finish();
		}
		
		for(Iterator<TrackedFragment> iter= trackedFragments.iterator();iter.hasNext();){
			((TrackedFragment)iter.next()).release();
		}
		
		resumedActivities.clear();
		trackedFragments.clear();
	}
	
	public void trackPausedActivity(Activity activity){
		
		boolean isExistCheck = false;
		for(Iterator<Activity> iter= pausedActivities.iterator();iter.hasNext();){
 		   String listClassName = iter.next().getClass().getName();
 		   String acClassName = activity.getClass().getName();
 		   
 		   if(TextUtils.equals(listClassName, acClassName) )
 		   {
 			  isExistCheck = true;
 		   }
 		}
		
		if( isExistCheck == false)
			pausedActivities.add(activity);
	}
	
	public int getTrackedCount(){
		return pausedActivities.size()+supportFragments.size();
	}
	
	public void untrackActivity(Activity activity){
		resumedActivities.remove(activity);
	}
	
	/**
	 * The presence check matches by class name but remove matches this exact instance, so when a
	 * different instance of the same class is the one listed, nothing is removed.
	 */
	public void untrackPausedActivity(Activity activity){
		boolean isExistCheck = false;
		for(Iterator<Activity> iter= pausedActivities.iterator();iter.hasNext();){
 		   String listClassName = iter.next().getClass().getName();
 		   String acClassName = activity.getClass().getName();
 		   
 		   if(TextUtils.equals(listClassName, acClassName) )
 		   {
 			  isExistCheck = true;
 		   }
 		}
		
		if( isExistCheck == true)
			pausedActivities.remove(activity);
	}
	
	/**
	 * Same class-name rule as trackActivity: one fragment per class.
	 */
	public void trackFragment(TrackedFragment f){
		boolean isExistCheck = false; 
		for(Iterator<TrackedFragment> iter= trackedFragments.iterator();iter.hasNext();){
 		   String listClassName = iter.next().getClass().getName();
 		   String acClassName = f.getClass().getName();
 		   
 		   if(TextUtils.equals(listClassName, acClassName) )
 		   {
 			  isExistCheck = true;
 		   }
 		}
		
		if( isExistCheck == false)
			trackedFragments.add(f);
	}
}
