// Stand-in for Google Play services' GoogleApiClient: signing in completes at once.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient
{
	public static final class Builder
	{
		public Builder( Context context )	{}
		public Builder addApi( Api api )	{ return this; }
		public GoogleApiClient build()		{ return new GoogleApiClient(); }
	}

	public void connect()			{ _connected = true; }
	public boolean isConnected()	{ return _connected; }

	private boolean		_connected	= false;
}
