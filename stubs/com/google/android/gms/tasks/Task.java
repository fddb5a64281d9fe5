/*
 * Stand-in for Google Play services' Task, which no registry here serves: it holds one finished
 * result or failure, and like the real one without an executor, runs each listener on the main
 * thread by posting it to the main Looper.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class Task<T> {
    final T result; final Exception failure;
    public Task(T result,Exception failure){this.result=result;this.failure=failure;}
    Task<T> post(Runnable r){new Handler(Looper.getMainLooper()).post(r);return this;}
    public Task<T> addOnSuccessListener(Consumer<T> l){return failure==null?post(()->l.accept(result)):this;}
    public Task<T> addOnFailureListener(Consumer<Exception> l){return failure!=null?post(()->l.accept(failure)):this;}
    public Task<T> addOnCompleteListener(Consumer<Task<T>> l){return post(()->l.accept(this));}
}
