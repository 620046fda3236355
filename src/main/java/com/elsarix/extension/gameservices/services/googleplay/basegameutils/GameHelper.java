package com.elsarix.extension.gameservices.services.googleplay.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/** 
 * 	Holds the Play Games client for the activity and signs the player in
 */
public class GameHelper
{
	public GameHelper( Activity activity )
	{
		_apiClient		= new GoogleApiClient.Builder( activity ).addApi( Games.API ).build();
	}

	public void beginUserInitiatedSignIn()
	{
		_apiClient.connect();
	}

	public boolean isSignedIn()
	{
		return _apiClient.isConnected();
	}

	public GoogleApiClient getApiClient()
	{
		return _apiClient;
	}

	private GoogleApiClient				_apiClient;
}
