package com.elsarix.extension.gameservices.services.googleplay.savedgames;

import com.google.android.gms.games.snapshot.Snapshot;

/** 
 * 	A conflict not yet resolved: A is the opened snapshot, B the conflicting one
 */
public class PendingConflict
{
	public String		conflictId;
	public Snapshot		snapshotA;
	public Snapshot		snapshotB;
}
