/*
 * Builds a SOAP 1.1 createUser request with ksoap2, adds the eight user fields as named
 * properties, posts it over HTTP to WS_URL and returns the reply as text. On any exception it
 * returns the exception's message instead, so the caller always gets a string and must tell a
 * reply from an error by its content; RegisterActivity does this by looking for the "||"
 * separator.
 */
package com.pridazo.aclient;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WsService {	

	public String createUser(String userId, String userName, String userSurname1,String userSurname2,
			 String userAddress, String userEMail, String userPhone,String userPwd){
		String objMessageWs;

		// Se crea el envelope del WebService
		SoapObject soWsPridazo = new SoapObject(Constant.WS_URL, Constant.WS_METHOD_CREATEUSER);
		
		// Se añaden los campos al envelope
		soWsPridazo.addProperty(Constant.WS_PROP_USERID,userId);
		soWsPridazo.addProperty(Constant.WS_PROP_USERNAME,userName);
		soWsPridazo.addProperty(Constant.WS_PROP_USERSURNAME1,userSurname1);
		soWsPridazo.addProperty(Constant.WS_PROP_USERSURNAME2,userSurname2);
		soWsPridazo.addProperty(Constant.WS_PROP_USERADDRESS,userAddress);
		soWsPridazo.addProperty(Constant.WS_PROP_USEREMAIL,userEMail);
		soWsPridazo.addProperty(Constant.WS_PROP_USERPHONE,userPhone);
		soWsPridazo.addProperty(Constant.WS_PROP_USERPWD,userPwd);

		// Se asocia el mansaje al serializador
		SoapSerializationEnvelope sseWsPridazo = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// bodyOut is the object the envelope serializes as the SOAP body.
		sseWsPridazo.bodyOut = soWsPridazo;
		
		
		try{
			// Se crea el objeto de comunicación
			HttpTransportSE httWsPridazo = new HttpTransportSE(Constant.WS_URL);

			// Se envia
			httWsPridazo.call(Constant.WS_URL, sseWsPridazo);
			
			// Se recibe respuesta
			objMessageWs = sseWsPridazo.getResponse().toString();
		}catch(Exception e){
			Log.e(Constant.TXT_TAG, "Error:" + e.getMessage().toString());
			// The error text becomes the result, and validateTask treats text without "||" as no
			// reply and keeps the form open.
			objMessageWs = e.getMessage().toString();
		}
		
		return objMessageWs;
	}
}
