package app.membership

import java.util.Observable

/** The bank-transfer details' view model; the layout binds nothing to it, so it notifies nothing. */
class PaymentDetailsObservable : Observable()
