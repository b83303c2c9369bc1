package com.norromex.bubble.model;

import java.util.HashMap;
import java.util.Map;

/**
 * switch types on text and frame, offers different value representations.
 */
public enum TextSwitch {
    /**
     * The numbers are the text_switch values used in JSON.
     */
    RANDOM( /*json*/1 ),
    SEQUENCE( /*json*/2 ),
    SEQUENCE_PLUS_FRAME( /*json*/3),
    SAME( /*json*/4 );

    int value;
    TextSwitch( int value ) { this.value = value; }

    private static final Map<Integer, TextSwitch> byValue = new HashMap<Integer, TextSwitch>();

    static {
        for (TextSwitch type : TextSwitch.values()) {
            byValue.put(type.value, type);
        }
    }

    /**
     * Returns null for any value other than 1 to 4.
     */
    public static TextSwitch fromValue(int value) {
        return byValue.get(value);
    }
}
