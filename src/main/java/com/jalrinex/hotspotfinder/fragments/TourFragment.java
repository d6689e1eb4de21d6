/*
 * Shows one page of a guided tour. newInstance stores the page index under "pos" in the arguments,
 * and onCreate reads it back. onCreateView binds the image and picks one of five tour drawables by
 * that index.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;

public class TourFragment extends Fragment {

    public int tourPosition;

    public static TourFragment newInstance(int position) {
        TourFragment f = new TourFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        f.setArguments(args);
        return f;
    }

    @BindView(R.id.tour_image)
    public ImageView mImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments tourPosition stays 0, so the first tour image is shown.
            tourPosition = args.getInt("pos");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tour_item, container, false);
        ButterKnife.bind(this, root);

        // An index outside 0 to 4 matches no case and leaves the image as the layout defines it.
        switch (tourPosition) {
            case 0:
                mImage.setImageResource(R.drawable.guidedtour1);
                break;

            case 1:
                mImage.setImageResource(R.drawable.guidedtour2);
                break;

            case 2:
                mImage.setImageResource(R.drawable.guidedtour3);
                break;

            case 3:
                mImage.setImageResource(R.drawable.guidedtour4);
                break;

            case 4:
                mImage.setImageResource(R.drawable.guidedtour5);
                break;
        }

        return root;
    }
}
