package com.weltador.mviewer2.network;

/**
 * The Class DisplayManager.
 * 
 */
public final class DisplayManager {
}
