/*
 * Adapter that lets an RxJava map step run the loader's sync callback: it ignores its input, calls
 * owner.syncer.onLoad and emits true.
 */
package de.fentaro.news.sync;

import io.reactivex.functions.Function;

final class OwnerFunction implements Function {

    private final RxDataLoader owner;

    private OwnerFunction(RxDataLoader owner) {
        this.owner = owner;
    }

    public static Function create(final RxDataLoader owner) {
        return new OwnerFunction(owner);
    }

    @Override
    public Object apply(Object t) {
        owner.syncer.onLoad();
        return true;
    }
}
