/*
 * Stand-in for the news SDK's text style of the news lists (com.yd.em.EmTextStyle); the delegates
 * only hand it on to the list pages.
 */
package com.yd.em;

import java.io.Serializable;

public class EmTextStyle implements Serializable {
}
