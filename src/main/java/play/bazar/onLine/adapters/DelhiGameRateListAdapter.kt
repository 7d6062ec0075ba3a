package play.bazar.onLine.adapters

/**
 * The Delhi rate list shows the same rows as GameRateListAdapter.
 */
typealias DelhiGameRateListAdapter = GameRateListAdapter
