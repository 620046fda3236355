// Stand-in for the Adobe AIR runtime's extension context: it prints each event as AIR would hand it
// to ActionScript.
package com.adobe.fre;

public class FREContext
{
	public void dispatchStatusEventAsync( String code, String level )
	{
		System.out.println( code + " " + level );
	}
}
