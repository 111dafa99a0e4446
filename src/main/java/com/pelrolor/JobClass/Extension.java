/*
 * Pairs an integer ID with a name as a Java-serializable value. Both are fixed by the constructor.
 */
package com.pelrolor.JobClass;

import java.io.Serializable;

public class Extension implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int ID;
	private String name;
	
	public Extension(int ID, String name){
		this.ID = ID;
		this.name = name;
	}
	
	public int getID(){
		return ID;
	}
	
	public String getName(){
		return name;
	}
	
}
