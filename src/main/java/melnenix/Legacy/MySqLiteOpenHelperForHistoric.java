/*
 * Manages the SQLite file that holds the history. It has a cycle table and a details table, and
 * the details column _idCycle references cycle._id with ON DELETE CASCADE. onCreate builds both
 * tables with every current column. onUpgrade ignores version numbers: it probes each column with
 * checkForColumn and adds only the missing ones. onOpen turns foreign keys on for each writable
 * connection so the cascade takes effect. When the city column is added,
 * CycleHistoricBDD.updateCycleHistoricWithNewProperties runs on the same connection.
 */
package melnenix.Legacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqLiteOpenHelperForHistoric extends SQLiteOpenHelper{
	private Context mContext;

	//nom du fichier de base qui contient toutes les tables
	private static final String NOM_BDD = "4GMARK_CROWD_Historique.db";
	//Version de la base, utilisé pour l'upgrade
	private static final int VERSION_BDD = 18;
	//nom de la table principale
	private static final String TABLE_CYCLE = "cycle";
	//nom de la table secondaire
    private static final String TABLE_DETAILS = "details";
    //nom des colonnes de la table CYCLE
    private static final String COL_ID_CYCLE = "_id";
    private static final String COL_ABSOLUTE_TIME = "absoluteTime";
    private static final String COL_EXTRA_DL_DEBIT = "extraDlDebit";
    private static final String COL_EXTRA_UL_DEBIT = "extraUlDebit";
    private static final String COL_MARK = "mark";
    private static final String COL_SCENARIO_NAME = "name";
    private static final String COL_SERVER_NAME = "serverName";
    private static final String COL_SCENARIO_TYPE = "scenarioType";
    private static final String COL_TECHNO_LEVEL = "technoLevel";
    private static final String COL_CITY = "city";
    //nom des colonnes de la table DETAILS
    private static final String COL_ID_DETAILS = "_id";
    private static final String COL_URL = "url";
    private static final String COL_PROTOCOL = "protocol";
    private static final String COL_STATE = "state";
    private static final String COL_ELAPSED_TIME = "elapsedTime";
    /**
     * The constant's name differs from the stored column name: this column is actually called
     * avgDebit.
     */
    private static final String COL_DATA_TRANSFERED = "avgDebit";
    private static final String COL_TECHNO = "techno";
    private static final String COL_POSTAL_CODE = "postalCode";
    private static final String COL_COUNTRY = "country";
    private static final String COL_GPS_LONG_T = "gpsLong";
    private static final String COL_GPS_LAT_T = "gpsLat";
    private static final String COL_SSID = "ssid";
    private static final String COL_ID_CYCLE_T = "_idCycle";
    private static final String COL_EXTENSION = "extension";
    private static final String COL_CELLID = "cellId";
    private static final String COL_MISC = "misc";
    private static final String COL_GPS_SPEED = "gpsSpeed";
    private static final String COL_GPS_ACCURACY = "gpsAccuracy";

	/**
	 * Constructeur principal
	 * @param context
	 * 	   applicationContext de l'activité d'où s'exécute ce constructeur
	 */
	public MySqLiteOpenHelperForHistoric(Context context) {
		// Opens the default history file at VERSION_BDD with no cursor factory.
		super(context, NOM_BDD, null, VERSION_BDD);
		this.mContext = context;
	}

    /**
     * Constructeur secondaire
     * @param context
     * 	   applicationContext de l'activité d'où s'exécute ce constructeur
     * @param bddName
     * 		nom de la base de données
     */
    public MySqLiteOpenHelperForHistoric(Context context, String bddName) {
        // Applies the same schema and version to a file named by the caller, so each file is
        // created and upgraded on its own.
        super(context, bddName, null, VERSION_BDD);
        this.mContext = context;
    }

	/**
	 * SQLiteOpenHelper calls this only when the file has no schema yet. In the cycle table, mark
	 * and technoLevel are not null and have no default, so every insert into a freshly created
	 * file must supply both.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//On create the main table of the database
		String queryCreateMainTabel = "create table " + TABLE_CYCLE + "(" + COL_ID_CYCLE + " integer primary key autoincrement, "
				+  COL_ABSOLUTE_TIME + " text, "
				+  COL_SCENARIO_TYPE  + " integer ,"


				+  COL_MARK + " integer not null, "

				+  COL_SCENARIO_NAME +  " text, "
				+  COL_EXTRA_DL_DEBIT +  " real, "
				+  COL_EXTRA_UL_DEBIT +  " real, "
				+  COL_SERVER_NAME + " text, "
				+  COL_TECHNO_LEVEL + " integer not null, "
				+  COL_CITY + " text);";

		//On execute la requete de création de la table cycle dans la base de donnees
		db.execSQL(queryCreateMainTabel);

		//On execute la requete de création de la table details dans la base de données
		String queryCreateTableDetails = "create table " + TABLE_DETAILS + "(" + COL_ID_DETAILS + " integer primary key autoincrement, "
				+  COL_PROTOCOL + " integer,"
				+  COL_URL + " text,"
				+  COL_STATE + " integer, "
				+  COL_ELAPSED_TIME + " integer ,"
				+  COL_DATA_TRANSFERED + " integer ,"
				+  COL_TECHNO + " integer ,"
				+  COL_POSTAL_CODE + " text,"
				+  COL_COUNTRY + " text,"
				+  COL_GPS_LONG_T + " real,"
				+  COL_GPS_LAT_T + " real,"
				+  COL_SSID + " text,"
				+  COL_ID_CYCLE_T + " integer " + " REFERENCES " + TABLE_CYCLE + "(" + COL_ID_CYCLE + ") ON DELETE CASCADE,"
				+  COL_EXTENSION + " text,"
				+  COL_CELLID + " integer,"
				+  COL_MISC + " text,"
				+  COL_GPS_SPEED + " real,"
				+  COL_GPS_ACCURACY + " real);";
		//execution de la requete de création de la table
		db.execSQL(queryCreateTableDetails);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if(!db.isReadOnly()){
			String req = "PRAGMA foreign_keys=ON;";
			db.execSQL(req);
		}
	}
	/**
	 * Each column added after the first schema is checked and added only if absent. This lets an
	 * old file, or one upgraded only partway, reach the onCreate layout from any old version.
	 * SQLiteOpenHelper runs this inside a transaction, so a failure rolls back every column added
	 * in the pass. Added columns get defaults such as -1 for gpsSpeed and gpsAccuracy, 0 for
	 * cellId and 'NoExt' for extension.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//Add the missing columns to the details table

		if(!checkForColumn(COL_EXTENSION,TABLE_DETAILS,db)){
			String requeteUpdateDetailsTabel = "ALTER TABLE " + TABLE_DETAILS +
					" ADD COLUMN " + COL_EXTENSION + " text" + " DEFAULT('NoExt');";
			db.execSQL(requeteUpdateDetailsTabel);
		}

		if(!checkForColumn(COL_CELLID,TABLE_DETAILS,db)){
			String requeteUpdateDetailsTabel = "ALTER TABLE " + TABLE_DETAILS +
				" ADD COLUMN " + COL_CELLID + " integer" + " DEFAULT(0);";
			db.execSQL(requeteUpdateDetailsTabel);
		}


		if(!checkForColumn(COL_MISC,TABLE_DETAILS,db)){
			String requeteUpdateDetailsTabel = "ALTER TABLE " + TABLE_DETAILS +
					" ADD COLUMN " + COL_MISC + " text" + " DEFAULT('');";
			db.execSQL(requeteUpdateDetailsTabel);
		}

		if(!checkForColumn(COL_GPS_SPEED,TABLE_DETAILS,db)){
			String requeteUpdateDetailsTabel = "ALTER TABLE " + TABLE_DETAILS +
					" ADD COLUMN " + COL_GPS_SPEED + " real" + " DEFAULT(-1);";
			db.execSQL(requeteUpdateDetailsTabel);
		}

		if(!checkForColumn(COL_GPS_ACCURACY,TABLE_DETAILS,db)){
			String requeteUpdateDetailsTabel = "ALTER TABLE " + TABLE_DETAILS +
					" ADD COLUMN " + COL_GPS_ACCURACY + " real" + " DEFAULT(-1);";
			db.execSQL(requeteUpdateDetailsTabel);
		}

		//Add the missing columns to the cycle table
		if(!checkForColumn(COL_EXTRA_DL_DEBIT,TABLE_CYCLE,db)){
			String requeteUpdateCycleTabel = "ALTER TABLE " + TABLE_CYCLE +
					" ADD COLUMN " + COL_EXTRA_DL_DEBIT + " real" +
					" DEFAULT(NULL);";
			db.execSQL(requeteUpdateCycleTabel);
		}
		if(!checkForColumn(COL_EXTRA_UL_DEBIT,TABLE_CYCLE,db)){
			String requeteUpdateCycleTabel = "ALTER TABLE " + TABLE_CYCLE +
					" ADD COLUMN " + COL_EXTRA_UL_DEBIT + " real" +
					" DEFAULT(NULL);";
			db.execSQL(requeteUpdateCycleTabel);
		}
		if(!checkForColumn(COL_SERVER_NAME,TABLE_CYCLE,db)){
			String requeteUpdateCycleTabel = "ALTER TABLE " + TABLE_CYCLE +
					" ADD COLUMN " + COL_SERVER_NAME + " text" +
					" DEFAULT('NoServ');";
			db.execSQL(requeteUpdateCycleTabel);
		}
		if(!checkForColumn(COL_TECHNO_LEVEL,TABLE_CYCLE,db)){
			String requeteUpdateCycleTabel = "ALTER TABLE " + TABLE_CYCLE +
					" ADD COLUMN " + COL_TECHNO_LEVEL + " integer" +
					" DEFAULT(0);";
			db.execSQL(requeteUpdateCycleTabel);
		}
		// City is checked last. The update call below runs only in the pass that adds this column,
		// after the column exists. Once the column is present the check is true, so the call does
		// not repeat on later upgrades.
		if(!checkForColumn(COL_CITY,TABLE_CYCLE,db)){
			String requeteUpdateCycleTabel = "ALTER TABLE " + TABLE_CYCLE +
					" ADD COLUMN " + COL_CITY + " text" +
					" DEFAULT(' - ');";
			db.execSQL(requeteUpdateCycleTabel);

			CycleHistoricBDD.updateCycleHistoricWithNewProperties(db);
		}
	}

	/**
	 * Detects a column by compiling a select of it. SQLite rejects an unknown column, and the
	 * resulting SQLiteException is read as "absent". A missing table raises the same exception and
	 * also returns false. The cursor is never moved, so no rows are read, and it is closed before
	 * returning true.
	 */
	public boolean checkForColumn(String aColumn, String aTable, SQLiteDatabase aDB){
		String queryTest = "select " + aColumn + " from " + aTable;
		Cursor cursor;
		try{
			cursor =aDB.rawQuery(queryTest, null);
		}
		catch(SQLiteException e){
			//The column does not exist
			return false;
		}
		cursor.close();
		return true;
	}
}
