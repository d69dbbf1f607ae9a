/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.zenrotor.gamesdk.model;

public class TapLoginCallback {
}
