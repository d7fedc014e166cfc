package app.bet.network;

import app.games.model.Game;

import java.util.Comparator;

/**
 * Orders games by match date, earliest first; FilteredGamesCallback uses it before any reversal.
 */
public final class GameDateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return b.e.a.c.a.E(((Game) first).matchDate, ((Game) second).matchDate);
    }
}
