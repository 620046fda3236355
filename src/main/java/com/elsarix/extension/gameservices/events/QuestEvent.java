/*
 * Builds the JSON text for quest events, either a list under "quests" or a single quest object;
 * both paths share toJSONObject, so each quest has the same five fields.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Quest;
import com.elsarix.extension.gameservices.util.FREUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 	The text of the quests events: JSON, {"quests":[...]} or one quest
 */
public class QuestEvent
{
	public static String formatQuestsForEvent( List<Quest> quests )
	{
		try
		{
			JSONArray array = new JSONArray();
			for (Quest quest : quests)
			{
				array.put( toJSONObject( quest ) );
			}
			return new JSONObject().put( "quests", array ).toString();
		}
		catch (JSONException e)
		{
			FREUtils.handleException( e );
			return "";
		}
	}

	public static String formatQuestForEvent( Quest quest )
	{
		try
		{
			return toJSONObject( quest ).toString();
		}
		catch (JSONException e)
		{
			// Logged, then an empty string is sent as the text.
			FREUtils.handleException( e );
			return "";
		}
	}

	/**
	 * A null string field is left out of the object, since org.json's put drops the key for a null
	 * value.
	 */
	private static JSONObject toJSONObject( Quest quest ) throws JSONException
	{
		return new JSONObject()
				.put( "id", quest.id )
				.put( "name", quest.name )
				.put( "description", quest.description )
				.put( "state", quest.state )
				.put( "milestoneId", quest.milestoneId );
	}
}
