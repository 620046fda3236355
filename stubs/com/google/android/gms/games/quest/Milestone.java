// Stand-in for Play Games' Milestone.
package com.google.android.gms.games.quest;

/**
 * Exposes only its id, unlike Play Games' Milestone.
 */
public class Milestone
{
	Milestone( String milestoneId, String eventId, long targetProgress )
	{
		_milestoneId		= milestoneId;
		_eventId			= eventId;
		_targetProgress		= targetProgress;
	}

	public String getMilestoneId()	{ return _milestoneId; }

	private final String	_milestoneId;
	final String			_eventId;
	final long				_targetProgress;
	boolean					_claimed		= false;
}
