package billing

/** How long a widget stays unlocked after a watched video, in hours. */
class UnlockConfig {
    companion object {
        fun getUnlockPeriod() = 24
    }
}
