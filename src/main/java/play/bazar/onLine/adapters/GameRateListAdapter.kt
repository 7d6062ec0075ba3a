package play.bazar.onLine.adapters

/**
 * The Delhi rate lists show the same rows as the starline one.
 */
typealias GameRateListAdapter = StarlineGameRateListAdapter
