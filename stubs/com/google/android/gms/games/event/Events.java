// Stand-in for Play Games' Events API, in memory.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.LinkedHashMap;

public class Events
{
	public interface LoadEventsResult extends Result
	{
		EventBuffer getEvents();
	}

	/** Stand-in only: the game's events, as Games.defineGame sets them. */
	public Events( Event... events )
	{
		for (Event event : events)
		{
			_events.put( event.getEventId(), event );
		}
	}

	/**
	 * forceReload is ignored here, while the library would refetch from the server when it is
	 * true; the buffer always holds the in-memory counts.
	 */
	public PendingResult<LoadEventsResult> load( GoogleApiClient apiClient, boolean forceReload )
	{
		final EventBuffer buffer = new EventBuffer();
		buffer.addAll( _events.values() );
		return new PendingResult<LoadEventsResult>( new LoadEventsResult()
		{
			public Status getStatus()		{ return new Status( 0, "OK" ); }
			public EventBuffer getEvents()	{ return buffer; }
		});
	}

	public void increment( GoogleApiClient apiClient, String eventId, int incrementAmount )
	{
		Event event = _events.get( eventId );
		event._value += incrementAmount;
		Games.Quests.onEventIncremented( eventId, event._value );
	}

	private final LinkedHashMap<String, Event>		_events		= new LinkedHashMap<String, Event>();
}
