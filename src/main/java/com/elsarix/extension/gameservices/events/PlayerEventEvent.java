/*
 * Turns the player's game events into the JSON text an events event carries: one object per event,
 * with id, name and count in that order, e.g.
 * {"events":[{"id":"jumps","name":"Jumps","count":0}]}.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.PlayerEvent;
import com.elsarix.extension.gameservices.util.FREUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 	The text of the game events' events: JSON, {"events":[...]}
 */
public class PlayerEventEvent
{
	public static String formatEventsForEvent( List<PlayerEvent> events )
	{
		try
		{
			JSONArray array = new JSONArray();
			for (PlayerEvent event : events)
			{
				array.put( new JSONObject()
						.put( "id", event.id )
						.put( "name", event.name )
						.put( "count", event.count ) );
			}
			return new JSONObject().put( "events", array ).toString();
		}
		catch (JSONException e)
		{
			// A JSON failure is only logged, and the empty string goes out as the event text
			// instead.
			FREUtils.handleException( e );
			return "";
		}
	}
}
