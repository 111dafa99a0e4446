/*
 * Groups a list of Action objects with a scenario type, version, name, description, id, cycle
 * count and wait between cycles, all set by the constructor. Afterwards only the action list,
 * through setActions, and the public waitInterCycles field can change. The version and description
 * have no getters and appear only in toString.
 */
package com.pelrolor.JobClass;

import com.pelrolor.Constants.ScenarioType;

import java.io.Serializable;
import java.util.ArrayList;

public class Scenario implements Serializable {

    /**
     * Action declares its own serialVersionUID, and both must stay stable for stored scenarios to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Scenario type, defines the role of this scenario
     */
    private ScenarioType scenarioType;
    /**
     * Field to assign a version number to scenario
     */
    private String version;
    /**
     * List of actions that constitutes this scenario
     */
    private ArrayList<Action> actions;
    /**
     * Scenario name field
     */
    private String nom;
    /**
     * Scenario description field
     */
    private String description;
    private int idScenario;
    private int numberOfCycles;
    /**
     * Public, so callers can overwrite it directly, and getWaitInterCycles returns whatever value
     * was last written.
     */
    public int waitInterCycles;

    /**
     * Keeps the actions list reference as given, without copying. No value is checked, so null
     * lists or zero and negative counts are stored unchanged.
     */
    public Scenario(ScenarioType scenarioType, String version, ArrayList<Action> actions, String nom, String description,int idScenario, int numberOfCycles, int waitInterCycles) {
        this.scenarioType = scenarioType;
        this.version = version;
        this.actions = actions;
        this.nom = nom;
        this.description = description;
        this.idScenario = idScenario;
        this.numberOfCycles = numberOfCycles;
        this.waitInterCycles = waitInterCycles;
    }


    public int getNumberOfCycles() {
        return numberOfCycles;
    }

    public void setActions(ArrayList<Action> actions){
        this.actions = actions;
    }

    public ScenarioType getScenarioType() {
        return scenarioType;
    }

    public ArrayList<Action> getActions(){
        return actions;
    }

    public String getNom() {
        return nom;
    }

    public int getIdScenario(){
        return idScenario;
    }

    public int getWaitInterCycles() {
        return waitInterCycles;
    }

    @Override
    public String toString() {
        // The actions part is built from each Action's own toString through the list's toString.
        return "Scenario [scenarioType=" + scenarioType + ", version=" + version
                + ", actions=" + actions + ", nom=" + nom + ", idScenario=" + idScenario
                + ", numberOfCycles=" + numberOfCycles + ", waitInterCycles="
                + waitInterCycles +", description=" + description + "]";
    }
}
