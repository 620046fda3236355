package com.elsarix.extension.gameservices.objects;

/**
 * 	A saved game: its metadata and, once opened, its data
 */
public class SavedGame
{
	public String	uniqueName;
	public String	description;
	public long		playedTime;
	public long		lastModifiedTimestamp;
	public byte[]	data;
}
