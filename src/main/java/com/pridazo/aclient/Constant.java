/*
 * Holds the string constants the app shares: the log tag, the page WebActivity opens, the
 * preferences file and key that record whether access is saved, the intent extra keys passed
 * between activities, status words, and the SOAP endpoint, operation, parameter names and fixed
 * values used to register a user.
 */
package com.pridazo.aclient;

public class Constant {

	/*
	 * Cadenas de utildades
	 */
	public static final String TXT_EMPTY           			= "";
	public static final String TXT_TAG                    	= "ACLIENT";
	public static final String TXT_URL                    	= "https://app.example";
	
	/*
	 * SharedPreferences
	 */
	public static final String FILE_PREFERENCES         	= "com.pridazo.aclient.preferences";
	

	/*
	 * Variables comunes para entre Activitys
	 */
	public static final String TXT_VAR_SAVED            	= "SAVED";
	/**
	 * Extra that carries the saved flag into RegisterActivity.
	 */
	public static final String TXT_PUT_SAVED         		= "com.pridazo.aclient.SAVED";
    /**
     * Extra that carries OK or KO back to MainActivity.onActivityResult, where KO clears the save
     * checkbox and anything else shows the success toast.
     */
    public static final String TXT_PUT_CORRECT         	    = "com.pridazo.aclient.CORRECT";

	/*
	 * Valores retornados
	 */
	public static final String TXT_YES					 	= "YES"; 
	/**
	 * YES and NO are stored under TXT_VAR_SAVED, and SplashActivity opens WebActivity directly
	 * only on YES.
	 */
	public static final String TXT_NO                     	= "NO";
	public static final String TXT_OK                     	= "OK";
	public static final String TXT_KO                     	= "KO";

	/*
	 * Constantes de configuración WS
	 */
	public static final String WS_URL 						= System.getProperty("com.pridazo.aclient.WS_URL", "https://app.example/LwWebServiceFREE/services/LwWService");
	/**
	 * A regular expression for String.split that matches a literal "||", so a reply "KO||msg"
	 * becomes ["KO", "msg"].
	 */
	public static final String WS_GET_SEPARATOR 			= "\\|\\|";
	
	public static final String WS_METHOD_CREATEUSER			= "createUser";
	
	/**
	 * WsService adds each request parameter under one of these names.
	 */
	public static final String WS_PROP_USERID           	= "userId";
	public static final String WS_PROP_USERNAME				= "userName";
	public static final String WS_PROP_USERSURNAME1          = "userSurname1";
	public static final String WS_PROP_USERSURNAME2			= "userSurname2";
	public static final String WS_PROP_USERADDRESS			= "userAddress";
	public static final String WS_PROP_USEREMAIL			= "userEMail";
	public static final String WS_PROP_USERPHONE           = "userPhone";
	public static final String WS_PROP_USERPWD				= "userPwd";	
	
	/**
	 * Fixed values WsServiceAsync sends for the fields the form does not ask for.
	 */
	public static final String WS_VAL_USERSURNAME2			= "";
	public static final String WS_VAL_USERADDRESS			= "ANDROID";
	public static final String WS_VAL_USERPHONE			= "000000000";
	public static final String WS_VAL_USERPWD				= ".";	

}
