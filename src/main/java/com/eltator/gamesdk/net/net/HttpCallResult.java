/*
 * Empty class with no fields or methods.
 */
package com.eltator.gamesdk.net.net;

public class HttpCallResult {
}
