package play.bazar.onLine.models.game_rate

/**
 * Reply of ApiService.getGameRate, which nothing calls; no field is read.
 */
class GameRateData
