/*
 * Shows one tutorial page. newInstance stores the title, description and image resource ids in the
 * arguments, and onCreateView reads them back into the inflated layout.
 */
package com.fenbeza.android.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenbeza.android.R;

public class TutorialPageFragment extends Fragment {

    public static TutorialPageFragment newInstance(int title, int description, int image) {
        TutorialPageFragment f = new TutorialPageFragment();

        Bundle args = new Bundle();
        args.putInt("page_title", title);
        args.putInt("page_desc", description);
        args.putInt("page_image", image);
        // Arguments outlive the fragment instance, so the ids are still present if the fragment is
        // recreated.
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is not null-checked, so the fragment must be created through newInstance.
        // The −1 defaults are not valid resource ids, so each of the three keys must be present.
        int pageImage = getArguments().getInt("page_image", -1);
        int pageDesc = getArguments().getInt("page_desc", -1);
        int pageTitle = getArguments().getInt("page_title", -1);

        View v = inflater.inflate(R.layout.tutorial_page, container, false);
        TextView title = (TextView) v.findViewById(R.id.page_title);
        title.setText(pageTitle);

        TextView desc = (TextView) v.findViewById(R.id.page_description);
        desc.setText(pageDesc);

        ImageView image = (ImageView) v.findViewById(R.id.page_image);
        image.setImageResource(pageImage);

        return v;
    }
}
