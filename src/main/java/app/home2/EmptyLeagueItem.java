/*
 * Adds nothing to LeagueItemBase; only its type sets it apart.
 */
package app.home2;

public final class EmptyLeagueItem extends LeagueItemBase
{
}
