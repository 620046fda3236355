/*
 * A short-lived activity that opens one Play Games screen, chosen by the "internal_action" extra,
 * and closes as soon as that screen returns. Picking a saved game or asking for a new one is
 * passed to the AIR application as an event; other results send nothing.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsarix.extension.gameservices.events.SavedGamesEvent;
import com.elsarix.extension.gameservices.util.FREUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

/** 
 * 	Hosts a Play Games screen: action 4 the saved games, 5 the quests; closes with the screen
 */
public class GooglePlayActivity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		Intent			intent		= getIntent();
		// Needs GooglePlayGameService.initialise() to have run first, since instance stays null
		// until then.
		GoogleApiClient	apiClient	= GooglePlayGameService.instance.getHelper().getApiClient();
		int				action		= intent.getIntExtra( "internal_action", 0 );

		if (action == 4)
		{
			// The action doubles as the request code; missing extras fall back to no title, false
			// and 0.
			startActivityForResult( Games.Snapshots.getSelectSnapshotIntent(
					apiClient,
					intent.getStringExtra( "internal_title" ),
					intent.getBooleanExtra( "internal_allowAdd", false ),
					intent.getBooleanExtra( "internal_allowDelete", false ),
					intent.getIntExtra( "internal_maxSavedGames", 0 ) ), action );
		}
		else if (action == 5)
		{
			startActivityForResult( Games.Quests.getQuestsIntent( apiClient, Quests.SELECT_ALL_QUESTS ), action );
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Only the extras decide the outcome; the result code is not read, and a cancelled screen
		// with null data sends no event.
		if (data != null && data.hasExtra( Snapshots.EXTRA_SNAPSHOT_METADATA ))
		{
			SnapshotMetadata metadata = data.getParcelableExtra( Snapshots.EXTRA_SNAPSHOT_METADATA );
			FREUtils.dispatchEvent( "savedgames:ui:select", SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshotMetadata( metadata ) ) );
		}
		else if (data != null && data.hasExtra( Snapshots.EXTRA_SNAPSHOT_NEW ))
		{
			FREUtils.dispatchEvent( "savedgames:ui:new", "" );
		}
		// Runs for every result, so the activity never outlives its screen.
		finish();
	}
}
