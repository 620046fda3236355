/*
 * Calls every quest and saved-game method once, in an order where each step can use the one
 * before: a quest is accepted, its event driven to the target, then claimed; a game is created,
 * saved, then opened.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import com.adobe.fre.FREContext;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.util.FREUtils;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.quest.Quest;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * 	The example, left out of the tests: the host's part as in the tests, then each call once; the
 * 	FREContext stand-in prints every event, and background tasks run in turn.
 */
public class GameServicesExample extends GameServicesTest
{
	@Test
	public void run()
	{
		// Replaces the recording context set in startService, so events are printed instead of
		// queued.
		FREUtils.context = new FREContext();
		// Robolectric then runs each AsyncTask on the calling thread, so every event prints before
		// the next call.
		ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
		Games.defineGame( new Event[] { new Event( "jumps", "Jumps" ) }, new Quest( "jumper", "Jumper", "Jump three times", "jumps", 3 ) );
		GooglePlayQuests quests = new GooglePlayQuests( _service );
		quests.displayUI();
		quests.listenForCompletion();
		quests.loadQuests( true );
		quests.accept( "jumper" );
		// Three jumps meet the target of 3 given to the quest above.
		quests.incrementEvent( "jumps", 3 );
		quests.claim( "jumper", "jumper-milestone" );
		quests.loadEvents( true );

		GooglePlaySavedGames savedGames = new GooglePlaySavedGames( _service );
		SavedGame savedGame		= new SavedGame();
		savedGame.uniqueName	= "slot1";
		savedGame.data			= "level 3".getBytes();
		savedGames.createGame( savedGame.uniqueName );
		savedGames.saveGame( savedGame );
		savedGames.openGame( savedGame );
		savedGames.loadSavedGames( true );
		savedGames.displaySavedGamesUI( "Saves", true, true, 3 );
		savedGames.resolveConflict( "conflict-1", savedGame );
		savedGames.deleteGame( savedGame );
	}
}
