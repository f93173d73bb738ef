/*
 * Base RxJava Observer that passes non-null emissions to onSuccess and turns every error into an
 * ErrorBean given to onFailed. For HTTP errors it reads the error body and parses it with Gson to
 * take its error part; any other throwable, or a body that fails to read or parse, yields an empty
 * ErrorBean. onFailed ends by calling onComplete, so a subclass's onComplete runs after a failure
 * as well as on normal completion.
 */
package com.jaltavia.library.competitionlabs;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.jaltavia.library.model.ErrorBean;
import com.jaltavia.library.model.ErrorResultBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 自定义订阅
 * 替换Action的onNext，回调onSuccess
 * 替换Action的onError，回调onFailed
 */
public abstract class ClRxSubscribe<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Null emissions are dropped, so onSuccess never receives null.
        if (t != null) {
            onSuccess(t);
        }
    }

    protected abstract void onSuccess(T t);

    /**
     * Calls onComplete after any failure; an override that skips super loses that call.
     */
    protected void onFailed(ErrorBean bean) {
        if (bean != null) {
            String s = "\u274c" + "onFailed [code]:" + bean.getCode()
                    + " [message]:" + bean.getMessage()
                    + " [errorMessage]:" + bean.getMessage();
        }
        onComplete();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            try {
                HttpException httpException = (HttpException) throwable;
                // The body is read once as a string, and that same string is parsed below.
                String errorResponse = httpException.response().errorBody().string();
                ErrorResultBean bean = new Gson().fromJson(errorResponse, ErrorResultBean.class);
                ErrorBean errorBean = null;
                // If parsing yields no object or no error field, an empty ErrorBean is sent
                // instead.
                if (bean != null) {
                    errorBean = new Gson().fromJson(errorResponse, ErrorResultBean.class).getError();
                }
                if (errorBean == null) {
                    errorBean = new ErrorBean();
                }
                onFailed(errorBean);
            } catch (IllegalStateException | JsonSyntaxException | IOException e) {
                e.printStackTrace();
                onFailed(new ErrorBean());
            }
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException) {
            onFailed(new ErrorBean());
        } else if (throwable instanceof ConnectException) {
            onFailed(new ErrorBean());
        } else if (throwable instanceof UnknownHostException) {
            onFailed(new ErrorBean());
        } else if (throwable instanceof SSLHandshakeException) {
            onFailed(new ErrorBean());
        } else if (throwable instanceof ConnectTimeoutException) {
            onFailed(new ErrorBean());
        } else if (throwable instanceof SocketTimeoutException) {
            onFailed(new ErrorBean());
        } else {
            onFailed(new ErrorBean());
        }
    }

    private Disposable disposable;
}
