/*
 * Saved-game calls of a game service; they return nothing, so results and failures, such as being
 * unavailable before sign-in, come back as savedgames events.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.SavedGame;

/**
 * 	The saved games of a game service
 */
public interface ISavedGames
{
	boolean isSupported();
	void loadSavedGames( boolean forceReload );
	void displaySavedGamesUI( String title, boolean allowAdd, boolean allowDelete, int maxSavedGames );
	void createGame( String uniqueName );
	void openGame( SavedGame savedGame );
	void saveGame( SavedGame savedGame );
	void deleteGame( SavedGame savedGame );
	void resolveConflict( String conflictId, SavedGame savedGame );
}
