// Stand-in for Play Games' Snapshot.
package com.google.android.gms.games.snapshot;

public class Snapshot
{
	Snapshot( SnapshotMetadata metadata, byte[] data )
	{
		_metadata	= metadata;
		_contents	= new SnapshotContents( data.clone() );
	}

	public SnapshotMetadata getMetadata()				{ return _metadata; }
	public SnapshotContents getSnapshotContents()		{ return _contents; }

	private final SnapshotMetadata		_metadata;
	private final SnapshotContents		_contents;
}
