package com.ixvozo.institute;

import android.app.ProgressDialog;
import android.content.Context;

import com.util.ApiResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * LongRunningOperationPost with the progress dialog optional; without form fields it posts an
 * empty form.
 */
public class LongRunningOperationPost2 extends LongRunningOperationPost {

	boolean showDialog;

	public LongRunningOperationPost2(Context con, ApiResultCallback callback, String url, List<NameValuePair> nameValuePairs, boolean showDialog)
	{
		super(con, callback, url, nameValuePairs);
		// Set after super() but read only in onPreExecute, which runs on execute(), so it is in
		// time.
		this.showDialog = showDialog;
	}

	public LongRunningOperationPost2(Context con, ApiResultCallback callback, String url, boolean showDialog)
	{
		// An empty list posts a form with no fields.
		this(con, callback, url, new ArrayList<NameValuePair>(), showDialog);
	}

	@Override
	protected void onPreExecute() {
		// Without the dialog an unshown one is kept, so the inherited dismiss does nothing.
		if (showDialog)
			super.onPreExecute();
		else
			pdialog = new ProgressDialog(con);
	}
}
