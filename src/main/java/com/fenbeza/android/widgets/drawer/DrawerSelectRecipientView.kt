/*
 * A drawer panel where the user picks recipients of a shared link and resends the link to them.
 * setSharedLink must run before anything else: it injects the dependencies, binds the views, fills
 * the list adapter and wires every listener, so the lateinit fields stay unset until it is called.
 * Sending takes two steps: the send button only swaps itself for a confirmation layout, and the
 * confirm button calls resendSharedLink. setButtonsVisible switches between these two states and
 * is reset on every selection change.
 */
package com.fenbeza.android.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.ParticipantSelectAdapter
import com.fenbeza.android.activities.tasks.ResendSharedLinkTaskFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.log.Logger
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DrawerSelectRecipientView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : DrawerMenuBase(context, attrs, defStyle) {
	/**
	 * Holds the link's users and tracks which are selected; created in setSharedLink.
	 */
	private lateinit var adapter: ParticipantSelectAdapter

	@Inject
	lateinit var resendSharedLinkTaskFactory: ResendSharedLinkTaskFactory

	@Inject
	lateinit var endpointManager: EndpointManager

	private lateinit var btSend: Button
	private lateinit var btnLayout: RelativeLayout

	companion object {
		private const val TAG = "DrawerSelectRecipientView"
	}

	fun setSharedLink(link: DetailedShareableLink) {
		// Injection happens here rather than in the constructor, so the injected fields can only
		// be used after this call.
		DaggerInitializer.buildComponent().inject(this)
		setOnClickListener(null)
		btSend = findViewById(R.id.btn_send_email)
		btnLayout = findViewById(R.id.insightSharedDialogLayout)
		val recipientsView = findViewById<ListView>(R.id.recipientsList)
		val selectRecipientMsg = findViewById<TextView>(R.id.selectRecipientMsg)
		// Three or fewer users get the shorter message; for example, 3 users pick the 2or3 text
		// and 4 users pick the general one.
		if (link.usersList.size <= 3) {
			selectRecipientMsg.setText(R.string.insights_remind_2or3_recipients_msg)
		} else {
			selectRecipientMsg.setText(R.string.insights_remind_recipients_msg)
		}

		adapter = ParticipantSelectAdapter(context, link.usersList)
		// Starts with the send button shown and the confirmation layout hidden.
		setButtonsVisible(false)
		adapter.setSelectionListener(object : ParticipantSelectAdapter.SelectionListener {

			override fun onSelectionChanged(count: Int) {
				// Send is enabled only while at least one user is selected; for example, a count
				// of 0 disables it.
				btSend.isEnabled = count > 0
				// Hides any pending confirmation, so the user confirms the current selection
				// rather than an earlier one.
				setButtonsVisible(false)
			}
		})
		recipientsView.adapter = adapter

		// Stays disabled until the selection listener reports a count above zero.
		btSend.isEnabled = false
		// Only shows the confirmation layout; nothing is sent until btn_send is pressed.
		btSend.setOnClickListener { setButtonsVisible(true) }
		findViewById<TextView>(R.id.selectRecipientTitle).setOnClickListener { closeMenuListener?.onCloseRequested() }
		findViewById<Button>(R.id.btn_no).setOnClickListener { setButtonsVisible(false) }
		findViewById<Button>(R.id.btn_send).setOnClickListener { resendSharedLink(link) }
		findViewById<CheckBox>(R.id.selectAll).setOnCheckedChangeListener { _, isChecked ->
			for (i in 0 until adapter.count) {
				val view = adapter.getView(i, null, null)
				val cb = view.findViewById<View>(R.id.checkbox) as CheckBox
				cb.isChecked = isChecked
			}
			adapter.notifyDataSetChanged()
		}
	}

	private fun resendSharedLink(sharedLink: DetailedShareableLink) {
		// The emails are taken at click time from the adapter's current selection.
		val usersEmail = adapter.selectedUsers.map { it.email }
		try {
			// If this throws EndpointNotValidException, no task is launched and the error is only
			// logged, but the drawer still closes below.
			val endpoint = endpointManager.getEndpoint(sharedLink.endpointId)
			// The task runs on the main dispatcher, and any error it returns is shown as a short
			// toast.
			GlobalScope.launch(Dispatchers.Main) {
				val resendSharedLinkTask = resendSharedLinkTaskFactory.create(endpoint, sharedLink.shareableLink.token, usersEmail)
				val results = resendSharedLinkTask.doTask()
				val error = results.error
				if (error != null) {
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
				}
			}
		} catch (e: EndpointNotValidException) {
			Logger.errorException(TAG, "Endpoint not valid", e)
		}
		// Runs right after launch returns, so the drawer closes while the resend may still be
		// running.
		closeMenuListener?.onCloseRequested()
		setButtonsVisible(false)
	}

	/** Shows the confirmation buttons in place of the send button, or the other way round. */
	private fun setButtonsVisible(isVis: Boolean) {
		btnLayout.visibility = if (isVis) View.VISIBLE else View.GONE
		btSend.visibility = if (isVis) View.GONE else View.VISIBLE
	}
}
