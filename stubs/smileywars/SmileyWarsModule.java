package smileywars;

import unnamed.Connection;

/**
 * Stand-in for the game's module, whose set-up the editor needs nothing of.
 */
public class SmileyWarsModule {
	public static void init(Connection host) {
	}
}
