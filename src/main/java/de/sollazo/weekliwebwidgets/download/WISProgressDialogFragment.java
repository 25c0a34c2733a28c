/*
 * Shows download progress in a dialog with a progress bar, a percentage label and a cancel text.
 * Callers create it with newInstance, register an OnProgressDialogListeners through
 * setOnFragmentListeners, then push values with setMax, setProgress and setProgressText. The
 * fragment lifecycle forwards start and pause to that listener, and a tap on the cancel text
 * forwards cancel. The update methods do nothing until onCreateView has bound the views.
 */
package de.sollazo.weekliwebwidgets.download;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import de.sollazo.weekliwebwidgets.R;

/**
 * Fragment extending the DialogFragment, and containing a ProgressBar
 * for displaying the progress of a download
 *
 */
public class WISProgressDialogFragment extends DialogFragment {

    /**
     * Tag string offered to callers; it is an instance field, not static, so reading it needs an
     * instance.
     */
    public final String PB_DIALOG_TAG = "pbDialog";

    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * The single receiver of start, pause and cancel events; it may stay null, and every call site
     * checks for that.
     */
    private OnProgressDialogListeners listeners;

    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_progress_dialog, container, false);

        // getDialog gives null when the fragment is not hosted as a dialog, so the window settings
        // are applied only when a dialog exists; with them, taps outside do not dismiss it.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(STYLE_NO_TITLE);
        }

        progressBar = fragmentView.findViewById(R.id.pbImgDownload);
        progressText = fragmentView.findViewById(R.id.tvDownloadProgress);

        TextView cancelText = fragmentView.findViewById(R.id.tvDownloadCancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is only reported to the listener; the dialog itself is not dismissed
                // here.
                if (listeners != null) {
                    listeners.onCancel();
                }
            }
        });

        return fragmentView;
    }

    @Override
    public void onPause() {

        if (listeners != null) {
            listeners.onPause();
        }

        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A null label means no view was built, so the listener hears onStart only once the views
        // exist.
        if (progressText == null) {
            return;
        }

        if (listeners != null) {
            listeners.onStart();
        }

    }

    public void setMax(int maxSteps) {

        // Before onCreateView runs the bar is null and the call is silently dropped, so a maximum
        // set too early is lost.
        if (progressBar == null) {
            return;
        }
        progressBar.setMax(maxSteps);
    }

    public void setProgress(int currentStep) {

        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(currentStep);
    }

    /**
     * The value goes in as the format argument of the download_percentage string resource; it is
     * not computed from the bar's progress and maximum.
     */
    public void setProgressText(int percentage) {
        if (progressText != null) {
            progressText.setText(getString(R.string.download_percentage, percentage));
        }
    }

    // Fragment factory
    public static WISProgressDialogFragment newInstance() {
        return new WISProgressDialogFragment();
    }


    public void setOnFragmentListeners(OnProgressDialogListeners listeners) {
        this.listeners = listeners;
    }

    /**
     * Custom interface definition. Use an instance of OnProgressDialogListeners
     * to get informed about "start", "pause" and "cancel" events of the dialog.
     *
     */
    public interface OnProgressDialogListeners {
        void onStart();     // Called when the dialog is started
        void onPause();     // Called when the dialog is paused
        void onCancel();    // Called when the cancel text is clicked
    }
}
