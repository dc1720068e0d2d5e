/*
 * Collects the settings a document screen is opened with into an options object, through setters
 * that each store one value and return the builder so calls can chain. fromActivity fills a fresh
 * builder from the extras of the activity's intent and returns that builder's options, leaving
 * this builder's own options untouched. build hands out the held object itself rather than a copy.
 */
package com.privenex.office;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DocumentOptions
{
	/**
	 * The one object every setter writes into and build returns; it is created in the constructor
	 * and not reassigned afterwards.
	 */
	private options options;
	
	public DocumentOptions(Context context)
	{
		options = new options();
	}
	
	public DocumentOptions setFileName(String fileName)
	{
		options.fileName = fileName;
		return this;
	}
	
	public DocumentOptions setDisplayName(String displayName)
	{
		options.displayName = displayName;
		return this;
	}
	
	public DocumentOptions setCommand(int value)
	{
		options.command = value;
		return this;
	}
	
	public DocumentOptions setSyncServiceType(int value)
	{
		options.syncServiceType = value;
		return this;
	}
	
	public DocumentOptions setSyncFileId(String value)
	{
		options.syncFileId = value;
		return this;
	}
	
	public DocumentOptions setSyncFilePath(String value)
	{
		options.syncFilePath = value;
		return this;
	}
	
	public DocumentOptions setSyncStorageId(String value)
	{
		options.syncStorageId = value;
		return this;
	}
	
	public DocumentOptions setSyncTargetId(String value)
	{
		options.syncTargetId = value;
		return this;
	}
	
	public DocumentOptions setAutoSaveTestMode(int value)
	{
		options.autoSaveTestMode = value;
		return this;
	}
	
	public DocumentOptions setSyncUpdateTime(long value)
	{
		options.syncUpdateTime = value;
		return this;
	}
	
	public DocumentOptions setSyncCurrentFile(String value)
	{
		options.syncCurrentFile = value;
		return this;
	}
	
	public DocumentOptions setContentSource(String value)
	{
		options.contentSource = value;
		return this;
	}
	
	public DocumentOptions setOle(boolean v)
	{
		options.isOle = v;
		return this;
	}
	
	public DocumentOptions setPptTemplateType(int v)
	{
		options.pptTemplateType = v;
		return this;
	}
	
	public DocumentOptions setSyncSize(long v)
	{
		options.syncSize = v;
		return this;
	}
	
	/**
	 * Returns the same object the setters write to, so a setter called after build still changes
	 * what the caller holds.
	 */
	public options build()
	{
		return options;
	}
	
	/**
	 * Works on a new builder, so calling it on any instance gives the same result for the same
	 * activity.
	 */
	public options fromActivity(Activity activity)
	{
		Intent intent = activity.getIntent();
		DocumentOptions builder = new DocumentOptions(activity);
		
		builder.setFileName(intent.getExtras().getString("key_filename"));
		// When an extra is absent, the auto-save test mode, command, sync service type and
		// template type fall back to -1, sync time and size to 0, and key_is_ole to false; string
		// extras stay null.
		builder.setAutoSaveTestMode(intent.getIntExtra("key_auto_save_test", -1));
		builder.setOle(intent.getExtras().getBoolean("key_is_ole"));
		// With -1 when INTCMD is absent, this is the same default that CommandReceiver compares a
		// close broadcast against.
		builder.setCommand(intent.getExtras().getInt("INTCMD", -1));

		builder.setSyncCurrentFile(intent.getExtras().getString("key_sync_current_file"));
		builder.setSyncFilePath(intent.getExtras().getString("key_sync_file_path"));
		builder.setSyncServiceType(intent.getExtras().getInt("key_sync_service_type", -1));
		builder.setSyncStorageId(intent.getExtras().getString("key_sync_storage_id"));
		builder.setSyncTargetId(intent.getExtras().getString("key_sync_target_id"));
		builder.setSyncFileId(intent.getExtras().getString("key_sync_file_id"));
		builder.setSyncUpdateTime(intent.getExtras().getLong("key_sync_updatetime", 0L));
		builder.setContentSource(intent.getExtras().getString("key_contentsrc"));
		builder.setSyncSize(intent.getExtras().getLong("key_sync_size", 0L));
		builder.setPptTemplateType(intent.getIntExtra("key_ppt_template", -1));
		// The display name is read from key_new_file, not from key_filename, which fills the file
		// name above.
		builder.setDisplayName(intent.getStringExtra("key_new_file"));

		return builder.build();
	}
}
