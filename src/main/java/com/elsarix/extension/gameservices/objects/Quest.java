package com.elsarix.extension.gameservices.objects;

/**
 * 	A quest as the AIR application sees it: milestoneId is the current milestone, to claim
 */
public class Quest
{
	public String	id;
	public String	name;
	public String	description;
	public int		state;
	public String	milestoneId;
}
