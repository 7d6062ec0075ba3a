package play.bazar.onLine.models.delhi.rate

data class GameRate(
    val gameName: String?,
    val gameRate: String?
)
