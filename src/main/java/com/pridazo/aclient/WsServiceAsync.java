/*
 * Runs WsService.createUser off the UI thread, using the text of RegisterActivity's four fields
 * plus fixed values. It then passes the outcome back to that activity on the UI thread. The
 * Boolean result only says whether the call finished without an exception. The reply text travels
 * separately through setStrReturnWs, so validateTask must run after both setters.
 */
package com.pridazo.aclient;

import android.os.AsyncTask;
import android.util.Log;

public class WsServiceAsync extends AsyncTask<Void, Integer, Boolean>{ 

	RegisterActivity registerActivity;
	/**
	 * Written in the background and read in onPostExecute.
	 */
	String strReturnWs;
	
	public WsServiceAsync(RegisterActivity myActivity) {
		registerActivity=myActivity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try{
			return createUser();
		}catch(Exception ex){
			Log.e(Constant.TXT_TAG, "doInBackground:" + ex.getMessage().toString());
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{

	}

	@Override
	protected void onPreExecute()
	{

	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		// Both values must be set before validateTask, which reads them from the activity's
		// fields.
		registerActivity.setBlnReturnTask(result);
		registerActivity.setStrReturnWs(strReturnWs);
		registerActivity.validateTask();
	}

	/**
	 * After RegisterActivity.onDestroy cancels the task, AsyncTask calls this instead of
	 * onPostExecute, so validateTask never runs on a destroyed activity.
	 */
	@Override
	protected void onCancelled()
	{

	}

	
	/**
	 * Función para crear un usuario en Pridazo.
	 */
	private boolean createUser(){		
		try{
			
			WsService ws=new WsService();
			
			// WsService returns an error message rather than throwing, so true below means only
			// that the call returned.
			strReturnWs=ws.createUser(registerActivity.getTxtIdUser().getText().toString(),
					 registerActivity.getTxtUserName().getText().toString(),
					 registerActivity.getTxtUserSurname().getText().toString(),
					 Constant.WS_VAL_USERSURNAME2,
					 Constant.WS_VAL_USERADDRESS,
					 registerActivity.getTxtUserMail().getText().toString(),
					 Constant.WS_VAL_USERPHONE,
					 Constant.WS_VAL_USERPWD);

			Log.d(Constant.TXT_TAG,
					registerActivity.getTxtIdUser().getText().toString()+ " -- " +
					registerActivity.getTxtUserName().getText().toString()+ " -- " +
					registerActivity.getTxtUserSurname().getText().toString()+ " -- " +
					Constant.WS_VAL_USERSURNAME2+ " -- " +
					Constant.WS_VAL_USERADDRESS+ " -- " +
					registerActivity.getTxtUserMail().getText().toString()+ " -- " +
					Constant.WS_VAL_USERPHONE+ " -- " +
					Constant.WS_VAL_USERPWD);
			
			
			return true;
		}catch(Exception ex){
			Log.e(Constant.TXT_TAG, "createUser:" + ex.getMessage().toString());
			return false;
		}
	}

}
