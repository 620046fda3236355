/*
 * Formats saved games as the JSON text of savedgames events; the three shorter overloads all end
 * in the list form, passing one game as a one-item list and a missing conflictId as null.
 */
package com.elsarix.extension.gameservices.events;

import android.util.Base64;

import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.util.FREUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * 	The saved games events' text: {"savedGames":[...]}, with "conflictId" where given
 */
public class SavedGamesEvent
{
	public static String formatSavedGamesForEvent( SavedGame savedGame )
	{
		return formatSavedGamesForEvent( savedGame, null );
	}

	public static String formatSavedGamesForEvent( SavedGame savedGame, String conflictId )
	{
		return formatSavedGamesForEvent( Arrays.asList( savedGame ), conflictId );
	}

	public static String formatSavedGamesForEvent( List<SavedGame> savedGames )
	{
		return formatSavedGamesForEvent( savedGames, null );
	}

	public static String formatSavedGamesForEvent( List<SavedGame> savedGames, String conflictId )
	{
		try
		{
			JSONArray array = new JSONArray();
			for (SavedGame savedGame : savedGames)
			{
				array.put( new JSONObject()
						.put( "uniqueName", savedGame.uniqueName )
						.put( "description", savedGame.description )
						.put( "playedTime", savedGame.playedTime )
						.put( "lastModifiedTimestamp", savedGame.lastModifiedTimestamp )
						.put( "data", savedGame.data == null ? null : Base64.encodeToString( savedGame.data, Base64.NO_WRAP ) ) );
			}
			// A null conflictId drops that key, giving plain {"savedGames":[...]} for ordinary
			// results.
			return new JSONObject().put( "conflictId", conflictId ).put( "savedGames", array ).toString();
		}
		catch (JSONException e)
		{
			FREUtils.handleException( e );
			// On failure the event text is empty.
			return "";
		}
	}
}
