// Replacement for the engine runtime's option store: the options the engine was given.
package org.egret.egretframeworknative.engine;

import java.util.HashMap;
import java.util.Map;

public class GameOptions {

    private static final GameOptions instance = new GameOptions();
    private final Map<String, Object> options = new HashMap<String, Object>();

    public static GameOptions getInstance() {
        return instance;
    }

    public synchronized void setOptions(Map<String, Object> given) {
        options.clear();
        options.putAll(given);
    }

    /** Null when the option was not given. */
    public synchronized Object getOption(String name) {
        return options.get(name);
    }
}
