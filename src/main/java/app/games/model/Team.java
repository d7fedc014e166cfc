/*
 * Holds a team's name and the image URL passed as blazonUrl, after Kotlin's null checks reject a
 * null id, name or blazonUrl with an exception.
 */
package app.games.model;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class Team {

    public String name;
    public String flag;

    // Bits of defaults mark the arguments that take their default value.
    public Team(String id, String name, String blazonUrl, Bitmap blazon, int defaults) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(blazonUrl, "blazonUrl");
        if ((defaults & 8) != 0) {
            blazon = null;
        }
        this.name = name;
        // flag keeps the blazon URL, and getLogoUrl returns it.
        this.flag = blazonUrl;
    }

    public String getName() { return this.name; }

    public String getLogoUrl() { return this.flag; }
}
