/*
 * Maps saved-game operations onto Google Play Games snapshots and reports every outcome as a
 * savedgames:* event through FREUtils.dispatchEvent rather than as a return value. An operation
 * may proceed only when the shared base service is both initialised and signed in. Otherwise load,
 * create, open, save, delete and resolve dispatch "[0] Not available" as their error event, while
 * displaySavedGamesUI does nothing. Load, create, open and resolve use result callbacks, whereas
 * save and delete run blocking await() calls inside an AsyncTask. When an open returns status
 * 4004, dispatchConflict stores both snapshots in _pendingConflicts under the conflict id;
 * resolveConflict must later look up that id, and it removes the entry once resolution succeeds.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.elsarix.extension.gameservices.events.SavedGamesEvent;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.services.ISavedGames;
import com.elsarix.extension.gameservices.services.googleplay.basegameutils.GameHelper;
import com.elsarix.extension.gameservices.services.googleplay.savedgames.PendingConflict;
import com.elsarix.extension.gameservices.util.FREUtils;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GooglePlaySavedGames implements ISavedGames
{
	/**
	 * Tag passed to every FREUtils.log call in this class.
	 */
	public static final String TAG			= GooglePlaySavedGames.class.getSimpleName();

	

	/**
	 * A copy-on-write list lets findConflict iterate a stable snapshot while dispatchConflict adds
	 * entries from callbacks or background tasks.
	 */
	public GooglePlaySavedGames( GooglePlayGameService baseService )
	{
		_baseService		= baseService;
		_pendingConflicts	= new CopyOnWriteArrayList<PendingConflict>();
	}
	
	
	/**
	 * Requires sign-in as well as initialisation, so every operation below is refused when the
	 * player is signed out.
	 */
	public boolean isInitialised()
	{
		return _baseService.isInitialised() && _baseService.isSignedIn();
	}
	
	
	public GameHelper helper()
	{
		return _baseService.getHelper();
	}
	
	
	public Activity getBaseActivity()
	{
		return _baseService.getBaseActivity();
	}
	
	
	/**
	 * Returns true whatever the sign-in state.
	 */
	public boolean isSupported()
	{
		return true;
	}
	

	
	public void loadSavedGames( boolean forceReload )
	{
		// When this check fails, the else branch dispatches the error synchronously, before this
		// method returns.
		if (isInitialised())
		{
			PendingResult<Snapshots.LoadSnapshotsResult> pResult = Games.Snapshots.load( helper().getApiClient(), forceReload );
			pResult.setResultCallback( new ResultCallback<Snapshots.LoadSnapshotsResult>()
			{
				@Override
				public void onResult( Snapshots.LoadSnapshotsResult result )
				{
					// Status code 0 is success; any other code is logged and sent as
					// savedgames:load:error.
					if (result.getStatus().getStatusCode() == 0)
					{				
						ArrayList<SavedGame> 	savedGames 	= new ArrayList<SavedGame>();
						SnapshotMetadataBuffer  snapshots	= result.getSnapshots();
						for (SnapshotMetadata snapshot : snapshots)
						{
							savedGames.add( GooglePlayGameServiceUtils.fromSnapshotMetadata(snapshot) );
						}
						// The buffer is closed only after every metadata entry has been converted
						// into a SavedGame.
						snapshots.close();
						
						FREUtils.dispatchEvent( "savedgames:load:success", SavedGamesEvent.formatSavedGamesForEvent( savedGames ) );
					}
					else
					{
						FREUtils.log( TAG, "loadSavedGames(): Failed:: %s", GooglePlayGameServiceUtils.formatError(result.getStatus()) );
						FREUtils.dispatchEvent( "savedgames:load:error",   GooglePlayGameServiceUtils.formatError(result.getStatus()) );
					}
				}
			});
		}
		else
		{
			FREUtils.dispatchEvent( "savedgames:load:error",  "[0] Not available" );
		}
	}
	
	
	/**
	 * Unlike the other operations, this one dispatches no error when the service is not ready; the
	 * call simply does nothing.
	 */
	public void displaySavedGamesUI( final String title, final boolean allowAdd, final boolean allowDelete, final int maxSavedGames )
	{
		if (isInitialised())
		{
			Intent intent = new Intent( getBaseActivity().getApplicationContext(), GooglePlayActivity.class );
			// Title, add/delete flags and the maximum count travel as intent extras for
			// GooglePlayActivity to read; 4 selects the action and 5001 is the request code.
			intent.putExtra( "internal_action", 4 );
			intent.putExtra( "internal_title", title );
			intent.putExtra( "internal_allowAdd", allowAdd );
			intent.putExtra( "internal_allowDelete", allowDelete );
			intent.putExtra( "internal_maxSavedGames", maxSavedGames );
			getBaseActivity().startActivityForResult( intent, 5001 );
		}
	}

	
	/**
	 * Opens the snapshot with the create flag set to true, so an unknown name produces a new
	 * snapshot instead of a not-found result.
	 */
	public void createGame( final String uniqueName )
	{
		if (isInitialised())
		{
			FREUtils.log( TAG, "createGame::Games.Snapshots.open( ..., %s, true )", uniqueName );
			PendingResult<Snapshots.OpenSnapshotResult> pResult = Games.Snapshots.open(
					helper().getApiClient(),
					uniqueName,
					true );
			pResult.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>()
			{
				@Override
				public void onResult(Snapshots.OpenSnapshotResult result)
				{
					FREUtils.log( TAG, "createGame::onResult:: %s", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
					
					switch (result.getStatus().getStatusCode())
					{
						// The success event is built from the snapshot before discardAndClose
						// releases it, so the order of these two calls matters.
						case 0:
						{
							FREUtils.dispatchEvent( "savedgames:create:success", SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshot( result.getSnapshot() ) ) );
							Games.Snapshots.discardAndClose( helper().getApiClient(), result.getSnapshot() );
							break;
						}
						case 4001:
						{
							FREUtils.dispatchEvent( "savedgames:create:failed",  "An error occurred while creating the snapshot" );
							break;
						}
						// Code 4002 also reports success, but this branch does not close the
						// snapshot.
						case 4002:
						{
							FREUtils.dispatchEvent( "savedgames:create:success", SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshot( result.getSnapshot() ) ) );
							break;
						}
						// 4004 stores a pending conflict and dispatches savedgames:conflict
						// instead of any savedgames:create:* event.
						case 4004:
						{
							dispatchConflict( result );
							break;
						}
						default:
						{
							FREUtils.dispatchEvent( "savedgames:create:error", "" );
							break;
						}
					}
				}
			});
		}
		else
		{
			FREUtils.dispatchEvent( "savedgames:create:error",  "[0] Not available" );
		}
	}
	
	
	/**
	 * Opens with the create flag false, so a missing name is not created; that case arrives as
	 * code 4000 and dispatches savedgames:open:notfound.
	 */
	public void openGame( final SavedGame savedGame )
	{	
		if (isInitialised())
		{
			FREUtils.log( TAG, "openGame::Games.Snapshots.open( ..., SavedGame(%s), false )", savedGame.uniqueName );
			PendingResult<Snapshots.OpenSnapshotResult> pResult = Games.Snapshots.open(
					helper().getApiClient(),
					savedGame.uniqueName,
					false );
			pResult.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>()
			{
				@Override
				public void onResult(Snapshots.OpenSnapshotResult result)
				{
					FREUtils.log( TAG, "openGame::onResult:: %s", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
					
					switch (result.getStatus().getStatusCode())
					{
						case 4000:
						{
							FREUtils.dispatchEvent( "savedgames:open:notfound", "" );
							break;
						}
						case 4002:
						{
							// Code 4002 still sends the snapshot data, but under the
							// savedgames:open:failed event name.
							FREUtils.dispatchEvent( "savedgames:open:failed",   SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshot( result.getSnapshot() ) ) );
							break;
						}
						case 0:
						{
							// The event is built before the snapshot is released; the snapshot is
							// discarded rather than committed, so opening never changes saved
							// data.
							FREUtils.dispatchEvent( "savedgames:open:success",  SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshot( result.getSnapshot() ) ) );
							Games.Snapshots.discardAndClose( helper().getApiClient(), result.getSnapshot() );
							break;
						}
						case 4004:
						{
							dispatchConflict( result );
							break;
						}
						default:
						{
							FREUtils.dispatchEvent( "savedgames:open:error", "" );
							break;
						}
					}
				}
			});
		}
		else
		{
			FREUtils.dispatchEvent( "savedgames:open:error",  "[0] Not available" );
		}
	}
	
	
	/**
	 * The work runs on an AsyncTask because each await() blocks until the client answers. A null
	 * or empty uniqueName is only logged, and no event is dispatched for it.
	 */
	public void saveGame( final SavedGame savedGame )
	{	
		if (isInitialised() && _baseService.isSignedIn() )
		{
			FREUtils.log( TAG, "saveGame( SavedGame(%s) )", savedGame.uniqueName );
			
			if (savedGame.uniqueName == null || savedGame.uniqueName.equals(""))
			{
				FREUtils.log( TAG, "ERROR:: Invalid savedGame" );
			}
			else
			{
				new AsyncTask<Void,Void,Integer>()
				{
					protected Integer doInBackground(Void... params)
					{
						try
						{
							// The create flag is false, so saveGame writes only to an existing
							// snapshot; a missing name falls to the default branch and dispatches
							// savedgames:save:error.
							Snapshots.OpenSnapshotResult openResult = Games.Snapshots.open(
									helper().getApiClient(),
									savedGame.uniqueName,
									false ).await();
							
							switch (openResult.getStatus().getStatusCode())
							{
								case 0:
								{
									Snapshot snapshot = openResult.getSnapshot();
									// When data is null, the contents are left as they are and
									// only the metadata below is updated.
									if (savedGame.data != null)
									{
										snapshot.getSnapshotContents().writeBytes( savedGame.data );
									}
									// The description and played time written to the snapshot
									// metadata both come from savedGame.
									SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
											.setDescription( savedGame.description )
											.setPlayedTimeMillis( savedGame.playedTime )
											.build();
									Snapshots.CommitSnapshotResult result = Games.Snapshots.commitAndClose(
											helper().getApiClient(),
											snapshot,
											metadataChange ).await();
									FREUtils.log( TAG, "openGame::Games.Snapshots.commitAndClose( %s ) = %s",   snapshot.getMetadata().getUniqueName(), GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
									
									switch (result.getStatus().getStatusCode())
									{
										case 0:
										{
											FREUtils.dispatchEvent( "savedgames:save:success",  SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshotMetadata( result.getSnapshotMetadata() ) ) );
											break;
										}
										default:
										{
											FREUtils.dispatchEvent( "savedgames:save:error",  GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
											break;
										}
									}
									// Leaves the outer switch once the commit result has been
									// reported.
									break;
								}
									
								case 4004:
								{
									// The conflict is stored and announced, and savedGame's data
									// is not written in this branch.
									dispatchConflict( openResult );
									break;
								}
								
								default:
								{
									FREUtils.dispatchEvent( "savedgames:save:error",  GooglePlayGameServiceUtils.formatError( openResult.getStatus() ) );
									break;
								}
							}
						}
						catch (Exception e)
						{
							FREUtils.handleException( e );
							FREUtils.dispatchEvent( "savedgames:save:error",  "[-1] " + e.getLocalizedMessage() );
						}
						return 0;
					}
				}.execute();
			}
		}
		else
		{
			FREUtils.dispatchEvent( "savedgames:save:error",  "[0] Not available" );
		}
	}
	
	
	/**
	 * The snapshot is opened first only to obtain its metadata, which the delete call needs; the
	 * blocking calls run on an AsyncTask, as in saveGame.
	 */
	public void deleteGame( final SavedGame savedGame )
	{
		if (isInitialised())
		{
			FREUtils.log( TAG, "saveGame( SavedGame(%s) )", savedGame.uniqueName );
			
			new AsyncTask<Void,Void,Integer>()
			{
				protected Integer doInBackground(Void... params)
				{
					try
					{
						Snapshots.OpenSnapshotResult openResult = Games.Snapshots.open(
								helper().getApiClient(),
								savedGame.uniqueName,
								false ).await();
						
						switch (openResult.getStatus().getStatusCode())
						{
							case 0:
							{
								Snapshots.DeleteSnapshotResult result = Games.Snapshots.delete(
										helper().getApiClient(),
										openResult.getSnapshot().getMetadata() ).await();
								
								switch (result.getStatus().getStatusCode())
								{
									case 0:
									{
										// The success payload is the deleted snapshot's id, not a
										// formatted SavedGame.
										FREUtils.dispatchEvent( "savedgames:delete:success",  result.getSnapshotId() );
										break;
									}
									
									default:
									{
										FREUtils.dispatchEvent( "savedgames:delete:error",  GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
										break;
									}
								}
								break;
							}
								
							case 4004:
							{
								dispatchConflict( openResult );
								break;
							}
							
							default:
							{
								FREUtils.dispatchEvent( "savedgames:delete:error",  GooglePlayGameServiceUtils.formatError( openResult.getStatus() ) );
								break;
							}
						}
					}
					catch (Exception e)
					{
						FREUtils.handleException( e );
						FREUtils.dispatchEvent( "savedgames:delete:error",  "[-1] " + e.getLocalizedMessage() );
					}
					return 0;
				}
			}.execute();
		}
		else
		{
			FREUtils.dispatchEvent( "savedgames:delete:error",  "[0] Not available" );
		}
	}
	
	
	/**
	 * Must follow a savedgames:conflict event, because only dispatchConflict stores the entry that
	 * findConflict looks up here.
	 */
	public void resolveConflict( final String conflictId, final SavedGame savedGame )
	{
		if (isInitialised())
		{
			final PendingConflict conflict = findConflict( conflictId );
			if (conflict != null)
			{
				Snapshot snapshot;
				
				// Snapshot A is kept only when both lastModifiedTimestamp and playedTime equal A's
				// metadata; otherwise B is kept. For example, if A has 1000 and 50 and savedGame
				// has 1000 and 60, B is chosen.
				if (matchSavedGameWithSnapshotMetadata( savedGame, conflict.snapshotA.getMetadata()  ))
				{
					snapshot = conflict.snapshotA;
				}
				else
				{
					snapshot = conflict.snapshotB;
				}
				
				
				PendingResult<Snapshots.OpenSnapshotResult> pResult = Games.Snapshots.resolveConflict( 
						helper().getApiClient(), 
						conflictId, 
						snapshot );
				pResult.setResultCallback( new ResultCallback<Snapshots.OpenSnapshotResult>() 
				{
					@Override
					public void onResult( Snapshots.OpenSnapshotResult result )
					{
						switch (result.getStatus().getStatusCode())
						{
							case 0:
							{
								// The success event carries the conflict id. The snapshot is then
								// closed and the pending entry removed, so that id cannot be
								// resolved twice.
								FREUtils.dispatchEvent( "savedgames:conflict:resolve:success",  SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshot( result.getSnapshot() ), conflict.conflictId ) );
								Games.Snapshots.discardAndClose( helper().getApiClient(), result.getSnapshot() );
								_pendingConflicts.remove( conflict );
								break;
							}
								
							case 4004:
							{
								// If resolving raises a fresh conflict, a new entry is stored
								// under the new result's conflict id, and the old entry stays in
								// the list.
								dispatchConflict( result );
								break;
							}
							
							default:
							{
								FREUtils.dispatchEvent( "savedgames:conflict:resolve:error",  GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
								break;
							}
						}
					}
				});
			}
			else
			{
				FREUtils.dispatchEvent( "savedgames:conflict:resolve:error",  "Conflict not found" );
			}
		}
		else
		{
			FREUtils.dispatchEvent( "savedgames:conflict:resolve:error",  "[0] Not available" );
		}

				
	}
	
	
	/**
	 * The entry is stored before the event is dispatched, so a resolveConflict call made in
	 * response can already find it. The event lists snapshot A first, then snapshot B.
	 */
	private void dispatchConflict( Snapshots.OpenSnapshotResult result )
	{
		PendingConflict conflict = new PendingConflict();
		conflict.conflictId = result.getConflictId();
		conflict.snapshotA 	= result.getSnapshot();
		conflict.snapshotB  = result.getConflictingSnapshot();
		_pendingConflicts.add( conflict );
		
		FREUtils.log( TAG, "dispatchConflict( %s, %s )", conflict.snapshotA.getMetadata().getSnapshotId(), conflict.snapshotB.getMetadata().getSnapshotId() );
		
		ArrayList<SavedGame>	savedgames	= new ArrayList<SavedGame>(2);
		savedgames.add( GooglePlayGameServiceUtils.fromSnapshot( conflict.snapshotA ) );
		savedgames.add( GooglePlayGameServiceUtils.fromSnapshot( conflict.snapshotB ) );
		FREUtils.dispatchEvent( "savedgames:conflict", SavedGamesEvent.formatSavedGamesForEvent( savedgames, result.getConflictId() ) );
	}


	/**
	 * A linear search that returns the first entry with an equal id, or null when none matches.
	 */
	private PendingConflict findConflict( String conflictId )
	{
		for (PendingConflict c : _pendingConflicts)
		{
			if (c.conflictId.equals( conflictId ))
				return c;
		}
		return null;
	}
	
	
	/**
	 * Both fields must match exactly; there is no tolerance for a timestamp that differs by even
	 * one.
	 */
	private boolean matchSavedGameWithSnapshotMetadata( SavedGame savedGame, SnapshotMetadata metadata )
	{
		if( savedGame.lastModifiedTimestamp == metadata.getLastModifiedTimestamp()
			&& savedGame.playedTime == metadata.getPlayedTime() )
		{
			return true;
		}
		return false;
	}
	
	
	
	
		
	
	private GooglePlayGameService			_baseService			= null;
	
	/**
	 * Holds conflicts that have been dispatched but not yet resolved; an entry is removed only
	 * after resolveConflict succeeds.
	 */
	private List<PendingConflict>			_pendingConflicts;
	
}
