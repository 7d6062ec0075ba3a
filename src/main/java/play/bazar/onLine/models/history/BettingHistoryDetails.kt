package play.bazar.onLine.models.history

/**
 * Each history endpoint fills its own list.
 */
data class BettingHistoryDetails(
    val status: String?,
    val transectionHistoryList: List<TransectionHistory>,
    val starLineTransectionHistory: List<TransectionHistory>,
    val starLineWinHistory: List<TransectionHistory>
)
