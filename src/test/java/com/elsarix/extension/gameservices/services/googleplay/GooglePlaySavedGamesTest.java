/*
 * Checks GooglePlaySavedGames call by call against the in-memory snapshot store, reading each
 * result from the event queue; the private helpers create, save and open games, and conflict()
 * builds a two-device conflict for resolveConflict.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.extension.gameservices.objects.SavedGame;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class GooglePlaySavedGamesTest extends GameServicesTest
{
	@Before
	public void setUp()
	{
		// No events or quests; defineGame also starts a fresh snapshot store for each test.
		Games.defineGame( new Event[0] );
		_savedGames = new GooglePlaySavedGames( _service );
	}

	@Test
	public void loadSavedGamesListsEachGame() throws Exception
	{
		create( "slot1" );
		create( "slot2" );
		_savedGames.loadSavedGames( true );
		// Both games are listed, slot1 before slot2, as they were created.
		assertTrue( next( "savedgames:load:success" ).matches( ".*\"slot1\".*\"slot2\".*" ) );
	}

	@Test
	public void displaySavedGamesUIHandsOnThePlayersPick() throws Exception
	{
		create( "slot1" );
		_savedGames.displaySavedGamesUI( "Saves", true, false, 3 );
		GooglePlayActivity host = startedActivity();
		Intent screen = shadowOf( host ).getNextStartedActivityForResult().intent;
		// The screen's own extras, title, maxSnapshots and allowDelete, carry the values passed to
		// displaySavedGamesUI.
		assertEquals( "Saves", screen.getStringExtra( "title" ) );
		assertEquals( 3, screen.getIntExtra( "maxSnapshots", 0 ) );
		assertFalse( screen.getBooleanExtra( "allowDelete", true ) );
		// The picked game comes back as its snapshot metadata, which the host turns into a select
		// event.
		shadowOf( host ).receiveResult( screen, Activity.RESULT_OK, new Intent().putExtra( Snapshots.EXTRA_SNAPSHOT_METADATA, open( "slot1" ).getMetadata() ) );
		assertTrue( next( "savedgames:ui:select" ).contains( "\"uniqueName\":\"slot1\"" ) );
		assertTrue( host.isFinishing() );

		_savedGames.displaySavedGamesUI( "Saves", true, false, 3 );
		// A second call starts a new host; reusing the old request intent is enough, since only
		// the result's extras are read.
		shadowOf( startedActivity() ).receiveResult( screen, Activity.RESULT_OK, new Intent().putExtra( Snapshots.EXTRA_SNAPSHOT_NEW, true ) );
		next( "savedgames:ui:new" );
	}

	@Test
	public void createGameSendsTheNewGame() throws Exception
	{
		_savedGames.createGame( "slot1" );
		assertTrue( next( "savedgames:create:success" ).contains( "\"uniqueName\":\"slot1\"" ) );
	}

	@Test
	public void openGameSendsTheGameWithItsData() throws Exception
	{
		create( "slot1" );
		save( "slot1", 10, "level 3" );
		_savedGames.openGame( savedGame( "slot1" ) );
		// The data is the Base64 text of the bytes saved above.
		assertTrue( next( "savedgames:open:success" ).contains( "\"data\":\"bGV2ZWwgMw==\"" ) );
		_savedGames.openGame( savedGame( "slot2" ) );
		// A game never created is reported as notfound rather than as an error.
		next( "savedgames:open:notfound" );
	}

	@Test
	public void saveGameWritesAKnownGameOnly() throws Exception
	{
		create( "slot1" );
		SavedGame savedGame		= savedGame( "slot1" );
		savedGame.description	= "Level 3";
		savedGame.playedTime	= 60000;
		_savedGames.saveGame( savedGame );
		// The new description and played time come back in the saved game's JSON.
		assertTrue( next( "savedgames:save:success" ).contains( "\"description\":\"Level 3\",\"playedTime\":60000" ) );
		_savedGames.saveGame( savedGame( "slot2" ) );
		// Saving a game that was never created fails, with the status as "[4000] Snapshot not
		// found".
		assertEquals( "[4000] Snapshot not found", next( "savedgames:save:error" ) );
		_savedGames.saveGame( savedGame( "" ) );
		// An empty name sends no event at all, checked right after the call.
		assertTrue( _events.isEmpty() );
	}

	@Test
	public void deleteGameRemovesIt() throws Exception
	{
		create( "slot1" );
		String snapshotId = open( "slot1" ).getMetadata().getSnapshotId();
		_savedGames.deleteGame( savedGame( "slot1" ) );
		// The delete success level is the bare snapshot id, not JSON.
		assertEquals( snapshotId, next( "savedgames:delete:success" ) );
		_savedGames.loadSavedGames( false );
		// With no games left and no conflictId, the text is just an empty list.
		assertEquals( "{\"savedGames\":[]}", next( "savedgames:load:success" ) );
	}

	@Test
	public void resolveConflictKeepsAOnlyWhereBothTimesMatch() throws Exception
	{
		JSONObject conflict		= conflict( "slot1" );
		SavedGame chosen		= savedGame( "slot1" );
		// Only the played time of the first listed game is copied; lastModifiedTimestamp stays 0.
		chosen.playedTime		= game( conflict.toString(), 0 ).getLong( "playedTime" );
		_savedGames.resolveConflict( conflict.getString( "conflictId" ), chosen );
		// With just one time matching, the data sent is "dGhlaXJz".
		assertTrue( next( "savedgames:conflict:resolve:success" ).contains( "\"data\":\"dGhlaXJz\"" ) );
		_savedGames.resolveConflict( conflict.getString( "conflictId" ), chosen );
		// The first resolve used up the conflict, so the same id is no longer pending; this error
		// text has no status code.
		assertEquals( "Conflict not found", next( "savedgames:conflict:resolve:error" ) );

		conflict				= conflict( "slot2" );
		chosen					= savedGame( "slot2" );
		chosen.playedTime		= game( conflict.toString(), 0 ).getLong( "playedTime" );
		// Now both times match the first listed game, and the success carries the conflictId and
		// "bWluZQ==" as data.
		chosen.lastModifiedTimestamp = game( conflict.toString(), 0 ).getLong( "lastModifiedTimestamp" );
		_savedGames.resolveConflict( conflict.getString( "conflictId" ), chosen );
		assertTrue( next( "savedgames:conflict:resolve:success" ).matches( ".*\"conflictId\":\"" + conflict.getString( "conflictId" ) + "\".*\"data\":\"bWluZQ==\".*" ) );
	}

	@Test
	public void callsBeforeInitialiseAreNotAvailable() throws Exception
	{
		GooglePlaySavedGames savedGames = new GooglePlaySavedGames( new GooglePlayGameService( _activity ) );
		savedGames.loadSavedGames( false );
		savedGames.createGame( "slot1" );
		savedGames.openGame( savedGame( "slot1" ) );
		savedGames.saveGame( savedGame( "slot1" ) );
		savedGames.deleteGame( savedGame( "slot1" ) );
		savedGames.resolveConflict( "conflict", savedGame( "slot1" ) );
		savedGames.displaySavedGamesUI( "Saves", true, true, 3 );
		// The loop follows the order of the calls above, so each error is expected in the order it
		// was sent.
		for (String call : new String[] { "load", "create", "open", "save", "delete", "conflict:resolve" })
		{
			assertEquals( "[0] Not available", next( "savedgames:" + call + ":error" ) );
		}
		assertNull( shadowOf( _activity ).getNextStartedActivityForResult() );
	}

	/** Another device opens the game; this one saves "mine"; the other commits "theirs"; an open sends the conflict. */
	private JSONObject conflict( String uniqueName ) throws Exception
	{
		create( uniqueName );
		// Opened straight through Games.Snapshots so this copy stays open, acting as the other
		// device.
		Snapshot other = open( uniqueName );
		// This device's save lands while the other copy is still open with the older version.
		save( uniqueName, 100, "mine" );
		other.getSnapshotContents().writeBytes( "theirs".getBytes() );
		// Committing the stale copy after that save leaves two versions, which the next open
		// reports as a conflict.
		Games.Snapshots.commitAndClose( _service.getHelper().getApiClient(), other, new SnapshotMetadataChange.Builder().build() );
		_savedGames.openGame( savedGame( uniqueName ) );
		// The conflict level holds the conflictId and the competing games under savedGames.
		return new JSONObject( next( "savedgames:conflict" ) );
	}

	private void create( String uniqueName ) throws InterruptedException
	{
		_savedGames.createGame( uniqueName );
		next( "savedgames:create:success" );
	}

	private void save( String uniqueName, long playedTime, String data ) throws InterruptedException
	{
		SavedGame savedGame		= savedGame( uniqueName );
		savedGame.playedTime	= playedTime;
		savedGame.data			= data.getBytes();
		_savedGames.saveGame( savedGame );
		next( "savedgames:save:success" );
	}

	private Snapshot open( String uniqueName )
	{
		// false: an open here never creates a missing game.
		return Games.Snapshots.open( _service.getHelper().getApiClient(), uniqueName, false ).await().getSnapshot();
	}

	private static SavedGame savedGame( String uniqueName )
	{
		SavedGame savedGame		= new SavedGame();
		savedGame.uniqueName	= uniqueName;
		return savedGame;
	}

	private static JSONObject game( String level, int index ) throws Exception
	{
		return new JSONObject( level ).getJSONArray( "savedGames" ).getJSONObject( index );
	}

	private GooglePlaySavedGames		_savedGames;
}
