package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x engine's Lua bridge (native in the engine, with no Lua VM here): it
 * keeps each call, so what the Lua scripts would get can be read back.
 */
public class Cocos2dxLuaJavaBridge {
	/** Each call as "handle:value@thread", in order. */
	public static final List<String> called = Collections.synchronizedList(new ArrayList<String>());
	/** The released handles, in order. */
	public static final List<Integer> released = Collections.synchronizedList(new ArrayList<Integer>());

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		called.add(luaFunctionId + ":" + value + "@" + Thread.currentThread().getName());
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
		return 0;
	}
}
