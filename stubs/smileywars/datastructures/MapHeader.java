package smileywars.datastructures;

import java.io.Serializable;

/**
 * Stand-in for the game's map header: the map's size, players, teams and game mode.
 */
public class MapHeader implements Serializable {
	private static final long serialVersionUID = 1L;

	public int xSize, ySize, numPlayers, numTeams, gameMode;
}
