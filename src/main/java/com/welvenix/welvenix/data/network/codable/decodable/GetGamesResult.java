/*
 * Decodes one match from the games response, with both teams nested, and converts it to a Game.
 * toGame turns the numeric step and status into enum constants by position, replaces missing odds
 * with 0.0, parses the match date as UTC, and maps the pool text to a PoolType. teamA becomes the
 * home team and teamB the away team. Any exception raised during the conversion leaves toGame
 * unchanged in type, checked ones included.
 */
package com.welvenix.welvenix.data.network.codable.decodable;

import app.games.model.Game;
import app.games.model.GameStatus;
import app.games.model.PoolType;
import app.games.model.Stadium;
import app.games.model.Stage;
import app.games.model.Team;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@JsonClass(generateAdapter = true)
public final class GetGamesResult {
    public String id;
    public String stadium;
    public GetTeamResult teamA;
    public GetTeamResult teamB;
    /**
     * step and status are positions in Stage and GameStatus, not codes looked up by value.
     */
    public int step;
    public int status;
    public int homeScore;
    public int awayScore;
    /**
     * The three odds may be null; toGame turns null into 0.0, but the getter below returns the raw
     * value.
     */
    public Double oddsHome;
    public Double oddsDraw;
    public Double oddsAway;
    public String matchDate;
    public int timePast;
    public int livescoreId;
    public String pool;

    /**
     * id, both teams and matchDate must be non-null; stadium, the odds and pool may be null.
     */
    public GetGamesResult(final String id, final String stadium, final GetTeamResult teamA, final GetTeamResult teamB, final int step, final int status, final int homeScore, final int awayScore, final Double oddsHome, final Double oddsDraw, final Double oddsAway, final String matchDate, final int timePast, final int livescoreId, final String pool) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(teamA, "teamA");
        Intrinsics.checkNotNullParameter(teamB, "teamB");
        Intrinsics.checkNotNullParameter(matchDate, "matchDate");
        this.id = id;
        this.stadium = stadium;
        this.teamA = teamA;
        this.teamB = teamB;
        this.step = step;
        this.status = status;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        this.oddsHome = oddsHome;
        this.oddsDraw = oddsDraw;
        this.oddsAway = oddsAway;
        this.matchDate = matchDate;
        this.timePast = timePast;
        this.livescoreId = livescoreId;
        this.pool = pool;
    }

    public final Game toGame(){
        try {
            // The Z is quoted, so it is matched as a literal letter rather than read as an offset;
            // the next line makes the time count as UTC.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A step of 0 picks the first Stage; a negative step, or one equal to or beyond the
            // number of stages, throws ArrayIndexOutOfBoundsException, and the same holds for
            // status.
            final Stage stage = Stage.values()[this.step];
            final GameStatus gameStatus = GameStatus.values()[this.status];
            // Passed to Game as the stadium argument and stays null for every game built here.
            final Stadium stadium = null;
            final double oddsHome = (this.oddsHome != null) ? this.oddsHome : 0.0;
            final double oddsDraw = (this.oddsDraw != null) ? this.oddsDraw : 0.0;
            final double oddsAway = (this.oddsAway != null) ? this.oddsAway : 0.0;
            // Text that does not start with the pattern throws ParseException; extra text after a
            // match is ignored.
            final Date matchDate = simpleDateFormat.parse(this.matchDate);
            Intrinsics.checkNotNullExpressionValue(matchDate, "sdf.parse(matchDate)");
            final PoolType poolType;
            if (this.pool != null) {
                // Matching is exact and case-sensitive: "pool a" gives poolA, while "Pool A" or
                // "pool g" gives noPool, as a null pool does.
                switch (this.pool){
                    case "pool a":
                        poolType = PoolType.poolA;
                        break;
                    case "pool b":
                        poolType = PoolType.poolB;
                        break;
                    case "pool c":
                        poolType = PoolType.poolC;
                        break;
                    case "pool d":
                        poolType = PoolType.poolD;
                        break;
                    case "pool e":
                        poolType = PoolType.poolE;
                        break;
                    case "pool f":
                        poolType = PoolType.poolF;
                        break;
                    default:
                        poolType = PoolType.noPool;
                        break;
                }
            } else {
                poolType = PoolType.noPool;
            }

            final Team homeTeam = new Team(this.teamA.teamId, this.teamA.teamName, this.teamA.blazon, null, 8);
            final Team awayTeam = new Team(this.teamB.teamId, this.teamB.teamName, this.teamB.blazon, null, 8);
            // The trailing 16384 is passed through as the last Game argument alongside the null.
            // Game takes the odds as victory A, victory B, then draw.
            return new Game(this.id, stage, gameStatus, this.homeScore, this.awayScore, oddsHome, oddsAway, oddsDraw, matchDate, this.livescoreId, poolType, stadium, homeTeam, awayTeam, null, 16384);
        }
        catch (Throwable t) {
            // rethrow never returns; its RuntimeException return type only lets the call be
            // written as a throw statement.
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions such as ParseException without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is converted at run time and the
        // original throwable propagates as it is.
        throw (T) thrown;
    }

    /**
     * All three team fields are required.
     */
    @JsonClass(generateAdapter = true)
    public static final class GetTeamResult
    {
        public String teamId;
        public String teamName;
        public String blazon;

        public GetTeamResult(final String teamId, final String teamName, final String blazon) {
            Intrinsics.checkNotNullParameter(teamId, "id");
            Intrinsics.checkNotNullParameter(teamName, "name");
            Intrinsics.checkNotNullParameter(blazon, "blazon");
            this.teamId = teamId;
            this.teamName = teamName;
            this.blazon = blazon;
        }

        public String getId() { return this.teamId; }

        public String getName() { return this.teamName; }
    }

    /**
     * Team A's score is the home score, matching teamA being built as the home team.
     */
    public int getScoreTeamA() { return this.homeScore; }

    public int getScoreTeamB() { return this.awayScore; }

    /**
     * Returns the nullable home odds as decoded, without the 0.0 default that toGame applies.
     */
    public Double getOddsVictoryA() { return this.oddsHome; }
}
