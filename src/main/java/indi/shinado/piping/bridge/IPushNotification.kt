package indi.shinado.piping.bridge

/** A launcher that shows a push message itself; onClick when it is tapped. */
interface IPushNotification {
    fun displayNotification(title: String, content: String, iconUrl: String, link: String, displayType: Int, onClick: () -> Unit)
}
