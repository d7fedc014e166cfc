/*
 * Turns the loaded games into the flat item list of the schedule. Games are grouped by calendar
 * day, the days sorted ascending, and each day becomes a header entry followed by its games paired
 * with the user's bonuses. A failure or a null list leaves the items unchanged. The bonus list
 * comes from the view model, which LeaguesLoadHandler fills before it subscribes this observer.
 */
package app.game.list;

import androidx.lifecycle.Observer;

import app.games.model.Bonus;

import app.games.model.Game;

import app.games.model.Stage;

import d.Result;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;

import java.text.SimpleDateFormat;

import java.util.ArrayList;

import java.util.Date;

import java.util.HashMap;

import java.util.Iterator;

import java.util.List;

import java.util.Set;

public final class ScheduleGroupHandler implements Observer<Result> {
    public final GameListViewModel viewModel;

    public ScheduleGroupHandler(GameListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        try {
            Object it = result.value;
            if (!(it instanceof Result.Failure)) {
                List games = (List) it;
                if (games != null) {
                    HashMap<Date, ArrayList<Game>> hashMap = new HashMap<>();
                    for (Game game : (Iterable<Game>) games) {
                        // Group games by date (ignoring the time part).
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(
                                new SimpleDateFormat("yyyy-MM-dd").format(game.matchDate));
                        // Formatting to yyyy-MM-dd and parsing back cuts the time in the default
                        // time zone, so two games at 14:00 and 20:00 on one day map to the same
                        // key and share one list.
                        if (hashMap.get(date) == null) {
                            hashMap.put(date, CollectionsKt.arrayListOf(game));
                        } else {
                            ArrayList<Game> arrayList = hashMap.get(date);
                            if (arrayList != null) {
                                arrayList.add(game);
                            }
                        }
                    }
                    ArrayList<ScheduleBase> schedule = new ArrayList<>();
                    Set<Date> keys = hashMap.keySet();
                    Intrinsics.checkNotNullExpressionValue(keys, "hashMap.keys");
                    // The unordered key set is sorted before iteration, so the days come in date
                    // order.
                    for (Iterator iterator = CollectionsKt.sorted(keys).iterator(); iterator.hasNext();) {
                        Date day = (Date) iterator.next();
                        ArrayList<Game> dayGames = hashMap.get(day);
                        Intrinsics.checkNotNullExpressionValue(day, "date");
                        Game firstGame;
                        Stage step;
                        // A day's stage comes from its first game; an empty day or a first game
                        // with no stage falls back to Stage.pool.
                        if (dayGames == null || (firstGame = (Game) CollectionsKt.firstOrNull(dayGames)) == null || (step = firstGame.step) == null) {
                            step = Stage.pool;
                        }
                        // Each day adds one header and then one BonusGame per game, so a day with
                        // two games adds three items.
                        schedule.add(new ScheduleEntry(day, step));
                        if (dayGames != null) {
                            for (Game dayGame : dayGames) {
                                List<Bonus> bonus = this.viewModel.bonus;
                                // If LeaguesLoadHandler never set the bonuses, the Kotlin helper
                                // throws UninitializedPropertyAccessException here.
                                if (bonus == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("bonus");
                                }
                                schedule.add(new BonusGame(dayGame, bonus));
                            }
                        }
                    }
                    // The whole flattened list replaces the previous items in a single update.
                    this.viewModel.items.setValue(schedule);
                }
            }
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows the given exception unchecked, as the observer cannot declare it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime, so the checked exception is thrown as it is, without
        // wrapping, from a method that cannot declare it.
        throw (E) thrown;
    }
}
