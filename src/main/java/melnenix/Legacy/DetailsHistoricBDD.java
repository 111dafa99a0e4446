package melnenix.Legacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Access to the details table. open() must be called first. Only the constructor taking idCycle
 * sets it; otherwise insertDetail writes _idCycle 0.
 */
public class DetailsHistoricBDD {
	/**
	 * Positions of the columns in the details table. CycleHistoricBDD reads details by the same
	 * raw indexes 0 to 17.
	 */
	private static final int NUM_COL_ID_DETAILS = 0;
	private static final int NUM_COL_PROTOCOL = 1;
	private static final int NUM_COL_URL = 2;
	private static final int NUM_COL_STATE = 3;
	private static final int NUM_COL_ELAPSED_TIME = 4;
	private static final int NUM_COL_DATA_TRANSFERED = 5;
	private static final int NUM_COL_TECHNO = 6;
	private static final int NUM_COL_POSTAL_CODE = 7;
	private static final int NUM_COL_COUNTRY = 8;
	private static final int NUM_COL_GPS_LONG = 9;
	private static final int NUM_COL_GPS_LAT = 10;
	private static final int NUM_COL_SSID = 11;
	private static final int NUM_COL_ID_CYCLE = 12;
	private static final int NUM_COL_EXTENSION = 13;
	private static final int NUM_COL_CELLID = 14;
	private static final int NUM_COL_MISC = 15;
	private static final int NUM_COL_GPS_SPEED = 16;
	private static final int NUM_COL_GPS_ACCURACY = 17;
	private static final String TABLE_DETAILS = "details";
	private static final String COL_ID_DETAILS = "_id";
	private static final String COL_PROTOCOL = "protocol";
	private static final String COL_URL = "url";
	private static final String COL_STATE = "state";
	private static final String COL_ELAPSED_TIME = "elapsedTime";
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
	
	private SQLiteDatabase bdd;

	private MySqLiteOpenHelperForHistoric maBaseSQLite;
	private long idCycle;

	public DetailsHistoricBDD(Context context){
		maBaseSQLite = new MySqLiteOpenHelperForHistoric(context);
	}
	
	public DetailsHistoricBDD(Context context, String dbName){
		//dbName est le nom de la base de donnée
		maBaseSQLite = new MySqLiteOpenHelperForHistoric(context, dbName);
	}	
	
	public DetailsHistoricBDD(Context context, long idCycle){
		maBaseSQLite = new MySqLiteOpenHelperForHistoric(context);
		this.idCycle = idCycle;
	}

	public void open(){
		//on ouvre la BDD en écriture
		bdd = maBaseSQLite.getWritableDatabase();
	}

	public void close(){
		//on ferme l'accès à la BDD
		bdd.close();
	}

	public SQLiteDatabase getBDD(){
		return bdd;
	}
	//**************************************************************************************
	
	public long insertDetail(DetailHistoric test){
		//Creation d'un ContentValues (fonctionne comme une HashMap)
		ContentValues values = new ContentValues();
		//Important de remarquer que le longkey n'est pas ajouté
		//Sinon cela ne fonctionnne pas
		values.put(COL_PROTOCOL, test.getProtocol().ordinal());
		// protocol, state and techno are stored as ordinals, so those fields must be non-null, and
		// reordering their enum constants changes what stored rows mean. _id is not put, so SQLite
		// assigns it.
		values.put(COL_URL, test.getUrl());
		values.put(COL_STATE, test.getState().ordinal());
		values.put(COL_ELAPSED_TIME, test.getElapsedTime());
		values.put(COL_DATA_TRANSFERED, test.getDataTransfered());
		values.put(COL_TECHNO, test.getTechno().ordinal());
		values.put(COL_POSTAL_CODE, test.getPostalCode());
		values.put(COL_COUNTRY, test.getCountry());
		values.put(COL_GPS_LONG_T, test.getGpsLong());
		values.put(COL_GPS_LAT_T, test.getGpsLat());
		values.put(COL_SSID, test.getSsid());
		// Every detail inserted through this instance is linked to the same cycle id.
		values.put(COL_ID_CYCLE_T, idCycle);
		values.put(COL_EXTENSION, test.getExtension());
		values.put(COL_CELLID, test.getCellId());
		values.put(COL_MISC, test.getMisc());
		values.put(COL_GPS_SPEED, test.getGpsSpeed());
		values.put(COL_GPS_ACCURACY, test.getGpsAccuracy());
		
		
		//Insertion de l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_DETAILS, null, values);
	}

	/**
	 * Returns the details of all cycles, in no requested order.
	 */
	public ArrayList<DetailHistoric> getTestsFromBDD(){
		Cursor c = bdd.query(TABLE_DETAILS, null, null, null, null, null, null);
		return cursorToTests(c);
	}

	//Cette méthode permet de convertir un cursor en une liste de résultat
	private ArrayList<DetailHistoric> cursorToTests(Cursor c){
		//Si aucun détail n'a été retourné on renvoie null
		if (c.getCount() == 0)
			return null;
		//Sinon on parcourt notre curseur de résultat
		ArrayList<DetailHistoric> details = new ArrayList<DetailHistoric>(0);
		// Returns null rather than an empty list when no row matched. Each row fills a placeholder
		// detail whose constructor values are all overwritten.
		while (c.moveToNext()) {
			//On créé un nouveau détail
			DetailHistoric detail = new DetailHistoric(0, null, null, null, 0, 0, null,"", "", 0, 0, "", 0, "", 0,"", 0, 0);
			//Puis on lui affecte toutes les valeurs du curseur grâce aux attributs statiques
			detail.setId(c.getInt(NUM_COL_ID_DETAILS));
			// A stored ordinal outside values() throws ArrayIndexOutOfBoundsException.
			detail.setState(State.values()[c.getInt(NUM_COL_STATE)]);
			detail.setProtocol(Protocol.values()[c.getInt(NUM_COL_PROTOCOL)]);
			detail.setUrl(c.getString(NUM_COL_URL));
			detail.setElapsedTime(c.getLong(NUM_COL_ELAPSED_TIME));
			detail.setDataTransfered(c.getInt(NUM_COL_DATA_TRANSFERED));
			detail.setTechno(Techno.values()[c.getInt(NUM_COL_TECHNO)]);
			detail.setPostalCode(c.getString(NUM_COL_POSTAL_CODE));
			detail.setCountry(c.getString(NUM_COL_COUNTRY));
			detail.setGpsLong(c.getDouble(NUM_COL_GPS_LONG));
			detail.setGpsLat(c.getDouble(NUM_COL_GPS_LAT));
			detail.setSsid(c.getString(NUM_COL_SSID));
			detail.setIdCycle(c.getInt(NUM_COL_ID_CYCLE));
			detail.setExtension(c.getString(NUM_COL_EXTENSION));
			detail.setCellId(c.getInt(NUM_COL_CELLID));
			detail.setMisc(c.getString(NUM_COL_MISC));
			detail.setGpsSpeed(c.getDouble(NUM_COL_GPS_SPEED));
			detail.setGpsAccuracy(c.getDouble(NUM_COL_GPS_ACCURACY));
			//On l'ajoute à la liste
			details.add(detail);
		}
		//On ferme le curseur
		c.close();
		//On retourne la liste de détails
		return details;
	}
	
	/**
	 * The cycle id is passed as a bound argument. No ORDER BY is given, so row order is not
	 * specified.
	 */
	public ArrayList<DetailHistoric> getTestFromBDDById(int _idCycle){
		Cursor c = bdd.query(TABLE_DETAILS, null, " _idCycle=?", new String[]{("" + _idCycle)}, null, null, null);
		return cursorToTests(c);
	}
	
	public void showDetailsInLog(){
	}
	public long getLastInsertId()
	  {
	   // Returns -1000 when the table is empty.
	   long lastId = -1000;
	   String query;
	   Cursor cursor;
	   //_id est le nom de la colonne où nous stockons les identifiants
	   query = "SELECT " + COL_ID_DETAILS + " from " + TABLE_DETAILS + " order by " + COL_ID_DETAILS + " DESC limit 1";
	   cursor = bdd.rawQuery(query, null);
	    if (cursor != null  && cursor.moveToFirst())
	    {
		lastId = cursor.getLong(0);
	    }
	   return lastId;
	  }
}
