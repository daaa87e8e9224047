package com.pridazo.aclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

public class MainActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
	
	
	/**
	 * Boton acceder.
	 * @param View vieButton.
	 */
	public void btnLogin_OnClick(View vieButton) {
		CheckBox chbSave = findViewById(R.id.chbSave);
		
		// Every path stores the checkbox state in this file, and SplashActivity reads it on the
		// next launch.
		SharedPreferences prefs = getSharedPreferences(Constant.FILE_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		if (chbSave.isChecked()){
			editor.putString(Constant.TXT_VAR_SAVED, Constant.TXT_YES);
		}else{
			editor.putString(Constant.TXT_VAR_SAVED, Constant.TXT_NO);
		}
		
		// commit() writes synchronously, so the value is on disk before the next activity can read
		// it.
		editor.commit();	
		
		// Creamos un nuevo Intent para lanzar nueva Activity
		Intent webActivity = new Intent(this,WebActivity.class);

		// Arrancamos la nueva Activity
		startActivity(webActivity);
		
		// With the checkbox ticked, this screen is closed, so Back from the web view exits instead
		// of returning here.
		if (chbSave.isChecked()){
			finish();
		}
	}
	
	/**
	 * Boton de registro.
	 * @param View vieButton.
	 */
	public void btnRegister_OnClick(View vieButton) {
		CheckBox chbSave = findViewById(R.id.chbSave);
		
		SharedPreferences prefs = getSharedPreferences(Constant.FILE_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		if (chbSave.isChecked()){
			editor.putString(Constant.TXT_VAR_SAVED, Constant.TXT_YES);
		}else{
			editor.putString(Constant.TXT_VAR_SAVED, Constant.TXT_NO);
		}
		
		editor.commit();
		
		// Read back right after the commit, so this always equals the value just written, YES or
		// NO.
		String strSaved=prefs.getString(Constant.TXT_VAR_SAVED, Constant.TXT_EMPTY);

		// Creamos un nuevo Intent para lanzar nueva Activity
		Intent registerActivity = new Intent(this,RegisterActivity.class);
		registerActivity.putExtra(Constant.TXT_PUT_SAVED, strSaved);
		
		// Arrancamos la nueva Activity
		startActivityForResult(registerActivity,0);
	}
	
	/**
	 * Tratamiento del resultado del registro. Si es correcto muestra mensaje.
	 * @param int requestCode.
	 * @param int resultCode.
	 * @param Intent intent.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (intent!=null){
			String strData=intent.getStringExtra(Constant.TXT_PUT_CORRECT);
			if (strData!=null){
				CheckBox chbSave = findViewById(R.id.chbSave);
				// A KO result (cancel) clears the checkbox; any other non-null value is taken as a
				// successful registration.
				if (strData.equals(Constant.TXT_KO)){
					if (chbSave.isChecked())
						chbSave.setChecked(false);
				}else{
					Toast.makeText(this, "Usuario creado correctamente.\nRecibirá un correo con la información de acceso.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}


	/*
	 * Tratamiento de las teclas.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only Back is handled here; other keys, such as volume, go on to the system.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			Log.d(Constant.TXT_TAG, String.valueOf(keyCode));
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				CheckBox chbSave = findViewById(R.id.chbSave);
				// Unchecking first means the branch below always stores NO, so leaving with Back
				// drops the saved access.
				chbSave.setChecked(false);
				SharedPreferences prefs = getSharedPreferences(Constant.FILE_PREFERENCES, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				if (chbSave.isChecked()){
					editor.putString(Constant.TXT_VAR_SAVED, Constant.TXT_YES);
				}else{
					editor.putString(Constant.TXT_VAR_SAVED, Constant.TXT_NO);
				}
				editor.commit();


				finish();
				break;
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
