// Stand-in for the vendor notice library's task base (not served): android.os.AsyncTask as it is.
package jp.quatenex.common.android.notice.commons;

import android.os.AsyncTask;

public abstract class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
