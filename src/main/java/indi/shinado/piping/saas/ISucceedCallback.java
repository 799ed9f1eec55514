package indi.shinado.piping.saas;

/** The answer to a backend save: the row's objectId, or the reason it failed. */
public interface ISucceedCallback {
    void onSucceed(String objectId);

    void onFail(String msg);
}
