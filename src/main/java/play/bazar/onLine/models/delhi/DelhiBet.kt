package play.bazar.onLine.models.delhi

/**
 * One bet picked in the app (not server JSON): the number and its amount as typed.
 */
data class DelhiBet(
    val num: String,
    val amount: String
)
