package billing

/** The connection to the app store's billing service. */
interface BillingSetupListener {
    fun onDisconnected()

    fun onSetupFinished(success: Boolean)
}
