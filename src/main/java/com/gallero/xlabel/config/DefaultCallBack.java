package com.gallero.xlabel.config;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of an app server call: success with an ok answer; else fail with the server's code
 * and message (an error status carries them in its body), or CODE_NETWORK when it was not reached.
 */
public abstract class DefaultCallBack<T extends DefaultResult> implements Callback<T> {
    public static final String CODE_NETWORK = "-1";

    public abstract void success(T result);

    public abstract void fail(String code, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body != null && body.isOk()) {
            success(body);
            return;
        }
        DefaultResult result = body != null ? body : readError(response);
        fail(result.getCode(), result.getMsg());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        fail(CODE_NETWORK, t.getMessage());
    }

    private DefaultResult readError(Response<T> response) {
        try {
            DefaultResult result = new Gson().fromJson(response.errorBody().string(), DefaultResult.class);
            if (result != null && result.getCode() != null) return result;
        } catch (IOException | RuntimeException e) {
            // not the server's answer: the HTTP status tells
        }
        return new DefaultResult(String.valueOf(response.code()), response.message());
    }
}
