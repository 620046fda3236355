// Stand-in for Play Games' Event.
package com.google.android.gms.games.event;

public class Event
{
	/** Stand-in only: an event as the game defines it; the player's count starts at 0. */
	public Event( String eventId, String name )
	{
		_eventId	= eventId;
		_name		= name;
	}

	public String getEventId()	{ return _eventId; }
	public String getName()		{ return _name; }
	public long getValue()		{ return _value; }

	private final String	_eventId;
	private final String	_name;
	long					_value		= 0;
}
