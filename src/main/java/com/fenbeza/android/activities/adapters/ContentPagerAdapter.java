/*
 * Serves one UploadPreviewFragment per Uri, built on demand by getItem with its index as position.
 * Whenever the pager asks for an existing fragment's item position after a data change, the
 * adapter pushes the current selected position into that fragment's card background.
 */
package com.fenbeza.android.activities.adapters;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenbeza.android.widgets.UploadPreviewFragment;

import java.util.List;

public class ContentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Uri> uris;
    private int selectedPosition = 0;

	public ContentPagerAdapter(FragmentManager fragmentManager, List<Uri> uris) {
		super(fragmentManager);
        this.uris = uris;
	}

    @Override
    public int getItemPosition(Object object) {
        if(object instanceof UploadPreviewFragment){
            ((UploadPreviewFragment)object).updateCardBackground(selectedPosition);
        }
        // Falls back to the default result, so each fragment stays in place. The override only
        // refreshes its background before answering.
        return super.getItemPosition(object);
    }

    @Override
	public Fragment getItem(int position) {
		return UploadPreviewFragment.newInstance(uris.get(position), position);
	}

    /**
     * Reaches the fragments only the next time getItemPosition(Object) runs for each of them.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

	@Override
	public int getCount() {
		return uris.size();
	}

}
