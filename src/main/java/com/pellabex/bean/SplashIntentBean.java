/*
 * Serializable carrier of one int message type, which defaults to 0.
 */
package com.pellabex.bean;

import java.io.Serializable;

/*----------成员-----------*/
public class SplashIntentBean  implements Serializable {
    public int msgType;
}
