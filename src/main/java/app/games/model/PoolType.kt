/*
 * Enumerates a no-pool value plus six lettered pools, poolA through poolF.
 */
package app.games.model

enum class PoolType {
    noPool,
    poolA,
    poolB,
    poolC,
    poolD,
    poolE,
    poolF;

    companion object
}
