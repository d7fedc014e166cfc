/*
 * Keeps one non-null Repository for later use and throws at construction if it is given null.
 */
package app.viewmodel;

import app.repository.Repository;

import kotlin.jvm.internal.Intrinsics;

public final class RepositoryHolder {

    public final Repository repository;

    public RepositoryHolder(Repository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }
}
