/*
 * Stand-in for the news SDK's image loader type (com.yd.em.EmImageLoader), which the delegates'
 * init overloads accept.
 */
package com.yd.em;

public interface EmImageLoader {
}
