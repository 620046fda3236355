/*
 * Static converters from Play Games results to the plain objects the event formatters take, plus
 * the text used as the level of error events.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import com.elsarix.extension.gameservices.objects.PlayerEvent;
import com.elsarix.extension.gameservices.objects.Quest;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.util.FREUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.io.IOException;

/** 
 * 	Converts the Play Games results into the extension's objects and error texts
 */
public class GooglePlayGameServiceUtils
{
	public static String formatError( Status status )
	{
		// A status with code 8002 and message "Quest not open" gives "[8002] Quest not open".
		return "[" + status.getStatusCode() + "] " + status.getStatusMessage();
	}

	public static Quest fromQuest( com.google.android.gms.games.quest.Quest q )
	{
		Quest quest 		= new Quest();
		quest.id			= q.getQuestId();
		quest.name			= q.getName();
		quest.description	= q.getDescription();
		quest.state			= q.getState();
		// Expects the quest to have a current milestone; its id is what a later claim passes back.
		quest.milestoneId	= q.getCurrentMilestone().getMilestoneId();
		return quest;
	}

	public static PlayerEvent fromEvent( Event e )
	{
		PlayerEvent event	= new PlayerEvent();
		event.id			= e.getEventId();
		event.name			= e.getName();
		// The value is the player's count for the event, 0 for a new player in the tests.
		event.count			= e.getValue();
		return event;
	}

	public static SavedGame fromSnapshotMetadata( SnapshotMetadata metadata )
	{
		SavedGame savedGame 			= new SavedGame();
		savedGame.uniqueName			= metadata.getUniqueName();
		savedGame.description			= metadata.getDescription();
		savedGame.playedTime			= metadata.getPlayedTime();
		// Data is left null here, so only fromSnapshot fills it.
		savedGame.lastModifiedTimestamp	= metadata.getLastModifiedTimestamp();
		return savedGame;
	}

	public static SavedGame fromSnapshot( Snapshot snapshot )
	{
		SavedGame savedGame = fromSnapshotMetadata( snapshot.getMetadata() );
		try
		{
			savedGame.data = snapshot.getSnapshotContents().readFully();
		}
		catch (IOException e)
		{
			// A read failure is only logged; the game is still returned, with metadata but null
			// data.
			FREUtils.handleException( e );
		}
		return savedGame;
	}
}
