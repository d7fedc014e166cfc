/*
 * Declares league creation, answered as a LiveData that carries a Result wrapping a League.
 */
package app.repository;

import androidx.lifecycle.LiveData;

import app.games.model.League;

import d.Result;

public interface Repository {

    LiveData<Result<League>> createLeague(League league);
}
