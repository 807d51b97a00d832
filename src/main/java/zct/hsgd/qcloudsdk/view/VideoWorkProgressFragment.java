/*
 * A dialog that shows a progress bar with a percent text, plus a stop button that forwards its
 * taps to a listener set from outside. Progress set before the view exists is stored and applied
 * when the view is created.
 */
package zct.hsgd.qcloudsdk.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import zct.hsgd.qcloudsdk.R;

/**
 * The progress of making a video (percent), with a button that stops it.
 */
public class VideoWorkProgressFragment extends DialogFragment {
    /**
     * Kept so that a value set before onCreateView is still shown afterwards.
     */
    private int mProgress;
    private View.OnClickListener mStopListener;
    private ProgressBar mProgressBar;
    private TextView mProgressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qcloud_video_work_progress, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.work_progress_bar);
        mProgressText = (TextView) view.findViewById(R.id.work_progress_text);
        view.findViewById(R.id.work_progress_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set or replaced after the view
                // was created.
                if (mStopListener != null) {
                    mStopListener.onClick(v);
                }
            }
        });
        // Applies the progress stored before the view existed.
        setProgress(mProgress);
        return view;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // The bar and the text are assigned together in onCreateView, so a non-null bar also means
        // the text view is present.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressText.setText(progress + "%");
        }
    }

    public void setOnClickStopListener(View.OnClickListener listener) {
        mStopListener = listener;
    }
}
