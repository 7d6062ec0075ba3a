// Stand-in for the UPI payment library, which no registry here serves. It is a payment service
// and never pays: startPayment always reports the transaction cancelled.
package dev.shreyaspatil.easyupipayment

import android.app.Activity
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener
import dev.shreyaspatil.easyupipayment.model.PaymentApp

class EasyUpiPayment private constructor(private val activity: Activity) {
    private var listener: PaymentStatusListener? = null

    fun setPaymentStatusListener(listener: PaymentStatusListener) {
        this.listener = listener
    }

    fun startPayment() {
        activity.runOnUiThread { listener?.onTransactionCancelled() }
    }

    class Builder(private val activity: Activity) {
        fun with(app: PaymentApp) = this
        fun setPayeeName(name: String) = this
        fun setPayeeVpa(vpa: String) = this
        fun setTransactionId(id: String) = this
        fun setTransactionRefId(id: String) = this
        fun setPayeeMerchantCode(code: String) = this
        fun setDescription(description: String) = this
        fun setAmount(amount: String) = this
        fun build() = EasyUpiPayment(activity)
    }
}
