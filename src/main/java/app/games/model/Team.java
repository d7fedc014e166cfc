package app.games.model;

import android.graphics.Bitmap;

import d.w.c.i_2;

public final class Team {

    public String name;
    public String blazonUrl;

    // Bits of defaults mark the arguments that take their default value.
    public Team(String id, String name, String blazonUrl, Bitmap blazon, int defaults) {
        i_2.e(id, "id");
        i_2.e(name, "name");
        i_2.e(blazonUrl, "blazonUrl");
        // Bit 8 replaces blazon with null, but blazon is never stored, so it has no lasting
        // effect.
        if ((defaults & 8) != 0) {
            blazon = null;
        }
        this.name = name;
        this.blazonUrl = blazonUrl;
    }
}
