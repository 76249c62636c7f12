package oms.mmc.os;

/** The library's task base: work in doInBackground off the main thread, result on the main thread. */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
