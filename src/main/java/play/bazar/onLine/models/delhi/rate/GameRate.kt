package play.bazar.onLine.models.delhi.rate

import play.bazar.onLine.models.starline.rate.StarLineRate

/**
 * A Delhi rate row carries the same gameName and gameRate as a starline one.
 */
typealias GameRate = StarLineRate
