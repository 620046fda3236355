// Stand-in for Play Games' Quest, with one milestone.
package com.google.android.gms.games.quest;

public class Quest
{
	public static final int STATE_OPEN			= 2;
	public static final int STATE_ACCEPTED		= 3;
	public static final int STATE_COMPLETED		= 4;

	/** Stand-in only: a quest as the game defines it, open to the player. */
	public Quest( String questId, String name, String description, String eventId, long targetProgress )
	{
		_questId		= questId;
		_name			= name;
		_description	= description;
		_milestone		= new Milestone( questId + "-milestone", eventId, targetProgress );
	}

	public String getQuestId()					{ return _questId; }
	public String getName()						{ return _name; }
	public String getDescription()				{ return _description; }
	public int getState()						{ return _state; }
	public Milestone getCurrentMilestone()		{ return _milestone; }

	private final String	_questId;
	private final String	_name;
	private final String	_description;
	final Milestone			_milestone;
	int						_state			= STATE_OPEN;
}
