/*
 * Shows a dialog listing the given resolved activities, each row with its icon and label, and when
 * the user taps one it starts a copy of the caller's intent aimed at that component. A null title
 * falls back to a string resource. The launch is reported to MixPanel only when elapsedTime is
 * positive and startActivity did not throw. If no activity is found, a toast explains the failure,
 * worded by whether the intent action is ACTION_VIEW.
 */
package com.fenbeza.android.activities.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.fenbeza.android.R
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.utils.MixPanelManager

class ActivityChooser(private val context: Context, private val mixPanelManager: MixPanelManager) {

    fun showChooser(activity: Activity, resolvedActivitiesWithGrantedPermission: List<ResolveInfo>, title: String?, intent: Intent, elapsedTime: Long) {
        val builder = BaseDialog.newBuilderForContext(activity)
        val packageManager = context.packageManager
        // The adapter inflates rows with the activity, but loads icons and labels through the
        // package manager of the constructor context.
        val adapter = ResolveInfoAdapter(activity, packageManager, resolvedActivitiesWithGrantedPermission)
        if (title == null) {
            builder.setTitle(R.string.choose_activity)
        } else {
            builder.setTitle(title)
        }
        builder.setAdapter(adapter) { _, which ->
            val info = adapter.getItem(which)!! // We should never get a null here

            // Deliver the original intent object, but with the "ComponentName" modified to point to the place the user selected in the dialog
            val newIntent = Intent(intent)
            // The package comes from the application info and the class from the activity name, so
            // the copy names exactly the tapped entry and the caller's intent stays unchanged.
            newIntent.component = ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name)
            try {
                activity.startActivity(newIntent)
                // A zero or negative elapsedTime skips tracking entirely.
                if (elapsedTime > 0) {
                    // Report to MixPanel the activity we invoked
                    mixPanelManager.trackOpenIn(info, elapsedTime)
                }
            } catch (e: ActivityNotFoundException) {
                showOpenFailureToast(intent)
            }
        }
        val dialog = builder.create()
        // Tapping outside the dialog dismisses it without starting anything.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    fun showOpenFailureToast(intent: Intent) {
        // Any other action, including a null one, gets the generic no-application message.
        if (Intent.ACTION_VIEW == intent.action) {
            Toast.makeText(context, R.string.file_type_cannot_be_opened, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, R.string.no_application_for_such_action, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The base ArrayAdapter gets the row layout and label view id, while getView also fills in the
     * icon.
     */
    private class ResolveInfoAdapter(private val ctx: Context, private val packageManager: PackageManager, objects: List<ResolveInfo>) : ArrayAdapter<ResolveInfo>(ctx, R.layout.application_item, R.id.application_name, objects) {
        private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            // A recycled row is reused as is. Otherwise the row is inflated with attachToRoot
            // false so the list adds it itself.
            if (view == null) {
                view = inflater.inflate(R.layout.application_item, parent, false)
            }
            val icon = view!!.findViewById<ImageView>(R.id.application_icon)
            val label = view.findViewById<TextView>(R.id.application_name)
            // Non-null for positions within the list given to the constructor.
            val info = getItem(position)!!
            icon.setImageDrawable(info.loadIcon(packageManager))
            label.text = info.loadLabel(packageManager)
            return view
        }
    }
}
