/*
 * Groups small callback interfaces: Function and Action take no argument or one argument, with or
 * without a result. Maybe and Maybe1 pair a success callback with an error callback that takes a
 * value of type E.
 */
package qosi.fr.usingqosiframework.util;

public final class Fn {

    private Fn() {}

    public interface Function<R> {
        R apply();
    }

    public interface Action {
        void apply();
    }

    public interface Function1<T, R> {
        R apply(T p1);
    }

    public interface Action1<T> {
        void apply(T p1);
    }

    public interface Maybe<E> {
        void get();

        void error(E p1);
    }

    public interface Maybe1<T, E> {
        void get(T p1);

        void error(E p1);
    }
}
