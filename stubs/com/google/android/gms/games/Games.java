// Stand-in for the Google Play Games services client (not served here; it needs the Play services
// app and Google's server): the game and the player's progress are kept in memory.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games
{
	public static final Api		API			= new Api();

	public static Quests		Quests		= new Quests();
	public static Events		Events		= new Events();
	public static Snapshots		Snapshots	= new Snapshots();

	/** Stand-in only: a game as the Play Console defines it, for a new player. */
	public static void defineGame( Event[] events, Quest... quests )
	{
		Events		= new Events( events );
		Quests		= new Quests( quests );
		Snapshots	= new Snapshots();
	}
}
