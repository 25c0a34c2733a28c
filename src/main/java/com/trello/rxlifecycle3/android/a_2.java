package com.trello.rxlifecycle3.android;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class a_2 implements ObservableOnSubscribe<Object> {
    static final Object b = new Object();

    final View a;

    public a_2(View view) {
        this.a = view;
    }

    @Override public void subscribe(ObservableEmitter<Object> e) throws Exception {
        // Throws unless called on the main thread, because the view's listeners must be added and
        // removed there.
        MainThreadDisposable.verifyMainThread();
        final a_3 listener = new a_3(e);
        // Set before the listener is added, so disposing always unregisters it from the view.
        e.setDisposable(listener);
        a.addOnAttachStateChangeListener(listener);
    }

    class a_3 extends MainThreadDisposable implements View.OnAttachStateChangeListener {
        final ObservableEmitter<Object> b;

        public a_3(ObservableEmitter<Object> emitter) {
            this.b = emitter;
        }

        @Override protected void onDispose() {
            a_2.this.a.removeOnAttachStateChangeListener(this);
        }

        @Override public void onViewAttachedToWindow(View v) {
            // Empty
        }

        /**
         * Every detach emits the same shared marker object. Attaching emits nothing.
         */
        @Override public void onViewDetachedFromWindow(View v) {
            b.onNext(a_2.b);
        }
    }
}
