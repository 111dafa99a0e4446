/*
 * Holds one job step's settings: a single protocol plus lists of timeouts, action ids, URLs, file
 * ids, extension ids and extension names. All of them are supplied at construction and then only
 * read through getters. It is Serializable so it can travel inside a Scenario, which keeps a list
 * of these.
 */
package com.pelrolor.job;

import com.pelrolor.constant.Protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class Action implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 8987259418723671728L;

    private Protocol protocol;

    private ArrayList<Integer> timeout;

    private ArrayList<Integer> idAction;

    private ArrayList<String> url;

    private ArrayList<Integer> idFile;

    private ArrayList<Integer> idExtension;

    private ArrayList<String> extension;

    /**
     * Stores the caller's lists by reference without copying, so later changes to those lists show
     * through every getter.
     */
    public Action(ArrayList<Integer> idAction, Protocol protocol, ArrayList<Integer> timeout, ArrayList<String> url, ArrayList<Integer> idFile, ArrayList<Integer> idExtension, ArrayList<String> extension) {
        this.idFile = idFile;
        this.timeout = timeout;
        this.protocol = protocol;
        this.idAction = idAction;
        this.url = url;
        this.idExtension = idExtension;
        this.extension = extension;
    }

    public ArrayList<String> getUrl() {
        return url;
    }

    public ArrayList<Integer> getIdAction() {
        return idAction;
    }

    public ArrayList<Integer> getIdFile() {
        return idFile;
    }

    public ArrayList<Integer> getTimeout() {
        return timeout;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public ArrayList<Integer> getIdExtension() { return idExtension; }

    public ArrayList<String> getExtension() { return extension; }

    @Override
    public String toString() {
        return "Action [protocol=" + protocol + ", timeout=" + timeout + ", idAction=" + idAction + ", idFile=" + idFile + ", url="
                + url + "]";
    }

}
