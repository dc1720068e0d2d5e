/*
 * Shows breadcrumb navigation in a spinner whose positions run opposite to breadcrumb positions,
 * and reports the user's pick to a SelectionListener as a breadcrumb position. onCreate injects
 * dependencies and builds the adapter, onCreateView inflates the layout and binds the spinner, and
 * onStackChanged refills the adapter from a NavigationStack. selectionOffset and lastPosition,
 * both set by onItemClick, decide which item is selected and which selections are reported.
 */
package com.fenbeza.android.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.adapters.QuickNavigationSpinnerAdapter;
import com.fenbeza.android.activities.navigation.NavigationStack;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.factories.DaggerInitializer;

import java.util.ArrayList;

/**
 * Fragment for quick navigation through the breadcrumbs spinner
 */
public class QuickNavigationFragment extends Fragment implements NavigationStack.NavigationListener, AdapterView.OnItemSelectedListener, PositionClickListener {

    private QuickNavigationSpinnerAdapter adapter;
    private Spinner spinner;
    private RelativeLayout layout;
    private SelectionListener listener;

    /**
     * Package-private so QuickNavigationInjector can assign it; setupAdapter hands it to the
     * adapter.
     */
    EndpointManager endpointManager;


    /**
     * Setup spinner adapter, based on passed arguments
     *
     * @param savedInstanceState Saved instance state
     */
    private void setupAdapter(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        boolean showFavorites = false;
        String uploadFolderName = "";

        if (arguments != null) {
            showFavorites = arguments.getBoolean("SHOW_FAVORITES", false);
            String extras = arguments.getString("UPLOAD_FOLDER_NAME");

            if (extras != null) {
                uploadFolderName = extras;
            }
        }

        // A missing or empty UPLOAD_FOLDER_NAME picks the constructor that takes showFavorites.
        // Otherwise the folder name is passed and showFavorites is not.
        if (uploadFolderName.isEmpty()) {

            adapter = new QuickNavigationSpinnerAdapter(
                    getActivity(), R.layout.spinner_dropdown_item_navigation, R.layout.spinner_item_navigation, new ArrayList<String>(), showFavorites, this.endpointManager);
        } else {
            adapter = new QuickNavigationSpinnerAdapter(
                    getActivity(), R.layout.spinner_dropdown_item_navigation, R.layout.spinner_item_navigation, new ArrayList<String>(), uploadFolderName, this.endpointManager);
        }

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_navigation);
    }

    /**
     * Bind spinner in layout and setup parameters
     */
    private void bindSpinner() {
        // Needs layout from onCreateView and adapter from onCreate.
        spinner = (Spinner) layout.findViewById(R.id.quick_navigation_bar_spinner);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectionIndex());
        spinner.setOnItemSelectedListener(this); //bind listener for position changes
    }


    /**
     * Overridden. {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setupAdapter, so endpointManager is set by the time the adapter
        // receives it.
        DaggerInitializer.buildComponent().inject(this);
        setupAdapter(savedInstanceState);

    }


    /**
     * Overridden. {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { // create spinner and fill it
        this.layout = (RelativeLayout) inflater.inflate(R.layout.quick_navigation_bar, container, false);
        bindSpinner();
        return this.layout;
    }


    /**
     * Overridden. {@inheritDoc}
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    private int selectionOffset = -1;

    @Override
    public void onItemClick(View v, int position) {
        // The selection made here comes back through onItemSelected. With 5 items and position 2,
        // the spinner moves to 2, whose reversed position 5 − 2 − 1 = 2 equals lastPosition, so
        // the listener is not called.
        this.selectionOffset = position;
        this.lastPosition = position;
        spinner.setSelection(selectionIndex());
    }

    /**
     * Return correct index for current breadcrumbs in spinner
     *
     * @return selection index
     */
    private int selectionIndex() {
        // An offset of −1 selects the last spinner item. Otherwise an offset k gives count − k −
        // 1; for example, 5 items and offset 1 give 3.
        int position = (selectionOffset == -1)
                ? adapter.getCount()
                : adapter.getCount() - selectionOffset;
        return position - 1;
    }


    private int lastPosition = -1;

    /**
     * Overridden. {@inheritDoc}
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int reversedPosition = parent.getCount() - position - 1;

        // Skips a selection that matches the one made by onItemClick, and the first selection of
        // the last item, which bindSpinner makes before any click. lastPosition is written only by
        // onItemClick. With 4 items, picking spinner position 1 reports breadcrumb 2.
        if ((reversedPosition != lastPosition) && !(lastPosition == -1 && position == parent.getCount() - 1)) {
            //remap to breadcrumbs
            int crumbsPosition = adapter.getCount() - position - 1;

            if (listener != null) {
                listener.onSelected(crumbsPosition);
            }
        }

    }


    /**
     * Overridden. {@inheritDoc}
     */
    @Override
    public void onStackChanged(NavigationStack stack) {
        adapter.updateFromBreadcrumbs(stack);
        // The selection is computed after the adapter is refilled, so it uses the new item count.
        this.spinner.setSelection(selectionIndex());
        adapter.notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }
}
