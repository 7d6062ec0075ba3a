// Stand-in for the UPI payment library's app choice (see EasyUpiPayment.kt).
package dev.shreyaspatil.easyupipayment.model

enum class PaymentApp { ALL, AMAZON_PAY, BHIM_UPI, GOOGLE_PAY, PAYTM, PHONE_PE }
