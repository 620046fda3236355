/*
 * Holds the Play Games sign-in for the extension: initialise() creates the helper, starts sign-in
 * and publishes itself as instance, which GooglePlayActivity reads.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;

import com.elsarix.extension.gameservices.services.googleplay.basegameutils.GameHelper;
import com.elsarix.extension.gameservices.util.FREUtils;

/** 
 * 	The Play Games connection that the quests and saved games run on
 */
public class GooglePlayGameService
{
	public static final String TAG		= GooglePlayGameService.class.getSimpleName();

	/** The running service, set by initialise(), for GooglePlayActivity. */
	public static GooglePlayGameService instance	= null;

	public GooglePlayGameService( Activity activity )
	{
		_activity		= activity;
	}

	public void initialise()
	{
		FREUtils.log( TAG, "initialise()" );
		_helper			= new GameHelper( _activity );
		_helper.beginUserInitiatedSignIn();
		// Set last, so instance only appears once its helper exists.
		instance		= this;
	}

	public boolean isInitialised()
	{
		// True once initialise() ran, whether or not sign-in has finished.
		return _helper != null;
	}

	public boolean isSignedIn()
	{
		// The initialised check comes first, so a null helper is never touched.
		return isInitialised() && _helper.isSignedIn();
	}

	public GameHelper getHelper()
	{
		return _helper;
	}

	public Activity getBaseActivity()
	{
		return _activity;
	}

	private Activity					_activity		= null;
	private GameHelper					_helper			= null;
}
