/*
 * Orders Game objects by ascending match date through Kotlin compareValues, which puts null dates
 * first.
 */
package app.bet.network;

import app.games.model.Game;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class GameDateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Game) first).matchDate, ((Game) second).matchDate);
    }
}
