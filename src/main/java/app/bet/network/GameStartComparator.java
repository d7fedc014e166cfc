/*
 * Sorts games by ascending match date, with null dates first via Kotlin compareValues, for the
 * full games list.
 */
package app.bet.network;

import app.games.model.Game;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class GameStartComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Game) first).matchDate, ((Game) second).matchDate);
    }
}
