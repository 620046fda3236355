package com.elsarix.extension.gameservices.util;

import android.util.Log;

import com.adobe.fre.FREContext;

/**
 * 	Logging, and the events that carry every outcome back to the AIR application
 */
public class FREUtils
{
	public static final String TAG		= FREUtils.class.getSimpleName();

	/** The extension context that the AIR runtime hands in. */
	public static FREContext context	= null;

	public static void log( String tag, String format, Object... args )
	{
		Log.d( tag, String.format( format, args ) );
	}

	public static void dispatchEvent( String code, String level )
	{
		context.dispatchStatusEventAsync( code, level );
	}

	public static void handleException( Exception e )
	{
		Log.e( TAG, String.valueOf( e.getMessage() ), e );
	}
}
