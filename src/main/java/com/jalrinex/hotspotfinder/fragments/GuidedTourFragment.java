/*
 * Runs a five-page guided tour in a ViewPager with a circle indicator and a close button.
 * onCreateView binds the views, gives the pager an adapter backed by the child fragment manager,
 * and links the indicator to the pager. Page changes reach this fragment through the indicator,
 * and on each selection the close button is shown with a listener only on the last page. Closing
 * finishes the current activity and starts HomeActivity as the root of a new task.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class GuidedTourFragment extends Fragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.pager)
    public ViewPager mPager;
    @BindView(R.id.indicators)
    public CirclePageIndicator mIndicators;
    @BindView(R.id.btn_close)
    public View mBtnClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_guided_tour, container, false);
        ButterKnife.bind(this, rootView);
        // The child fragment manager owns the page fragments, so they belong to this fragment
        // rather than to the activity.
        TourPagerAdapter adapter = new TourPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        mIndicators.setViewPager(mPager);
        // The listener is registered on the indicator, which receives the pager's page changes
        // once setViewPager links them.
        mIndicators.setOnPageChangeListener(this);
        return rootView;
    }

    @Override
    public void onPageSelected(int position) {
        // With pageCount 5 the last index is 4, so only selecting position 4 shows the button.
        int lastPagePositionIndex = ((TourPagerAdapter) mPager.getAdapter()).pageCount - 1;
        View.OnClickListener closeListener = null;
        if(position == lastPagePositionIndex){
            mBtnClose.setVisibility(View.VISIBLE);
            closeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuidedTourFragment.this.getActivity().finish();
                    final Intent intent = new Intent(getActivity(), HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK removes the existing task, so Back from
                    // HomeActivity cannot return to the tour.
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            };
        }else{
            mBtnClose.setVisibility(View.GONE);
        }
        // Pages other than the last receive a null listener, so the hidden button has no action;
        // the initial state comes from the layout, as this runs only when a page is selected.
        mBtnClose.setOnClickListener(closeListener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @SuppressWarnings("deprecation")
    public class TourPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * getCount returns this value, so positions 0 to 4 are passed to TourFragment.newInstance.
         */
        public int pageCount = 5;

        public TourPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TourFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }
}
