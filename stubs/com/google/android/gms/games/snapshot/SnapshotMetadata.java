// Stand-in for Play Games' SnapshotMetadata.
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotMetadata implements Parcelable
{
	SnapshotMetadata( String snapshotId, String uniqueName, String description, long playedTime, long lastModifiedTimestamp )
	{
		_snapshotId				= snapshotId;
		_uniqueName				= uniqueName;
		_description			= description;
		_playedTime				= playedTime;
		_lastModifiedTimestamp	= lastModifiedTimestamp;
	}

	public String getSnapshotId()				{ return _snapshotId; }
	public String getUniqueName()				{ return _uniqueName; }
	public String getDescription()				{ return _description; }
	public long getPlayedTime()					{ return _playedTime; }
	public long getLastModifiedTimestamp()		{ return _lastModifiedTimestamp; }
	public int describeContents()				{ return 0; }

	/**
	 * Writes these five fields, and with no CREATOR it cannot be read back from a parcel, unlike
	 * Play Games' metadata.
	 */
	public void writeToParcel( Parcel out, int flags )
	{
		out.writeString( _snapshotId );
		out.writeString( _uniqueName );
		out.writeString( _description );
		out.writeLong( _playedTime );
		out.writeLong( _lastModifiedTimestamp );
	}

	private final String	_snapshotId;
	private final String	_uniqueName;
	private final String	_description;
	private final long		_playedTime;
	private final long		_lastModifiedTimestamp;
}
