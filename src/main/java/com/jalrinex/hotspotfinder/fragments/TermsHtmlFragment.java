/*
 * Shows terms text that arrives as HTML. onCreateView binds the text and progress views. Each
 * onResume starts a TermsLoadTask with the activity as its context, and the task's listener
 * renders the HTML and hides the progress view.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;

import unnamed.TaskUtils;
import unnamed.TermsLoadTask;

public class TermsHtmlFragment extends Fragment {

    @BindView(R.id.text)
    public TextView mText;
    @BindView(R.id.progress)
    public View mProgress;

    @Override
    public void onResume() {
        super.onResume();

        TermsLoadTask task = new TermsLoadTask(new TermsLoadTask.Listener() {
            @Override
            public void onTermsLoaded(String html) {
                if (mText == null) {
                    return;
                }
                // A null result keeps the existing text but still hides the progress view; a null
                // mText skips both.
                if (html != null) {
                    mText.setText(Html.fromHtml(html));
                }
                mProgress.setVisibility(View.GONE);
            }
        });

        TaskUtils.executeTask(task, new Context[]{getActivity()});

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_text, container, false);

        ButterKnife.bind(this, root);

        return root;
    }

}
