package app.game.list;

import app.games.model.Stage;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

/**
 * Represents a schedule entry (aka a day).
 */
public final class ScheduleEntry extends ScheduleBase {
    /** The schedule date. */
    public final Date date;
    /** The schedule step. */
    public final Stage step;

    /**
     * Creates a {@link ScheduleEntry} for the specified date and step.
     * @param date the schedule date
     * @param step the schedule step
     */
    public ScheduleEntry(Date date, Stage step) {
        // Both arguments are checked before assignment, so neither field is ever null.
        super();
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(step, "step");
        this.date = date;
        this.step = step;
    }
}
