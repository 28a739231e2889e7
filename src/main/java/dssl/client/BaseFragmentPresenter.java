package dssl.client;

/**
 * A presenter that holds its view between takeView and dropView.
 */
public interface BaseFragmentPresenter<V> {
    void takeView(V view);

    void dropView();
}
