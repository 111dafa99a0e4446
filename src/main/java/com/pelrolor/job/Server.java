/*
 * Serializable record of a server's integer ID, URL and name, set only by the constructor.
 * toString joins them with spaces, so ID 3, url u and name n print as Server : 3 u n.
 */
package com.pelrolor.job;

import java.io.Serializable;

public class Server implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;

    private String url;

    private String name;

    public Server(int ID, String url, String name) {
        this.ID = ID;

        this.url = url;

        this.name = name;
    }

    public int getID() {
        return ID;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Server : " + ID + " " + url + " " + name;
    }

}
