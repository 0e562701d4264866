/*
 * Shared constants: action and error codes as bytes, date pattern strings, a user-facing Finnish
 * failure message, and int codes for tyo phases, tyolaji, roles, views and konttisiirto states.
 * The class holds only static finals and cannot be instantiated.
 */
package fi.norrovex.rm.shared.midp;

public final class RMSharedConstants {
	
	// Actions
	public static final byte ACTION_DO_KIRJAUTUMINEN = 0;

	/**
	 * Action codes are bytes, so any new code must stay at or below 127. The sequence skips from
	 * 26 to 29.
	 */
	public static final byte ACTION_GET_AUTOT = 1;
	public static final byte ACTION_GET_TYO = 2;
	public static final byte ACTION_GET_KIRJAUKSET = 3;
	public static final byte ACTION_GET_POLTTOAINEET = 4;
	
	public static final byte ACTION_GET_TANKKAUS = 5;
	public static final byte ACTION_INSERT_TANKKAUS = 6;
	public static final byte ACTION_GET_HUOLTO = 7;
	public static final byte ACTION_INSERT_HUOLTO = 8;
	public static final byte ACTION_INSERT_TYO = 9;
	public static final byte ACTION_UPDATE_TYO = 10;
	public static final byte ACTION_INSERT_KIRJAUS = 11;
	
	public static final byte ACTION_GET_TAPAHTUMAT = 12;
	
	public static final byte ACTION_GET_RAHTIKIRJAT = 13;
	public static final byte ACTION_UPDATE_RAHTIKIRJA = 14;
	public static final byte ACTION_DELETE_RAHTIKIRJA = 15;
	public static final byte ACTION_UPDATE_TYOJAKSO = 16;
	public static final byte ACTION_GET_ALOITETUT_KIRJAUKSET = 17;
	public static final byte ACTION_INSERT_MUU_TYO = 18;
	public static final byte ACTION_CONTINUE_PREVIOUS_TYOJAKSO = 19;
	public static final byte ACTION_GET_AUTO = 20;
	
	public static final byte ACTION_YRITYS = 21;
	public static final byte ACTION_GET_TAPAHTUMAPROFIILIT = 22;
	public static final byte ACTION_INSERT_GPSDATA = 23;
	public static final byte ACTION_VIEW_GPSDATA = 24;
	public static final byte ACTION_INSERT_POIKKEAMA = 25;
	public static final byte ACTION_INSERT_LAVA = 26;
	public static final byte ACTION_INSERT_LAATUPOIKKEAMA = 29;
	public static final byte ACTION_GET_AJOMAARAYKSET = 30;
	public static final byte ACTION_INSERT_KONTTISIIRTO = 31;
	public static final byte ACTION_GET_TAYTTOPISTEET = 32;
	public static final byte ACTION_GET_PIHANKONTIT = 33;
	public static final byte ACTION_INSERT_KONTTISIIRTO_LASTAUS = 34;
	public static final byte ACTION_GET_TOIMIPAIKAT = 35;

	// Errors
	public static final byte ERROR_NONE = 0;
	/**
	 * Error codes are numbered separately from the action codes. The value 0 is used both by
	 * ERROR_NONE and by OK below.
	 */
	public static final byte ERROR_UNKNOWN_ACTION = 1;
	public static final byte ERROR_SERVER_ERROR = 2;
	public static final byte ERROR_MODEL_EXCEPTION = 3;

	public static final byte OK = 0;
	
	// Other
	public static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Same layout as DATEFORMAT, with a three-digit milliseconds field added after the seconds.
	 */
	public static final String TIMESTAMPFORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	/**
	 * A Finnish text saying the operation did not succeed and asking the user to contact the help
	 * desk.
	 */
	public static final String INFO_TOIMINTO_EI_ONNISTUNUT = "Toiminto ei onnistunut. Ilmoita Help Deskiin.";
	
	/**
	 * Phase codes: 0 for TYO_ALKAA and 1 for TYO_PAATTYY.
	 */
	public static final int TYO_ALKAA = 0;
	public static final int TYO_PAATTYY = 1;
	
	public static final int TOIMIPAIKKA_TEURASTAMO = 1;
	
	public static final int TYOLAJI_AJO = 0;
	public static final int TYOLAJI_MUU_TYO = 1;
	
	public static final int ROLE_TYONANTAJA = 1;
	public static final int ROLE_TYONTEKIJA = 2;
	
	/**
	 * Fixed number of polttoaine slots. RMTankkaus sizes its three per-slot arrays and its
	 * serialization loops with this value, so changing it changes the record layout that writer
	 * and reader must share.
	 */
	public static final int POLTTOAINE_MAX_COUNT = 4;
	
	public static final int VIEW_TYO = 1;
	public static final int VIEW_LAATUPOIKKEAMA = 2;
	public static final int VIEW_KONTINVAIHTO = 3;
	public static final int VIEW_KONTINLASTAUS = 4;
	
	/**
	 * The konttisiirto codes are not contiguous: they run 1 to 6, then jump to 20 and 90.
	 */
	public static final int KONTTISIIRTO_MATKALLA = 1;
	public static final int KONTTISIIRTO_TAYTTO = 2;
	public static final int KONTTISIIRTO_ULOS = 3;
	public static final int KONTTISIIRTO_MATKALLA_TYHJAYKSEEN = 4;
	public static final int KONTTISIIRTO_TYHJAYS = 5;
	public static final int KONTTISIIRTO_PESU = 6;
	public static final int KONTTISIIRTO_PUNNITUS = 20;
	public static final int KONTTISIIRTO_TILAPAISESTI_ULOS = 90;
	
	/**
	 * The private constructor blocks instantiation, so the class is used only through its static
	 * fields.
	 */
	private RMSharedConstants() {}

}
