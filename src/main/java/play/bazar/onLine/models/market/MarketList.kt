package play.bazar.onLine.models.market

/**
 * Reply of ApiService.getMarketDetailsList, which nothing calls; no field is read.
 */
class MarketList
