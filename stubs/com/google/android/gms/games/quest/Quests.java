// Stand-in for Play Games' Quests API, in memory.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Quests
{
	public static final int[] SELECT_ALL_QUESTS		= { Quest.STATE_OPEN, Quest.STATE_ACCEPTED, Quest.STATE_COMPLETED };

	public interface LoadQuestsResult extends Result		{ QuestBuffer getQuests(); }
	public interface AcceptQuestResult extends Result		{ Quest getQuest(); }
	public interface ClaimMilestoneResult extends Result	{ Quest getQuest(); }

	/** Stand-in only: the game's quests, as Games.defineGame sets them. */
	public Quests( Quest... quests )
	{
		for (Quest quest : quests)
		{
			_quests.put( quest.getQuestId(), quest );
		}
	}

	/**
	 * The client, sort order and reload flag are ignored here; quests come from memory in the
	 * order they were defined.
	 */
	public PendingResult<LoadQuestsResult> load( GoogleApiClient apiClient, int[] questSelectors, int sortOrder, boolean forceReload )
	{
		QuestBuffer selected = new QuestBuffer();
		for (Quest quest : _quests.values())
		{
			for (int selector : questSelectors)
			{
				if (quest._state == selector)
					selected.add( quest );
			}
		}
		return new PendingResult<LoadQuestsResult>( new Outcome( 0, "OK", null, selected ) );
	}

	public PendingResult<AcceptQuestResult> accept( GoogleApiClient apiClient, String questId )
	{
		Quest quest = _quests.get( questId );
		if (quest == null || quest._state != Quest.STATE_OPEN)
			return new PendingResult<AcceptQuestResult>( new Outcome( 8002, "Quest not open", quest, null ) );

		quest._state = Quest.STATE_ACCEPTED;
		return new PendingResult<AcceptQuestResult>( new Outcome( 0, "OK", quest, null ) );
	}

	public PendingResult<ClaimMilestoneResult> claim( GoogleApiClient apiClient, String questId, String milestoneId )
	{
		Quest quest = _quests.get( questId );
		if (quest == null || quest._state != Quest.STATE_COMPLETED || quest._milestone._claimed
				|| !quest._milestone.getMilestoneId().equals( milestoneId ))
			return new PendingResult<ClaimMilestoneResult>( new Outcome( 8001, "Milestone not claimable", quest, null ) );

		quest._milestone._claimed = true;
		return new PendingResult<ClaimMilestoneResult>( new Outcome( 0, "OK", quest, null ) );
	}

	public void registerQuestUpdateListener( GoogleApiClient apiClient, QuestUpdateListener listener )
	{
		_listeners.add( listener );
	}

	/**
	 * Empty in this stub, unlike Play Games, which shows the player a popup for the quest's change
	 * of state.
	 */
	public void showStateChangedPopup( GoogleApiClient apiClient, String questId )
	{
	}

	public Intent getQuestsIntent( GoogleApiClient apiClient, int[] questSelectors )
	{
		return new Intent( "com.google.android.gms.games.SHOW_QUESTS" );
	}

	/** Stand-in only: an event's new count, which may complete accepted quests. */
	public void onEventIncremented( String eventId, long count )
	{
		for (Quest quest : _quests.values())
		{
			if (quest._state == Quest.STATE_ACCEPTED && quest._milestone._eventId.equals( eventId )
					&& count >= quest._milestone._targetProgress)
			{
				quest._state = Quest.STATE_COMPLETED;
				for (QuestUpdateListener listener : _listeners)
				{
					listener.onQuestCompleted( quest );
				}
			}
		}
	}

	private static final class Outcome implements LoadQuestsResult, AcceptQuestResult, ClaimMilestoneResult
	{
		Outcome( int statusCode, String statusMessage, Quest quest, QuestBuffer quests )
		{
			_status		= new Status( statusCode, statusMessage );
			_quest		= quest;
			_quests		= quests;
		}

		public Status getStatus()			{ return _status; }
		public Quest getQuest()				{ return _quest; }
		public QuestBuffer getQuests()		{ return _quests; }

		private final Status		_status;
		private final Quest			_quest;
		private final QuestBuffer	_quests;
	}

	private final LinkedHashMap<String, Quest>		_quests			= new LinkedHashMap<String, Quest>();
	private final ArrayList<QuestUpdateListener>	_listeners		= new ArrayList<QuestUpdateListener>();
}
