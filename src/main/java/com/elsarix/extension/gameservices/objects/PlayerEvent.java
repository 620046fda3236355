package com.elsarix.extension.gameservices.objects;

/**
 * 	A game event with the player's count
 */
public class PlayerEvent
{
	public String	id;
	public String	name;
	public long		count;
}
