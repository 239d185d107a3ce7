// Stand-in for Unity's UnityPlayer (the game engine is not part of this project): it keeps each
// message the SDK sends to the game so that a test or the example can read it.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** "gameObject|method|message" for each call, oldest first */
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sent.add(gameObject + "|" + method + "|" + message);
    }
}
