/*
 * Finds a free local UDP port by binding a throwaway DatagramSocket, reading its port and closing
 * it; returns 0 if binding fails.
 */
package com.jallerel.talkback.utils;

import java.io.IOException;
import java.net.DatagramSocket;

public class Tools {
	public static int getLocalPort(){
		int port = 0;
		try {
			DatagramSocket server = new DatagramSocket();
			port = server.getLocalPort();
			server.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return port;
	}
}
