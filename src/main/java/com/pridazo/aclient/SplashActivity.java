package com.pridazo.aclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

public class SplashActivity extends Activity {

	/** The thread that will hold the splash screen display. */
	private Thread splashThread;
	boolean blnSaved=false;


	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {

		// Debug
		Log.d(Constant.TXT_TAG, "Entramos en OnCreate");

		super.onCreate(savedInstanceState);

		// Sin moverse el movil
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Ocultamos la barra de título
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		// Seleccionamos su layout
		setContentView(R.layout.acitivy_splash);


		// Controlamos el timer  
		splashThread = new Thread() {         
			public void run() {  
				try {  
					synchronized (this) {  
						// Reads the preference on the splash thread; blnSaved is then used by
						// openApp on the same thread.
						SharedPreferences prefs = getSharedPreferences(Constant.FILE_PREFERENCES, Context.MODE_PRIVATE);
						if (prefs.getString(Constant.TXT_VAR_SAVED, Constant.TXT_EMPTY).equals(Constant.TXT_YES)){
							blnSaved=true;
						}

						// Waits on this thread's monitor, so onKeyDown's notifyAll on that same
						// object ends the wait early.
						wait(1500);
					}  
				} catch(Exception ex) {  
					Toast toast = Toast.makeText(SplashActivity.this, "Error loading:" + ex.toString(),Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();

				} finally {  
					// In finally, so the next screen opens whether reading preferences succeeded
					// or threw.
					openApp();
				}  
			}  
		};  

		splashThread.start();  

	}

	/**
	 * Called from the splash thread, not the UI thread; it picks WebActivity when access was
	 * saved, MainActivity otherwise.
	 */
	private void openApp(){

		Intent intent = null;  

		// Comprobamos si se guardó el acceso
		if (blnSaved)
			intent = new Intent(this, WebActivity.class);
		else
			intent = new Intent(this, MainActivity.class);

		startActivity(intent);
		this.finish();
	}  

	/** {@inheritDoc} */  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent evt) {  

		Log.d(Constant.TXT_TAG, String.valueOf(evt.getAction()));

		// Si supone que fue pulsado por el usuario...  
		if(evt.getAction() == KeyEvent.ACTION_DOWN) {  
			// ...notificamos a la hebra que se vaya...  
			synchronized(splashThread) {  
				splashThread.notifyAll();  
			}  
		}  
		// Any key ends the wait; only Back is kept from the system, so keys such as volume still work.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, evt);  
	}

}
