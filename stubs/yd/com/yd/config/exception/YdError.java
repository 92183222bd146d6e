/*
 * Stand-in for the ad SDK's error (com.yd.config.exception.YdError), which a failed video reports.
 */
package com.yd.config.exception;

public class YdError {
}
