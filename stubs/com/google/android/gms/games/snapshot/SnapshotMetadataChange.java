// Stand-in for Play Games' SnapshotMetadataChange.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange
{
	public static final class Builder
	{
		public Builder setDescription( String description )			{ _change._description = description; return this; }
		public Builder setPlayedTimeMillis( long playedTimeMillis )		{ _change._playedTimeMillis = playedTimeMillis; return this; }
		/**
		 * Hands out one shared change rather than a new one each call.
		 */
		public SnapshotMetadataChange build()							{ return _change; }

		private final SnapshotMetadataChange	_change		= new SnapshotMetadataChange();
	}

	String		_description		= null;
	Long		_playedTimeMillis	= null;
}
