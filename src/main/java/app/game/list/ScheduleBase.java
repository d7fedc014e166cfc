package app.game.list;

/**
 * Describes an element that should be displayed as an item of the game list.
 */

public class ScheduleBase {}
