package melnenix.Legacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CycleHistoricBDD {
	private static final int NUM_COL_ID_CYCLE = 0;
	private static final int NUM_COL_ABSOLUTE_TIME = 1;
	private static final int NUM_COL_SCENARIO_TYPE = 2;
	private static final int NUM_COL_COL_MARK = 3;
	private static final int NUM_COL_SCENARIO_NAME  = 4;
	private static final int NUM_COL_EXTRA_DL_DEBIT = 5;
	private static final int NUM_COL_EXTRA_UL_DEBIT = 6;
	private static final int NUM_COL_SERVER_NAME = 7;
	private static final int NUM_COL_TECHNO_LEVEL = 8;
	private static final int NUM_COL_CITY = 9;
	private static final String TABLE_CYCLE = "cycle";
	private static final String TABLE_DETAILS = "details";
	private static final String COL_ID_CYCLE = "_id";
	private static final String COL_ID_DETAILS = "_id";
	private static final String COL_ID_CYCLE_T = "_idCycle";
	private static final String COL_ABSOLUTE_TIME = "absoluteTime";
	private static final String COL_MARK = "mark";
	private static final String COL_SCENARIO_TYPE = "scenarioType";
	private static final String COL_SCENARIO_NAME = "name";
	private static final String COL_EXTRA_DL_DEBIT = "extraDlDebit";
	private static final String COL_EXTRA_UL_DEBIT = "extraUlDebit";
	private static final String COL_SERVER_NAME = "serverName";
	private static final String COL_TECHNO_LEVEL = "technoLevel";
	private static final String COL_CITY = "city";
	
	private SQLiteDatabase bdd;

	private MySqLiteOpenHelperForHistoric maBaseSQLite;

	public CycleHistoricBDD(Context context){
		maBaseSQLite = new MySqLiteOpenHelperForHistoric(context);
	}

	public CycleHistoricBDD(Context context, String dbName){
		//dbName est le nom de la base de donnée
		maBaseSQLite = new MySqLiteOpenHelperForHistoric(context, dbName);
	}

	public void open(){
		//on ouvre la BDD en écriture
		bdd = maBaseSQLite.getWritableDatabase();
	}

	public void close(){
		//on ferme l'accès à la BDD
		bdd.close();
	}

	public int deleteAllCycle(){
		return bdd.delete(TABLE_CYCLE, null, null);
	}
	
	public SQLiteDatabase getBDD(){
		return bdd;
	}

	public static long updateCycleHistoricWithNewProperties(SQLiteDatabase aBdd){

    	ArrayList<DetailHistoric> details = new ArrayList<DetailHistoric>(0);
    	Cursor c = null;
    	c = aBdd.rawQuery("SELECT *  from " + TABLE_CYCLE, null);
    	Cursor cDetail = null;  //The Cursor details for the details associated to the current cycle
    	float dlDebit = 0;
    	float ulDebit = 0;

    	String techno = "";
		
		while (c.moveToNext()) {
			dlDebit = 0;
			ulDebit = 0;
			techno = "";
			//Extract properties from cursor
			CycleHistoric cycle = new CycleHistoric(0, 0, null, 0, null,
					LocationType.NOTSPECIFIED, null, null, null, null);
			
			cycle.setId(c.getInt(NUM_COL_ID_CYCLE));
			cycle.setAbsoluteTime(Long.parseLong(c.getString(NUM_COL_ABSOLUTE_TIME)));
			cycle.setScenarioType(ScenarioType.values()[c.getInt(NUM_COL_SCENARIO_TYPE)]);
			cycle.setMark(c.getInt(NUM_COL_COL_MARK));

			String scenarioName = c.getString(NUM_COL_SCENARIO_NAME);
			
			if(scenarioName != null){
				try {
					if((scenarioName.indexOf("__location__cellular") < 0) && (scenarioName.indexOf("__location__wifi") < 0))
					{// Only names without a cellular or wifi technology get one computed from their details
						cDetail = aBdd.rawQuery("SELECT *  from " + TABLE_DETAILS + " where "+ COL_ID_CYCLE_T +
								" = " + cycle.getId() + " order by " + COL_ID_DETAILS + " ASC ", null);
						while (cDetail.moveToNext()) 
						{
							details.add(new DetailHistoric(cDetail.getInt(0),
									Protocol.values()[cDetail.getInt(1)], cDetail.getString(2),
									State.values()[cDetail.getInt(3)], cDetail.getLong(4),
									cDetail.getLong(5), Techno.values()[cDetail.getInt(6)], 
									cDetail.getString(7), cDetail.getString(8), cDetail.getDouble(9), 
									cDetail.getDouble(10), cDetail.getString(11), cycle.getId(), "", 
									cDetail.getInt(14), cDetail.getString(15), cDetail.getDouble(16),
									cDetail.getDouble(17)));
						}
						cDetail.close();
						techno = ResultsManager.getTechnoFromDetails(details, cycle.getScenarioType());
					}
				} catch (Exception exception) {	}
			}
			
			Unit unit = Unit.KBPS;
			if(details.size() >= 3) // In fact the scenario succeed to get at least 3 details
			{
				switch (cycle.getScenarioType()) 
				{
				case FULL: 
				{
					DetailHistoric dlDetail = details.get(1);
					DetailHistoric ulDetail = details.get(2);
					
					dlDebit = MyUtils.getBitrateFromDelayAndTraffic(unit, dlDetail.getElapsedTime(), dlDetail.getDataTransfered());
			    	ulDebit = MyUtils.getBitrateFromDelayAndTraffic(unit, ulDetail.getElapsedTime(), ulDetail.getDataTransfered());
					break;
				}
				case COMPLETE: 
				{
					DetailHistoric dlDetail = details.get(1);
					DetailHistoric ulDetail = details.get(2);
					
					dlDebit = MyUtils.getBitrateFromDelayAndTraffic(unit, dlDetail.getElapsedTime(), dlDetail.getDataTransfered());
			    	ulDebit = MyUtils.getBitrateFromDelayAndTraffic(unit, ulDetail.getElapsedTime(), ulDetail.getDataTransfered());
					break;
				}
				case QUICK: 
				{
					DetailHistoric dlDetail = details.get(1);
					DetailHistoric ulDetail = details.get(2);
					
					dlDebit = MyUtils.getBitrateFromDelayAndTraffic(unit, dlDetail.getElapsedTime(), dlDetail.getDataTransfered());
			    	ulDebit = MyUtils.getBitrateFromDelayAndTraffic(unit, ulDetail.getElapsedTime(), ulDetail.getDataTransfered());
					break;
				}
				case CUSTOM:
				{
					cycle.setMark(0);
					break;
				}
					default: break;	
				}// END - switch (cycle.getScenarioType())
			}
			else 
			{ // - If the scenario succeed less than 3 times but it is a custom scenario, then there is no mark
				  if (cycle.getScenarioType() == ScenarioType.CUSTOM)
				  {
				  	cycle.setMark(0); 
				  }
			}
			
			//Creation de la requete
			String where = COL_ID_CYCLE + "=" + c.getInt(NUM_COL_ID_CYCLE);

			//Preparation de la nouvelle valeur à insérer
			ContentValues values = new ContentValues();
			
			//Preparation de la nouvelle valeur à insérer
			values.put(COL_EXTRA_DL_DEBIT, dlDebit);
			values.put(COL_EXTRA_UL_DEBIT, ulDebit);
			if (scenarioName == null) {
				scenarioName = "";
			}
			values.put(COL_SCENARIO_NAME, scenarioName 
					+"__location__" +techno);
			
			//Mise à jour du TABLE_CYCLE ayant pour clé :"_id=c.getInt(NUM_COL_ID_CYCLE)"
			if (!techno.isEmpty()) // a name that already carries its technology keeps its name and rates
				aBdd.update(TABLE_CYCLE, values, where, null);
			details.clear();
		}//end while (c.moveToNext())
		return 0;
    }
	
	//********************************************************************************
	
	public long insertCycle(CycleHistoric cycle){

		//Creation d'un ContentValues (fonctionne comme une HashMap)
		ContentValues values = new ContentValues();

		//Important de remarquer que le longkey n'est pas ajouté
		//Sinon cela ne fonctionnne pas
		values.put(COL_ABSOLUTE_TIME, cycle.getAbsoluteTime());
		values.put(COL_SCENARIO_TYPE, cycle.getScenarioType().ordinal());
		values.put(COL_MARK, cycle.getMark());
		
		values.put(COL_SCENARIO_NAME, cycle.getScenarName()+
				"__location__" +cycle.getLocationType() +
				"__location__" +cycle.getSimMccMnc() +
				"__location__" +cycle.getServiceProviderName() +
				"__location__" +cycle.getNetworkTypeString());
		
		values.put(COL_EXTRA_DL_DEBIT, cycle.getExtraDlDebit());
		values.put(COL_EXTRA_UL_DEBIT, cycle.getExtraUlDebit());
		values.put(COL_SERVER_NAME, cycle.getServerName());
		values.put(COL_TECHNO_LEVEL, cycle.getTechnoLevel().ordinal());
		values.put(COL_CITY, cycle.getCity());
		//Insertion de l'objet dans TABLE_CYCLE
		return bdd.insert(TABLE_CYCLE, null, values);
	}
	
	public int deleteCycle(int id){
		//Suppression d'un cycle de la BDD grâce à l'id
		return bdd.delete(TABLE_CYCLE, COL_ID_CYCLE + "=?", new String[]{("" + id)});
	}

	/**
	 * 
	 * @param sortByScore:
	 * true - sort cycles by score
	 * false - sort cycles by id
	 * 
	 */
	public ArrayList<CycleHistoric> getCyclesFromBDD(boolean sortByScore){
		
		String query = sortByScore
				? "SELECT *  from " + TABLE_CYCLE + " order by " + COL_MARK + " DESC "
				: "SELECT *  from " + TABLE_CYCLE + " order by " + COL_ID_CYCLE + " DESC ";
		
		Cursor c = bdd.rawQuery(query, null);

		return cursorToCycles(c);
	}

	//Cette méthode permet de convertir un cursor en une liste de résultat
	private ArrayList<CycleHistoric> cursorToCycles(Cursor c){
		//Si aucun cycle n'a été retourné on renvoie null
		if (c.getCount() == 0)
			return null;
		//Sinon on parcourt notre curseur de résultat
		ArrayList<CycleHistoric> cycles = new ArrayList<CycleHistoric>(0);
		Cursor cDetail = null;

		while (c.moveToNext()) {
			//Extract properties from cursor
			CycleHistoric cycle = new CycleHistoric(0, 0, null, 0,
					null, LocationType.NOTSPECIFIED, null,
					null, null, null);
			cycle.setId(c.getInt(NUM_COL_ID_CYCLE));
			cycle.setAbsoluteTime(Long.parseLong(c.getString(NUM_COL_ABSOLUTE_TIME)));
			cycle.setScenarioType(ScenarioType.values()[c.getInt(NUM_COL_SCENARIO_TYPE)]);
			cycle.setMark(c.getInt(NUM_COL_COL_MARK));
			cycle.setSimMccMnc("0");
			cycle.setServiceProviderName("");
			cycle.setNetworkTypeString("wifi");
			cycle.setLocationType(LocationType.NOTSPECIFIED);
			cycle.setScenarName("");
			
			String scenarioName = c.getString(NUM_COL_SCENARIO_NAME);
			// To support both new name format including location and simMccMnc info and old format
			// we will extract such value only if it exist
			 if(scenarioName != null)
		        {
				 try {
				// Split the name to get all details values
				        String[] separated = scenarioName.split("__location__");
				// Depending on how much details there are, extract such details in the cycle object
				        switch (separated.length) {
						
						case 1: 
						{
							cycle.setLocationType(LocationType.NOTSPECIFIED);
							cycle.setScenarName(scenarioName);
							break;
						}
						case 2: 
						{
							cycle.setLocationType(LocationType.valueOf(separated[1]));
							cycle.setScenarName(separated[0]);
							break;
						}
						case 3:
						{
							cycle.setLocationType(LocationType.valueOf(separated[1]));
							cycle.setScenarName(separated[0]);
							cycle.setSimMccMnc(separated[2]);
							break;
						}
						case 4:
						{
							cycle.setLocationType(LocationType.valueOf(separated[1]));
							cycle.setScenarName(separated[0]);
							cycle.setSimMccMnc(separated[2]);
							cycle.setServiceProviderName(separated[3]);
							break;
						}
						case 5: 
						{
							cycle.setLocationType(LocationType.valueOf(separated[1]));
							cycle.setScenarName(separated[0]);
							cycle.setSimMccMnc(separated[2]);
							cycle.setServiceProviderName(separated[3]);
							cycle.setNetworkTypeString(separated[4]);
							break; }
						default: break;
						}
					}
					
					catch (Exception exception) {	}
		        }// END - if
			cycle.setExtraDlDebit(c.getFloat(NUM_COL_EXTRA_DL_DEBIT));
			cycle.setExtraUlDebit(c.getFloat(NUM_COL_EXTRA_UL_DEBIT));
			cycle.setServerName(c.getString(NUM_COL_SERVER_NAME));
			cycle.setTechnoLevel(TechnoLevel.values()[c.getInt(NUM_COL_TECHNO_LEVEL)]);
			cycle.setCity(c.getString(NUM_COL_CITY));

			// Getting all related inforamtion such as the details of the cycle
			String query = "SELECT *  from " + TABLE_DETAILS + " where "+ COL_ID_CYCLE_T + " = " + cycle.getId()
						+ " order by " + COL_ID_DETAILS + " ASC ";

			cDetail = bdd.rawQuery(query, null);
				ArrayList<DetailHistoric> details = new ArrayList<DetailHistoric>(0);
				while (cDetail.moveToNext()) 
				{
					details.add(new DetailHistoric(cDetail.getInt(0),
							Protocol.values()[cDetail.getInt(1)], cDetail.getString(2),
							State.values()[cDetail.getInt(3)], cDetail.getLong(4),
							cDetail.getLong(5), Techno.values()[cDetail.getInt(6)], 
							cDetail.getString(7), cDetail.getString(8), cDetail.getDouble(9), 
							cDetail.getDouble(10), cDetail.getString(11), cycle.getId(),cDetail.getString(13), 
							cDetail.getInt(14), cDetail.getString(15), 
							cDetail.getDouble(16), cDetail.getDouble(17)));
				}
				cDetail.close();
				cycle.setDetails(details);
			cycles.add(cycle);
		}
        c.close();
		//On retourne la liste de cycles
		return cycles;
	}
	
	public long getLastInsertId()
	  {
	   long lastId = -1000;
	   String query;
	   Cursor cursor;
	   //_id est le nom de la colonne où nous stockons les identifiants
	   query = "SELECT " + COL_ID_CYCLE + " from " + TABLE_CYCLE + " order by " + COL_ID_CYCLE + " DESC limit 1";
	   cursor = bdd.rawQuery(query, null);
	    if (cursor != null  && cursor.moveToFirst())
	    {
		lastId = cursor.getLong(0);
	    }
	   return lastId;
	  }
	
}
