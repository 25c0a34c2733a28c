/*
 * Downloads a list of URLs to local directories while showing a progress dialog. download() builds
 * a position-keyed map of the valid URLs and a queue of pending positions, then shows a
 * non-cancelable dialog. When the dialog starts, it applies the style conf and starts one or five
 * chains of DownloadImg tasks. Each task reports progress on the UI thread; its listener removes
 * the finished file and starts the next queued one until the map is empty, then marks the batch
 * finished and calls onFinish. Cancel, pause and task errors go through abort(), which cancels the
 * tasks, dismisses the dialog and deletes the root directory unless the batch completed.
 */
package de.sollazo.weekliwebwidgets.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import de.sollazo.weekliwebwidgets.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The WISDownloader class is a utility used to offline load a file in WIS WebWidgets library. This class relies on Android's {@link AsyncTask AsyncTask}
 * to manage the download, all the methods (except the constructor) MUST be called in the UI thread
 */
public class WISFilesDownloader {

    /**
     * Error code that indicates a problem while downloading the file
     */
    public static final int DOWNLOAD_ERROR = 1;

    /**
     * Error code that indicates that there is not enough space on the device to download the file
     */
    public static final int STORAGE_ERROR = 2;

    /**
     * Error code that indicates that the online file can't be resolved
     */
    public static final int FILE_NOT_FOUND_ERROR = 3;

    /**
     * Measured once per download() call and handed unchanged to every task as its storage check.
     */
    private long freeSpace;
    private int fileCount;
    private String rootDirectory;
    /**
     * Only markFinished sets completed; once it is true, abort keeps the downloaded files.
     * cancelled is set on cancel, error and finish so that a following onPause is ignored.
     */
    private boolean completed = false;
    private boolean cancelled = false;

    private OnDownload downloadListener;
    private FragmentManager fragmentManager;
    private WISProgressDialogFragment progressDialog;
    private WISDocumentBrowserConf progressStyleConf;
    private Context context;

    /**
     * The most recently started task; abort does nothing while it is null, that is before any task
     * has started.
     */
    private DownloadImg currentTask;
    /**
     * Holds the last reported value; the dialog is only moved when a new report exceeds it.
     */
    private int lastProgress = 0;

    /**
     * Tasks keyed by file position, so abort can cancel all of them.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, DownloadImg> runningTasks = new HashMap<>();
    /**
     * A FIFO queue of positions filled by buildFileMap; downloadNext takes from its front.
     */
    private ArrayList<Integer> pendingPositions = new ArrayList<>();

    /**
     * @param fragmentManager The manager for interacting with fragments that a downloader will be use, required to show loading progress
     * @param context         The application context
     */
    public WISFilesDownloader (@NonNull FragmentManager fragmentManager, @NonNull Context context) {
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    /**
     * Helper function to delete directories
     *
     * @param path Path of the desired directory to delete
     */
    public static void deleteDirectory (String path) {
        // Deletes depth-first: it recurses into subdirectories, deletes plain files, then deletes
        // the directory itself. A missing path or a non-directory does nothing, and a failed
        // deletion is logged without stopping the rest.
        File directory = new File(path);
        if (directory.isDirectory() && directory.exists()) {
            File[] files = directory.listFiles();

            for (File file : files) {
                if (file.exists()) {
                    if (file.isDirectory()) {
                        deleteDirectory(file.getAbsolutePath());
                    } else if (file.delete()) {
                        Log.i("WISDownloader", "The file: \"" + file.getAbsolutePath() + "\" has been successfully deleted");
                    } else {
                        Log.e("WISDownloader", "There was an error deleting the file: " + file.getAbsolutePath());
                    }
                }

            }
            // File.delete removes only an empty directory, so this fails if any child could not be
            // deleted.
            if (directory.delete()) {
                Log.i("WISDownloader", "The directory: \"" + path + "\" has been successfully deleted");
            } else {
                Log.e("WISDownloader", "There was an error deleting the directory: " + path);
            }
        }
    }

    private void abort () {
        // A null or already cancelled current task returns early, which keeps a repeated abort
        // from cancelling and dismissing twice.
        if (currentTask == null || currentTask.isCancelled()) {
            return;
        }
        // Tasks are cancelled before the dialog is dismissed and files are deleted, so no task
        // keeps writing into the directory being removed.
        cancelRunningTasks();
        progressDialog.dismiss();

        // A completed batch keeps its files; only an unfinished one is cleared.
        if (completed) {
            return;
        }

        // Removes the whole root directory, so setRootDirectory must have been called.
        deleteDirectory(rootDirectory);
    }

    /**
     * Calls cancel(true), which also interrupts the worker thread, on each task registered in
     * runningTasks.
     */
    private void cancelRunningTasks () {
        Set set = runningTasks.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry) iterator.next();
            DownloadImg downloadImg = runningTasks.get(mentry.getKey());
            if (downloadImg == null) {
                return;
            }
            downloadImg.cancel(true);
        }
    }

    /**
     * Each call starts at most one task. Parallel work comes from download calling this
     * concurrentTasks times, and each finished file in a multi-file batch calls it again, so every
     * chain keeps one download running.
     */
    private void downloadNext (HashMap<Integer, WISFile> files) {
        if (pendingPositions.size() < 1) {
            return;
        }
        final WISFile file = files.get(pendingPositions.get(0));
        // The position is removed from the queue before the null check, so a position with no map
        // entry is dropped.
        pendingPositions.remove(0);
        if (file == null) {
            return;
        }

        // The thread-pool executor lets the chains run in parallel. The argument order (WISFile,
        // Integer, Long) must match the casts in doInBackground.
        currentTask = (DownloadImg) new DownloadImg().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file, fileCount, freeSpace);
        // Setting the listener after execute still catches every report, because progress and
        // result callbacks are posted to the UI thread, where this method runs.
        currentTask.setListener(new DownloadImg.OnDownload() {

            @Override
            public void onError (int errorCode) {
                // cancelled is set first so that, if onPause fires afterwards, it returns without
                // reporting a pause.
                cancelled = true;
                abort();
                if (downloadListener != null) {
                    downloadListener.onError(errorCode);
                }
            }

            @Override
            public void onProgressUpdate (int progress) {
                // The dialog is only touched while it is shown and not being removed; the
                // isCancelable check matches setCancelable(false) in download.
                if (!progressDialog.isCancelable() && progressDialog.isVisible() && !progressDialog.isRemoving()) {
                    // With parallel chains, reports can arrive out of order. For 3 files, position
                    // 2 reporting 66 and then position 1 reporting 33 leaves the bar at 66, and
                    // lastProgress becomes 33.
                    if (progress > lastProgress) {
                        progressDialog.setProgressText(progress);
                        progressDialog.setProgress(progress);
                    }
                    lastProgress = progress;
                }
                // A multi-file task reports once, at its end, so it is deregistered at once; a
                // single-file task is deregistered only when it reaches 100.
                if (fileCount > 1 || progress == progressMax()) {
                    runningTasks.remove(file.getPosition());
                }
                // A single file reports on every chunk, so the batch finishes only when 100
                // arrives.
                if (fileCount < 2) {
                    if (progress == progressMax()) {
                        markFinished();
                        if (downloadListener != null) {
                            downloadListener.onFinish();
                        }
                    }
                } else {
                    // With 7 files and 5 chains, the first two completions start files 6 and 7;
                    // later completions find the queue empty, and the report that empties the map
                    // finishes the batch.
                    int filePosition = file.getPosition();
                    files.remove(filePosition);
                    // The batch is marked finished when the last outstanding file reports.
                    if (!files.isEmpty()) {
                        downloadNext(files);
                    } else {
                        markFinished();
                        if (downloadListener != null) {
                            downloadListener.onFinish();
                        }
                    }
                }
            }
        });
        // Registered by position so cancelRunningTasks can reach it.
        runningTasks.put(file.getPosition(), currentTask);
    }

    private String fileNameFromUrl (String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        int position = url.lastIndexOf('?');
        if (position > 0) {
            url = url.substring(0, position);
        }
        position = url.lastIndexOf(File.separatorChar);
        if (position >= 0) {
            url = url.substring(position + 1);
        }
        return url;
    }

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, WISFile> buildFileMap (@NonNull ArrayList<WISDownloaderConf> config) {
        HashMap<Integer, WISFile> fileMap = new HashMap<>();
        int count = 1;
        for (WISDownloaderConf url : config) {
            if (!isValidUrl(url.getUrl())) {
                continue;
            }
            pendingPositions.add(count);
            WISFile file = new WISFile();
            file.setName(fileNameFromUrl(url.getUrl()));
            file.setUrl(url.getUrl());
            file.setDirLocation(url.getStorageLocation());
            file.setPosition(count);
            fileMap.put(count, file);
            count++;
        }
        return fileMap;
    }

    /**
     * URLUtil.isValidUrl rejects null and empty strings as well as unrecognised schemes; each
     * rejected URL is logged and skipped.
     */
    private boolean isValidUrl (String url) {
        boolean isValid = true;
        if (!URLUtil.isValidUrl(url)) {
            isValid = false;
            Log.w("WISDownloader", url + " - is not a valid URL");
        }
        return isValid;
    }

    /**
     * Notify the object that the process has ended
     */
    private void markFinished () {
        // completed makes a later abort keep the files, and cancelled makes a later onPause return
        // without aborting.
        completed = true;
        cancelled = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Start the download process with the provided list of URLs {@param fileUrls}
     */
    public void download (@NonNull ArrayList<WISDownloaderConf> fileUrls) {
        // If no URL is valid, no dialog is shown and no listener callback fires.
        final HashMap<Integer, WISFile> fileMap = buildFileMap(fileUrls);
        if (fileMap.isEmpty()) {
            return;
        }
        // Up to 5 files download one after another in one chain; 6 or more use five parallel
        // chains. For example, 3 files give 1 chain and 12 files give 5.
        fileCount = fileMap.size();
        final int concurrentTasks;
        if (fileCount <= 5) {
            concurrentTasks = 1;
        } else {
            concurrentTasks = 5;
        }
        // The maximum of 100 matches the percentages computed in DownloadImg.
        final int progressMax = progressMax();
        // Free space is taken from the app's internal files directory, whatever storageLocation
        // each file uses.
        freeSpace = availableStorageSpace();
        progressDialog = WISProgressDialogFragment.newInstance();
        // Progress updates only reach the dialog while it is not cancelable, as checked in the
        // task listener.
        progressDialog.setCancelable(false);
        progressDialog.show(fragmentManager, "pbDialog");

        // No download starts until the dialog's onStart runs this listener, which begins the
        // chains.
        progressDialog.setOnFragmentListeners(new WISProgressDialogFragment.OnProgressDialogListeners() {
            @Override
            public void onCancel () {
                cancelled = true;
                abort();
                if (downloadListener != null) {
                    downloadListener.onCancel();
                }
            }

            @Override
            public void onPause () {
                // A pause that follows cancel, error or finish only resets the flag. Any other
                // pause aborts the batch, deleting unfinished files, and reports onPause.
                if (cancelled) {
                    cancelled = false;
                    return;
                }
                abort();
                if (downloadListener != null) {
                    downloadListener.onPause();
                }
            }

            @Override
            public void onStart () {
                progressDialog.setMax(progressMax);
                progressDialog.setProgressText(0);

                // Sets the conf options of the download progress bar
                if (progressStyleConf != null) {
                    View root = progressDialog.getView();
                    // getView is null when the fragment has no view, and then no styling is
                    // applied.
                    if  (root != null) {
                        LinearLayout downloadContainer = root.findViewById(R.id.lyDownloadContainer);
                        TextView downloadTitle = root.findViewById(R.id.tvDownloadTitle);
                        TextView downloadProgress = root.findViewById(R.id.tvDownloadProgress);
                        TextView downloadCancel = root.findViewById(R.id.tvDownloadCancel);

                        // Sets the background color of the download progress bar
                        if (progressStyleConf.getDownloadBarBackground() != null) {
                            downloadContainer.setBackgroundColor(Color.parseColor(progressStyleConf.getDownloadBarBackground()));
                        }

                        // Sets the title of the download progress bar
                        if (progressStyleConf.getDownloadBarTitle() != null) {
                            downloadTitle.setText(progressStyleConf.getDownloadBarTitle());
                        }
                        // Sets the title color of the download progress bar
                        if (progressStyleConf.getDownloadBarTitleColor() != null) {
                            downloadTitle.setTextColor(Color.parseColor(progressStyleConf.getDownloadBarTitleColor()));
                        }
                        // Sets the title size of the download progress bar
                        if (progressStyleConf.getDownloadBarTitleSize() != 0) {
                            downloadTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, progressStyleConf.getDownloadBarTitleSize()); // write value in scale pixel unit
                        }

                        // Sets the progress text color of the download progress bar
                        if (progressStyleConf.getDownloadBarProgressColor() != null) {
                            downloadProgress.setTextColor(Color.parseColor(progressStyleConf.getDownloadBarProgressColor()));
                        }
                        // Sets the progress text size of the download progress bar
                        if (progressStyleConf.getDownloadBarProgressSize() != 0) {
                            downloadProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP, progressStyleConf.getDownloadBarProgressSize()); // write value in scale pixel unit
                        }
                        // Sets the cancel text label of the download progress bar
                        if (progressStyleConf.getDownloadBarCancel() != null) {
                            downloadCancel.setText(progressStyleConf.getDownloadBarCancel());
                        }
                        // Sets the cancel text color of the download progress bar
                        if (progressStyleConf.getDownloadBarCancelColor() != null) {
                            downloadCancel.setTextColor(Color.parseColor(progressStyleConf.getDownloadBarCancelColor()));
                        }
                        // Sets the cancel text size of the download progress bar
                        if (progressStyleConf.getDownloadBarCancelSize() != 0) {
                            downloadCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, progressStyleConf.getDownloadBarCancelSize()); // write value in scale pixel unit
                        }

                        // Sets the line color of the download progress bar
                        if (progressStyleConf.getDownloadBarLineColor() != null) {
                            ProgressBar pbImgDownload = root.findViewById(R.id.pbImgDownload);
                            // BlendModeColorFilter exists from API 29 (Q); older devices use the
                            // PorterDuff overload. Both tint the progress drawable with SRC_IN.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                pbImgDownload.getProgressDrawable().setColorFilter(new BlendModeColorFilter(Color.parseColor(progressStyleConf.getDownloadBarLineColor()), BlendMode.SRC_IN));
                            } else {
                                pbImgDownload.getProgressDrawable().setColorFilter(Color.parseColor(progressStyleConf.getDownloadBarLineColor()), PorterDuff.Mode.SRC_IN);
                            }
                        }
                    }
                }
                // Starts the chains; each call takes the next position from the queue.
                for (int i = 0; i < concurrentTasks; i++) {
                    downloadNext(fileMap);
                }
            }
        });
    }

    /**
     * Returns the free bytes on the partition that holds getFilesDir.
     */
    private long availableStorageSpace () {
        File filePath = new File(context.getFilesDir().getAbsoluteFile().toString());
        return filePath.getFreeSpace();
    }

    private int progressMax () {
        return 100;
    }

    /**
     * Takes effect only if called before the dialog's onStart reads it.
     */
    public void progressStyle (WISDocumentBrowserConf progressStyleConf) {
        this.progressStyleConf = progressStyleConf;
    }

    public void setOnDownloadListener (OnDownload downloadListener) {
        this.downloadListener = downloadListener;

    }

    /**
     * Sets the root directory to save the files, all file paths must be absolute
     *
     * @param rootDirectory Absolute path to where the downloads should be storage
     */
    public void setRootDirectory (@NonNull String rootDirectory) {
        // Only abort reads this path, to delete it; each file's destination comes from its
        // WISDownloaderConf storage location.
        this.rootDirectory = rootDirectory;
    }

    /**
     * AsyncTask that handles the files downloads
     */
    private static class DownloadImg extends AsyncTask<Object, Integer, Boolean> {
        /**
         * This internal callback is separate from the outer OnDownload; its methods are called on
         * the UI thread from onProgressUpdate and onPostExecute.
         */
        public interface OnDownload {
            void onError (int errorCode);

            void onProgressUpdate (int progress);
        }

        /**
         * Starts as DOWNLOAD_ERROR, so the general IOException branch, which does not set it,
         * reports that code.
         */
        private int errorCode = DOWNLOAD_ERROR;
        private OnDownload listener;

        @Override
        protected Boolean doInBackground (Object... params) {
            // When a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
            // this result triggers no error callback.
            if (isCancelled()) {
                return true;
            }
            WISFile file = (WISFile) params[0];
            String url = file.getUrl();
            String storageDir = file.getDirLocation();
            int fileCount = (int) params[1];
            long freeSpace = (long) params[2];

            try {
                URL urlComplete = new URL(url);
                URLConnection connection = urlComplete.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length.
                int fileLength = connection.getContentLength();

                InputStream input = new BufferedInputStream(urlComplete.openStream());
                // The path is dirLocation followed directly by the name. A missing directory makes
                // FileOutputStream throw FileNotFoundException, which is reported as
                // FILE_NOT_FOUND_ERROR.
                OutputStream output = new FileOutputStream(storageDir + file.getName());

                // An unknown length of -1 always passes this check.
                if (freeSpace < fileLength) {
                    errorCode = STORAGE_ERROR;
                    return false;
                }

                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // For a single file, progress is computed per chunk as a long before the cast:
                    // with a length of 2048, 1024 bytes give 50 and 2048 give 100.
                    if (fileCount == 1) {
                        total += count;
                        if (fileLength > 0) {
                            publishProgress((int) (total * 100 / fileLength));
                        }
                    }
                    output.write(data, 0, count);
                }
                // Each file of a batch reports once, after writing, as position * 100 / fileCount
                // using integer division: position 1 of 3 gives 33, and only position == fileCount
                // gives 100.
                if (fileCount > 1) {
                    publishProgress(file.getPosition() * 100 / fileCount);
                } else if (fileLength <= 0) {
                    // Without a known length, the full percentage is reported once all bytes are read.
                    publishProgress(100);
                }

                output.flush();
                output.close();
                input.close();
            } catch (MalformedURLException e) {
                errorCode = DOWNLOAD_ERROR;
                e.printStackTrace();
                return false;
            } catch (InterruptedIOException e) {
                errorCode = DOWNLOAD_ERROR;
                return false;
            } catch (FileNotFoundException e) {
                errorCode = FILE_NOT_FOUND_ERROR;
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute (Boolean result) {
            super.onPostExecute(result);
            // A successful task reports nothing here; its completion was already handled through
            // its progress reports.
            if (result) {
                return;
            }
            if (listener != null) {
                listener.onError(errorCode);
            }
        }

        @Override
        protected void onPreExecute () {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate (Integer... values) {
            super.onProgressUpdate(values);
            // Only the first published value is forwarded to the listener.
            int progress = values[0];
            if (listener != null) {
                listener.onProgressUpdate(progress);
            }
        }

        public void setListener (OnDownload listener) {
            this.listener = listener;
        }
    }

    /**
     * Callbacks for the batch: onFinish after the last file, onError with one of the error codes,
     * onCancel from the dialog, and onPause when the dialog pauses outside cancel, error or
     * finish.
     */
    public interface OnDownload {
        void onCancel ();

        void onError (int errorCode);

        void onFinish ();

        void onPause ();

    }

}
