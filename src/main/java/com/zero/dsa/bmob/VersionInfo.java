/*
 * A plain holder filled from one backend row: a display name and a numeric code.
 */
package com.zero.dsa.bmob;

/**
 * A published version of the app, as the backend lists it.
 */
public class VersionInfo {

    public String name;

    public int code;
}
