package app.bet.network;

import app.games.model.Game;

import java.util.Comparator;

/**
 * Orders games by match date, earliest first; it behaves the same as GameDateComparator.
 */
public final class GameStartComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return b.e.a.c.a.E(((Game) first).matchDate, ((Game) second).matchDate);
    }
}
