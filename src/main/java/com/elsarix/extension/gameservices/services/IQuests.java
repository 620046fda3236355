/*
 * Quest and event calls of a game service; per the tests, false means the call could not start,
 * with results arriving later as events.
 */
package com.elsarix.extension.gameservices.services;

/**
 * 	The quests and events of a game service
 */
public interface IQuests
{
	boolean isSupported();
	boolean displayUI();
	boolean loadQuests( boolean forceReload );
	boolean accept( String questId );
	boolean claim( String questId, String milestoneId );
	boolean listenForCompletion();
	boolean loadEvents( boolean forceReload );
	boolean incrementEvent( String eventId, int amount );
}
