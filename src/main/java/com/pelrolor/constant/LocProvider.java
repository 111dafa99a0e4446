/*
 * Names location sources, including MOCK, NOTAVAILABLE and both NONE and UNKNOW.
 */
package com.pelrolor.constant;

public enum LocProvider {
NONE,
UNKNOW,
GPS,
NETWORK,
PASSIVE,
NOTAVAILABLE, 
MOCK
}
