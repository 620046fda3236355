/*
 * Checks GooglePlayQuests against the in-memory game from setUp: what each call returns and which
 * event code and JSON level it sends.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.quest.Quest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class GooglePlayQuestsTest extends GameServicesTest
{
	@Before
	public void setUp()
	{
		// Both quests count the same jumps event, with targets 3 and 10, so the load test can see
		// two quests.
		Games.defineGame( new Event[] { new Event( "jumps", "Jumps" ) },
				new Quest( "jumper", "Jumper", "Jump three times", "jumps", 3 ), new Quest( "leaper", "Leaper", "Jump ten times", "jumps", 10 ) );
		_quests = new GooglePlayQuests( _service );
	}

	@Test
	public void initialiseSignsIn()
	{
		GooglePlayGameService service = new GooglePlayGameService( _activity );
		// A service made here is not yet initialised, unlike the one from startService.
		assertFalse( service.isSignedIn() );
		service.initialise();
		assertTrue( service.isSignedIn() );
	}

	@Test
	public void displayUIShowsTheQuestsScreenUntilItCloses()
	{
		// displayUI starts GooglePlayActivity; startedActivity builds it from that intent, and it
		// then asks for the quests screen.
		assertTrue( _quests.displayUI() );
		GooglePlayActivity host = startedActivity();
		Intent screen = shadowOf( host ).getNextStartedActivityForResult().intent;
		assertEquals( "com.google.android.gms.games.SHOW_QUESTS", screen.getAction() );
		// A cancelled screen with no data must still close the host.
		shadowOf( host ).receiveResult( screen, Activity.RESULT_CANCELED, null );
		assertTrue( host.isFinishing() );
	}

	@Test
	public void loadQuestsSendsEveryQuest() throws Exception
	{
		assertTrue( _quests.loadQuests( true ) );
		// Matches jumper's id before leaper's description, so both quests are present and in that
		// order.
		assertTrue( next( "quests:load:success" ).matches( ".*\"id\":\"jumper\".*\"description\":\"Jump ten times\".*" ) );
	}

	@Test
	public void acceptSendsTheAcceptedQuestOrAnError() throws Exception
	{
		assertTrue( _quests.accept( "jumper" ) );
		assertTrue( next( "quests:quest:accept:success" ).contains( "\"state\":" + Quest.STATE_ACCEPTED ) );
		_quests.accept( "unknown" );
		// An unknown quest is refused, with the status formatted as "[code] message".
		assertEquals( "[8002] Quest not open", next( "quests:quest:accept:error" ) );
	}

	@Test
	public void claimNeedsTheMilestoneCompleted() throws Exception
	{
		_quests.accept( "jumper" );
		String milestoneId = new JSONObject( next( "quests:quest:accept:success" ) ).getString( "milestoneId" );
		assertTrue( _quests.claim( "jumper", milestoneId ) );
		// claim still returned true above: the boolean only says the request went out, while the
		// milestone, not yet reached, makes it fail.
		next( "quests:quest:claim:error" );
		// Three increments meet jumper's target, so the same claim now succeeds.
		_quests.incrementEvent( "jumps", 3 );
		_quests.claim( "jumper", milestoneId );
		assertTrue( next( "quests:quest:claim:success" ).contains( "\"id\":\"jumper\"" ) );
	}

	@Test
	public void completionIsSentWhenTheEventReachesTheTarget() throws Exception
	{
		assertTrue( _quests.listenForCompletion() );
		_quests.accept( "jumper" );
		next( "quests:quest:accept:success" );
		_quests.incrementEvent( "jumps", 2 );
		// Two of three jumps complete nothing, so no event has been sent.
		assertTrue( _events.isEmpty() );
		_quests.incrementEvent( "jumps", 1 );
		assertTrue( next( "quests:quest:completed" ).contains( "\"state\":" + Quest.STATE_COMPLETED ) );
	}

	@Test
	public void loadEventsSendsEachEventWithItsCount() throws Exception
	{
		assertTrue( _quests.loadEvents( false ) );
		// A new player's count is 0, and the keys keep the id, name, count order.
		assertEquals( "{\"events\":[{\"id\":\"jumps\",\"name\":\"Jumps\",\"count\":0}]}", next( "events:load:success" ) );
	}

	@Test
	public void incrementEventGrowsTheCount() throws Exception
	{
		assertTrue( _quests.incrementEvent( "jumps", 4 ) );
		_quests.loadEvents( true );
		assertTrue( next( "events:load:success" ).contains( "\"count\":4" ) );
	}

	@Test
	public void callsBeforeInitialiseReturnFalse()
	{
		GooglePlayQuests quests = new GooglePlayQuests( new GooglePlayGameService( _activity ) );
		// Short-circuit or: any true result fails the assertion, and none of the calls may send an
		// event.
		assertFalse( quests.displayUI() || quests.loadQuests( false ) || quests.accept( "jumper" ) || quests.claim( "jumper", "m" )
				|| quests.listenForCompletion() || quests.loadEvents( false ) || quests.incrementEvent( "jumps", 1 ) );
		assertTrue( _events.isEmpty() );
	}

	private GooglePlayQuests		_quests;
}
