// Stand-in for the UPI payment library's transaction result (see EasyUpiPayment.kt).
package dev.shreyaspatil.easyupipayment.model

data class TransactionDetails(val transactionId: String?, val transactionStatus: TransactionStatus)
