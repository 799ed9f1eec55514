package indi.shinado.piping.saas;

import java.util.List;

/** The answer to a backend query. */
public interface IFoundCallback {
    void found(List<ISObject> list);

    void onFailed();
}
