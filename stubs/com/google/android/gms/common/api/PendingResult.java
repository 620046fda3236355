// Stand-in for Google Play services' PendingResult: the result is there at once.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result>
{
	public PendingResult( R result )	{ _result = result; }

	public void setResultCallback( ResultCallback<? super R> callback )	{ callback.onResult( _result ); }
	public R await()													{ return _result; }

	private final R		_result;
}
