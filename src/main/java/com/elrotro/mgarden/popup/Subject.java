/*
 * Lists content kinds, each carrying two fixed points, anchor and offset; VIDEO has null for both,
 * so code that reads them must allow for null.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.math.Vector2;

public enum Subject {
    SONG(new Vector2(259f, 50f), new Vector2(259f, 135f)),
    PY(new Vector2(656f, 125f), new Vector2(331f, 160f)),
    STORY(new Vector2(576f, 125f), new Vector2(325f, 120f)),
    PB(new Vector2(632f, 130f), new Vector2(80f, 132f)),
    PH(new Vector2(650f, 130f), new Vector2(130f, 132f)),
    RZ(new Vector2(680f, 135f), new Vector2(395f, 150f)),
    XZ(new Vector2(680f, 135f), new Vector2(312f, 150f)),
    MA(new Vector2(656f, 125f), new Vector2(217f, 140f)),
    EN(new Vector2(656f, 125f), new Vector2(320f, 135f)),
    LO(new Vector2(680f, 125f), new Vector2(248f, 130f)),
    VIDEO(null, null);

    /**
     * These Vector2 objects are shared for the program's lifetime, so changing one in place
     * changes it for every user.
     */
    Vector2 anchor;
    Vector2 offset;

    Subject(Vector2 anchor, Vector2 offset) {
        this.anchor = anchor;
        this.offset = offset;
    }
}
