/*
 * Starts an editor client and routes the messages it receives. start builds the protocol message
 * and registers with the host connection. It then waits until two seconds have passed since a
 * start time given in the parameters, reads two permission flags, and creates the window and the
 * game session. The ClientWindow frame is shared state that start must set before forwardToFrame
 * and showText can use it. dispatch sends incoming messages to the window or to a text display by
 * id, and logs any other id. The other lifecycle callbacks are empty.
 */
package unnamed;

import java.util.Hashtable;

import javax.swing.JFrame;

import smileywars.SmileyWarsModule;

/**
 * Implements both the module and the listener interfaces, so start can hand this same object to
 * the GameSession it creates.
 */
public class BaseEditorModule implements ModuleInterface, ModuleListener {
	/**
	 * Connection passed to start; it supplies the nickname for the session and receives this
	 * module's class registration.
	 */
	private Connection host;
	/**
	 * Start parameters, read by string-table keys: the start time, both permission flags, the
	 * parent JFrame and the session id.
	 */
	private Hashtable parameters;
	/**
	 * Protocol message built once in start and given to both the session and the window.
	 */
	private Message message;
	private ClientWindow frame;
	private GameSession session;

	/**
	 * Returns whether the session is running after start has been called on it. The parameters
	 * must hold the start time as a Long, because casting and unboxing a missing value throws
	 * NullPointerException.
	 */
	public boolean start(String command, Connection remote,
			ProtocolParams prot, Message firstMessage, Hashtable params) {

		this.host = remote;
		this.parameters = params;
		// the Message for the GameSession
		message = Message
				.fromProtocol("1713810228;20;PROTOCOL_HASH;CONFIRM_PROTOCOL_HASH;PROTOCOL_CONFIRMED;PROTOCOL_DATA;CHANGE_PROTOCOL;TERRAIN_INFO;TERRAIN_INFORMATION;TILE_ID;UNIT_CLASS;CLASS_MATCH_INFO;CLASS_MATCHING;MATCH_LIST;UNIT_INFO;SPECIAL_INFORMATION;UNIT_INFORMATION;UNIT_TYPE_ID;UNIT_NAME;GRAPHICS;SOUND;DESCRIPTION;WORLD;SMILEYS;LEVEL;COSTS;PARTS;DAMAGE;DAMAGE_TYPE;RANGE;ATTACKCOUNT;ARMOR;ARMORTYPE;HITPOINTS;REGENERATION;MOVEMENTPOINTS;MOVEMENTCOUNT;HITANDRUN;SIGHTPOINTS;ATTACKBONUS;ARMORBONUS;SPECIALS;OFFSET;PROJECTILE;PROJECTILEOFFSET;IDLEFILE;IDLEOFFSET;MOVEFILE;MOVEOFFSET;ATTACKFILE;ATTACKOFFSET;BOUNCE_ALTITUDE;EXPLOSIONFILE;DYINGFILE;DYINGOFFSET;FOREST_OVERLAY;FOREST_OVERLAY_OFFSET;WATER_OVERLAY;WATER_OVERLAY_OFFSET;GRASS_SHADOW;WATER_SHADOW;FOREST_SHADOW;SHADOW;SELECT_MOVE_SOUND;MOVE_START_SOUND;MOVE_SOUND;MOVE_SOUND_LOOP;MOVE_ARRIVE_SOUND;SELECT_ATTACK_SOUND;ATTACK_START_SOUND;ATTACK_HIT_SOUND;GETS_HIT_SOUND;DYING_SOUND;PROJECTILE_ROTATION_ADAPTION;PROJECTILE_DELAY;ATTACK_IDLE_RESET;FORMATION_TYPE;FORMATION_SPACING;PROJECTILE_VANISH_DELAY;OVERALL_OFFSET;DEFAULT_OFFSET;ATTACKFILE2;ATTACKOFFSET2;ATTACK_HIT_SOUND2;IDLEFILE2;IDLEOFFSET2;EXPLOSIONFILE_Z;EXPLOSIONFILE2;EXPLOSIONFILE2_Z;AVAILABILITY;PRO;CON;ISFLYING;MIN_RANGE;MAX_RANGE;OVER_MAX_RANGE;BONUS;SPECIAL;SPECIAL_NAME;PARAMETERS;XOFF;YOFF;SPECIAL_IMAGE;SPECIAL_DESCRIPTION;MAP_NAME;PLAYER_NUMBER;TEAM_NUMBER;AVAILABLE_POINTS;MAX_UNITS;GAME_MODE;MAPSIZE_X;MAPSIZE_Y;MAP_HEADER;PLAYER_ID;TILE_UPDATE;INIT_CLIENT;HEX_POSITION;X_POSITION;Y_POSITION;ENEMY_INFO;INIT_ENEMYS;USER;COLORCODE;XP;XP_TO_GO;UNIT_UPDATE;NEW_UNITS;UNIT_ID;PATH_UPDATE;UPDATE_POSSIBLE_MOVES;PREDECESSOR;MOVE_UPDATE;UPDATE_MOVES;VISIBILITY;SIGHT_UPDATE;UPDATE_SIGHT;REMOVED;ATTACK_UPDATE;UPDATE_POSSIBLE_ATTACKS;ENEMY_ID;DAMAGE_UPDATE;UPDATE_DAMAGE;ATTACKER;DAMAGE_BONI;META_INFORMATION;TEXT;META_INFO;UNIT_ACTION;UPDATE_UNIT_ACTION;ACTION_POSSIBLE;GAME_OBJECT_DEFINITION;INIT_GAME_OBJECTS;OBJECT_TYPE_ID;CITY_SETUP;INIT_CITIES;CITY_NAME;CITY_POSITION;SPAWN_COUNTER;CITY_TYPE;DOMINATION_ZONE;UPDATE_DOMINATION;GAME_OBJECT_UPDATE;UPDATE_GAME_OBJECT;OBJECT_ID;SPECIAL_INFO;UPDATE_SPECIALS;SPECIAL_OVERLAY;OVERLAY_UNDER;ACTIVE;PLAYER_STATISTIC;NEXT_TUTORIAL;GAME_STATISTIC;STATISTIC;STAT_NAME;STAT_VALUE;LOBBY_USER_INFO;LOBBY_INFO;POINTS;READY;UPDATE_TILES;COMMAND;EDITOR_COMMAND_ANSWER;PASSWORD;KNOCK_ON_SERVER;ACTION;APPROVE;APPROVE_PLAYER;REMOVE_PLAYER;SPECIAL_COMMAND;GAME_OBJECT;SEND_MAP_TO_EDITOR;SEND_MAP_TO_SERVER;OBJECT_DATA;SAVE_MAP_ON_SERVER;EDITOR_COMMAND;;5;;20;;;9;;23;;27;11;28;12;;11;25;12;;2;;2;;28;31;;11;29;12;;11;28;12;;35;36;37;38;39;40;41;42;43;44;45;46;47;48;49;50;51;52;53;54;55;56;57;58;59;60;61;11;62;12;11;63;12;11;64;12;11;65;12;11;66;12;11;67;12;11;68;12;69;70;71;72;73;74;75;76;77;78;79;80;11;81;12;11;82;12;83;84;11;85;12;11;86;12;11;87;12;11;88;12;11;89;12;11;90;12;91;92;93;94;95;96;97;98;11;99;12;11;100;12;11;101;12;11;102;12;11;103;12;104;105;106;107;11;108;12;11;109;12;110;28;;116;120;121;;11;32;12;11;33;12;;2;;9;;9;;9;;9;;9;;9;;2;;4;;2;;4;;2;;111;112;113;;6;;4;;2;;4;;4;;6;;6;;1;;6;;11;114;12;;11;114;12;;11;115;12;;118;119;;9;;60;;9;;60;;9;;60;;9;;60;;4;;9;;9;;60;;9;;60;;9;;60;;9;;9;;9;;9;;9;;9;;9;;4;;9;;9;;9;;9;;9;;9;;1;;4;;4;;2;;60;;4;;60;;60;;9;;60;;9;;9;;60;;1;;9;;1;;2;;9;;9;;1;;2;;2;;2;;2;;116;39;117;;9;;9;;4;;4;;9;;9;;9;;2;;2;;4;;2;;2;;2;;2;;122;123;124;125;126;127;128;129;;2;;134;27;;131;124;11;132;12;;135;136;;4;;4;;139;140;131;124;42;141;142;;11;137;12;;9;;2;;4;;4;;145;131;124;35;140;;11;143;12;;4;;145;134;148;;11;146;12;;2;;145;134;151;;11;149;12;;1;;134;154;;11;152;12;;1;;145;157;;11;155;12;;4;;145;45;160;134;161;;11;158;12;;4;;2;;2;;9;;162;163;;145;167;;11;165;12;;1;;170;37;;11;168;12;;2;;173;174;175;131;176;;11;171;12;;9;;134;;2;;2;;134;131;;11;177;12;;181;170;134;;11;179;12;;2;;116;121;120;184;185;145;186;;11;182;12;;9;;1;;1;;131;11;190;12;;1;;11;187;12;188;;191;192;;9;;4;;139;11;35;12;124;195;140;42;141;142;196;;11;193;12;;4;;1;;11;132;12;;9;;198;;9;;139;200;;145;134;;1;;139;203;;139;;139;198;;181;210;134;;130;11;124;12;11;132;12;11;207;12;;139;130;11;124;12;11;132;12;11;207;12;;9;;209;;139;198;;:;");
		// Registers this module's class with the connection before the shared game module is
		// initialised on that same connection.
		host.registerModule(getClass());
		SmileyWarsModule.init(host);
		// wait until at least 2 seconds have passed since the stored start time
		long time = (System.nanoTime() - (Long) parameters
				.get(StringTable.get(21306))) / 1000000;
		// The nanosecond difference is divided down to milliseconds. For a start time stored 500
		// ms earlier, time is 500 and the thread sleeps 1500 ms; at 2000 or more there is no wait.
		if (time < 2000) {
			try {
				Thread.sleep(2000 - time);
			} catch (InterruptedException e) {
				// An interruption only prints its stack trace, and start continues without waiting
				// out the rest of the delay.
				e.printStackTrace();
			}
		}


		// read advanced Rights from Parameters
		boolean modify = false;
		// Each flag is true only when its key is present and its value equals string-table entry
		// 977; a missing key leaves the flag false.
		if (parameters.containsKey(StringTable.get(-28075))) {
			modify = parameters.get(StringTable.get(-28075)).equals(StringTable.get(977));
		}

		// and if the user is the admin
		boolean admin = false;
		if (parameters.containsKey(StringTable.get(-28061))) {
			admin = parameters.get(StringTable.get(-28061)).equals(StringTable.get(977));
		}

		// creates the ClientWindow
		frame = new ClientWindow(host, (JFrame) parameters
				.get(StringTable.get(21294)), modify, admin);
		// The session below takes a single id parsed from the parameter's string form. A missing
		// value becomes "null" and throws NumberFormatException before the session exists.
		// start game session
		session = new GameSession(message, host.getNickname(), new int[] { Integer
				.parseInt(parameters.get(StringTable.get(-28045)) + "") }, this);
		// frame is assigned before the session is created and started, so forwardToFrame and
		// showText do not meet a null window for messages this module receives from then on.
		session.start();
		frame.setSession(session);
		frame.setProtocol(message);
		// A session that is not running makes start print an error string and return false to its
		// caller.
		boolean result = session.isRunning();
		if (!result) {
			System.err.println(StringTable.get(-28034));
		}
		return result;
	}

	/**
	 * Empty callback; opening changes nothing in this module.
	 */
	public void onOpen() {		
		
	}

	public void onClose() {
		
	}

	/**
	 * handles an incoming Message from the Server
	 * @param msg 
	 * 		the received Message
	 */
	public void dispatch(Message msg) {

		// Compares the id with two string-table entries in turn, and the first match wins. Any
		// other id is only printed to standard output between two string-table fragments.
		if (msg.getId().equals(StringTable.get(-28157))) {
			forwardToFrame(msg);
		} else if (msg.getId().equals(StringTable.get(-28138))) {
			showText(msg);
		} else {
			System.out.println(StringTable.get(-28116)
					+ msg.getId()
					+ StringTable.get(-28087));
		}
	}

	/**
	 * Sends the message to ClientWindow
	 * @param msg 
	 * 		The Message that will be forwarded
	 */
	private final void forwardToFrame(Message msg) {
		// Relies on start having set frame; before that, frame is null.
		frame.handleMessage(msg);
	}

	public void onUpdate() {
		
	}

	/**
	 * Responses are ignored here; incoming messages are handled in dispatch.
	 */
	public void onResponse(Message response) {

		
	}
	/**
	 * Shows the text of the message to the user.
	 * @param msg 
	 */
	private final void showText(Message msg) {
		// Reads the text stored under string-table key 1 and passes it to the window's text
		// display.
		frame.showText(msg.getString(StringTable.get(1)));
	}

	/**
	 * Empty callback; finishing releases nothing held by this module.
	 */
	public void onFinish() {
		

	}

	/**
	 * No toString override appears in this class, so Object's version is used and the description
	 * is the class name plus a hash code.
	 */
	public String describe() {
		return toString();
	}

}
