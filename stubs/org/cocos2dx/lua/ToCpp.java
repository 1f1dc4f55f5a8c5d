package org.cocos2dx.lua;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game's native C++ side, which sends voice over its TCP link to the game
 * server: it keeps what was sent.
 */
public class ToCpp {
	public static final List<byte[]> sent = Collections.synchronizedList(new ArrayList<byte[]>());

	public static void sendTcp(byte[] data) {
		sent.add(data);
	}
}
