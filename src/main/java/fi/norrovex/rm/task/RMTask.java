/*
 * Base for the app's background server calls. onPreExecute shows a non-cancelable progress dialog
 * on the UI thread, doInBackground runs the subclass's doStuff on a worker thread, and
 * onPostExecute closes the dialog and reports to the activity. Failures are caught and stored
 * instead of thrown. The activity therefore gets either dataFailed with the exception, or
 * taskCompleted with the task, whose value it reads through getResult.
 */
package fi.norrovex.rm.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import fi.norrovex.rm.R;
import fi.norrovex.rm.android.RMActivity;

public abstract class RMTask<T> extends AsyncTask<Object, Integer, T> {

	protected RMActivity activity;
	/**
	 * Set by doInBackground and read by the activity through getResult after completion.
	 */
	protected T result;
	protected String progressMsg = null;
    protected ProgressDialog pdia;
    /**
     * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground finishes.
     */
    protected Exception exception;

    public RMTask(RMActivity activity) {
		this.activity = activity;
        // Default dialog text; a subclass may replace it before execute, since onPreExecute reads
        // it when the task starts.
        progressMsg = activity.getResources().getString(R.string.task_wait);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

        // Start progress dialog
        pdia = new ProgressDialog(activity);
        pdia.setMessage(progressMsg);
        pdia.setCancelable(false);
        pdia.show();
		
		result = null;
        exception = null;
	}

    @Override
	protected void onPostExecute(T result) {

        pdia.dismiss();
        if (exception != null) {
            activity.dataFailed(exception);
            exception.printStackTrace();
        } else {
            // The task itself is passed, so the activity reads the value through getResult rather
            // than the parameter given here.
            activity.taskCompleted(this);
        }
    }

	@Override
	protected T doInBackground(Object... params) {
		try {
			result = doStuff(params);
            return result;
		} catch (Exception ex) {
            exception = ex;
        }
        return null;
	}

	public abstract T doStuff(Object...params) throws Exception;

	public RMActivity getActivity() {
		return activity;
	}

	public void setActivity(RMActivity activity) {
		this.activity = activity;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

    public String getProgressMsg() {
        return progressMsg;
    }

    public void setProgressMsg(String progressMsg) {
        this.progressMsg = progressMsg;
    }
}
