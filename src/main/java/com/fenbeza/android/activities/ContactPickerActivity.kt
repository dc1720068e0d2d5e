/*
 * Shows a list of contacts and returns the chosen email addresses to the calling activity as a
 * result string. A plain tap returns one contact at once. A long press starts an action mode for
 * picking several, which are joined with "; " when the select action is chosen. The adapter only
 * appears when onFilterQuery hands over a cursor, and the search view's text changes then filter
 * that adapter. onBackPressed relies on onCreateOptionsMenu having assigned searchView first.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FilterQueryProvider
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import com.fenbeza.android.R
import com.fenbeza.android.ViewIds
import com.fenbeza.android.activities.adapters.contactpicker.ContactsAdapter
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.tasks.contacts.ContactsFilter
import com.fenbeza.android.databinding.ContactPickerBinding
import com.fenbeza.android.factories.DaggerInitializer

/**
 * Activity that allows picking a contact to use
 */
class ContactPickerActivity : BaseActivity<ContactPickerBinding, ContactPickerViewModel>(), FilterQueryCallback {
  private lateinit var searchView: SearchView

  /**
   * Stays null until onFilterQuery runs; every use goes through safe calls.
   */
  private var contactsAdapter: ContactsAdapter? = null
  /**
   * Non-null while the multi-select action mode is open, which changes what a plain tap does.
   */
  private var actionMode: ActionMode? = null
  private var viewsById: HashMap<Int, View>? = null

  /**
   * Drives the multi-select mode started by a long press; its select action collects the checked
   * emails, and destroying it clears every check.
   */
  private val actionModeCallback = object : ActionMode.Callback {
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
      return when (item.itemId) {
        R.id.context_menu_select -> {
          val string = StringBuilder()
          val listView = getViewById(ViewIds.contactList) as ListView
          val checked = listView.checkedItemPositions
          // The sparse array can keep positions whose value is false after they are unchecked, so
          // only true entries are used; checked positions 2 and 5 give "email2; email5".
          for (index in 0 until checked.size()) {
            if (checked.valueAt(index)) {
              val position = checked.keyAt(index)
              if (string.isNotEmpty()) {
                string.append("; ")
              }
              string.append(contactsAdapter?.getEmailAt(position))
            }
          }
          // Finishing the mode runs onDestroyActionMode, which clears the checks and resets
          // actionMode before the result is returned.
          mode.finish()
          setResultAndFinish(string.toString())
          true
        }
        else -> false
      }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
      mode.menuInflater.inflate(R.menu.context_menu_contacts, menu)
      return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
      val listView = getViewById(ViewIds.contactList) as ListView
      val checked = listView.checkedItemPositions
      for (x in 0 until checked.size()) {
        val position = checked.keyAt(x)
        (getViewById(ViewIds.contactList) as ListView).setItemChecked(position, false)
      }
      // Resetting this makes the next plain tap return a single email again.
      actionMode = null
    }

    // Returning false reports that the menu was not changed.
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
      return false
    }

  }

  private fun setResultAndFinish(value: String?) {

    val intent = Intent()
    // An empty or null selection cancels with an empty intent; anything else is sent back under
    // "selected_contacts_response".
    if (value.isNullOrEmpty()) {
      setResult(RESULT_CANCELED, intent)
    } else {
      intent.putExtra("selected_contacts_response", value)
      setResult(RESULT_OK, intent)
    }
    finish()
  }

  override fun onBackPressed() {
    // A first back press collapses an open search; only a press with the search collapsed leaves
    // the activity.
    if (!searchView.isIconified) {
      searchView.isIconified = true
    } else {
      super.onBackPressed()
      finish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection and binding setup run before super.onCreate; viewModel and helper are used only
    // after it.
    DaggerInitializer.buildComponent().inject(this)
    setUpBinding(R.layout.ac_contact_picker, savedInstanceState)
    super.onCreate(savedInstanceState)
    helper.setupActionBar(false, false)
    helper.setTitle(getString(R.string.contact_picker_title))

    val listView = getViewById(ViewIds.contactList) as ListView
    // During the action mode a tap only closes the mode once no item is left checked; otherwise it
    // returns the tapped contact's email and finishes.
    listView.setOnItemClickListener { _, _, position, _ ->
      if (actionMode != null) {
        val list = getViewById(ViewIds.contactList) as ListView
        if (list.checkedItemCount == 0) {
          actionMode?.finish()
        }
      } else {
        val emailAt = contactsAdapter?.getEmailAt(position)
        setResultAndFinish(emailAt)
      }
    }

    // Starts the action mode if needed and toggles the pressed row; unchecking the last checked
    // row closes the mode again.
    listView.setOnItemLongClickListener { _, _, position, _ ->
      if (actionMode == null) {
        actionMode = startActionMode(actionModeCallback)
      }
      val listView = getViewById(ViewIds.contactList) as ListView
      listView.setItemChecked(position, !listView.isItemChecked(position))
      val list = getViewById(ViewIds.contactList) as ListView
      if (list.checkedItemCount == 0) {
        actionMode?.finish()
      }
      true
    }
    viewModel.hasSyncpointAction(intent)
    viewModel.startLoadingContacts()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_contact_picker, menu)
    val searchItem = menu.findItem(R.id.search)
    searchView = searchItem.actionView as SearchView
    searchView.queryHint = getString(R.string.contact_picker_find_contacts)
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextChange(newText: String): Boolean {
        // Every text change is passed to the adapter's filter; before an adapter exists the safe
        // calls skip it.
        contactsAdapter?.filter?.filter(newText)
        return true
      }

      // Returning false leaves submit handling to the SearchView itself.
      override fun onQueryTextSubmit(query: String): Boolean {
        return false
      }
    })
    return true
  }

  override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
    // The menu key release is consumed, so it does nothing in this screen.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      return true
    }
    return super.onKeyUp(keyCode, event)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // Home goes through onBackPressed, so it also collapses an open search first.
      android.R.id.home -> {
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * Each call builds a new adapter over the given cursor and installs the query provider the
   * search filter will use.
   */
  override fun onFilterQuery(cursor: Cursor, queryProvider: FilterQueryProvider) {
    val adapter = ContactsAdapter(this, cursor)
    adapter.filterQueryProvider = queryProvider
    contactsAdapter = adapter
    (getViewById(ViewIds.contactList) as ListView).adapter = contactsAdapter
  }

  /**
   * Looks each view up once and caches it; an id absent from the layout makes the !! throw on
   * first lookup.
   */
  fun getViewById(viewId: Int): View {
    if (viewsById == null) {
      viewsById = HashMap()
    }
    var view = viewsById!![viewId]
    if (view == null) {
      view = findViewById<View>(viewId)!!
      viewsById!![viewId] = view
    }
    return view
  }


  companion object {
    fun createIntent(context: Context, filter: ContactsFilter, endpointId: Int): Intent {
      val intent = Intent(context, ContactPickerActivity::class.java)
      intent.putExtra("contacts_filter_key", filter)
      intent.putExtra("extra_endpoint_id", endpointId)
      return intent
    }
  }
}
