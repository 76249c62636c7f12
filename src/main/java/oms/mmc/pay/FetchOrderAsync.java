/*
 * Runs OrderAsync's blocking restore-order request off the main thread, using the fields, which
 * must be set before execute(), and passes the decoded text or null to callBack on the main
 * thread.
 */
package oms.mmc.pay;

import android.os.AsyncTask;

class FetchOrderAsync extends AsyncTask<Void, Void, String> {

		String username;
		String password;
		String deviceSn;
		String productId;
		String channel;

		OrderAsync orderAsync;
	     OrderAsync.OnDataCallBack callBack;

		@Override
		protected String doInBackground(Void... params) {
			return orderAsync.requestOrderFromServer(username, password, deviceSn, productId, channel);
		}

		@Override
		protected void onPostExecute(String result) {

			callBack.onDataLoaded(result);
		}
	}
