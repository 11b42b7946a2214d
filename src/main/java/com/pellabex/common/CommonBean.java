/*
 * Plain holder for a response message and its status, kept as a string.
 */
package com.pellabex.common;

public class CommonBean {

    public String message;
    public String status;
}
