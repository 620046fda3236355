/*
 * Forwards quest and event requests to the Google Play Games client and reports each outcome as a
 * named event through FREUtils.dispatchEvent. Every request method first checks the shared base
 * service with isInitialised. If the check fails, the method returns false and dispatches nothing.
 * If it passes, the method issues the call and returns true at once, and the result arrives later
 * in a callback. A status code of 0 dispatches a success event with the converted data, and any
 * other code dispatches an error event with the formatted status. Completed quests reach
 * onQuestCompleted only after listenForCompletion has registered this object.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.extension.gameservices.events.PlayerEventEvent;
import com.elsarix.extension.gameservices.events.QuestEvent;
import com.elsarix.extension.gameservices.objects.PlayerEvent;
import com.elsarix.extension.gameservices.objects.Quest;
import com.elsarix.extension.gameservices.services.IQuests;
import com.elsarix.extension.gameservices.services.googleplay.basegameutils.GameHelper;
import com.elsarix.extension.gameservices.util.FREUtils;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;

import java.util.ArrayList;

/** 
 * 	Manage the quests functionality of the service
 */
public class GooglePlayQuests implements IQuests, QuestUpdateListener
{
	/**
	 * Tag passed to every FREUtils.log call in this class.
	 */
	public static final String TAG		= GooglePlayQuests.class.getSimpleName();
	
	
	/**
	 * baseService must not be null, because isInitialised, helper and getBaseActivity all
	 * dereference it.
	 */
	public GooglePlayQuests( GooglePlayGameService baseService )
	{
		_baseService		= baseService;
	}
	
	
	/**
	 * Checks only that the base service is initialised; unlike the saved-games class, it does not
	 * also require sign-in.
	 */
	public boolean isInitialised()
	{
		return _baseService.isInitialised();
	}
	
	
	/**
	 * Supplies the API client that every Games call in this class uses.
	 */
	public GameHelper helper()
	{
		return _baseService.getHelper();
	}
	
	
	public Activity getBaseActivity()
	{
		return _baseService.getBaseActivity();
	}

	
	/**
	 * Returns true whatever the initialisation state.
	 */
	public boolean isSupported()
	{
		FREUtils.log( TAG, "isSupported()" );
		return true;
	}
	
	
	/**
	 * Only logs; readiness comes from the base service, so no setup happens here.
	 */
	public void initialise()
	{
		FREUtils.log( TAG, "initialise()" );
	}
	
	
	/**
	 * True means only that the intent was started; what appears on screen depends on how
	 * GooglePlayActivity handles internal_action 5.
	 */
	public boolean displayUI()
	{
		FREUtils.log( TAG, "displayUI()" );
		
		if (isInitialised())
		{
			// The intent is built from the application context but started from the base activity,
			// so the result for request code 5001 is delivered back to that activity.
			Intent intent = new Intent( getBaseActivity().getApplicationContext(), GooglePlayActivity.class );
			intent.putExtra( "internal_action", 5 );
			getBaseActivity().startActivityForResult( intent, 5001 );
			return true;
		}
		
		return false;
	}

	
	/**
	 * True means the request was issued; the quests arrive later as a quests:load:success or
	 * quests:load:error event.
	 */
	public boolean loadQuests( boolean forceReload )
	{
		FREUtils.log( TAG, "loadQuests( %b )", forceReload );
		
		if (isInitialised())
		{
			// Requests every quest with sort order 0; forceReload is passed straight through to
			// decide whether cached data may be used.
			PendingResult<Quests.LoadQuestsResult> pResult = Games.Quests.load(
					helper().getApiClient(), 
					Quests.SELECT_ALL_QUESTS, 
					0, 
					forceReload );
			pResult.setResultCallback( new ResultCallback<Quests.LoadQuestsResult>()
			{
				@Override
				public void onResult( Quests.LoadQuestsResult result )
				{
					FREUtils.log( TAG, "loadQuests(): Result:: %s", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
					
					// Only status code 0 counts as success; any other code sends the formatted
					// status as the error payload.
					if (result.getStatus().getStatusCode() == 0)
					{
						ArrayList<Quest>	quests	= new ArrayList<Quest>();
						QuestBuffer			qb		= result.getQuests();
						for (com.google.android.gms.games.quest.Quest q : qb)
						{
							quests.add( GooglePlayGameServiceUtils.fromQuest(q) );
						}
						// The buffer is closed only after every entry has been converted, so the
						// event is built from the converted list rather than from the buffer.
						qb.close();
						FREUtils.dispatchEvent( "quests:load:success", QuestEvent.formatQuestsForEvent( quests ) );
					}
					else
					{
						FREUtils.dispatchEvent( "quests:load:error", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
					}
				}
			});
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * The outcome arrives as quests:quest:accept:success or quests:quest:accept:error.
	 */
	public boolean accept( String questId )
	{
		FREUtils.log( TAG, "accept( %s )", questId );
		
		if (isInitialised())
		{
			PendingResult<Quests.AcceptQuestResult> pResult = Games.Quests.accept(
					helper().getApiClient(), questId );
			pResult.setResultCallback( new ResultCallback<Quests.AcceptQuestResult>()
			{
				@Override
				public void onResult( Quests.AcceptQuestResult result )
				{
					FREUtils.log( TAG, "accept(): Result:: %s", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
					
					if (result.getStatus().getStatusCode() == 0)
					{
						// On success, the state-changed popup for the accepted quest is shown
						// before the success event is dispatched.
						Games.Quests.showStateChangedPopup( helper().getApiClient(), result.getQuest().getQuestId() );
						FREUtils.dispatchEvent( "quests:quest:accept:success", QuestEvent.formatQuestForEvent( GooglePlayGameServiceUtils.fromQuest( result.getQuest() ) ) );
					}
					else
					{
						FREUtils.dispatchEvent( "quests:quest:accept:error",    GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
					}
				}
			});
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Claims one milestone of one quest; the updated quest comes back in the success event.
	 */
	public boolean claim( String questId, String milestoneId )
	{
		FREUtils.log( TAG, "claim( %s, %s )", questId, milestoneId );
		
		if (isInitialised())
		{
			PendingResult<Quests.ClaimMilestoneResult> pResult = Games.Quests.claim(
					helper().getApiClient(),
					questId,
					milestoneId );
			pResult.setResultCallback( new ResultCallback<Quests.ClaimMilestoneResult>()
			{
				@Override
				public void onResult( Quests.ClaimMilestoneResult result )
				{
					FREUtils.log( TAG, "claim(): Result:: %s", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
					
					if (result.getStatus().getStatusCode() == 0)
					{
						FREUtils.dispatchEvent( "quests:quest:claim:success", QuestEvent.formatQuestForEvent( GooglePlayGameServiceUtils.fromQuest( result.getQuest() ) ) );
					}
					else
					{
						FREUtils.dispatchEvent( "quests:quest:claim:error",   GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
					}
				}
			});
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * After registration, each completion is delivered to onQuestCompleted on this object.
	 */
	public boolean listenForCompletion()
	{
		FREUtils.log( TAG, "listenForCompletion()" );
		
		if (isInitialised())
		{
			Games.Quests.registerQuestUpdateListener( helper().getApiClient(), this );
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Called by the client for each completed quest; it is reached only after listenForCompletion
	 * has succeeded.
	 */
	@Override
	public void onQuestCompleted(com.google.android.gms.games.quest.Quest quest)
	{
		FREUtils.log( TAG, "onQuestCompleted( %s )", quest.getQuestId() );
		FREUtils.dispatchEvent( "quests:quest:completed", QuestEvent.formatQuestForEvent( GooglePlayGameServiceUtils.fromQuest( quest ) ) );
	}
	
	
	/**
	 * Same request-then-callback pattern as loadQuests, but with events:load:* event names and
	 * PlayerEvent objects.
	 */
	public boolean loadEvents( boolean forceReload )
	{
		FREUtils.log( TAG, "loadEvents( %b )", forceReload );
		
		if (isInitialised())
		{
			PendingResult<Events.LoadEventsResult> pResult = Games.Events.load(
					helper().getApiClient(), forceReload );
			pResult.setResultCallback( new ResultCallback<Events.LoadEventsResult>()
			{
				@Override
				public void onResult(Events.LoadEventsResult result)
				{
					FREUtils.log( TAG, "loadEvents(): Result:: %s", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
					
					if (result.getStatus().getStatusCode() == 0)
					{
						ArrayList<PlayerEvent> 	events 	= new ArrayList<PlayerEvent>();
						EventBuffer 			eb		= result.getEvents();
						for (Event e : eb)
						{
							events.add( GooglePlayGameServiceUtils.fromEvent(e) );
						}
						// Closed after conversion, as in loadQuests.
						eb.close();
						FREUtils.dispatchEvent( "events:load:success", PlayerEventEvent.formatEventsForEvent( events ) );
					}
					else
					{
						FREUtils.dispatchEvent( "events:load:error", GooglePlayGameServiceUtils.formatError( result.getStatus() ) );
					}
				}
			});
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Fire-and-forget: no callback is set and no event is dispatched, so true only means the
	 * increment was sent while initialised.
	 */
	public boolean incrementEvent( String eventId, int amount )
	{
		FREUtils.log( TAG, "incrementEvent( %s, %d )", eventId, amount );
		
		if (isInitialised())
		{
			Games.Events.increment( helper().getApiClient(), eventId, amount );
			return true;
		}
		
		return false;
	}




		
	
	/**
	 * Set once in the constructor and shared by every method.
	 */
	private GooglePlayGameService			_baseService	= null;

	
}
