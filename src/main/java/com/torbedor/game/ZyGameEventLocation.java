/*
 * Moment an event is shown; ByStart matches "start" events, ByExit "quit".
 */
package com.torbedor.game;

public enum ZyGameEventLocation {
    ByStart,
    ByExit
}
