package app.viewmodel;

import app.repository.Repository;

import d.w.c.i_2;

public final class RepositoryHolder {

    /**
     * The field is final, so the repository stays fixed for the holder's whole lifetime.
     */
    public final Repository repository;

    public RepositoryHolder(Repository repository) {
        i_2.e(repository, "repository");
        this.repository = repository;
    }
}
