// Stand-in for Play Games' Snapshots API: saved games in memory by unique name. A commit through a
// snapshot opened before another commit of that name keeps both versions as a conflict.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.Map;

public class Snapshots
{
	public static final String EXTRA_SNAPSHOT_METADATA	= "com.google.android.gms.games.SNAPSHOT_METADATA";
	public static final String EXTRA_SNAPSHOT_NEW		= "com.google.android.gms.games.SNAPSHOT_NEW";

	public interface LoadSnapshotsResult extends Result		{ SnapshotMetadataBuffer getSnapshots(); }
	public interface CommitSnapshotResult extends Result	{ SnapshotMetadata getSnapshotMetadata(); }
	public interface DeleteSnapshotResult extends Result	{ String getSnapshotId(); }
	public interface OpenSnapshotResult extends Result
	{
		Snapshot getSnapshot();
		String getConflictId();
		Snapshot getConflictingSnapshot();
	}

	/**
	 * The client and reload flag are ignored; metadata comes from memory in the order each name
	 * was first saved.
	 */
	public PendingResult<LoadSnapshotsResult> load( GoogleApiClient apiClient, boolean forceReload )
	{
		Outcome outcome = new Outcome( 0, "OK" );
		for (Snapshot saved : _saved.values())
		{
			outcome._snapshots.add( saved.getMetadata() );
		}
		return new PendingResult<LoadSnapshotsResult>( outcome );
	}

	public PendingResult<OpenSnapshotResult> open( GoogleApiClient apiClient, String fileName, boolean createIfNotFound )
	{
		Outcome outcome = new Outcome( 0, "OK" );
		for (Map.Entry<String, Snapshot[]> conflict : _conflicts.entrySet())
		{
			if (conflict.getValue()[0].getMetadata().getUniqueName().equals( fileName ))
			{
				outcome = new Outcome( 4004, "Snapshot conflict" );
				outcome._conflictId		= conflict.getKey();
				outcome._snapshot		= conflict.getValue()[0];
				outcome._conflicting	= conflict.getValue()[1];
				return new PendingResult<OpenSnapshotResult>( outcome );
			}
		}

		Snapshot saved = _saved.get( fileName );
		if (saved == null && createIfNotFound)
		{
			saved = new Snapshot( new SnapshotMetadata( "snapshot-" + (++_lastId), fileName, "", 0, System.currentTimeMillis() ), new byte[0] );
			_saved.put( fileName, saved );
		}
		if (saved == null)
			outcome = new Outcome( 4000, "Snapshot not found" );
		else
			outcome._snapshot = new Snapshot( saved.getMetadata(), saved.getSnapshotContents()._data );
		return new PendingResult<OpenSnapshotResult>( outcome );
	}

	public PendingResult<CommitSnapshotResult> commitAndClose( GoogleApiClient apiClient, Snapshot snapshot, SnapshotMetadataChange change )
	{
		SnapshotMetadata opened = snapshot.getMetadata();
		Outcome outcome = new Outcome( 0, "OK" );
		outcome._metadata = new SnapshotMetadata( opened.getSnapshotId(), opened.getUniqueName(),
				change._description != null ? change._description : opened.getDescription(),
				change._playedTimeMillis != null ? change._playedTimeMillis : opened.getPlayedTime(),
				System.currentTimeMillis() );
		Snapshot committed	= new Snapshot( outcome._metadata, snapshot.getSnapshotContents()._data );
		Snapshot saved		= _saved.get( opened.getUniqueName() );

		// Opened before the version now saved was committed: both versions are kept.
		if (saved != null && saved.getMetadata() != opened)
			_conflicts.put( "conflict-" + (++_lastId), new Snapshot[] { saved, committed } );
		else
			_saved.put( opened.getUniqueName(), committed );
		return new PendingResult<CommitSnapshotResult>( outcome );
	}

	/**
	 * Empty in this stub, unlike Play Games, which discards the opened snapshot's contents; here
	 * open already handed out a separate copy.
	 */
	public void discardAndClose( GoogleApiClient apiClient, Snapshot snapshot )	{}

	public PendingResult<DeleteSnapshotResult> delete( GoogleApiClient apiClient, SnapshotMetadata metadata )
	{
		Outcome outcome = _saved.remove( metadata.getUniqueName() ) != null ? new Outcome( 0, "OK" ) : new Outcome( 4000, "Snapshot not found" );
		outcome._snapshotId = metadata.getSnapshotId();
		return new PendingResult<DeleteSnapshotResult>( outcome );
	}

	public PendingResult<OpenSnapshotResult> resolveConflict( GoogleApiClient apiClient, String conflictId, Snapshot snapshot )
	{
		if (_conflicts.remove( conflictId ) == null)
			return new PendingResult<OpenSnapshotResult>( new Outcome( 4006, "Conflict not found" ) );

		_saved.put( snapshot.getMetadata().getUniqueName(), new Snapshot( snapshot.getMetadata(), snapshot.getSnapshotContents()._data ) );
		return open( apiClient, snapshot.getMetadata().getUniqueName(), false );
	}

	public Intent getSelectSnapshotIntent( GoogleApiClient apiClient, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots )
	{
		return new Intent( "com.google.android.gms.games.SHOW_SELECT_SNAPSHOT" ).putExtra( "title", title )
				.putExtra( "allowAddButton", allowAddButton ).putExtra( "allowDelete", allowDelete ).putExtra( "maxSnapshots", maxSnapshots );
	}

	private static final class Outcome implements LoadSnapshotsResult, OpenSnapshotResult, CommitSnapshotResult, DeleteSnapshotResult
	{
		Outcome( int statusCode, String statusMessage )		{ _status = new Status( statusCode, statusMessage ); }

		public Status getStatus()							{ return _status; }
		public SnapshotMetadataBuffer getSnapshots()		{ return _snapshots; }
		public Snapshot getSnapshot()						{ return _snapshot; }
		public String getConflictId()						{ return _conflictId; }
		public Snapshot getConflictingSnapshot()			{ return _conflicting; }
		public SnapshotMetadata getSnapshotMetadata()		{ return _metadata; }
		public String getSnapshotId()						{ return _snapshotId; }

		private final Status					_status;
		private final SnapshotMetadataBuffer	_snapshots		= new SnapshotMetadataBuffer();
		private Snapshot						_snapshot, _conflicting;
		private String							_conflictId, _snapshotId;
		private SnapshotMetadata				_metadata;
	}

	private final LinkedHashMap<String, Snapshot>		_saved			= new LinkedHashMap<String, Snapshot>();

	/** By conflict id: the saved version, then the one committed over it. */
	private final LinkedHashMap<String, Snapshot[]>		_conflicts		= new LinkedHashMap<String, Snapshot[]>();

	private int											_lastId			= 0;
}
