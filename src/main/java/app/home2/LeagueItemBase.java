/*
 * Common base type for league list items; it declares no members of its own.
 */
package app.home2;

public class LeagueItemBase
{
}
