package app.repository;

import androidx.lifecycle.LiveData;

import app.games.model.League;

import d.k_2;

public interface Repository {

    /**
     * The result arrives through the returned LiveData rather than as a direct return value.
     */
    LiveData<k_2<League>> load(League league);
}
