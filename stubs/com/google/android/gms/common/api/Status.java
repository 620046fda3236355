// Stand-in for Google Play services' Status.
package com.google.android.gms.common.api;

/**
 * Unlike the library's Status, this one has no isSuccess().
 */
public final class Status
{
	public Status( int statusCode, String statusMessage )
	{
		_statusCode		= statusCode;
		_statusMessage	= statusMessage;
	}

	public int getStatusCode()			{ return _statusCode; }
	public String getStatusMessage()	{ return _statusMessage; }

	private final int		_statusCode;
	private final String	_statusMessage;
}
