// Stand-in for Play Games' SnapshotContents.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents
{
	SnapshotContents( byte[] data )						{ _data = data; }

	/**
	 * Always returns true in this stub, unlike Play Games, where a failed write gives false.
	 */
	public boolean writeBytes( byte[] content )			{ _data = content.clone(); return true; }
	public byte[] readFully() throws IOException		{ return _data.clone(); }

	byte[]		_data;
}
