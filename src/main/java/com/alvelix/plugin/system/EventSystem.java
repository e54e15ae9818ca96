package com.alvelix.plugin.system;

import com.unity3d.player.UnityPlayer;

/**
 * Posts results to the game: one UnitySendMessage per event, its text "id|data".
 */
public class EventSystem {
    private static EventSystem instance;

    public static EventSystem getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new EventSystem();
        return instance;
    }

    public void onReceiveEvent(int id, String data) {
        UnityPlayer.UnitySendMessage("PluginMgr", "onReceiveEvent", id + "|" + data);
    }
}
