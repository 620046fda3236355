/*
 * Captures what GetVersionCode.main prints to standard output and expects exactly "0.11.1" once
 * surrounding whitespace is trimmed.
 */
package air.com.playsaurus.crossy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class GetVersionCodeTest
{
	@Test
	public void mainPrintsTheVersion()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut( new PrintStream( printed ) );
		GetVersionCode.main( new String[0] );
		// Restored before asserting, so later output prints normally.
		System.setOut( out );
		assertEquals( "0.11.1", printed.toString().trim() );
	}
}
