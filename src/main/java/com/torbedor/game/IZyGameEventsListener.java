/*
 * Receives a dialog outcome: onJoin, or onExit with a status code.
 */
package com.torbedor.game;

public interface IZyGameEventsListener {

	public void onExit(int status);
	public void onJoin();
}
