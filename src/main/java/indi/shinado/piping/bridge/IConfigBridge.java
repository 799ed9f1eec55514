package indi.shinado.piping.bridge;

/** The host's answers about unlocking a setting or a theme. */
public interface IConfigBridge {

    /** How an unlock ended. */
    enum Status {
        NONE, LOADING, LOADED, WATCHED, REWARDED, APPLIED, PURCHASED, AD_NOT_DISPLAYED, GO_EARN_POINTS
    }
}
