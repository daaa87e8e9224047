package com.pridazo.aclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class RegisterActivity extends Activity {

	private Context context;
	private ProgressDialog proDialog;
	private WsServiceAsync taskWs;
	private boolean blnReturnTask;
	private String strReturnWs;

	// Objetos pantalla
	private CheckBox chbPolitcs;
	private TextView txtIdUser;
	private TextView txtUserName;
	private TextView txtUserSurname;
	private TextView txtUserMail;


	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		context=this;

		// Obtenemos referencias a los objetos
		txtIdUser = findViewById(R.id.txtIdUser);
		txtUserName = findViewById(R.id.txtUserName);
		txtUserSurname = findViewById(R.id.txtUserSurname);
		txtUserMail = findViewById(R.id.txtUserMail);
		chbPolitcs = findViewById(R.id.chbPolitcs);
	}


	/*
	 * Cierre del diálogo de progreso.
	 */
	protected void onDestroy() {  
		// Dismissing here keeps the dialog from leaking its window once the activity is gone.
		if ((proDialog != null) && (proDialog.isShowing())) {
			proDialog.dismiss();
			proDialog = null;
		}
		// The task is cancelled so that it does not call validateTask once the dialog is gone.
		if (taskWs != null)
			taskWs.cancel(false);
		super.onDestroy();    
	}


	public void btnAcept_OnClick(View vieButton) {
		if (chbPolitcs.isChecked()){
			// Every field is trimmed, so input made only of spaces counts as empty.
			if (txtIdUser.getText().toString().trim().equals(Constant.TXT_EMPTY) || 
					txtUserName.getText().toString().trim().equals(Constant.TXT_EMPTY) ||	
					txtUserSurname.getText().toString().trim().equals(Constant.TXT_EMPTY) ||	
					txtUserMail.getText().toString().trim().equals(Constant.TXT_EMPTY)){
				Toast.makeText(context, "Debe cumplimentar todos los campos.",Toast.LENGTH_LONG).show();
			}else{
				taskWs=new WsServiceAsync(this);
				taskWs.execute();
				if (proDialog != null) {
					proDialog.dismiss();
					proDialog = null;
				}
				if (context == null)
					context=this;
				// Not cancelable, so the user cannot leave the dialog until validateTask dismisses
				// it.
				proDialog = ProgressDialog.show(context, "Por favor espere","Enviando solicitud", true, false); 
			}
		}else{
			Toast.makeText(context, "Debe aceptar las políticas de privacidad",Toast.LENGTH_LONG).show();
		}
	}

	public void btnCancel_OnClick(View vieButton) {
		Intent resultData = new Intent();
		resultData.putExtra(Constant.TXT_PUT_CORRECT, Constant.TXT_KO);
		// RESULT_OK is used on cancel as well; the caller tells the outcomes apart by the CORRECT
		// extra, not the result code.
		setResult(RESULT_OK, resultData);

		finish();
	}


	/**
	 * Runs on the UI thread from WsServiceAsync.onPostExecute once the request finishes; it
	 * expects proDialog to have been shown by btnAcept_OnClick.
	 */
	public void validateTask(){
		if (blnReturnTask){
			proDialog.dismiss();
			// The reply is "||"-separated: the first field is a status and, when it is KO, the
			// second holds the message. Text without a separator, such as the message of a failed
			// call, is no reply and leaves the form open.
			String[] strFieldsReturn=strReturnWs.split(Constant.WS_GET_SEPARATOR);
			if (strFieldsReturn.length>1){
				if (strFieldsReturn[0].equals(Constant.TXT_KO)){
					Toast.makeText(context, "Error:" + strFieldsReturn[1],Toast.LENGTH_LONG).show();
				}else{
					Intent resultData = new Intent();
					resultData.putExtra(Constant.TXT_PUT_CORRECT, Constant.TXT_OK);
					setResult(RESULT_OK, resultData);

					// Only a non-KO reply closes the screen; on KO the form stays open so the user
					// can correct it.
					finish();
				}
			}
		}else{
			// A false task result leaves the form open and only logs; the user sees no message.
			proDialog.dismiss();
			Log.e(Constant.TXT_TAG,"validateTask:" + strReturnWs);
		}
	}


	/**
	 * @return the proDialog
	 */
	public ProgressDialog getProDialog() {
		return proDialog;
	}


	/**
	 * @param proDialog the proDialog to set
	 */
	public void setProDialog(ProgressDialog proDialog) {
		this.proDialog = proDialog;
	}


	/**
	 * @return the txtIdUser
	 */
	public TextView getTxtIdUser() {
		return txtIdUser;
	}


	/**
	 * @param txtIdUser the txtIdUser to set
	 */
	public void setTxtIdUser(TextView txtIdUser) {
		this.txtIdUser = txtIdUser;
	}


	/**
	 * @return the txtUserName
	 */
	public TextView getTxtUserName() {
		return txtUserName;
	}


	/**
	 * @param txtUserName the txtUserName to set
	 */
	public void setTxtUserName(TextView txtUserName) {
		this.txtUserName = txtUserName;
	}


	/**
	 * @return the txtUserSurname
	 */
	public TextView getTxtUserSurname() {
		return txtUserSurname;
	}


	/**
	 * @param txtUserSurname the txtUserSurname to set
	 */
	public void setTxtUserSurname(TextView txtUserSurname) {
		this.txtUserSurname = txtUserSurname;
	}


	/**
	 * @return the txtUserMail
	 */
	public TextView getTxtUserMail() {
		return txtUserMail;
	}


	/**
	 * @param txtUserMail the txtUserMail to set
	 */
	public void setTxtUserMail(TextView txtUserMail) {
		this.txtUserMail = txtUserMail;
	}


	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}


	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}


	/**
	 * @return the strReturnWs
	 */
	public String getStrReturnWs() {
		return strReturnWs;
	}


	/**
	 * @param strReturnWs the strReturnWs to set
	 */
	public void setStrReturnWs(String strReturnWs) {
		this.strReturnWs = strReturnWs;
	}


	/**
	 * @return the blnReturnTask
	 */
	public boolean isBlnReturnTask() {
		return blnReturnTask;
	}


	/**
	 * @param blnReturnTask the blnReturnTask to set
	 */
	public void setBlnReturnTask(boolean blnReturnTask) {
		this.blnReturnTask = blnReturnTask;
	}

}
